/*
 * Settings screen for the floating bubble: a power control enables or disables it, two seek bars
 * set its size and alpha, and three rows open the uninstall prompt, the permission list and the
 * Play Store page. The enabled state lives in the "pref_key_bubble_enable" preference. Each toggle
 * updates the bubble through TouchMeBubblesManager, stores the preference, recolors and enables or
 * disables the seek bars, and saves an AssistSettingRecord report. The power control is either a
 * Switch, handled by onCheckedChanged, or a ToggleButton, handled by onClick. On creation the
 * screen also seeds the default shortcut slots.
 */
package com.cmcm.touchme;

import android.app.Activity;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcm.touchme.report.AssistSettingRecord;
import com.cmcm.touchme.shortcut.ShortcutHelper;
import com.cmcm.touchme.shortcut.ShortcutPrefs;
import com.cmcm.touchme.shortcut.action.QuickSettingsAction;
import com.cmcm.touchme.shortcut.action.RecentAppAction;
import com.cmcm.touchme.shortcut.action.ShortcutBasicAction;
import com.cmcm.touchme.util.AppUtils;
import com.cmcm.touchme.util.MiuiUtils;
import com.cmcm.touchme.util.Prefs;
import com.cmcm.touchme.util.ToastUtils;
import com.cmcm.touchme.view.ToggleButton;

public class AssistSettingPage extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {
    @Bind(R.id.tvSize)
    TextView tvSize;
    @Bind(R.id.seekbar_size)
    SeekBar seekbarSize;
    @Bind(R.id.tvAlpha)
    TextView tvAlpha;
    @Bind(R.id.seekbar_alpha)
    SeekBar seekbarAlpha;
    @Bind(R.id.setting_version_text)
    TextView settingVersionText;

    /**
     * Either a Switch or a ToggleButton, depending on the layout; setupPowerSwitch checks which
     * one and picks the listener style to match.
     */
    private View powerSwitch;
    /**
     * On Lollipop and later, filters captured from seekbarSize's drawables in initViews and put
     * back on both bars when the bubble is enabled.
     */
    private ColorFilter thumbFilter;
    private ColorFilter progressFilter;
    /**
     * Before Lollipop, tint colors applied with SRC_IN when the bubble is enabled.
     */
    int thumbColor;
    int progressColor;

    @Override
    protected void onResume() {
        super.onResume();

        // Auto-fade is off while this page is visible, so the bubble stays at its stored alpha
        // while settings change; onPause turns it back on.
        TouchMeBubblesManager.getInstance().applyStoredAlpha();
        TouchMeBubblesManager.getInstance().setAutoFadeEnabled(false);
    }

    @Override
    protected void onPause() {
        TouchMeBubblesManager.getInstance().setAutoFadeEnabled(true);
        TouchMeBubblesManager.getInstance().fadeAfterTouch();

        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_page);
        // Must follow setContentView, because binding finds views in the content view. initViews
        // uses the bound fields and so runs after it.
        ButterKnife.bind(this);


        // Opens the MIUI permission settings when checkPopupPermissionV5 returns true, the same
        // condition that blocks enabling in onCheckedChanged and onClick.
        if (MiuiUtils.isXiaomi() && MiuiUtils.checkPopupPermissionV5()) {
            MiuiUtils.openMiuiPermissionSettings(TouchMeApplication.getInstance());
        }

