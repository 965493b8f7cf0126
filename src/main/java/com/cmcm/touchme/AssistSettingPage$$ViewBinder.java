/*
 * Binds AssistSettingPage to its layout. bind looks up each required view in source and casts it
 * into the target's field, then attaches click listeners that call the target's three container
 * handlers; unbind clears the five view fields. The target's field names and handler methods must
 * match what is assigned and called here.
 */
package com.cmcm.touchme;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The type parameter lets this binder serve AssistSettingPage subclasses as well.
 */
public class AssistSettingPage$$ViewBinder<T extends com.cmcm.touchme.AssistSettingPage> implements ViewBinder<T> {
    @Override public void bind(final Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description when the id is absent, so every listed
        // id must exist in the layout.
        view = finder.findRequiredView(source, R.id.tvSize, "field 'tvSize'");
        target.tvSize = finder.castView(view, R.id.tvSize, "field 'tvSize'");
        view = finder.findRequiredView(source, R.id.seekbar_size, "field 'seekbarSize'");
        target.seekbarSize = finder.castView(view, R.id.seekbar_size, "field 'seekbarSize'");
        view = finder.findRequiredView(source, R.id.tvAlpha, "field 'tvAlpha'");
        target.tvAlpha = finder.castView(view, R.id.tvAlpha, "field 'tvAlpha'");
        view = finder.findRequiredView(source, R.id.seekbar_alpha, "field 'seekbarAlpha'");
        target.seekbarAlpha = finder.castView(view, R.id.seekbar_alpha, "field 'seekbarAlpha'");
        view = finder.findRequiredView(source, R.id.setting_version_text, "field 'settingVersionText'");
        target.settingVersionText = finder.castView(view, R.id.setting_version_text, "field 'settingVersionText'");
        view = finder.findRequiredView(source, R.id.setting_uninstall_container, "method 'onSettingUninstallContainerClicked'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
              @Override public void doClick(
                View p0
              ) {
                target.onSettingUninstallContainerClicked();
              }
            });
        view = finder.findRequiredView(source, R.id.setting_permission_container, "method 'onSettingPermissionContainerClicked'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
              @Override public void doClick(
                View p0
              ) {
                target.onSettingPermissionContainerClicked();
              }
            });
        view = finder.findRequiredView(source, R.id.setting_rateus_container, "method 'onSettingRateUsContainerClicked'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
              @Override public void doClick(
                View p0
              ) {
                target.onSettingRateUsContainerClicked();
              }
            });
    }

    @Override public void unbind(T target) {
        // Only view fields are cleared; the click listeners set in bind stay attached to their
        // views.
        target.tvSize = null;
        target.seekbarSize = null;
        target.tvAlpha = null;
        target.seekbarAlpha = null;
        target.settingVersionText = null;
    }
}
