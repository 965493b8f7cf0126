/*
 * Drives the floating shortcut popup. It is a lazily created singleton that owns a system-alert
 * dialog holding a paged grid, and it listens for keys, touches, clicks, page changes and shortcut
 * updates. show builds the dialog on first use, resets to page mode 0 and page 0, then opens it,
 * and onShow posts RecentAppShowTask to animate the container in. Hiding runs the other way:
 * hideWithCleanup animates the container out, and onHidden runs any selected shortcut, dismisses
 * the dialog and drops icon images. Two integers steer input, pageMode (0 for the main list) and
 * touchState (0 normal, 1 edit mode, 2 scroll hint), and delayed work goes through PopupHandler
 * messages.
 */
package com.cmcm.touchme;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cmcm.touchme.shortcut.ShortcutHelper;
import com.cmcm.touchme.shortcut.ShortcutListener;
import com.cmcm.touchme.shortcut.ShortcutManager;
import com.cmcm.touchme.shortcut.ShortcutPrefs;
import com.cmcm.touchme.shortcut.Shortcut;
import com.cmcm.touchme.shortcut.action.ShortcutAction;
import com.cmcm.touchme.shortcut.action.ShortcutDescriptor;
import com.cmcm.touchme.shortcut.chooser.ShortcutChooser;
import com.cmcm.touchme.util.DeviceInfo;
import com.cmcm.touchme.util.LazyValue;
import com.cmcm.touchme.util.ListUtil;
import com.cmcm.touchme.util.Prefs;
import com.cmcm.touchme.util.ToastUtils;
import com.cmcm.touchme.view.GridItemHolder;
import com.cmcm.touchme.view.GridSpanLayoutManager;
import com.cmcm.touchme.view.ItemClickListener;
import com.cmcm.touchme.view.ItemLongClickListener;
import com.cmcm.touchme.view.MainPopupGridContainer;
import com.cmcm.touchme.view.MainPopupGridPagerView;
import com.cmcm.touchme.view.PagerCallbacks;
import com.cmcm.touchme.view.PopupCallbacks;
import com.cmcm.touchme.view.ShortcutGridAdapter;
import com.recyclerviewpager.RecyclerViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainPopupController implements DialogInterface.OnKeyListener, DialogInterface.OnShowListener, View.OnLongClickListener, View.OnTouchListener, RecyclerViewPager.OnPageChangedListener, ShortcutListener, PopupCallbacks, PagerCallbacks, ItemClickListener, ItemLongClickListener {
    /**
     * Created by MainPopupControllerFactory on the first getInstance call.
     */
    private static LazyValue<MainPopupController> instanceHolder =
            new MainPopupControllerFactory();
    ShortcutGridAdapter gridAdapter;
    MainPopupGridPagerView pagerView;
    MainPopupGridContainer gridContainer;
    Context context;
    private Dialog dialog;
    private View contentHost;
    private ImageView animatedItemView;
    private View emptyView;
    private TextView recentAppText;
    private ShortcutChooser shortcutChooser;
    private Animator currentAnimator;
    /**
     * Set only for plain actions that must run after the popup has hidden. While it is non-null,
     * show will not open the popup and the back key will not hide it.
     */
    private Shortcut selectedShortcut = null;
    /**
     * Created with no looper argument, so it is bound to the thread that builds the controller. It
     * runs the delayed focus, action, page-load and scroll-hint messages.
     */
    Handler handler = new PopupHandler(this);
    /**
     * Only the first onShow waits 200 ms before animating the container in.
     */
    private boolean firstShow = true;
    /**
     * Reused between clicks. It is filled only for shortcuts whose action is a ShortcutDescriptor,
     * and it is read by animated page switches and by PopupHandler message 2.
     */
    ClickInfo clickInfo;
    /**
     * 0 is the main shortcut list; any other value turns off item long-press.
     */
    int pageMode = 0;
    /**
     * 0 is normal. 1 is edit mode: adapter edit mode on, item long-press off. 2 is the scroll
     * hint, during which onTouch consumes touches.
     */
    private int touchState = 0;

    /**
     * Toggles FLAG_NOT_FOCUSABLE on the dialog window; while the flag is set the window takes no
     * key input. Needs the dialog to exist already.
     */
    void setWindowNotFocusable(boolean notFocusable) {
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        if (params != null) {
            if (notFocusable) {
                params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            } else {
                params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            }
            dialog.getWindow().setAttributes(params);
        }
    }

    public static MainPopupController getInstance() {
        return instanceHolder.getValue();
    }

    /**
     * Registers with ShortcutManager so that shortcut changes reach onShortcutsChanged and refresh
     * the grid.
     */
    MainPopupController() {
        ShortcutManager.getInstance().addListener(this);
    }

    /**
     * Synchronized with refreshGrid and hideIfShowing. x and y give the point the container is
     * anchored to.
     */
    public synchronized void show(Context context, int x, int y) {
        if (dialog == null) {
            initDialog(context);
        }
        // Does nothing while the popup is already showing or while a selected shortcut still waits
        // to run.
        if (!dialog.isShowing() && !hasPendingShortcut()) {
            // Returns to mode 0 without animation, so each show starts on the main list.
            if (pageMode != 0) {
                switchPageMode(ListUtil.copyOf(
                        ShortcutManager.getInstance().getAllShortcuts()),
                        0, false);
            }
            // Rebinds every item, so icons that clearImages removed on the last hide are bound
            // again.
            gridAdapter.notifyItemRangeChanged(0, gridAdapter.getItemCount());
            pagerView.setCurrentPage(0);
            setPageIndicators(0);
            showContainerAt(x, y);
            updateEmptyState();
            dialog.show();

            // The window is sized after show so that it matches the current orientation.
            Configuration config = context.getResources().getConfiguration();
            if (config != null) {
                updateWindowLayout(config.orientation);
            }
        }
    }

    /**
     * Puts the first position of the page at the start edge, with zero offset.
     */
    final void scrollToPage(int page) {
        int position = pagerView.pageStartPosition(page);
        ((LinearLayoutManager) pagerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
    }

    /**
     * Width is the raw screen dimension and height the usable dimension for that orientation, both
     * taken from DeviceInfo.
     */
    private void updateWindowLayout(int orientation) {
        dialog.getWindow().setLayout(
                DeviceInfo.getRawScreenDimension(context, orientation),
                DeviceInfo.getUsableDimension(context, orientation)
        );
    }

    /**
     * Ignored before the first show builds the adapter; refreshGrid follows the same rule.
     */
    public void setShortcuts(List<Shortcut> shortcuts) {
        if (gridAdapter != null) {
            gridAdapter.setShortcuts(shortcuts);
        }
    }

    public synchronized void refreshGrid() {
        if (gridAdapter != null) {
            gridAdapter.refresh();
        }
    }

    public synchronized void hideIfShowing() {
        if (dialog != null && dialog.isShowing()) {
            hideWithCleanup();
        }
    }

    /**
     * Called only from the first show; the context passed then is kept for every later show.
     */
    private void initDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.DialogNoAnimation);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // TYPE_SYSTEM_ALERT makes this an overlay window, so it can appear without an activity
        // behind it.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.setContentView(R.layout.popupwindow_main_ui);
        dialog.setOnShowListener(this);
        dialog.setOnKeyListener(this);
        dialog.setCanceledOnTouchOutside(false);

        shortcutChooser = new ShortcutChooser(context);

        initViews(dialog);

        // The pref flag limits the long-press tip toast to a single showing.
        if (!Prefs.getInstance().getBoolean("pref_key_show_long_press_tutorial", false)) {
            Prefs.getInstance().putBoolean("pref_key_show_long_press_tutorial", true);
            ToastUtils.showToast(context.getString(R.string.shortcut_long_press_message));
        }
    }

    private void initViews(Dialog dialog) {

        gridAdapter = new ShortcutGridAdapter(context, ListUtil.copyOf(ShortcutManager.getInstance().getAllShortcuts()));
        contentHost = dialog.findViewById(R.id.content_host);
        // The first argument is the width, so the content host is a square whose side is the
        // content height.
        FrameLayout.LayoutParams contentLayoutParams =
                new FrameLayout.LayoutParams(
                        PopupLayoutSizes.getDialogHeight(),
                        PopupLayoutSizes.getContentHeight());
        contentLayoutParams.gravity = Gravity.CENTER;
        contentHost.setLayoutParams(contentLayoutParams);
        pagerView = (MainPopupGridPagerView) dialog.findViewById(R.id.gridMain);
        GridSpanLayoutManager layoutManager = new GridSpanLayoutManager(context, 3, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setPageSpanCount(9);
        pagerView.setLayoutManager(layoutManager);
        FrameLayout.LayoutParams pagerViewParams =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        PopupLayoutSizes.getGridAreaHeight());
        pagerViewParams.gravity = Gravity.CENTER_HORIZONTAL;
        pagerView.setLayoutParams(pagerViewParams);
        pagerView.setAdapter(gridAdapter);
        pagerView.setOnItemClickListener(this);
        pagerView.setOnItemLongClickListener(this);
        pagerView.setPageListener(this);
        // onTouch consumes touches while an animation or the scroll hint runs.
        pagerView.setOnTouchListener(this);
        pagerView.setCallbacks(this);

        emptyView = dialog.findViewById(R.id.empty_view);
        // Long-pressing the empty view also enters edit mode.
        emptyView.setOnLongClickListener(this);
        emptyView.setLayoutParams(
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        PopupLayoutSizes.getGridAreaHeight()));
        pagerView.setEmptyView(emptyView);
        recentAppText = (TextView) dialog.findViewById(R.id.empty_recent_app);
        // Starts hidden; switching back to mode 0 hides it again.
        recentAppText.setVisibility(View.INVISIBLE);
        gridContainer = (MainPopupGridContainer) dialog.findViewById(R.id.container);
        gridContainer.setCallbacks(this);
        animatedItemView = (ImageView) dialog.findViewById(R.id.animated_item_view);
    }

    /**
     * Ignored before the views exist. updateEmptyState later replaces this text with the standard
     * empty message.
     */
    public void setEmptyText(String text) {
        if (emptyView != null) {
            ((TextView) emptyView).setText(text);
        }
    }

    public void setRecentAppVisible(boolean visible) {
        recentAppText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Only starts the hide animation; dismissing and running selectedShortcut happen later in
     * onHidden. It also restores the bubble's stored alpha, starts its fade and clears the image
     * loader's memory cache.
     */
    private void hideWithCleanup() {
        gridContainer.setVisibleAnimated(false);
        TouchMeBubblesManager.getInstance().applyStoredAlpha();
        TouchMeBubblesManager.getInstance().fadeAfterTouch();
        ImageLoader.getInstance().clearMemoryCache();
    }

    private void showContainerAt(int x, int y) {
        gridContainer.setTargetPosition(x, y);
    }

    private boolean hasPendingShortcut() {
        return selectedShortcut != null;
    }

    /**
     * Acts only when no animation or scroll hint is running. In edit mode a dismiss touch just
     * leaves edit mode instead of hiding.
     */
    @Override
    public void onTouchDismiss() {
        if (canShowOptions()) {
            if (touchState == 1) {
                setTouchState(0);
            } else {
                hideWithCleanup();
            }
        }
    }

    /**
     * The one-time prompt sets touch state 2 and, after 500 ms, starts a scroll hint of a fifth of
     * the pager width. For a 1000 px pager, message 3 carries 200: the pager scrolls 200 px
     * forward, then back, and then state 0 returns.
     */
    @Override
    public void onShown() {
        if (ShortcutPrefs.getInstance().shouldPromptOneMoreMainPage()) {
            ShortcutPrefs.getInstance().dismissOneMoreMainPagePrompt();
            setTouchState(2);
            int pos = pagerView.getWidth() / 5;
            Message message = Message.obtain(handler, 3, pos, 0);
            handler.sendMessageDelayed(message, 500);
        }
    }

    /**
     * Runs the shortcut chosen in onItemClick only now, after the popup has hidden, then clears it
     * so show can open the popup again. Clearing images after dismiss releases the icon drawables
     * while the popup is hidden.
     */
    @Override
    public void onHidden() {
        if (selectedShortcut != null) {
            selectedShortcut.getAction().execute(context);
            selectedShortcut = null;
        }
        dialog.dismiss();
        clearImages();
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (dialog.isShowing()) {
            updateWindowLayout(orientation);
        }
    }

    /**
     * The container animates in only once the dialog window is visible.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        handler.postDelayed(new RecentAppShowTask(this),
                firstShow ? 200 : 0);

        if (firstShow) firstShow = false;
    }

    /**
     * Consumes every back key event, down and up, and returns false for all other keys. Edit mode
     * and page modes 1 and 2 react on key up. Hiding from mode 0 happens on key down and is
     * skipped while a shortcut is pending.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (touchState == 1) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    setTouchState(0);
                }
            } else {
                switch (pageMode) {
                    case 1:
                    case 2:
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            switchPageMode(ListUtil.copyOf(
                                    ShortcutManager.getInstance().getAllShortcuts()),
                                    0, true);
                        }
                        break;
                    default:
                        if (event.getAction() == KeyEvent.ACTION_DOWN && !hasPendingShortcut()) {
                            hideWithCleanup();
                        }
                        break;
                }
            }
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * The order of the checks matters. An empty or uninitialized cell opens the chooser even in
     * edit mode; otherwise a click in edit mode only ends edit mode. Plain actions are stored and
     * run in onHidden after the popup hides. Other actions run while the popup stays open: type 4
     * first makes the window unfocusable for 500 ms, and back-key actions are delayed 200 ms
     * through message 0.
     */
    @Override
    public void onItemClick(RecyclerView parent, int position, View view) {
        Shortcut item = gridAdapter.getShortcut(position);

        ShortcutAction action = null;
        if (item != null) {
            action = item.getAction();
        }

        // Recorded before any branch so that page transitions started by the action can read the
        // clicked cell's centre.
        captureClickInfo(view, item);

        if (item == null || !item.isInitialized()) {

            // The chooser gets a grid index converted from the adapter position.
            shortcutChooser.show(ShortcutHelper.toGridIndex(position));
        } else if (touchState == 1) {
            setTouchState(0);
        } else if (action != null) {
            if (action.isPlainAction()) {
                selectedShortcut = item;
                hideWithCleanup();
            } else {
                selectedShortcut = null;

                if (action.getActionType() == 4) {
                    scheduleLongPressHide();
                }

                if (action.isBackKey()) {
                    scheduleShortcutAction(action);
                } else {
                    action.execute(context);
                    playAnimation(action, view);
                }
            }
        }
    }

    /**
     * Enters edit mode only from the normal state and only when the grid has shortcuts. The long
     * press is always consumed.
     */
    @Override
    public boolean onItemLongClick(RecyclerView parent, int position, View view) {
        if (touchState == 0 && !gridAdapter.isEmpty()) {
            setTouchState(1);
        }
        return true;
    }

    @Override
    public boolean onLongClick(View view) {
        if (touchState == 0) {
            setTouchState(1);
        }
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns true, which consumes the touch, while options can't be shown. So the pager gets
        // no touches while animating or during the scroll hint.
        return !canShowOptions();
    }

    /**
     * Capture info of the view clicked, including:<br />
     * 1. the position of the view
     * 2. Shortcut that the view represents
     *
     * @param view the clicked view
     * @param item Shortcut
     */
    private void captureClickInfo(View view, Shortcut item) {
        // For other actions clickInfo keeps the previous click. The location becomes the view's
        // centre: a 120 by 100 view whose corner is at (40, 60) gives (100, 110).
        if (item == null) {
            return;
        }
        ShortcutAction action = item.getAction();
        if (!(action instanceof ShortcutDescriptor)) {
            return;
        }
        // Capture info
        if (clickInfo == null) {
            clickInfo = new ClickInfo();
            clickInfo.location = new int[2];
        }
        gridContainer.getRelativeLocation(view, clickInfo.location);
        clickInfo.location[0] += view.getWidth() / 2;
        clickInfo.location[1] += view.getHeight() / 2;
        clickInfo.shortcut = item;
    }

    /**
     * No-op when the state is unchanged. State 2 only records the value and leaves the adapter and
     * the long-press listener as they were.
     */
    public void setTouchState(int state) {
        if (state != touchState) {
            switch (state) {
                case 0:
                    pagerView.setOnItemLongClickListener(this);
                    gridAdapter.setEditMode(false);
                    break;
                case 1:
                    pagerView.setOnItemLongClickListener(null);
                    gridAdapter.setEditMode(true);
                    break;
                default:
                    break;
            }
            touchState = state;
        }
    }

    public int getPageMode() {
        return pageMode;
    }

    /**
     * Ignored if the mode is unchanged or any animation is running. When animated, the adapter
     * hides its items and the container runs the icon transition from clickInfo.location;
     * ShortcutsReadyTask then posts message 2, so PopupHandler loads newPage and runs the reverse
     * transition. When not animated, newPage is set at once. In both cases item long-press is
     * enabled only in mode 0.
     */
    public void switchPageMode(List<Shortcut> newPage, int newMode, boolean animated) {
        if (newMode == pageMode || !canChangePage()) {
            return;
        }
        pageMode = newMode;
        if (animated) {
            gridAdapter.setDragging(true);
            gridAdapter.setHiddenWhileDragging(true);
            gridContainer
                    .animateIconsTransition(clickInfo.location, false,
                            pageMode != 0,
                            null,
                            new ShortcutsReadyTask(this, newPage));
        } else {
            if (newMode == 0) {
                setRecentAppVisible(false);
            }
            setShortcuts(newPage);
        }
        pagerView.setOnItemLongClickListener(
                newMode != 0 ? null : this);
    }

    /**
     * Returns to mode 0 with the full shortcut list, animated; does nothing when already in mode
     * 0.
     */
    public void reloadShortcuts() {
        switchPageMode(ListUtil.copyOf(ShortcutManager.getInstance().getAllShortcuts()), 0, true);
    }

    public void setPageIndicators(int mode) {
        gridContainer.setPageIndicators(mode);
    }

    public void highlightSubPageIndicator(int page) {
        gridContainer.setHighlightSubPageIndicator(page);
    }

    /**
     * Always resets the text to the standard empty message, overriding setEmptyText. Shows either
     * the empty view or the pager, never both.
     */
    public void updateEmptyState() {
        //未编排图标时 显示提示文字
        boolean isEmpty = gridAdapter != null && gridAdapter.isEmpty();
        TextView textView = (TextView) emptyView;
        textView.setText(context.getResources().getString(R.string.shortcut_empty_message));

        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        pagerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onShortcutsChanged() {
        refreshGrid();
    }

    /**
     * Removing a pending message 1 first restarts the 500 ms window on repeated clicks, so focus
     * returns 500 ms after the last click.
     */
    private void scheduleLongPressHide() {
        setWindowNotFocusable(true);
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 500);
    }

    /**
     * Drops pending message-0 actions so that only the latest back-key action is queued;
     * PopupHandler runs it 200 ms later.
     */
    private void scheduleShortcutAction(ShortcutAction action) {
        handler.removeMessages(0);
        Message msg = Message.obtain(handler, 0,
                action);
        handler.sendMessageDelayed(msg, 200);
        // This message carries no obj, so PopupHandler executes nothing for it.
        handler.sendEmptyMessageDelayed(0, 200);
    }

    /**
     * Only animated actions play. The animator returned by animateLaunch is kept so that
     * isAnimating can block page changes and option touches.
     */
    public void playAnimation(ShortcutAction action, View holderView) {
        if (action != null) {
            if (action.isAnimated()) {
                // The running animator is ended before it is replaced.
                cancelAnimation();
                currentAnimator = action.animateLaunch(holderView, animatedItemView);
                if (currentAnimator != null) {
                    currentAnimator.start();
                }
            }
        }
    }

    private void cancelAnimation() {
        if (isAnimating()) {
            currentAnimator.end();
        }
    }

    private boolean isAnimating() {
        return currentAnimator != null && currentAnimator.isRunning();
    }

    /**
     * Nulls the icon and delete-icon drawables in both the attached rows and the pager's cached
     * holders, so none keep images while the popup is hidden; show rebinds them.
     */
    private void clearImages() {
        int count = pagerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = pagerView.getChildAt(i);
            ImageView imgGridItem = (ImageView) child.findViewById(R.id.imgGridItem);
            if (imgGridItem != null) {
                imgGridItem.setImageDrawable(null);
            }
            ImageView delImage = (ImageView) child.findViewById(R.id.del_icon);
            if (delImage != null) {
                delImage.setImageDrawable(null);
            }
        }
        ArrayList<RecyclerView.ViewHolder> cachedViews = pagerView.getCachedViews();
        if (cachedViews != null) {
            for (RecyclerView.ViewHolder holder : cachedViews) {
                if (holder instanceof GridItemHolder) {
                    GridItemHolder itemHolder = (GridItemHolder) holder;
                    if (itemHolder.icon != null) {
                        itemHolder.icon.setImageDrawable(null);
                    }
                    if (itemHolder.deleteIcon != null) {
                        itemHolder.deleteIcon.setImageDrawable(null);
                    }
                }
            }
        }
        gridContainer.clearPageIndicators();
    }

    /**
     * Maps the new adapter position to its sub-page so that the matching indicator is highlighted.
     */
    @Override
    public void onPageChanged(int oldPosition, int newPosition) {
        int subPageIndex = pagerView.getPageOf(newPosition);
        highlightSubPageIndicator(subPageIndex);
    }

    /**
     * A page change waits for both container animations and for the launch animator.
     */
    private boolean canChangePage() {
        return !gridContainer.isGridAnimating() && !gridContainer.isAnimating() && !isAnimating();
    }

    /**
     * Unlike canChangePage, this ignores the container's own isAnimating but also blocks during
     * the scroll hint.
     */
    private boolean canShowOptions() {
        return !gridContainer.isGridAnimating()
                && !isAnimating()
                && touchState != 2;
    }

}