        initShortcuts();
        // Show the bubble if it is enabled
        if (Prefs.getInstance().getBoolean("pref_key_bubble_enable", false)) {
            TouchMeBubblesManager.getInstance().showBubble();
        }
        initViews();
    }

    private void initViews() {
        seekbarSize.setOnSeekBarChangeListener(this);
        // The listener is attached first, so a stored value that differs from the current progress
        // goes through onProgressChanged and is applied to the bubble. The defaults are 50 for
        // size and 90 for alpha.
        seekbarSize.setProgress(Prefs.getInstance().getInt("bubble_size", 50));
        seekbarAlpha.setOnSeekBarChangeListener(this);
        seekbarAlpha.setProgress(Prefs.getInstance().getInt("bubble_alpha", 90));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Only seekbarSize's filters are captured, and they are reused for seekbarAlpha. They
            // are taken before setupPowerSwitch, whose applyEnabledState(false) would otherwise
            // replace them with the disabled tint.
            progressFilter = seekbarSize.getProgressDrawable().getColorFilter();
            thumbFilter = seekbarSize.getThumb().getColorFilter();
        } else {
            progressColor = getResources().getColor(R.color.seekbar_progress_color);
            thumbColor = getResources().getColor(R.color.seekbar_progress_thumb_color);
        }
        settingVersionText.setText(getResources().getString(R.string.setting_page_about_text_version,
                AppUtils.getVersionName(TouchMeApplication.getInstance())));
        powerSwitch = findViewById(R.id.power_switch);
        setupPowerSwitch();
    }

    private void setupPowerSwitch() {
        // A Switch reports changes through onCheckedChanged; a ToggleButton is driven by onClick,
        // which toggles it from the stored preference.
        if (powerSwitch instanceof Switch) {
            ((Switch) powerSwitch).setOnCheckedChangeListener(this);
            if (Prefs.getInstance().getBoolean("pref_key_bubble_enable", false)) {
                ((Switch) powerSwitch).setChecked(true);
                applyEnabledState(true);
            } else {
                ((Switch) powerSwitch).setChecked(false);
                applyEnabledState(false);
            }
        } else if (powerSwitch instanceof ToggleButton) {
            ((ToggleButton) powerSwitch).setOnResources(R.drawable.setting_toggle_slot_on, R.drawable.setting_toggle_btn_on);
            ((ToggleButton) powerSwitch).setOffResources(R.drawable.setting_toggle_slot_off, R.drawable.setting_toggle_btn_off);
            powerSwitch.setOnClickListener(this);
            if (Prefs.getInstance().getBoolean("pref_key_bubble_enable", false)) {
                ((ToggleButton) powerSwitch).setChecked(true);
                applyEnabledState(true);
            } else {
                ((ToggleButton) powerSwitch).setChecked(false);
                applyEnabledState(false);
            }
        }
    }

    private void applyEnabledState(boolean enabled) {
        int textColor;
        if (enabled) {
            // If no filter was set at capture time, the stored one is null, and
            // setColorFilter(null) removes the disabled tint.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                seekbarSize.getProgressDrawable().setColorFilter(progressFilter);
                seekbarSize.getThumb().setColorFilter(thumbFilter);
                seekbarAlpha.getProgressDrawable().setColorFilter(progressFilter);
                seekbarAlpha.getThumb().setColorFilter(thumbFilter);
            } else {
                seekbarSize.getProgressDrawable().setColorFilter(progressColor, PorterDuff.Mode.SRC_IN);
                seekbarSize.getThumb().setColorFilter(thumbColor, PorterDuff.Mode.SRC_IN);
                seekbarAlpha.getProgressDrawable().setColorFilter(progressColor, PorterDuff.Mode.SRC_IN);
                seekbarAlpha.getThumb().setColorFilter(thumbColor, PorterDuff.Mode.SRC_IN);
            }
            textColor = getResources().getColor(R.color.setting_page_text);
        } else {
            // Disabled bars get one flat tint on both the progress and the thumb.
            int color = getResources().getColor(R.color.seekbar_progress_disable_color);
            seekbarSize.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            seekbarSize.getThumb().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            seekbarAlpha.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            seekbarAlpha.getThumb().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            textColor = getResources().getColor(R.color.setting_page_text_disabled);
        }
        tvSize.setTextColor(textColor);
        tvAlpha.setTextColor(textColor);
        // Disabling the bars also blocks dragging, so the user can't change size or alpha while
        // the bubble is off.
        seekbarSize.setEnabled(enabled);
        seekbarAlpha.setEnabled(enabled);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so the setProgress calls in initViews also reach the bubble.
        switch (seekBar.getId()) {
            case R.id.seekbar_size:
                // Size needs a Context, passed as this activity; alpha takes the progress value
                // directly.
                TouchMeBubblesManager.getInstance().setBubbleSize(AssistSettingPage.this, progress);
                break;
            case R.id.seekbar_alpha:
                TouchMeBubblesManager.getInstance().setBubbleAlphaPercent(progress);
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    private void initShortcuts() {
        if (!Prefs.getInstance().getBoolean("pref_key_shortcut_first_init", false)) {

            // The first argument is the slot. This seeding fills slots 0 and 1 and 3 to 12, never
            // slot 2, and fills slot 1 only when a flashlight or camera is present.
            ShortcutHelper.addShortcut(7, R.string.shortcut_home_label,
                    null, new ShortcutBasicAction(5));
            ShortcutHelper.addShortcut(6, R.string.shortcut_back_label,
                    null, new ShortcutBasicAction(4));
            ShortcutHelper.addShortcut(8, R.string.shortcut_recent_apps_label,
                    null, new RecentAppAction());
            ShortcutHelper.addShortcut(0, R.string.shortcut_quick_settings_label,
                    null, new QuickSettingsAction());
            ShortcutHelper.addShortcut(11, R.string.shortcut_notification_label,
                    null, new ShortcutBasicAction(3));

            // Slot 1 prefers the flashlight action, falls back to the camera, and stays empty when
            // neither is present.
            if (AppSettings.getInstance().hasFlashlight()) {
                ShortcutHelper.addShortcut(1, R.string.shortcut_flashlight_label,
                        null, new ShortcutBasicAction(2));
            } else if (AppSettings.getInstance().hasCamera()) {
                ShortcutHelper.addShortcut(1, R.string.shortcut_camera_label,
                        null, new ShortcutBasicAction(19));
            }

            ShortcutHelper.addShortcut(3, R.string.shortcut_lockscreen_label,
                    null, new ShortcutBasicAction(22));
            ShortcutHelper.addShortcut(4, R.string.shortcut_boost_label,
                    null, new ShortcutBasicAction(20));
            ShortcutHelper.addShortcut(9, R.string.shortcut_phone_label,
                    null, new ShortcutBasicAction(16));
            ShortcutHelper.addShortcut(10, R.string.shortcut_message_label,
                    null, new ShortcutBasicAction(17));
            // Slot 5 gets the screenshot action on Lollipop and later, and the browser action
            // otherwise.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                ShortcutHelper.addShortcut(5, R.string.shortcut_screenshot,
                        null, new ShortcutBasicAction(21));
            } else {
                ShortcutHelper.addShortcut(5, R.string.shortcut_browser_label,
                        null, new ShortcutBasicAction(18));
            }
            ShortcutHelper.addShortcut(12, R.string.app_name,
                    null, new ShortcutBasicAction(23));

            Prefs.getInstance().putBoolean("pref_key_shortcut_first_init", true);
            // Cleared after a fresh seed, so the catch-up branch below never adds extras on top of
            // a full default set.
            ShortcutPrefs.getInstance().setShowOneMoreMainPageAtFirstTime(false);
        } else {
            // Add shortcuts that are missing from an earlier setup
            if (ShortcutPrefs.getInstance().isShowOneMoreMainPageAtFirstTime()) {
                // Cleared before anything is added, so the catch-up runs once.
                ShortcutPrefs.getInstance().setShowOneMoreMainPageAtFirstTime(false);
                // slot advances only when a shortcut is added. For example, with boost missing and
                // lockscreen present, boost goes to slot 11 and a missing screenshot goes to slot
                // 12.
                int slot = 11;
                if (!ShortcutHelper.hasActionType(20)) {
                    ShortcutHelper.addShortcut(slot++, R.string.shortcut_boost_label,
                            null, new ShortcutBasicAction(20));
                }

                if (!ShortcutHelper.hasActionType(22)) {
                    ShortcutHelper.addShortcut(slot++, R.string.shortcut_lockscreen_label,
                            null, new ShortcutBasicAction(22));
                }
                if (!ShortcutHelper.hasActionType(22)) {
                    ShortcutHelper.addShortcut(slot++, R.string.shortcut_lockscreen_label,
                            null, new ShortcutBasicAction(22));
                }
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    if (!ShortcutHelper.hasActionType(21)) {

                        ShortcutHelper.addShortcut(slot++, R.string.shortcut_screenshot,
                                null, new ShortcutBasicAction(21));
                    }
                }
            }
        }

    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // On MIUI without popup permission the switch is set back to unchecked, with this listener
        // off meanwhile, so nothing is hidden, stored or reported.
        if (isChecked) {
            if (MiuiUtils.isXiaomi() && MiuiUtils.checkPopupPermissionV5()) {
                // The Switch casts below hold because this listener is attached only in
                // setupPowerSwitch's Switch branch.
                ToastUtils.showToast(getString(R.string.miui_enable_popup_window));
                ((Switch) powerSwitch).setOnCheckedChangeListener(null);
                ((Switch) powerSwitch).setChecked(false);
                ((Switch) powerSwitch).setOnCheckedChangeListener(this);
            } else {
                TouchMeBubblesManager.getInstance().showBubble();
                Prefs.getInstance().putBoolean("pref_key_bubble_enable", true);
                applyEnabledState(true);
                showAutostartMessage();

                // Report: Enable
                AssistSettingRecord record = new AssistSettingRecord(1);
                record.saveReport();
            }
         } else {
            // Unlike the ToggleButton path in onClick, the bubble position is not stored before
            // hiding.
            TouchMeBubblesManager.getInstance().hideBubble();
            Prefs.getInstance().putBoolean("pref_key_bubble_enable", false);
            applyEnabledState(false);

            // Report: Disable
            AssistSettingRecord record = new AssistSettingRecord(2);
            record.saveReport();
        }

    }

    private void showAutostartMessage() {
        // Tell MIUI users once to enable autostart manually
        if (MiuiUtils.isXiaomi() && !Prefs.getInstance().getBoolean("pref_miui_autostart_msg", false)) {
            String appName = TouchMeApplication.getInstance().getString(R.string.logo_name);
            ToastUtils.showToast(TouchMeApplication.getInstance().getString(R.string.miui_enable_autostart_msg, appName));
            Prefs.getInstance().putBoolean("pref_miui_autostart_msg", true);
        }
    }


    @Override
    public void onClick(View v) {
        // The casts to ToggleButton hold because this listener is attached only in
        // setupPowerSwitch's ToggleButton branch.
        switch (v.getId()) {
            case R.id.power_switch:
                // The new state comes from the stored preference, not from the button, and the
                // button is then set to match.
                if (Prefs.getInstance().getBoolean("pref_key_bubble_enable", false)) {
                    ((ToggleButton) powerSwitch).setChecked(false);
                    // disable bubble
                    int bubbleX = TouchMeBubblesManager.getInstance().getBubbleX();
                    // The position is read while the bubble is still shown and stored before
                    // hideBubble.
                    int bubbleY = TouchMeBubblesManager.getInstance().getBubbleY();
                    Prefs.getInstance().putInt("pref_key_bubble_pos_x", bubbleX);
                    Prefs.getInstance().putInt("pref_key_bubble_pos_y", bubbleY);
                    TouchMeBubblesManager.getInstance().hideBubble();
                    Prefs.getInstance().putBoolean("pref_key_bubble_enable", false);
                    applyEnabledState(false);
                    // Report: Disable
                    AssistSettingRecord record = new AssistSettingRecord(2);
                    record.saveReport();
                 } else {
                    ((ToggleButton) powerSwitch).setChecked(true);
                    // The button is shown as on before the MIUI check and turned back off if the
                    // check fails. Returning here skips showing, storing and reporting.
                    if (MiuiUtils.isXiaomi() && MiuiUtils.checkPopupPermissionV5()) {
                        ToastUtils.showToast(getString(R.string.miui_enable_popup_window));
                        ((ToggleButton) powerSwitch).setChecked(false);
                        return;
                    }

                    showAutostartMessage();
                    // enable bubble
                    TouchMeBubblesManager.getInstance().showBubble();
                    Prefs.getInstance().putBoolean("pref_key_bubble_enable", true);
                    applyEnabledState(true);

                    // Report: Enable
                    AssistSettingRecord record = new AssistSettingRecord(1);
                    record.saveReport();
                 }
                break;

            default:
                break;
        }
    }

    @OnClick(R.id.setting_uninstall_container)
    public void onSettingUninstallContainerClicked() {
        // ACTION_DELETE with a package: URI opens the system uninstall prompt for this literal
        // package name, not for getPackageName().
        Uri uri = Uri.parse("package:com.cmcm.touchme");

        Intent uninstall = new Intent(Intent.ACTION_DELETE, uri);

        startActivity(uninstall);
    }

    @OnClick(R.id.setting_permission_container)
    public void onSettingPermissionContainerClicked() {
        Intent intent = new Intent(getApplicationContext(), PermissionListActivity.class);

        // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(intent);
    }

    @OnClick(R.id.setting_rateus_container)
    public void onSettingRateUsContainerClicked() {
        // Unlike the uninstall row, this row uses the running package's name.
        String packageName = getApplicationContext().getPackageName();
        AppUtils.openPlayStore(packageName);
    }

}
