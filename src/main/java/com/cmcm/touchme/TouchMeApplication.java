/*
 * Application entry point that keeps a static reference to itself for code without a Context. In
 * onCreate it sets up preferences, image loading, Parse, crash reporting and the runtime SDKs, and
 * it holds the screen-capture consent state that RequestScreenShotActivity stores and checks.
 */
package com.cmcm.touchme;

import android.app.Application;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.alterel.runtime.AppContext;
import com.alterel.runtime.ConfigStore;
import com.alterel.runtime.DebugLog;
import com.alterel.runtime.SystemStats;
import com.cmcm.touchme.ui.IconImageDownloader;
import com.cmcm.touchme.util.CrashReporter;
import com.cmcm.touchme.util.PrefMigrator;
import com.parse.Parse;

public class TouchMeApplication extends Application {
    private Intent projectionResultIntent;
    private MediaProjectionManager mediaProjectionManager;
    /**
     * Either a null result intent or a code of 0 makes RequestScreenShotActivity ask for consent
     * again.
     */
    private int screenshotResultCode;
    /**
     * Set in the constructor, so getInstance returns non-null from the moment the Application
     * object exists, before onCreate runs.
     */
    private static TouchMeApplication instance;

    public static TouchMeApplication getInstance() {
        return instance;
    }

    public TouchMeApplication() {
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs first, before anything below reads preferences through Prefs.
        PrefMigrator.migrateSettings();
        initImageLoader();
        try {
            // An IllegalStateException from initialize is caught, so startup still continues to
            // crash reporting and SDK setup.
            Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID",
                    "YOUR_PARSE_CLIENT_KEY");
        } catch (IllegalStateException e) {
            // swallow
        }
        CrashReporter.initCrashReporting(this);
        initSdks();
    }

    private void initImageLoader() {
        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(instance);
        configBuilder.imageDownloader(new IconImageDownloader(instance));
        // LIFO makes the image loader run the most recently queued load first.
        configBuilder.tasksProcessingOrder(QueueProcessingType.LIFO);
        ImageLoader.getInstance().init(configBuilder.build());
    }

    private void initSdks() {
        AppContext.getInstance().setContext(this);
        DebugLog.setSink(new NoOpCleanCallback(this));
        SystemStats.initialize();
        // Routes ConfigStore persistence into Prefs through PreferenceBridge.
        ConfigStore.getInstance().setBackend(new PreferenceBridge(this));
    }

    public int getScreenshotResultCode() {
        return screenshotResultCode;
    }

    public Intent getProjectionResultIntent() {
        return projectionResultIntent;
    }

    public MediaProjectionManager getMediaProjectionManager() {
        return mediaProjectionManager;
    }

    public void setScreenshotResultCode(int screenshotResultCode) {
        this.screenshotResultCode = screenshotResultCode;
    }

    public void setProjectionResultIntent(Intent projectionResultIntent) {
        this.projectionResultIntent = projectionResultIntent;
    }

    public void setMediaProjectionManager(MediaProjectionManager mediaProjectionManager) {
        this.mediaProjectionManager = mediaProjectionManager;
    }
}
