/*
 * Refreshes the permission list when the dialog's OK button is pressed. It reaches the adapter
 * through the GuideClickListener that created it and calls notifyDataSetChanged.
 */
package com.cmcm.touchme;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final GuideClickListener guideClickListener;

    RefreshClickListener(GuideClickListener guideClickListener) {
        this.guideClickListener = guideClickListener;
    }

    @Override
    public void onClick(View view) {
        this.guideClickListener.adapter.notifyDataSetChanged();
    }
}
