/*
 * Runs once the library's BubblesManager is ready: inflates the bubble layout, wires its click,
 * touch and long-click listeners (each reaching the manager through owner), and passes the view to
 * restorePosition to be added at the saved coordinates.
 */
package com.cmcm.touchme;

import android.view.LayoutInflater;

import com.txusballesteros.bubbles.BubbleLayout;
import com.txusballesteros.bubbles.OnInitializedCallback;

/**
 * Creates the bubble.
 */
class BubbleLayoutCreator implements OnInitializedCallback {
  final TouchMeBubblesManager owner;

  BubbleLayoutCreator(TouchMeBubblesManager owner) {
    this.owner = owner;
  }

  @Override
  public void onInitialized() {
    BubbleLayout bubbleView = (BubbleLayout) LayoutInflater.from(TouchMeApplication.getInstance()).inflate(R.layout.bubble_main, null);
    bubbleView.setOnBubbleClickListener(new BubbleClickListener(this));
    bubbleView.setOnTouchListener(new BubbleTouchListener(this));
    bubbleView.setOnLongClickListener(new BubbleLongClickListener(this));
    bubbleView.setShouldStickToWall(true);

    owner.restorePosition(bubbleView);
  }
}
