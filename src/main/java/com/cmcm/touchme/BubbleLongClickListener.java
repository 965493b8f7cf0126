package com.cmcm.touchme;

import android.view.View;

class BubbleLongClickListener implements View.OnLongClickListener {
  final BubbleLayoutCreator owner;

  BubbleLongClickListener(BubbleLayoutCreator owner) {
    this.owner = owner;
  }

  @Override
  public boolean onLongClick(View v) {
    boolean isLongClick = false;
    // Does nothing and returns false while the bubble is being dragged; otherwise it disables the
    // bubble and consumes the long click.
    if (owner.owner.bubbleController == null || !owner.owner.bubbleController.isDragging()) {
      owner.owner.showDisabledDialog(v.getContext());
      // disable the bubble
      owner.owner.setBubbleEnabled(false);
      // notification to enable bubble
      owner.owner.showEnableBubbleNotification(v.getContext());
      isLongClick = true;
    }
    return isLongClick;
  }
}
