/*
 * Turns boost results into toasts: onResult reports whether a boost is still running or done, and
 * onCleaned reports how much was freed. Each method clears the BoostHelper listener after showing
 * its toast, so once either has run this callback is detached from the helper.
 */
package com.cmcm.touchme.shortcut.action;

import android.content.Context;
import android.text.Html;

import com.alterel.boost.BoostHelper;
import com.alterel.boost.BoostListener;
import com.alterel.runtime.AppContext;
import com.cmcm.touchme.R;
import com.cmcm.touchme.util.ToastUtils;

class BoostResultCallback implements BoostListener {

    final ShortcutBasicAction action;

    BoostResultCallback(ShortcutBasicAction action) {
        this.action = action;
    }

    @Override
    public void onResult(int status) {
        Context context = AppContext.getInstance().getContext();
        String boostedTips = context.getString(R.string.boost_boosted);
        CharSequence toast;
        // Status 0 shows the in-progress message, and any other value shows the finished message.
        if (status == 0) {
            toast = context.getString(R.string.boost_under_going);
        } else {
            toast = boostedTips;
        }

        ToastUtils.showToast(toast);
        BoostHelper.getInstance().setListener(null);
    }

    @Override
    public void onCleaned(long size) {
        Context context = AppContext.getInstance().getContext();
        CharSequence toast;
        // A positive size is formatted into the released string and parsed as HTML, so that string
        // may carry markup. Zero or a negative size falls back to the plain boosted message.
        if (size > 0) {
            toast = Html.fromHtml(String.format(
                    context.getString(R.string.boost_released), size));
        } else {
            toast = context.getString(R.string.boost_boosted);
        }
        ToastUtils.showToast(toast);
        BoostHelper.getInstance().setListener(null);
    }

}
