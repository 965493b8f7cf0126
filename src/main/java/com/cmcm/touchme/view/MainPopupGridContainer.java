/*
 * Hosts a popup whose content host grows out of a target point and shrinks back into it, together
 * with a row of page indicators and the icon grid's own expand and collapse animation.
 * setTargetPosition stores the point, and setVisibleAnimated then runs a 250 ms scale, fade and
 * move. When that ends, PopupVisibilityListener reports through the shared callbacks field.
 * animateIconsTransition keeps its grid animation in gridAnimator until
 * PopupAnimationCallbackListener clears it. Touches on an expanded popup and orientation changes
 * are also reported to the callbacks.
 */
package com.cmcm.touchme.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cmcm.touchme.R;
import com.cmcm.touchme.TouchMeApplication;
import com.cmcm.touchme.animation.PopupAnimation;
import com.cmcm.touchme.animation.PopupAnimationFactory;
import com.cmcm.touchme.animation.PopupParams;
import com.cmcm.touchme.shortcut.ShortcutHelper;
import com.cmcm.touchme.shortcut.action.ShortcutDescriptor;
import com.cmcm.touchme.util.ScreenUtils;

import java.util.List;

public class MainPopupGridContainer extends FrameLayout {
    View contentHost;
    PopupCallbacks callbacks;
    PopupAnimation gridAnimator;
    private View gridView;
    private LinearLayout pageIndicatorLayout;

    /**
     * Distance from the content host's laid-out centre to the target point, recomputed by
     * computeOffset before each popup animation.
     */
    private int offsetX;
    private int offsetY;
    private int targetX;
    private int targetY;

    private Animator popupAnimator;

    public MainPopupGridContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        contentHost = findViewById(R.id.content_host);
        gridView = findViewById(R.id.gridMain);
        pageIndicatorLayout = (LinearLayout) findViewById(R.id.page_indicator_layout);

