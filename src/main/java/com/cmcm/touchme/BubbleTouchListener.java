package com.cmcm.touchme;

import android.view.MotionEvent;
import android.view.View;

class BubbleTouchListener implements View.OnTouchListener {
  final BubbleLayoutCreator owner;

  BubbleTouchListener(BubbleLayoutCreator owner) {
    this.owner = owner;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // restore bubble alpha to the stored alpha level while the user is holding down
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      owner.owner.applyStoredAlpha();
    } else if (event.getAction() == MotionEvent.ACTION_UP) {
      owner.owner.fadeAfterTouch();
      // The position is saved 500 ms later, presumably after the stick-to-wall motion settles;
      // hideBubble drops this if it runs first.
      owner.owner.handler.postDelayed(new BubblePositionSaver(this),
          500L);
    }
    // Returns false so the bubble still gets its own drag and click handling.
    return false;
  }
}
