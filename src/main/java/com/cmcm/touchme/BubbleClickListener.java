/*
 * Handles a tap on the bubble: opens the main popup centered on the bubble, schedules a fade to
 * 20% alpha and may record the daily activity report.
 */
package com.cmcm.touchme;

import com.txusballesteros.bubbles.BubbleLayout;

class BubbleClickListener implements BubbleLayout.OnBubbleClickListener {
  final BubbleLayoutCreator owner;

  BubbleClickListener(BubbleLayoutCreator owner) {
    this.owner = owner;
  }

  @Override
  public void onBubbleClick(BubbleLayout bubble) {
    int offset[] = new int[2];
    bubble.getLocationOnScreen(offset);
    // Screen center of the bubble, e.g. a left edge at 100 and a width of 60 give rootX 130.
    int rootX = offset[0] + bubble.getWidth() / 2;
    int rootY = offset[1] + bubble.getHeight() / 2;
    MainPopupController.getInstance().show(
        bubble.getContext(), rootX, rootY);

    // fade the bubble to a lower alpha after the popup opens
    if (owner.owner.getStoredAlpha() >= 0.2f) {
      owner.owner.fadeBubbleAlpha(0.2f, 200);
    }

    owner.owner.reportActiveIfNeeded();
  }
}