        moveToTarget();
    }

    /**
     * Rebuilds the row from scratch and skips shortcuts that are null or have icon resource 0. An
     * icon's index is one more than its shortcut's list index only when no earlier shortcut was
     * skipped. A null or empty list leaves only the base dot.
     */
    public void setPageIndicators(List<ShortcutDescriptor> shortcuts) {
        pageIndicatorLayout.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(getContext());

        if (shortcuts != null && shortcuts.size() > 0) {
            for (ShortcutDescriptor shortcut : shortcuts) {
                if (shortcut != null && shortcut.getIconResId() != 0) {
                    ImageView indicator = (ImageView) inflater.inflate(R.layout.page_indicator, pageIndicatorLayout, false);
                    indicator.setImageResource(shortcut.getIconResId());
                    indicator.setVisibility(View.GONE);
                    pageIndicatorLayout.addView(indicator);
                }
            }
        }

        ImageView baseIndicator = (ImageView) inflater.inflate(R.layout.page_indicator, pageIndicatorLayout, false);
        baseIndicator.setImageResource(R.drawable.view_page_indicator);
        // Inserted at index 0 after the loop, so the base dot is page 0 and the shortcut icons
        // take indexes 1 onward; its own visibility stays as inflated.
        pageIndicatorLayout.addView(baseIndicator, 0);
    }

    /**
     * Page mode 0 builds two dots, with the first one fully opaque. Modes 1 and 2 show the single
     * icon of the action that opens that page, if one is found. Any other value leaves the layout
     * empty.
     */
    public void setPageIndicators(int pageMode) {
        pageIndicatorLayout.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(getContext());

        switch (pageMode) {
            case 0:
                for (int i = 0; i < 2; i++) {
                    ImageView indicator = (ImageView) inflater
                            .inflate(R.layout.page_indicator, pageIndicatorLayout, false);
                    indicator.setImageResource(R.drawable.view_page_indicator);
                    indicator.setAlpha(i == 0 ? 1.0f : 0.3f);
                    final int padding = ScreenUtils.dpToPx(TouchMeApplication.getInstance(), 4);
                    indicator.setPadding(padding, padding, padding, padding);
                    pageIndicatorLayout.addView(indicator);
                }
                break;
            case 1:
            case 2:
                ShortcutDescriptor shortcut = ShortcutHelper.findActionByPageMode(pageMode);
                if (shortcut != null && shortcut.getIconResId() != 0) {
                    ImageView indicator = (ImageView) inflater.inflate(R.layout.page_indicator, pageIndicatorLayout, false);
                    indicator.setImageResource(shortcut.getIconResId());
                    pageIndicatorLayout.addView(indicator);
                }
                break;
        }
    }

    /**
     * Changes alpha only: the indicator at subPageIndex gets 1.0 and every other one gets 0.3. An
     * index outside 0..childCount-1 changes nothing, so the two dots of page mode 0 accept only 0
     * and 1.
     */
    public void setHighlightSubPageIndicator(int subPageIndex) {
        final int indicatorCount = pageIndicatorLayout.getChildCount();
        if (subPageIndex >= 0 && subPageIndex < indicatorCount) {
            for (int i = 0; i < indicatorCount; i++) {
                pageIndicatorLayout.getChildAt(i).setAlpha(i == subPageIndex ? 1.0f : 0.3f);
            }
        }
    }

    /**
     * Changes visibility only: the child at currentPage becomes VISIBLE and the rest GONE, so in
     * the shortcut-list row page 0 shows the base dot. Out-of-range pages leave the row unchanged.
     */
    public void setHighlightPageIndicator(int currentPage) {
        final int indicatorCount = pageIndicatorLayout.getChildCount();
        if (currentPage >= 0 && currentPage < indicatorCount) {
            for (int i = 0; i < indicatorCount; i++) {
                pageIndicatorLayout.getChildAt(i).setVisibility(i == currentPage ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void clearPageIndicators() {
        pageIndicatorLayout.removeAllViews();
    }

    /**
     * Only stored. The point uses the same coordinates as the content host's left and top, and it
     * takes effect at the next show or hide.
     */
    public void setTargetPosition(int centerX, int centerY) {
        targetX = centerX;
        targetY = centerY;
    }

    public void setCallbacks(PopupCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * The flag picks the direction, not whether to animate: true expands the content host out of
     * the target point, and false shrinks it back into it.
     */
    public void setVisibleAnimated(boolean isAnimated) {
        animatePopup(isAnimated);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every ACTION_DOWN makes this view receive the rest of that gesture. While the
        // host is below full scale, for example mid-animation or hidden, the touch is swallowed
        // without a dismiss.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isExpanded() && callbacks != null) {
                callbacks.onTouchDismiss();
            }
            return true;
        } else
            return super.onTouchEvent(event);
    }

    private void moveToTarget() {
        contentHost.setScaleX(0f);
        contentHost.setScaleY(0f);

        computeOffset();

        contentHost.setTranslationX(offsetX);
        contentHost.setTranslationY(offsetY);
    }

    /**
     * Uses the host's current layout, so a host not yet laid out has centre (0, 0). Example: left
     * 100 and width 200 give centre x 200, and targetX 50 then gives offsetX -150.
     */
    private void computeOffset() {
        final int offsetCenterX = contentHost.getLeft() + contentHost.getWidth() / 2;
        final int offsetCenterY = contentHost.getTop() + contentHost.getHeight() / 2;

        offsetX = targetX - offsetCenterX;
        offsetY = targetY - offsetCenterY;
    }

    private void animatePopup(final boolean isShown) {
        // The old animation's listeners are removed before it is ended, so a replaced show or hide
        // never reports onShown or onHidden.
        cancelPopupAnimation();

        // Showing snaps to the collapsed state first. Hiding starts from the host's current scale
        // and position and only needs the offset as its end point.
        if (isShown)
            moveToTarget();
        else
            computeOffset();

        contentHost.setPivotX(contentHost.getWidth() / 2);
        contentHost.setPivotY(contentHost.getHeight() / 2);

        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", isShown ? 1f : 0f);
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat("scaleX", isShown ? 1f : 0f);
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat("scaleY", isShown ? 1f : 0f);
        // Showing ends at translation 0, the host's laid-out place; hiding ends at the offset,
        // which puts the centre on the target point.
        PropertyValuesHolder pvhMoveX = PropertyValuesHolder.ofFloat("translationX", isShown ? 0f : offsetX);
        PropertyValuesHolder pvhMoveY = PropertyValuesHolder.ofFloat("translationY", isShown ? 0f : offsetY);

        popupAnimator = ObjectAnimator.ofPropertyValuesHolder(contentHost, pvhAlpha, pvhScaleX, pvhScaleY, pvhMoveX,
                pvhMoveY);
        popupAnimator.setDuration(250);
        popupAnimator.setStartDelay(0);

        popupAnimator.addListener(new PopupVisibilityListener(this, isShown));

        popupAnimator.start();
    }

    private void cancelPopupAnimation() {
        if (isAnimating()) {
            popupAnimator.removeAllListeners();
            popupAnimator.end();
            popupAnimator = null;
        }
    }

    private boolean isExpanded() {
        // Exact comparison, so only a host at full scale counts; the show animation ends with its
        // scale set to 1.
        return (contentHost.getScaleX() == 1f);
    }

    public boolean isAnimating() {
        return popupAnimator != null && popupAnimator.isStarted();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (callbacks != null && newConfig != null) {
            callbacks.onOrientationChanged(newConfig.orientation);
        }
    }

    /** Runs the grid's expand or collapse animation starting from the given position. */
    public void animateIconsTransition(int[] position, boolean isExpanding, boolean isAnimated,
            Runnable onAnimatorStart, Runnable onAnimatorEnd) {
        cancelGridAnimation();

        // convert to grid local coordinates
        int[] gridPosition = {position[0], position[1]};
        // For example, (300, 400) with the grid's top left at (20, 100) in this container becomes
        // (280, 300).
        subtractViewLocation(gridView, gridPosition);

        gridAnimator = PopupAnimationFactory.create(isExpanding, isAnimated, gridView,
                new PopupParams(gridPosition[0], gridPosition[1]).getParams());

        gridAnimator.addListener(new PopupAnimationCallbackListener(this, onAnimatorStart, onAnimatorEnd));
        gridAnimator.start();

        // Made visible whether the grid is expanding or collapsing; this method never hides it.
        contentHost.setVisibility(VISIBLE);
    }

    private void cancelGridAnimation() {
        if (isGridAnimating()) {
            gridAnimator.cancel();
            gridAnimator = null;
        }
    }

    public boolean isGridAnimating() {
        return gridAnimator != null && gridAnimator.isRunning();
    }

    /**
     * Returns the position of a View relative to this container.
     *
     * @param view the target view.
     * @param location the coordinates will be stored in the array.
     */
    public void getRelativeLocation(View view, int[] location) {
        int x = view.getLeft();
        int y = view.getTop();

        // Only left and top offsets are summed, so scrolling and translation of the views in
        // between are not counted.
        ViewParent viewParent = view.getParent();
        // walk up the parents until there are none left or this container is reached
        while (viewParent != null && !viewParent.equals(this)) {
            final View parent = (View) viewParent;
            x += parent.getLeft();
            y += parent.getTop();
            viewParent = parent.getParent();
        }

        location[0] = x;
        location[1] = y;
    }

    /**
     * Turns a point in this container's coordinates into the given view's local coordinates by
     * subtracting that view's relative location.
     */
    private void subtractViewLocation(View view, int[] position) {
        int[] containerPos = new int[2];
        getRelativeLocation(view, containerPos);
        position[0] -= containerPos[0];
        position[1] -= containerPos[1];
    }

}
