/*
 * Runs the controller's delayed work by message code. Code 0 executes a queued shortcut action, 1
 * makes the popup window focusable again, 2 loads a new shortcut page and runs the icon transition
 * back in, and 3 steps the scroll hint. It reads and writes the controller's package-private
 * fields directly.
 */
package com.cmcm.touchme;

import android.os.Handler;
import android.os.Message;

import com.cmcm.touchme.shortcut.Shortcut;
import com.cmcm.touchme.shortcut.action.ShortcutAction;
import com.cmcm.touchme.shortcut.action.ShortcutDescriptor;

import java.util.List;

class PopupHandler extends Handler {
    final MainPopupController controller;

    PopupHandler(MainPopupController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 1:
                controller.setWindowNotFocusable(false);
                break;

            case 0:
                if (msg.obj instanceof ShortcutAction) {
                    ((ShortcutAction) msg.obj).execute(controller.context);
                }
                break;

            case 2:
                ShortcutAction action = null;
                // Message 2 goes on only when the last click recorded by captureClickInfo has a
                // ShortcutDescriptor action; otherwise the page is not loaded.
                if (controller.clickInfo.shortcut != null) {
                    action = controller.clickInfo.shortcut.getAction();
                }
                if (!(action instanceof ShortcutDescriptor)) {
                    return;
                }

                controller.setPageIndicators(controller.pageMode);
                if (msg.obj instanceof List) {
                    controller.setShortcuts((List<Shortcut>) msg.obj);
                }
                // Back on the main list, the pager jumps to the page holding the clicked shortcut,
                // using the shortcut's id as the position passed to getPageOf.
                if (controller.pageMode == 0) {
                    controller.setRecentAppVisible(false);
                    //scroll to clicked page
                    int shortcutId = controller.clickInfo.shortcut.getId();
                    int pageIndex = controller.pagerView.getPageOf(shortcutId);
                    controller.scrollToPage(pageIndex);
                    controller.highlightSubPageIndicator(pageIndex);
                }
                int[] relLocation = controller.clickInfo.location;

                // The two tasks clear the adapter's dragging and hidden-while-dragging flags that
                // switchPageMode set.
                controller.gridContainer.animateIconsTransition(relLocation
                        , true,
                        controller.pageMode != 0,
                        new AdapterHideTask(this),
                        new AdapterShowTask(this));
                break;

            case 3:
                // The hint runs in three steps: a positive pos scrolls forward and queues -pos, a
                // negative pos scrolls back and queues 0, and 0 ends the hint by restoring touch
                // state 0. With pos 200 the hint ends about 1400 ms after it starts.
                int pos = msg.arg1;
                final int duration = 700;
                if (pos > 0) {
                    controller.pagerView.smoothScrollByReflect(pos, 0,
                            duration);
                    // Reverse
                    Message message = Message.obtain(this,
                            3, -pos, 0);
                    controller.handler.sendMessageDelayed(message,
                            duration);
                } else if (pos < 0){
                    controller.pagerView.smoothScrollByReflect(pos, 0,
                            duration);
                    Message message = Message.obtain(this,
                            3, 0, 0);
                    controller.handler.sendMessageDelayed(message,
                            duration);
                } else {
                    // Scroll hint finished
                    controller.setTouchState(0);
                }
                break;
            default:
                break;
        }
    }
}
