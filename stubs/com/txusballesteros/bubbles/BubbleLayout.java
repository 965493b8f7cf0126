// Stand-in for the floating-bubble library, which no registry serves: the bubble view that lives
// in an overlay window. A drag moves the window, a tap calls the click listener, a long press
// reaches the view's OnLongClickListener, and on release it sticks to the nearer side if asked.
package com.txusballesteros.bubbles;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {
    public interface OnBubbleClickListener {
        void onBubbleClick(BubbleLayout bubble);
    }

    private OnBubbleClickListener clickListener;
    private boolean shouldStickToWall;
    private boolean dragging;
    private float startRawX;
    private float startRawY;
    private int startX;
    private int startY;
    WindowManager windowManager;
    WindowManager.LayoutParams windowParams;

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBubbleClickListener(OnBubbleClickListener listener) {
        clickListener = listener;
    }

    public void setShouldStickToWall(boolean shouldStickToWall) {
        this.shouldStickToWall = shouldStickToWall;
    }

    boolean isDragging() {
        return dragging;
    }

    /** Moves the bubble's window so that its top left corner is at x, y. */
    public void moveTo(int x, int y) {
        windowParams.x = x;
        windowParams.y = y;
        windowManager.updateViewLayout(this, windowParams);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (clickListener != null) {
            clickListener.onBubbleClick(this);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                startRawX = event.getRawX();
                startRawY = event.getRawY();
                startX = windowParams.x;
                startY = windowParams.y;
                super.onTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - startRawX);
                int dy = (int) (event.getRawY() - startRawY);
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!dragging && (Math.abs(dx) > slop || Math.abs(dy) > slop)) {
                    // A drag is neither a tap nor a long press.
                    dragging = true;
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    moveTo(startX + dx, startY + dy);
                    return true;
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    if (shouldStickToWall) {
                        // Jumps straight to the side, whereas the library animates the move.
                        stickToNearerSide();
                    }
                    return true;
                }
                return super.onTouchEvent(event);
            default:
                dragging = false;
                return super.onTouchEvent(event);
        }
    }

    private void stickToNearerSide() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int centerX = windowParams.x + getWidth() / 2;
        moveTo(centerX < screenWidth / 2 ? 0 : screenWidth - getWidth(), windowParams.y);
    }
}
