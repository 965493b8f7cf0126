/*
 * Singleton that carries out the quick-toggle and shortcut actions of the popup grid: Wi-Fi,
 * Bluetooth, ringer and volume, rotation, sync, flashlight, GPS checks, app launches and
 * screenshots. Wi-Fi, Bluetooth and flashlight on/off are cached in tri-state atomics. The
 * is...Enabled queries fill them lazily, the toggles set them at once, and the system broadcasts
 * this receiver gets after register update them, with each settled change refreshing the grid. The
 * camera stays open only while the torch is lit. A screenshot goes from takeScreenshot through
 * startScreenMirror to a delayed ScreenshotSaveTask, which saves the file and calls
 * showScreenshotNotification.
 */
package com.cmcm.touchme;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.display.DisplayManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.cmcm.touchme.util.AppUtils;
import com.cmcm.touchme.util.BitmapLoader;
import com.cmcm.touchme.util.IntentUtils;
import com.cmcm.touchme.util.LazyValue;
import com.cmcm.touchme.util.Logger;
import com.cmcm.touchme.util.Prefs;
import com.cmcm.touchme.util.ScreenUtils;
import com.cmcm.touchme.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class AppSettings extends BroadcastReceiver {

    /**
     * Log tag for the no-camera messages and the failed-notification message.
     */
    private static final String TAG = "BaseFunctionHelper";

    /**
     * FunctionHelperHolder.createValue supplies the AppSettings that getInstance returns, so
     * callers go through getInstance rather than the package-private constructor.
     */
    private static LazyValue<AppSettings> instanceHolder = new FunctionHelperHolder();

    /**
     * Shared with ScreenshotSaveTask to stamp screenshot file names; SimpleDateFormat is not
     * thread-safe, so it must be used from one thread at a time.
     */
    static final SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyyMMdd-HHmmss");

    // 0 - off
    // 1 - on
    // -1 - not known yet
    private final AtomicInteger bluetoothState = new AtomicInteger(-1);

    // 0 - off
    // 1 - on
    // -1 - not known yet
    private final AtomicInteger wifiState = new AtomicInteger(-1);

    // 0 - off
    // 1 - on
    // -1 - not known yet
    private final AtomicInteger flashState = new AtomicInteger(-1);

    /**
     * In-memory copy of the stored SMS app package; empty means not resolved yet, so openSms reads
     * preferences or resolves a handler.
     */
    private String smsPackage = "";

    /**
     * In-memory copy of the stored browser package; empty means openBrowser must read preferences
     * or resolve a handler.
     */
    private String browserPackage = "";

    /**
     * Open only while the torch is lit (flashState 1); toggleFlashlight and hasFlashlight release
     * it in their finally blocks in every other state.
     */
    private volatile Camera mCamera;
    /**
     * Preview target for the torch, created on the first torch-on and reused by later toggles.
     */
    private volatile SurfaceTexture mSurfaceTexture;

    /**
     * Package-private so that FunctionHelperHolder can build the single instance.
     */
    AppSettings() {
    }

    public static AppSettings getInstance() {
        return instanceHolder.getValue();
    }

    /**
     * Registers on the application context so the receiver is not tied to any activity; unregister
     * must only follow this, since unregistering an unknown receiver throws
     * IllegalArgumentException.
     */
    public void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        TouchMeApplication.getInstance().registerReceiver(this, filter);
    }

    public void unregister() {
        TouchMeApplication.getInstance().unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only settled states reach the cache: turning-on and turning-off states map to -1 and are
        // dropped, so the grid is refreshed only for a real on or off.
        String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                synchronized (bluetoothState) {
                    // A missing extra gives -1, which falls to the default case and is ignored.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:
                            state = 0;
                            break;
                        case BluetoothAdapter.STATE_ON:
                            state = 1;
                            break;
                        default:
                            state = -1;
                            break;
                    }
                    if (state != -1) {
                        bluetoothState.set(state);
                        MainPopupController.getInstance().refreshGrid();
                    }
                }
            } else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                // Same lock as enableWifi and disableWifi, so a broadcast and a toggle cannot
                // interleave their cache writes.
                synchronized (wifiState) {
                    // Defaulting to WIFI_STATE_DISABLING means a missing extra counts as a
                    // transitional state and is ignored.
                    int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLING);
                    switch (state) {
                        case WifiManager.WIFI_STATE_DISABLED:
                            state = 0;
                            break;
                        case WifiManager.WIFI_STATE_ENABLED:
                            state = 1;
                            break;
                        default:
                            state = -1;
                            break;
                    }
                    if (state != -1) {
                        wifiState.set(state);
                        MainPopupController.getInstance().refreshGrid();
                    }
                }
            }
        }
    }

    /**
     * Runs before every volume change: a silent or vibrate ringer is switched to normal so the
     * adjustment is audible, and the grid is refreshed so its ringer tile shows the new mode.
     */
    private void ensureVibrateMode(Context context) {
        if (getRingerMode(context) != AudioManager.RINGER_MODE_NORMAL) {
            setRingerMode(context, AudioManager.RINGER_MODE_NORMAL);
            MainPopupController.getInstance().refreshGrid();
        }
    }

    public void increaseVolume(Context context) {
        ensureVibrateMode(context);
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Raise without UI, then ADJUST_SAME with FLAG_SHOW_UI, so the system volume panel appears
        // once showing the new level.
        audioManager.adjustVolume(AudioManager.ADJUST_RAISE, 0);
        audioManager.adjustVolume(AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
    }

    public void decreaseVolume(Context context) {
        ensureVibrateMode(context);
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.adjustVolume(AudioManager.ADJUST_LOWER, 0);
        audioManager.adjustVolume(AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
    }

    /**
     * The cache is set to 1 at once, so the grid shows on before the ENABLED broadcast arrives;
     * that broadcast later writes the same value.
     */
    public void enableWifi(Context context) {
        synchronized (wifiState) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            wifiManager.setWifiEnabled(true);
            wifiState.set(1);
        }
    }

    public void disableWifi(Context context) {
        synchronized (wifiState) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            wifiManager.setWifiEnabled(false);
            wifiState.set(0);
        }
    }


    /**
     * 获得当前wifi是否可用
     * 注：需要权限 android.permission.ACCESS_WIFI_STATE
     */
    public boolean isWifiEnabled(Context context) {
        // if wifi state not known yet, get it right now
        if (wifiState.get() == -1) {
            // Without a context nothing is probed and the cache stays -1, so a later call can
            // still probe.
            if (context == null) {
                return false;
            }
            int state = 0; //assume "wifi state = off" at first
            try {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

                WifiInfo wi = wifiManager.getConnectionInfo();
                // A zero IP address means no connection, and it counts as off.
                int wifiIP = (wi == null ? 0 : wi.getIpAddress());


                // Enabled but not connected caches 0, which stays until a broadcast or a toggle
                // changes it.
                if (wifiManager.isWifiEnabled() && wifiIP != 0) {
                    state = 1;
                }
            } catch (SecurityException e) {
            } catch (IncompatibleClassChangeError e){
            } catch (Throwable t) {
            }
            // Any failure, including a missing permission, leaves state at 0, so the state is
            // cached as off.
            wifiState.set(state);
        }
        // If we failed to determine the wifi state, it is treated as off
        return (wifiState.get() == 1);
    }

    /**
     * Acts only when an adapter exists and is off; the cache turns 1 at once under the receiver's
     * lock. With no adapter the cache is left unchanged.
     */
    public void enableBluetooth(Context context) {
        synchronized (bluetoothState) {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.enable();
                bluetoothState.set(1);
            }
        }
    }

    /**
     * Acts only when an adapter exists and is on, caching 0 at once; the STATE_OFF broadcast
     * writes the same value later.
     */
    public void disableBluetooth(Context context) {
        synchronized (bluetoothState) {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.disable();
                bluetoothState.set(0);
            }
        }
    }

    /**
     * Fills the cache under the receiver's lock on first use; a device with no adapter is cached
     * as off.
     */
    public boolean isBluetoothEnabled(Context context) {
        synchronized (bluetoothState) {
            // if bluetooth state not known yet, get it right now
            if (bluetoothState.get() == -1) {
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                bluetoothState.set(
                        (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) ?
                                1 :
                                0
                );
            }
        }
        return (bluetoothState.get() == 1);
    }

    public void openLocationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK is needed because the context may be a service or the application, not an
        // activity; the same flag is added for every launch below.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtils.startActivitySafely(context, intent);
    }

    /**
     * Checks if GPS Provider is enabled.
     */
    public boolean isGpsEnabled(Context context) {
        // A missing LocationManager counts as disabled.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

    }

    /**
     * Checks if GPS Provider exists.
     *
     * @return true if exists
     */
    public boolean hasGpsProvider() {
        // Uses the application context, so no caller context is needed.
        LocationManager locationManager = (LocationManager) TouchMeApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getAllProviders();
        return providers.contains(LocationManager.GPS_PROVIDER);
    }

    /**
     * Writing Settings.System needs the WRITE_SETTINGS permission; 1 turns accelerometer rotation
     * on and 0 locks it.
     */
    public void setAutoRotation(Context context, boolean on) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, on ? 1 : 0);
    }

    /**
     * A missing setting counts as off.
     */
    public boolean isAutoRotationEnabled(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }

    public void setRingerMode(Context context, int ringerMode) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setRingerMode(ringerMode);
    }

    public int getRingerMode(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getRingerMode();
    }

    /**
     * Returns true only when this call lit the torch. Torch on: turns it off, releases the camera,
     * returns false. Off: sets torch mode, starts a preview and keeps the camera open. Null flash
     * mode: shows the unsupported toast. Any other mode or an exception: state goes to 0 and the
     * finally block releases the camera.
     */
    public boolean toggleFlashlight(Context context) {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            Logger.logMessage(TAG, "Device has no camera!");
        } else {
            try {
                // Reuses the camera held while the torch is lit; otherwise opens the default back
                // camera.
                if (mCamera == null) {
                    mCamera = Camera.open();
                }
                Camera.Parameters param = mCamera.getParameters();
                if (param.getFlashMode() == null) {
                    ToastUtils.showToastText(context.getString(R.string.not_support_flashlight));
                    return false;
                } else if (Camera.Parameters.FLASH_MODE_TORCH.equals(param.getFlashMode())) {
                    flashState.set(0);
                    param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    mCamera.setParameters(param);
                    // The camera is released and nulled here, so the finally block finds nothing
                    // left to release.
                    mCamera.stopPreview();
                    mCamera.release();
                    mCamera = null;
                    return false;
                } else if (Camera.Parameters.FLASH_MODE_OFF.equals(param.getFlashMode())) {
                    // State goes to 1 before the finally block runs, which is what makes that
                    // block keep the camera open.
                    flashState.set(1);
                    param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    mCamera.setParameters(param);

                    if (mSurfaceTexture == null) {
                        // Texture name 0 is only a handle; the texture is set as the preview
                        // target and startPreview follows.
                        mSurfaceTexture = new SurfaceTexture(0);
                    }
                    mCamera.setPreviewTexture(mSurfaceTexture);
                    mCamera.startPreview();
                    return true;
                } else {
                    flashState.set(0);
                }
            } catch (Exception e) {
                // The torch is not lit, so the finally block releases the camera; the flash state
                // is reset below too.
                flashState.set(0);
            } finally {
                // Worked cases: the torch-on path returns true with flashState 1 and the camera
                // stays open; the null-mode return has state 0 or -1, so the camera opened for the
                // check is released.
                if (mCamera != null && flashState.get() != 1) {
                    mCamera.release();
                    mCamera = null;
                }
            }
            // Reached only by the unrecognised-mode and exception paths, and both report off.
            flashState.set(0);
        }

        return false;
    }

    public boolean isFlashlightOn() {
        return (flashState.get() == 1);
    }

    /**
     * Probes by opening the camera and reading its flash mode. The camera is released before
     * returning, unless it is open for the lit torch.
     */
    public boolean hasFlashlight() {
        boolean hasFlashlight = false;
        if (!TouchMeApplication.getInstance().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            Logger.logMessage(TAG, "Device has no camera!");
        } else {
            try {
                // When the torch is lit the camera is already held here and is reused rather than
                // opened again.
                if (mCamera == null) {
                    mCamera = Camera.open();
                }
                Camera.Parameters parameters = mCamera.getParameters();
                if (parameters.getFlashMode() != null)
                    hasFlashlight = true;
            } catch (Exception e) {
                // Any failure to open or read the camera reports no flashlight; the finally block
                // still runs before this return.
                return hasFlashlight;
            } finally {
                // flashState 1 keeps the torch camera open; in any other state the camera opened
                // for this probe is released.
                if (mCamera != null && flashState.get() != 1) {
                    mCamera.release();
                    mCamera = null;
                }
            }
        }

        return hasFlashlight;
    }

    public boolean isAutoSyncEnabled() {
        return ContentResolver.getMasterSyncAutomatically();
    }

    /**
     * Flips the master sync switch and returns the new value, e.g. sync on sets it off and returns
     * false.
     */
    public boolean toggleAutoSync() {
        boolean current = isAutoSyncEnabled();
        ContentResolver.setMasterSyncAutomatically(!current);
        return !current;
    }

    public void openDialer(Context context) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtils.startActivitySafely(context, intent);
    }

    /**
     * Tries MAIN with the SMS MIME type first; only when no activity handles that does it fall
     * back to viewing an sms: URI, aimed at a remembered package where one is known.
     */
    public void openSms(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setType("vnd.android-dir/mms-sms");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        } catch (ActivityNotFoundException e) {
        }

        if (TextUtils.isEmpty(smsPackage)) {
            // Preferences are read only while the field is empty; afterwards the field is used
            // directly.
            smsPackage = Prefs.getInstance().getString("pref_key_sms_pkg", "");
        }
        // The package is resolved again when it is empty or is the one excluded package; the new
        // handler replaces the field and is stored only when resolution finds one.
        if (TextUtils.isEmpty(smsPackage) || "com.google.android.talk".equals(smsPackage)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("sms:"));
            String handlerPackage = AppUtils.getHandlerPackage(intent);
            if (!TextUtils.isEmpty(handlerPackage)) {
                smsPackage = handlerPackage;
                Prefs.getInstance().putString("pref_key_sms_pkg", smsPackage);
            }
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("sms:"));
        // With no package known the intent stays implicit and the system picks the handler.
        if (!TextUtils.isEmpty(smsPackage)) {
            intent.setPackage(smsPackage);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtils.startActivitySafely(context, intent);
    }

    /**
     * Opens a plain http: URI in a remembered browser package, found the same way as in openSms
     * but with no excluded package.
     */
    public void openBrowser(Context context) {
        if (TextUtils.isEmpty(browserPackage)) {
            browserPackage = Prefs.getInstance().getString("pref_key_browser_pkg", "");
        }
        // Resolved once and stored; later calls reuse the cached or stored package even if the
        // default browser changes.
        if (TextUtils.isEmpty(browserPackage)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http:"));
            String handlerPackage = AppUtils.getHandlerPackage(intent);
            if (!TextUtils.isEmpty(handlerPackage)) {
                browserPackage = handlerPackage;
                Prefs.getInstance().putString("pref_key_browser_pkg", browserPackage);
            }
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http:"));
        if (!TextUtils.isEmpty(browserPackage)) {
            intent.setPackage(browserPackage);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtils.startActivitySafely(context, intent);
    }

    /**
     * A null PackageManager reports no camera.
     */
    public boolean hasCamera() {
        PackageManager pm = TouchMeApplication.getInstance().getPackageManager();
        if (pm != null) {
            return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
        }
        return false;
    }

    public void openCamera(Context context) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtils.startActivitySafely(context, intent);
    }

    public void lockScreen(Context context) {
        IntentUtils.openRequestLockScreen(context);
    }

    /**
     * True on API 18 (JELLY_BEAN_MR2) and later.
     */
    public boolean isJellyBeanMr2OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /**
     * Does nothing below Lollipop. It needs the consent result code and data intent stored on the
     * application; without them it only starts RequestScreenShotActivity to ask, and no screenshot
     * is taken by this call.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void takeScreenshot(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = TouchMeApplication.getInstance().getProjectionResultIntent();
            int resultCode = TouchMeApplication.getInstance().getScreenshotResultCode();
            MediaProjection projection;
            // Result code 0 or a missing intent means consent has not been recorded yet.
            if (resultCode == 0 || intent == null) {
                // no user-consent to do a screenshot yet, ask for it
                Intent permissionActivityIntent = new Intent(context, RequestScreenShotActivity.class);
                permissionActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                IntentUtils.startActivitySafely(context, permissionActivityIntent);
            } else {
                MediaProjectionManager mediaProjectionManager = TouchMeApplication.getInstance().getMediaProjectionManager();
                if (mediaProjectionManager != null) {
                    try {
                        projection = mediaProjectionManager.getMediaProjection(resultCode, intent);
                        // A null projection or an IllegalStateException ends the call silently,
                        // with no capture started.
                        if (projection == null) {
                            return;
                        }
                    } catch (IllegalStateException e) {
                        return;
                    }
                    startScreenMirror(context, projection);
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void startScreenMirror(Context context, MediaProjection projection) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Disables the bubble before mirroring; ScreenshotSaveTask turns it back on at both of
            // its exits.
            TouchMeBubblesManager.getInstance().setBubbleEnabled(false);

            DisplayMetrics metrics = context.getResources().getDisplayMetrics();

            // Short side as width and long side as height, so the capture is always
            // portrait-shaped, e.g. a 1920x1080 screen gives a 1080x1920 reader.
            int screenWidth = ScreenUtils.getScreenShortSide(context);
            int screenHeight = ScreenUtils.getScreenLongSide(context);
            // Holds up to 2 images at once, so acquireLatestImage can take the newest frame and
            // drop older ones.
            ImageReader imageReader = ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 2);

            projection.createVirtualDisplay("screen-mirror", screenWidth, screenHeight,
                    metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    imageReader.getSurface(), null /* Handler */, null /* Callback */);

            // new Handler() binds to the calling thread's Looper, so this must run on a Looper
            // thread; the 1500 ms delay lets mirrored frames reach the reader before the save task
            // reads one.
            Handler handler = new Handler();
            handler.postDelayed(new ScreenshotSaveTask(this, imageReader, context, projection), 1500);
        }
    }

    /**
     * Opens the saved PNG when the notification body is tapped; with flags 0 an existing
     * PendingIntent for the same action, data and type is returned as is.
     */
    private static PendingIntent createViewIntent(Context context, Uri uri) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "image/png");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return PendingIntent.getActivity(context, 0, intent, 0);
    }

    /**
     * Share and delete differ in action, so they are separate PendingIntents even with request
     * code 0; CANCEL_CURRENT replaces an older one so the extra holds the newest URI, and ONE_SHOT
     * allows a single use.
     */
    private static PendingIntent createShareIntent(Context context, Uri uri) {
        Intent intent = new Intent(context, ScreenshotNotifResultActivity.class);
        intent.setAction("action_share");
        intent.putExtra("image_uri", uri.toString());
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT |
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Built the same way as createShareIntent, with the delete action.
     */
    private static PendingIntent createDeleteIntent(Context context, Uri uri) {
        Intent intent = new Intent(context, ScreenshotNotifResultActivity.class);
        intent.setAction("action_delete");
        intent.putExtra("image_uri", uri.toString());
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT |
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Needs both the bitmap and the saved URI; a null URI from a failed MediaStore insert only
     * logs.
     */
    static void showScreenshotNotification(Context context, Uri uri, Bitmap screenshot) {
        if (screenshot != null && uri != null) {
            Bitmap bitmap = BitmapLoader.loadBitmap(context, R.mipmap.ic_launcher);
            // The preview is made about half transparent; tintBitmap draws on the screenshot itself
            // when it is mutable.
            Bitmap imageBitmap = tintBitmap(screenshot, 128);

            Notification.Builder builder = new Notification.Builder(context)
                    .setContentTitle(context.getString(R.string.screenshot_captured))
                    .setContentText(context.getString(R.string.screenshot_tap_to_view))
                    .setSmallIcon(R.drawable.ic_collections_white)
                    .setLargeIcon(bitmap)
                    .setStyle(new Notification.BigPictureStyle().bigPicture(imageBitmap))
                    .setContentIntent(createViewIntent(context, uri))
                    .addAction(R.drawable.ic_share_white,
                            context.getString(R.string.action_share), createShareIntent(context, uri))
                    .addAction(R.drawable.ic_delete_white,
                            context.getString(R.string.action_delete), createDeleteIntent(context, uri));

            Notification notification = builder.build();
            // Auto-cancel removes the notification once its body is tapped.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            NotificationManager notMgr = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            // Fixed id 1, so each new screenshot notification replaces the previous one.
            notMgr.notify(1, notification);
        } else {
            Logger.logDebug(TAG, "Failed to add notification. Either source bitmap or image uri is null.");
        }
    }

    /**
     * Scales the alpha of every pixel with DST_IN, which keeps destination pixels and multiplies
     * their alpha by the source alpha. An immutable bitmap is copied first; a mutable one is
     * changed in place and returned.
     */
    private static Bitmap tintBitmap(Bitmap bitmap, int color) {
        if (bitmap == null) {
            return null;
        }
        Bitmap tinted = bitmap;
        if (!bitmap.isMutable()) {
            tinted = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }

        Canvas canvas = new Canvas(tinted);
        // Worked: color 128 masked with 0x607D8B keeps 0x80, since the low byte 0x8B shares only
        // bit 0x80 with it; shifted left by 24 this gives 0x80000000, so each pixel keeps about
        // 128/255 of its alpha.
        color = 0x607D8B & color;
        int alpha = color << 24;
        canvas.drawColor(alpha, PorterDuff.Mode.DST_IN);
        return tinted;
    }
}
