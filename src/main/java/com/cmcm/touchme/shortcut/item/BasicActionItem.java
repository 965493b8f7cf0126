/*
 * Chooser row for a built-in action, which it creates up front from an action type. Type 1 builds
 * a QuickSettingsAction and type 6 a RecentAppAction; any other type becomes a ShortcutBasicAction
 * of that type. addToHome adds the action unless a shortcut of the same type already exists, and
 * in either case closes the host.
 */
package com.cmcm.touchme.shortcut.item;

import com.cmcm.touchme.R;
import com.cmcm.touchme.TouchMeApplication;
import com.cmcm.touchme.report.ShortcutRecord;
import com.cmcm.touchme.shortcut.ShortcutHelper;
import com.cmcm.touchme.shortcut.action.QuickSettingsAction;
import com.cmcm.touchme.shortcut.action.RecentAppAction;
import com.cmcm.touchme.shortcut.action.ShortcutAction;
import com.cmcm.touchme.shortcut.action.ShortcutBasicAction;
import com.cmcm.touchme.shortcut.chooser.page.PageHost;
import com.cmcm.touchme.util.ToastUtils;

public class BasicActionItem extends ActionItemBase {

    private ShortcutAction basicAction;

    public BasicActionItem(int titleRes, int iconRes, PageHost host, int actionType) {
        super(titleRes, iconRes, host);

        switch (actionType) {
            case 1:
                basicAction = new QuickSettingsAction();
                break;

            case 6:
                basicAction = new RecentAppAction();
                break;

            default:
                basicAction = new ShortcutBasicAction(actionType);
                break;
        }

    }

    @Override
    public void addToHome(final int pos) {
        // Duplicates are detected by action type alone, so a second row with the same type only
        // shows the toast.
        if (ShortcutHelper.hasActionType(basicAction.getActionType())) {
            String msg = String.format(TouchMeApplication.getInstance()
                    .getString(R.string.shortcut_existed_message), getTitle());
            ToastUtils.showToastText(msg);
        } else {
            // The icon URI is null; the shortcut gets its look from the action and the title
            // resource.
            ShortcutHelper.addShortcut(pos, getTitleRes(), null, basicAction);
            ShortcutRecord record = new ShortcutRecord(1, pos, getTitle());
            record.saveReport();
        }

        // The host is closed whether or not a shortcut was added.
        if (host != null) {
            host.close();
        }
    }

}
