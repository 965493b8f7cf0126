/*
 * Debounced click listener that hands each click it lets through to the page's
 * onSettingRateUsContainerClicked handler.
 */
package com.cmcm.touchme;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RateUsClickListener extends DebouncingOnClickListener {

    final AssistSettingPage$$ViewBinder binder;

    final AssistSettingPage page;

    RateUsClickListener(AssistSettingPage$$ViewBinder binder, AssistSettingPage page) {
        this.binder = binder;
        this.page = page;
    }

    @Override
    public void doClick(View view) {
        page.onSettingRateUsContainerClicked();
    }
}
