/*
 * Wraps a Dialog built from common_dialog_layout with a title, a message and two text buttons. The
 * constructor sets the window type and binds the views, so every setter works right after
 * construction. A click on either button runs the caller's listener, if one is set, and then
 * dismisses the dialog. show sizes the window from the screen's short side once the dialog is
 * showing.
 */
package com.cmcm.touchme.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cmcm.touchme.R;
import com.cmcm.touchme.util.ScreenUtils;
import com.cmcm.touchme.util.WindowUtils;

/**
 * A common dialog to info users and interact with users.
 *
 */
public class CommonDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;

    private TextView titleView;
    private TextView messageView;
    private FrameLayout customLayout;

    private TextView positiveButton;
    private TextView negativeButton;

    private OnClickListener positiveListener;
    private OnClickListener negativeListener;

    public CommonDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.ChooserStyle);
        WindowUtils.applyWindowType(dialog.getWindow());
        initViews();
    }

    private void initViews() {
        dialog.setContentView(R.layout.common_dialog_layout);
        titleView = (TextView) dialog.findViewById(R.id.title);
        messageView = (TextView) dialog.findViewById(R.id.message);
        customLayout = (FrameLayout) dialog.findViewById(R.id.custom_layout);

        positiveButton = (TextView) dialog.findViewById(R.id.positive_btn);
        positiveButton.setOnClickListener(this);
        negativeButton = (TextView) dialog.findViewById(R.id.negative_btn);
        negativeButton.setOnClickListener(this);
    }

    /**
     * The caller's listener runs first with the clicked view, and then the dialog dismisses
     * itself, so a listener cannot keep the dialog open.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.positive_btn:
                if (positiveListener != null) {
                    positiveListener.onClick(view);
                }
                dialog.dismiss();
                break;
            case R.id.negative_btn:
                if (negativeListener != null) {
                    negativeListener.onClick(view);
                }
                dialog.dismiss();
                break;
        }
    }

    /**
     * Show the dialog
     */
    public void show() {
        dialog.show();
        // The screen's shorter side is passed as the size, for example 720 on a 720x1280 screen,
        // so portrait and landscape get the same value.
        WindowUtils.setWindowSize(dialog.getWindow(),
                ScreenUtils.getScreenShortSide(context), 0);
    }

    /**
     * Set the title text.
     * @param titleRes
     */
    public void setTitle(int titleRes) {
        titleView.setText(titleRes);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden title takes no space.
     */
    public void setTitleVisible(boolean visible) {
        titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setMessage(int messageRes) {
        messageView.setText(messageRes);
    }

    /**
     * A textRes of 0 keeps the layout's label. A textRed of false leaves the current color as it
     * is and does not reset it.
     */
    public void setPositiveButton(OnClickListener clickListener, int textRes, boolean textRed) {
        positiveListener = clickListener;
        if (textRes != 0) {
            positiveButton.setText(textRes);
        }
        if (textRed) {
            positiveButton
                    .setTextColor(context.getResources().getColor(R.color.landing_page_bg));
        }
    }

    /**
     * textRes is always applied here, so it must name a real string resource; unlike
     * setPositiveButton, there is no 0 default.
     */
    public void setNegativeButton(OnClickListener clickListener, int textRes, boolean textRed) {
        negativeListener = clickListener;
        negativeButton.setText(textRes);
        if (textRed) {
            negativeButton
                    .setTextColor(context.getResources().getColor(R.color.landing_page_bg));
        }
    }

    public void setNegativeVisible(boolean visible) {
        negativeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
