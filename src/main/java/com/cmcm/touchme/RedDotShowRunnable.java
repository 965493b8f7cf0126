/*
 * Posted by showUnreadBadge; on the handler's thread it writes the count into the badge TextView
 * and makes the view visible, e.g. count 3 shows "3".
 */
package com.cmcm.touchme;

import android.view.View;
import android.widget.TextView;

class RedDotShowRunnable implements Runnable {
  final int count;
  final TouchMeBubblesManager owner;
  final TextView view;

  RedDotShowRunnable(TouchMeBubblesManager owner, TextView view, int count) {
    this.owner = owner;
    this.view = view;
    this.count = count;
  }

  @Override
  public void run() {
    view.setText(String.valueOf(count));
    view.setVisibility(View.VISIBLE);
  }
}
