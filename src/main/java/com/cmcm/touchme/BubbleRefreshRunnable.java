/*
 * Deferred task that reapplies the stored size and alpha through refreshBubble; restorePosition
 * posts it after adding the bubble.
 */
package com.cmcm.touchme;

class BubbleRefreshRunnable implements Runnable {
  final TouchMeBubblesManager owner;

  BubbleRefreshRunnable(TouchMeBubblesManager owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.refreshBubble();
  }
}
