/*
 * Runs each shortcut action against Robolectric's shadowed system services and checks its effect:
 * started intents, device state such as Wi-Fi, ringer and sync, permission dialogs, and the
 * popup's page mode. Before each test the settings activity is set up so the app's singletons
 * exist. run executes a ShortcutBasicAction of the given type, idles the main looper and returns
 * the next started activity. That value is null when the action showed a dialog or started a
 * service instead. Tests that need a permission first check the asking path, then grant it through
 * shadowed settings or services and run again. A custom ImageReader shadow yields no frame or
 * throws, and a reflective proxy records calls made on the media projection.
 */
package com.cmcm.touchme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.cmcm.touchme.accessibility.ShortcutAccessibilityService;
import com.cmcm.touchme.shortcut.Shortcut;
import com.cmcm.touchme.shortcut.ShortcutManager;
import com.cmcm.touchme.shortcut.action.RecentAppAction;
import com.cmcm.touchme.shortcut.action.ShortcutAppLaunch;
import com.cmcm.touchme.shortcut.action.ShortcutBasicAction;
import com.cmcm.touchme.ui.CommonDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Jobs 11 to 17 and 19 to 21: the shortcut actions. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutActionsTest {
    private Application app;

    /**
     * Setting up the activity starts the app, whose singletons and prefs the actions rely on.
     */
    @Before
    public void start() {
        Robolectric.buildActivity(AssistSettingPage.class).setup();
        app = RuntimeEnvironment.getApplication();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Gives the oldest started activity not yet read, or null if none is queued. Earlier unread
     * intents come first, so tests read them in order.
     */
    private Intent run(int type) {
        new ShortcutBasicAction(type).execute(app);
        idle(0);
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Title of the most recent dialog, which is the permission prompt when an action lacks access.
     */
    private static String dialogTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void homeCellOpensTheHomeScreen() {
        // Shown from the application context. The 2500 ms idle lets the first-show scroll hint end
        // before a cell is clicked.
        MainPopupController.getInstance().show(app, 0, 0);
        idle(2500);
        // Position 5 of the grid is slot 7, Home.
        MainPopupController.getInstance().pagerView.getLayoutManager().findViewByPosition(5).performClick();
        idle(500);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // Opening home also hides the popup.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backGoesThroughTheAccessibilityServiceOrAsksForIt() {
        // Type 4 without its accessibility service starts no activity and shows a prompt; the
        // prompt's positive button opens accessibility settings.
        assertNull(run(4));
        assertEquals("Turn on the Back key", dialogTitle());
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // These secure settings mark this app's service as enabled, so the next run sends an
        // intent to the service instead of prompting.
        Settings.Secure.putInt(app.getContentResolver(), "accessibility_enabled", 1);
        Settings.Secure.putString(app.getContentResolver(), "enabled_accessibility_services",
                app.getPackageName() + "/" + ShortcutAccessibilityService.class.getName());
        run(4);
        Intent back = shadowOf(app).getNextStartedService();
        // The service started with that intent performs global action 1 first, which is the
        // platform's global back action.
        ShortcutAccessibilityService service = Robolectric.buildService(ShortcutAccessibilityService.class, back)
                .create().startCommand(0, 1).get();
        assertEquals(Integer.valueOf(1), shadowOf(service).getGlobalActionsPerformed().get(0));
    }

    @Test
    public void notificationsAskForNotificationAccessFirst() {
        // Type 3 without notification access prompts, and the prompt's button opens the listener
        // settings.
        run(3);
        assertEquals("Turn on notification access", dialogTitle());
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());

        // Cleared so the later null check sees only dialogs shown after access is granted.
        ShadowDialog.reset();
        // Listing this app's listener as enabled lets the action go ahead without a dialog.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + NotificationMonitorService.class.getName());
        run(3);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void quickSettingsChangeTheDeviceAndTheCellsShowIt() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Type 7 turns Wi-Fi on and isActive reads the new state; a second run turns it off.
        run(7);
        assertTrue(wifi.isWifiEnabled());
        assertTrue(new ShortcutBasicAction(7).isActive());
        run(7);
        assertFalse(wifi.isWifiEnabled());

        // Bluetooth is forced off first so the toggle's result is known.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        run(8);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());

        // Type 9 opens location settings instead of changing the setting itself.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, run(9).getAction());

        // The starting rotation value is read, not set, and one run must flip it.
        boolean rotation = new ShortcutBasicAction(11).isActive();
        run(11);
        assertEquals(!rotation, new ShortcutBasicAction(11).isActive());

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // A single instance steps the ringer from normal to vibrate to silent and back to normal,
        // and its label follows the mode.
        ShortcutBasicAction ringer = new ShortcutBasicAction(12);
        ringer.execute(app);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertEquals("Vibrate", ringer.getLabel());
        ringer.execute(app);
        assertEquals("Silent", ringer.getLabel());
        ringer.execute(app);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        // Volume up and down first set the ringer back to normal.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        run(13);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        run(14);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        // Master sync is flipped the same way, and isActive reports the new value.
        boolean sync = ContentResolver.getMasterSyncAutomatically();
        run(15);
        assertEquals(!sync, ContentResolver.getMasterSyncAutomatically());
        assertEquals(!sync, new ShortcutBasicAction(15).isActive());

        // The sub page holds these cells, and its back cell returns to the main page.
        MainPopupController.getInstance().show(app, 0, 0);
        idle(2500);
        // Type 10 acts on the shown popup directly, and the 1000 ms idle lets the page switch
        // finish.
        MainPopupController.getInstance().pagerView.getLayoutManager().findViewByPosition(0).performClick();
        idle(1000);
        assertEquals(1, MainPopupController.getInstance().getPageMode());
        run(10);
        idle(1000);
        assertEquals(0, MainPopupController.getInstance().getPageMode());
    }

    @Test
    public void recentAppsNeedUsageAccessThenListTheUsedApps() throws Exception {
        // Usage access is first denied through app ops, so the action prompts.
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_IGNORED);
        new RecentAppAction().execute(app);
        idle(0);
        assertEquals("Turn on recent apps", dialogTitle());

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // A launchable app with a daily usage record ending now gives the recent list one entry to
        // show.
        ComponentName used = new ComponentName("com.example.used", "com.example.used.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(used);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(used, launcher);
        UsageStats stats = org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("com.example.used").setLastTimeUsed(System.currentTimeMillis())
                .setFirstTimeStamp(System.currentTimeMillis() - 1000).setLastTimeStamp(System.currentTimeMillis()).build();
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE))
                .addUsageStats(UsageStatsManager.INTERVAL_DAILY, stats);

        MainPopupController.getInstance().show(app, 0, 0);
        idle(2500);
        // Position 8 of the grid is slot 8, Recent apps.
        MainPopupController.getInstance().pagerView.getLayoutManager().findViewByPosition(8).performClick();
        // The page opens on the cached list, empty the first time, until the worker has loaded the apps.
        for (int i = 0; i < 50 && (MainPopupController.getInstance().gridAdapter.getItemCount() == 0
                || !(MainPopupController.getInstance().gridAdapter.getShortcut(0).getAction() instanceof ShortcutAppLaunch)); i++) {
            // The loading runs on another thread, so each round sleeps in real time and then idles
            // the looper to deliver the result, for up to fifty rounds.
            Thread.sleep(50);
            idle(600);
        }
        // Page mode 2 is the recent-apps page, and its first cell launches the used app's
        // component.
        assertEquals(2, MainPopupController.getInstance().getPageMode());
        Shortcut first = MainPopupController.getInstance().gridAdapter.getShortcut(0);
        assertEquals(used, ((ShortcutAppLaunch) first.getAction()).getComponent());
        first.getAction().execute(app);
        assertEquals(used, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void flashlightTurnsTheTorchOnAndOffOrSaysItIsMissing() {
        // The camera is reported present, but with flash-mode removed from its parameters, type 2
        // toasts that there is no flashlight.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.remove("flash-mode");
        camera.setParameters(parameters);
        run(2);
        assertEquals("This device has no flashlight.", Windows.toastText());

        // Once a flash mode of off is offered, each run flips the stored torch state and the icon
        // follows it.
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        ShortcutBasicAction flashlight = new ShortcutBasicAction(2);
        flashlight.execute(app);
        assertTrue(AppSettings.getInstance().isFlashlightOn());
        assertEquals(R.drawable.ic_flashlight, flashlight.getCurrentIconResId());
        flashlight.execute(app);
        assertFalse(AppSettings.getInstance().isFlashlightOn());
        assertEquals(R.drawable.ic_flashlight_off, flashlight.getCurrentIconResId());
    }

    @Test
    public void launchersStartTheMatchingActivity() {
        // Each launcher is checked by the one intent field that tells it apart: action, MIME type,
        // URI scheme or component.
        assertEquals(Intent.ACTION_DIAL, run(16).getAction());
        assertEquals("vnd.android-dir/mms-sms", run(17).getType());
        assertEquals("http", run(18).getData().getScheme());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, run(19).getAction());
        ComponentName other = new ComponentName("com.example.app", "com.example.app.Main");
        new ShortcutAppLaunch(other).execute(app);
        assertEquals(other, shadowOf(app).getNextStartedActivity().getComponent());
        // Type 23 opens this app's own settings page.
        assertEquals(AssistSettingPage.class.getName(), run(23).getComponent().getClassName());
    }

    @Test
    public void screenshotAsksForCaptureConsentOnce() {
        // With no earlier grant, type 21 starts the request activity, which asks the system for
        // capture with startActivityForResult.
        Intent request = run(21);
        assertEquals(RequestScreenShotActivity.class.getName(), request.getComponent().getClassName());
        RequestScreenShotActivity activity = Robolectric.buildActivity(RequestScreenShotActivity.class, request).setup().get();
        Intent consent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Returning RESULT_OK finishes the activity and stores the result code on the application
        // object.
        shadowOf(activity).receiveResult(consent, android.app.Activity.RESULT_OK, new Intent("granted"));
        assertTrue(activity.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, TouchMeApplication.getInstance().getScreenshotResultCode());
        // Granted once: the next tap does not ask again.
        shadowOf(app).clearNextStartedActivities();
        // Null here shows the stored grant is reused, so no request activity starts.
        assertNull(run(21));
    }

    @Test
    public void screenshotNotificationSharesAndDeletes() {
        // The share action turns the image URI into an ACTION_SEND carrying it as a stream extra.
        Intent share = new Intent(app, ScreenshotNotifResultActivity.class).setAction("action_share")
                .putExtra("image_uri", "content://media/external/images/media/1");
        Robolectric.buildActivity(ScreenshotNotifResultActivity.class, share).setup();
        Intent send = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Copies the share intent, keeping its image URI and changing only the action, so delete
        // works on the same image and shows a toast.
        Intent delete = new Intent(share).setAction("action_delete");
        Robolectric.buildActivity(ScreenshotNotifResultActivity.class, delete).setup();
        idle(0);
        assertEquals("Deleting the screenshot", Windows.toastText());
    }

    @Test
    public void lockScreenLocksThroughTheDeviceAdminOrAsksForIt() {
        // Type 22 goes through a request activity, which asks to add a device admin while none is
        // active.
        Intent request = run(22);
        assertEquals(RequestLockScreenActivity.class.getName(), request.getComponent().getClassName());
        Robolectric.buildActivity(RequestLockScreenActivity.class, request).setup();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, shadowOf(app).getNextStartedActivity().getAction());

        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Once this app's receiver is an active admin, the same request locks the keyguard and
        // starts nothing.
        shadowOf(dpm).setActiveAdmin(new ComponentName(app, TouchMeDeviceAdminReceiver.class));
        Robolectric.buildActivity(RequestLockScreenActivity.class, request).setup();
        assertTrue(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The platform's capture, which Robolectric does not model: no frame is ready, or none can be taken. */
    @Implements(ImageReader.class)
    public static class NoFrameImageReader extends ShadowImageReader {
        /**
         * Static so the test can switch the failure between runs, since Robolectric creates the
         * shadow instances itself.
         */
        static boolean unsupported;

        @Implementation
        protected Image acquireLatestImage() {
            // Throws when set; otherwise returns null, as when no frame is ready.
            if (unsupported) {
                throw new UnsupportedOperationException();
            }
            return null;
        }
    }

    @Test
    @Config(shadows = NoFrameImageReader.class)
    public void aScreenshotWithoutAFrameStopsTheCaptureAndGivesTheBubbleBack() {
        // Shown first so the task has a bubble to give back.
        TouchMeBubblesManager.getInstance().showBubble();
        final List<String> calls = new ArrayList<String>();
        // Proxy for the projection's binder interface. It records each method called and returns
        // false, 0 or null by return type, which is enough for MediaProjection to be built and
        // stopped.
        IMediaProjection impl = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        calls.add(method.getName());
                        return method.getReturnType() == boolean.class ? (Object) false
                                : method.getReturnType() == int.class ? (Object) 0 : null;
                    }
                });
        MediaProjection projection = new MediaProjection(app, impl);
        // Both failures run in turn: a null frame, then a throwing capture.
        for (boolean unsupported : new boolean[]{false, true}) {
            NoFrameImageReader.unsupported = unsupported;
            // Disabled and cleared before each run, so the checks after it reflect only what this
            // run of the task did.
            TouchMeBubblesManager.getInstance().setBubbleEnabled(false);
            calls.clear();
            // An 8 by 8 RGBA reader holding up to two images; acquiring a frame goes through the
            // shadow above.
            ImageReader reader = ImageReader.newInstance(8, 8, PixelFormat.RGBA_8888, 2);
            new ScreenshotSaveTask(AppSettings.getInstance(), reader, app, projection).run();
            // Either failure must still stop the projection and leave the bubble visible.
            assertTrue(calls.contains("stop"));
            assertEquals(View.VISIBLE, TouchMeBubblesManager.getInstance().bubbleController.getBubble().getVisibility());
        }
    }

    @Test
    public void screenshotsTwelveHoursApartGetTheirOwnNames() {
        // The old Date constructor takes the year minus 1900 and a zero-based month, so these are
        // 1:00 and 13:00 on the same day.
        java.util.Date oneAm = new java.util.Date(2026 - 1900, 0, 1, 1, 0, 0);
        java.util.Date onePm = new java.util.Date(2026 - 1900, 0, 1, 13, 0, 0);
        // The formatted names must differ, so the hour field tells 1 apart from 13.
        assertFalse(AppSettings.dateFormat.format(oneAm).equals(AppSettings.dateFormat.format(onePm)));
    }
}
