/*
 * Holds references to the views of a single list row and has no behavior of its own.
 */
package com.cmcm.touchme;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    View container;
    View toggle;
    ImageView icon;
    TextView subtitle;
    TextView title;
}
