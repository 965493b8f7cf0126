/*
 * Shows the recent-apps page, or asks for usage access first. On Lollipop or later without usage
 * access, execute shows a dialog and hides the popup. Otherwise it starts a background thread and
 * right away shows a copy of the last loaded recentItems. refreshRecentApps rebuilds recentItems
 * under the list's lock and then posts a RecentAppStartRunnable to the main looper 500 ms later.
 * Both listeners and both runnables receive this action instance.
 */
package com.cmcm.touchme.shortcut.action;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cmcm.touchme.MainPopupController;
import com.cmcm.touchme.R;
import com.cmcm.touchme.ui.CommonDialog;
import com.cmcm.touchme.report.MainGridUiRecord;
import com.cmcm.touchme.shortcut.Shortcut;
import com.cmcm.touchme.shortcut.ShortcutHelper;
import com.cmcm.touchme.util.AppUtils;
import com.cmcm.touchme.util.ListUtil;
import com.cmcm.touchme.util.UsageAccessHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines what we should do when it is actually performed.
 *
 */
public class RecentAppAction extends ShortcutBasicAction implements ShortcutDescriptor {

    /**
     * The last loaded recent apps. It is written on a background thread and read on the main
     * thread, both holding the list's lock.
     */
    ArrayList<Shortcut> recentItems = new ArrayList<Shortcut>();

    public RecentAppAction() {
        // Action type 6; BasicActionItem maps type 6 back to this class.
        super(6);
    }

    @Override
    public void execute(Context context) {
        // Only Lollipop and later need the usage-access grant; on older releases this goes
        // straight to loading.
        if (UsageAccessHelper.isLollipopOrLater() && !UsageAccessHelper.isUsageAccessGranted()) {
            final CommonDialog dialog = new CommonDialog(context);
            dialog.setTitle(R.string.activate_recentapp_key_title);
            dialog.setMessage(R.string.activate_recentapp_key_message);

            dialog.setPositiveButton(new RecentAppUsageAccessClickListener(this),
                    R.string.activate, true);
            dialog.show();

            dialog.setNegativeButton(new RecentAppNoOpClickListener(this),
                    R.string.cancel, false);

            // The popup is hidden so that the dialog is not covered by it.
            MainPopupController.getInstance().hideIfShowing();
        } else {
            // start runnable to get recent app
            MainPopupController.getInstance().setEmptyText(
                    context.getResources().getString(R.string.recent_app_loading_message));
            // The thread is started before the page switch below, so the page shows whatever
            // recentItems held at that moment, which is empty the first time.
            new Thread(new RecentAppRefreshRunnable(this), "RecentAppThread").start();
            // Locking recentItems keeps the copy from seeing a half-rebuilt list while
            // refreshRecentApps runs on another thread.
            synchronized (recentItems) {
                MainPopupController.getInstance().switchPageMode(ListUtil.copyList(recentItems), 2, true);
            }

            MainGridUiRecord popupSettingsRecord = new MainGridUiRecord(6);
            popupSettingsRecord.saveReport();
        }
    }

    @Override
    public boolean isPlainAction() {
        return false;
    }

    public static final ActionCreator<RecentAppAction> CREATOR =
            new RecentAppActionCreator();

    final void refreshRecentApps() {
        // When nothing comes back, the method returns early: recentItems keeps its previous
        // contents and no start runnable is posted.
        List<Shortcut> items = AppUtils.getRecentShortcuts();
        if (items.size() == 0) {
            return;
        }
        synchronized (recentItems) {
            recentItems.clear();
            // Rebuilds exactly nine slots, positions 0 to 8, keeping each source entry's position.
            for (int i = 0; i < 9; i++) {
                if (items.get(i).getType() == Shortcut.TYPE_ACTION) {
                    // Entries of TYPE_ACTION become a ShortcutBasicAction(10) with title resource
                    // 0, not a copy of the source action.
                    recentItems.add(ShortcutHelper.buildShortcut(i, 0, null,
                            new ShortcutBasicAction(10), false));
                } else if (items.get(i).getType() == Shortcut.TYPE_EMPTY) {

                    Shortcut empty = Shortcut.create(i, false);
                    empty.setType(Shortcut.TYPE_EMPTY);
                    recentItems.add(empty);

                } else {
                    // Any other entry is treated as an app: the icon URI is kept, and a
                    // ShortcutAppLaunch is built for its component.
                    recentItems.add(ShortcutHelper.buildShortcut(i, 0,
                            items.get(i).getIconUri(), new ShortcutAppLaunch(items.get(i).
                                    getComponentName()), false));
                }
            }
        }

        Handler handler = new Handler(Looper.getMainLooper());
        // Posted to the main looper after the lock is released, so the runnable runs on the UI
        // thread 500 ms after the rebuild.
        handler.postDelayed(new RecentAppStartRunnable(this), 500);

    }

    final boolean hasEmptyFirstSlot() {
        // Reads slot 0 without taking the list's lock.
        return (recentItems.get(0).getType() == Shortcut.TYPE_EMPTY);
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_recents_white;
    }

    @Override
    public int getPageMode() {
        // Page mode 2, matching the mode passed to switchPageMode in execute.
        return 2;
    }

}
