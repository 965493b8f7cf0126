/*
 * Callbacks a page uses to push, pop or open pages and close the chooser.
 */
package com.cmcm.touchme.shortcut.chooser.page;

import android.widget.FrameLayout;

public interface PageHost {
    void close();
    void addPage(ChooserPage page);
    void openPage(int pageId, int shortcutId);
    void removePage(ChooserPage page);
    FrameLayout getPageHost();
}
