/*
 * Deferred alpha change posted by fadeBubbleAlpha; running it applies the captured alpha through
 * setBubbleAlpha, which also clears the pending-fade reference.
 */
package com.cmcm.touchme;

class BubbleAlphaRunnable implements Runnable {
  final float alpha;
  final TouchMeBubblesManager owner;

  BubbleAlphaRunnable(TouchMeBubblesManager owner, float alpha) {
    this.owner = owner;
    this.alpha = alpha;
  }

  @Override
  public void run() {
    owner.setBubbleAlpha(alpha);
  }
}
