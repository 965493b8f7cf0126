/*
 * Deferred task, posted 500 ms after a touch ends, that saves the bubble's current position
 * through the manager's savePosition.
 */
package com.cmcm.touchme;

class BubblePositionSaver implements Runnable {
  final BubbleTouchListener owner;

  BubblePositionSaver(BubbleTouchListener owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.owner.owner.savePosition();
  }
}
