package com.cmcm.touchme.view;

/**
 * One row of the permission list. The type tells which permission it stands for: 1 notification
 * access, 2 back key (accessibility), 3 recent apps (usage access), 4 lock screen (device admin),
 * 5 autostart.
 */
public class PermissionItem {
    private final int iconResId;
    private final String title;
    private final String subtitle;
    /**
     * One of 1 to 5 as listed above; nothing here checks the range.
     */
    private final int type;

    public PermissionItem(int iconResId, String title, String subtitle, int type) {
        this.iconResId = iconResId;
        this.title = title;
        this.subtitle = subtitle;
        this.type = type;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getType() {
        return type;
    }
}
