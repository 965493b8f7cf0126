/*
 * A Checkable switch built from a slot view and a knob view. setChecked stores the state, tells
 * the listener, and uses a zero-duration ObjectAnimator to move the knob to the right end when on
 * or back to translation 0 when off. Each animator gets an end listener that receives this button.
 * Clicks call toggle, which is empty, so the state changes only through setChecked.
 */
package com.cmcm.touchme.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Checkable;
import android.widget.FrameLayout;

import com.cmcm.touchme.R;
import com.cmcm.touchme.util.ScreenUtils;

public class ToggleButton extends FrameLayout implements Checkable {
    /**
     * One instance shared by every toggle.
     */
    private static final Interpolator interpolator = new DecelerateInterpolator();

    View slotView;
    View buttonView;
    private ToggleListener listener;

    /**
     * The off drawables are applied by applyResources and setButtonEnabled(false); the on
     * drawables only by setButtonEnabled(true).
     */
    private int slotOffResource = R.drawable.setting_toggle_slot_off;
    private int buttonOffResource = R.drawable.setting_toggle_btn_off;
    private int slotOnResource = R.drawable.setting_toggle_slot_on;
    private int buttonOnResource = R.drawable.setting_toggle_btn_on;

    /**
     * Starts false, matching the off drawables that initViews applies.
     */
    private boolean checked = false;
    private Animator showAnimator;
    private Animator hideAnimator;

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable so that taps reach performClick.
        setClickable(true);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.toggle_button, this, true);
        slotView = findViewById(R.id.toggle_slot);
        buttonView = findViewById(R.id.toggle_btn);

        applyResources();
    }

    /**
     * Always applies the off pair, whatever the checked state.
     */
    private void applyResources() {
        slotView.setBackgroundResource(slotOffResource);
        buttonView.setBackgroundResource(buttonOffResource);
    }

    /**
     * Only stores the ids; they appear at the next setButtonEnabled(true).
     */
    public void setOnResources(int slotOnResId, int buttonOnResId) {
        slotOnResource = slotOnResId;
        buttonOnResource = buttonOnResId;
    }

    public void setOffResources(int slotOffResId, int buttonOffResId) {
        slotOffResource = slotOffResId;
        buttonOffResource = buttonOffResId;

        // Applied immediately, even while checked.
        applyResources();
    }

    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }

    /**
     * Swaps both backgrounds between the on and off pairs, looking the views up by id; these are
     * the same views as slotView and buttonView.
     */
    final void setButtonEnabled(boolean isOn) {
        if (!isOn) {
            findViewById(R.id.toggle_slot).setBackgroundResource(slotOffResource);
            findViewById(R.id.toggle_btn).setBackgroundResource(buttonOffResource);
        }
        else {
            findViewById(R.id.toggle_slot).setBackgroundResource(slotOnResource);
            findViewById(R.id.toggle_btn).setBackgroundResource(buttonOnResource);
        }
    }

    private void animateOn() {
        // A running hide is cancelled so the two moves do not overlap.
        if (hideAnimator != null && hideAnimator.isStarted()) {
            hideAnimator.cancel();
        }

        // A show that is already running is kept rather than restarted.
        if (showAnimator == null || !showAnimator.isStarted()) {
            // Right-end offset: at density 2 with the 40 dp and 24 dp fallbacks, 80 - 48 gives 32
            // px.
            showAnimator = ObjectAnimator.ofFloat(buttonView, "translationX", getToggleButtonWidth() - getButtonViewWidth());
            showAnimator.setDuration(0);
            showAnimator.setInterpolator(interpolator);
            showAnimator.addListener(new ButtonEnableOnEnd(this));
            showAnimator.start();
        }
    }

    private void animateOff() {
        if (showAnimator != null && showAnimator.isStarted()) {
            showAnimator.cancel();
        }

        if (hideAnimator == null || !hideAnimator.isStarted()) {
            // Translation 0 puts the knob back at its laid-out left position.
            hideAnimator = ObjectAnimator.ofFloat(buttonView, "translationX", 0f);
            hideAnimator.setDuration(0);
            hideAnimator.setInterpolator(interpolator);
            hideAnimator.addListener(new ButtonDisableOnEnd(this));
            hideAnimator.start();
        }
    }

    private int getToggleButtonWidth() {
        final int width = getWidth();
        // Before layout the width is 0, so the 40 dp that setLayoutParams forces is used instead.
        return width <= 0 ? ScreenUtils.dpToPx(getContext(), 40) : width;
    }

    private int getButtonViewWidth() {
        final int width = buttonView.getWidth();
        return width <= 0 ? ScreenUtils.dpToPx(getContext(), 24) : width;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (params != null) {
            // Width is always 40 dp and height wrap content, whatever the caller asked; null
            // params are dropped without calling super.
            params.width = ScreenUtils.dpToPx(getContext(), 40);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            super.setLayoutParams(params);
        }
    }

    @Override
    public void setChecked(boolean isChecked) {
        // Repeating the current state does nothing, so the listener hears each change once, before
        // the knob starts moving.
        if (checked != isChecked) {
            checked = isChecked;
            if (listener != null)
                listener.onToggle(ToggleButton.this, checked);

            if (isChecked)
                animateOn();
            else
                animateOff();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        // intentionally does nothing
    }

    public void setOnCheckedChangeListener(ToggleListener listener) {
        this.listener = listener;
    }
}
