/*
 * Handles the share and delete actions from the screenshot notification: it shares the image at
 * the image_uri extra or deletes it through the content resolver, then cancels notification 1 and
 * closes.
 */
package com.cmcm.touchme;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.cmcm.touchme.util.IntentUtils;
import com.cmcm.touchme.util.ToastUtils;

public class ScreenshotNotifResultActivity extends ContentHostActivity {
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        // Without an action there is nothing to handle, so the activity closes at once.
        if (intent == null || intent.getAction() == null) {
            finish();
            return;
        }

        String imageUri = intent.getStringExtra("image_uri");

        if (intent.getAction().equals("action_share")) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUri));
            shareIntent.setType("image/png");
            // The share target is started in a new task because this activity finishes right after
            // starting it.
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentUtils.startActivitySafely(this, shareIntent);
        } else if (intent.getAction().equals("action_delete")) {
            try {
                // A failed delete is ignored, and the toast below is shown either way.
                getContentResolver().delete(Uri.parse(imageUri), null, null);
            } catch (Exception e) {
            }
            ToastUtils.showToastText(getString(R.string.screenshot_deleting_file));
        }
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);

        finish();
    }
}
