/*
 * Obtains screen-capture consent on Android 5.0 and later, stores the granted result on
 * TouchMeApplication and immediately takes a screenshot; if a result is already stored, it just
 * closes.
 */
package com.cmcm.touchme;

import android.annotation.TargetApi;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;

/*
 * Requests the screen capture permission for the application.
 */
public class RequestScreenShotActivity extends ContentHostActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestScreenCapture();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void requestScreenCapture() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The MediaProjectionManager is cached on the application, so later requests reuse it.
            MediaProjectionManager mediaProjectionManager = TouchMeApplication.getInstance().getMediaProjectionManager();
            if (mediaProjectionManager == null) {
                mediaProjectionManager = (MediaProjectionManager) getApplication().getSystemService(MEDIA_PROJECTION_SERVICE);
                TouchMeApplication.getInstance().setMediaProjectionManager(mediaProjectionManager);
            }

            // A null result intent or a result code of 0 means no consent is stored yet, so the
            // system consent dialog is shown.
            if (TouchMeApplication.getInstance().getProjectionResultIntent() == null ||
                    TouchMeApplication.getInstance().getScreenshotResultCode() == 0) {
                // Request code 1 is checked again in onActivityResult.
                startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), 1);
            } else {
                finish();
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only an OK result that carries data is stored; a cancelled dialog leaves the stored
            // state unchanged, so the next visit asks again.
            if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
                TouchMeApplication.getInstance().setScreenshotResultCode(resultCode);
                TouchMeApplication.getInstance().setProjectionResultIntent(data);
                AppSettings.getInstance().takeScreenshot(TouchMeApplication.getInstance());
            }
            finish();
        }
    }
}
