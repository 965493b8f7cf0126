/*
 * Dialog button listener that dismisses its dialog, whichever button was pressed.
 */
package com.cmcm.touchme.util;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
