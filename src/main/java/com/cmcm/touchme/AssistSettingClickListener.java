/*
 * Click handler for a view on AssistSettingPage; the debouncing base class drops rapid repeat
 * clicks, and each accepted click goes to the page's onSettingUninstallContainerClicked.
 */
package com.cmcm.touchme;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AssistSettingClickListener extends DebouncingOnClickListener {
  final AssistSettingPage$$ViewBinder binder;
  final AssistSettingPage page;

  AssistSettingClickListener(AssistSettingPage$$ViewBinder binder,
      AssistSettingPage page) {
    this.binder = binder;
    this.page = page;
  }

  @Override
  public void doClick(View view) {
    page.onSettingUninstallContainerClicked();
  }
}
