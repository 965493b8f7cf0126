package com.cmcm.touchme;

import com.txusballesteros.bubbles.BubbleLayout;

/**
 * Runnable that passes x and y to the layout's moveTo, then stores the same pair on the owner.
 */
class MoveBubbleTask implements Runnable {

    final TouchMeBubblesManager owner;

    final BubbleLayout bubbleLayout;

    final int x;

    final int y;

    MoveBubbleTask(TouchMeBubblesManager owner, BubbleLayout bubbleLayout, int x, int y) {
        this.owner = owner;
        this.bubbleLayout = bubbleLayout;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        bubbleLayout.moveTo(x, y);
        owner.storePosition(x, y);
    }
}
