/*
 * Builds the shortcut list for the quick-settings page: nine slots, positions 0 to 8, each backed
 * by a ShortcutBasicAction. Running the action hands a copy of that list to MainPopupController as
 * page mode 1 and saves a usage record. The GPS slot depends on AppSettings at construction time,
 * so the list reflects the device as it was when this object was created. CREATOR is the
 * ActionCreator paired with this class.
 */
package com.cmcm.touchme.shortcut.action;

import android.content.Context;

import com.cmcm.touchme.AppSettings;
import com.cmcm.touchme.MainPopupController;
import com.cmcm.touchme.R;
import com.cmcm.touchme.report.MainGridUiRecord;
import com.cmcm.touchme.shortcut.Shortcut;
import com.cmcm.touchme.shortcut.ShortcutHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Quick settings action defines what we should do when it is actually performed.
 *
 */
public class QuickSettingsAction extends ShortcutBasicAction implements ShortcutDescriptor {

    /**
     * Filled once in the constructor and never changed afterwards; the list index of each entry
     * equals the position passed to buildShortcut.
     */
    private List<Shortcut> items = new ArrayList<Shortcut>();

    public QuickSettingsAction() {
        // Action type 1; BasicActionItem maps type 1 back to this class.
        super(1);
        items.add(ShortcutHelper.buildShortcut(0,
                R.string.shortcut_wifi_label, null,
                new ShortcutBasicAction(7), false));
        items.add(ShortcutHelper.buildShortcut(1,
                R.string.shortcut_bluetooth_label, null,
                new ShortcutBasicAction(8), false));
        // Without a GPS provider, slot 2 still gets an entry, an empty placeholder, so that the
        // later indexed adds at 3 to 8 line up with the list size.
        if (AppSettings.getInstance().hasGpsProvider()) {
            items.add(ShortcutHelper.buildShortcut(2,
                    R.string.shortcut_gps_label, null,
                    new ShortcutBasicAction(9), false));
        } else {
            items.add(Shortcut.create(2, false));
        }
        // add(index, ...) needs index <= size; here the list already holds exactly three entries,
        // so this appends, and the same holds for each later indexed add.
        items.add(3, ShortcutHelper.buildShortcut(3,
                R.string.shortcut_auto_sync, null,
                new ShortcutBasicAction(15), false));
        // Passes 0 as the title resource, unlike the other slots.
        items.add(4, ShortcutHelper.buildShortcut(4, 0, null,
                new ShortcutBasicAction(10), false));
        items.add(5, ShortcutHelper.buildShortcut(5,
                R.string.shortcut_screen_rotation_label, null,
                new ShortcutBasicAction(11), false));

        items.add(6, ShortcutHelper.buildShortcut(6,
                R.string.shortcut_volume_down, null,
                new ShortcutBasicAction(14), false));
        items.add(7, ShortcutHelper.buildShortcut(7,
                R.string.shortcut_volume_up, null,
                new ShortcutBasicAction(13), false));
        items.add(8, ShortcutHelper.buildShortcut(8,
                R.string.shortcut_sound_label, null,
                new ShortcutBasicAction(12), false));
    }

    @Override
    public void execute(Context context) {
        // The controller receives its own ArrayList, so changes it makes to the list leave items
        // untouched; the Shortcut objects themselves are shared, not copied.
        ArrayList<Shortcut> list = new ArrayList<Shortcut>();
        list.addAll(items);
        // Page mode 1 matches getPageMode().
        MainPopupController.getInstance().switchPageMode(list, 1, true);
        // Usage record tagged with type 1, the same number as this action's type.
        MainGridUiRecord popupSettingsRecord = new MainGridUiRecord(1);
        popupSettingsRecord.saveReport();
    }

    @Override
    public boolean isPlainAction() {
        // Returns false: performing this action opens a page of further shortcuts instead of doing
        // one plain thing.
        return false;
    }

    public static final ActionCreator<QuickSettingsAction> CREATOR =
            new QuickSettingsActionCreator();

    @Override
    public int getIconResId() {
        return R.drawable.ic_settings_white;
    }

    @Override
    public int getPageMode() {
        // Must match the page mode passed to switchPageMode in execute.
        return 1;
    }

}
