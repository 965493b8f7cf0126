/*
 * Contract a chooser page offers its host: lifecycle, arguments, view and title.
 */
package com.cmcm.touchme.shortcut.chooser.page;

import android.os.Bundle;
import android.view.View;

public interface ChooserPage {
    void destroy();
    void setArguments(Bundle arguments);
    void open();
    void close();
    View getView();
    int getTitleResId();
}
