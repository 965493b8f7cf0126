/*
 * Checks the app's start and its settings activity under Robolectric. Each test builds
 * AssistSettingPage, which brings up the app's singletons. The test then clicks the power switch,
 * moves the sliders or taps the rows. It reads back prefs, bubble state, started and stopped
 * services, registered receivers and started intents from Robolectric's shadow application.
 * getNextStartedActivity and getNextStartedService each take the oldest queued entry, so results
 * are read in the order the clicks happened.
 */
package com.cmcm.touchme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alterel.runtime.AppContext;
import com.cmcm.touchme.shortcut.ShortcutHelper;
import com.cmcm.touchme.shortcut.ShortcutManager;
import com.cmcm.touchme.util.Prefs;
import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** Jobs 1 to 4: the start and the settings page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {
    /**
     * Created, started and resumed, so the page's start-up work has run before any assertion.
     */
    private AssistSettingPage open() {
        return Robolectric.buildActivity(AssistSettingPage.class).setup().get();
    }

    @Test
    public void startSetsUpTheAppAndFillsTheDefaultShortcuts() {
        AssistSettingPage page = open();
        // Opening the page runs the start-up work: the migrate version is stored as 1010, the
        // image loader and Crashlytics are initialized, and AppContext holds the application.
        assertEquals(1010, Prefs.getInstance().getInt("pref_key_migrate_version", 0));
        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(Crashlytics.getInstance());
        assertEquals(RuntimeEnvironment.getApplication(), AppContext.getInstance().getContext());
        assertEquals("Version 1.0", ((TextView) page.findViewById(R.id.setting_version_text)).getText().toString());
        // The default shortcuts put Home in slot 7 and include an action of type 20.
        assertEquals("Home", ShortcutManager.getInstance().getShortcut(7).getLabel());
        assertTrue(ShortcutHelper.hasActionType(20));
        // The bubble stays hidden until the switch is turned on.
        assertFalse(TouchMeBubblesManager.getInstance().isBubbleShowing());
    }

    @Test
    public void powerSwitchShowsAndHidesTheBubble() {
        AssistSettingPage page = open();
        // The first click turns the power switch on. The bubble shows, the enable pref is stored,
        // the monitor service starts and a Wi-Fi state receiver is registered.
        page.findViewById(R.id.power_switch).performClick();
        assertTrue(TouchMeBubblesManager.getInstance().isBubbleShowing());
        assertTrue(Prefs.getInstance().getBoolean("pref_key_bubble_enable", false));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertEquals(SysEventMonitorService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        assertTrue(app.hasReceiverForIntent(new Intent(android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION)));

        // The second click undoes each of those steps. The pref reads false even with a true
        // default, so it was written rather than left missing.
        page.findViewById(R.id.power_switch).performClick();
        assertFalse(TouchMeBubblesManager.getInstance().isBubbleShowing());
        assertFalse(Prefs.getInstance().getBoolean("pref_key_bubble_enable", true));
        assertFalse(app.hasReceiverForIntent(new Intent(android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION)));
        assertEquals(SysEventMonitorService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void slidersResizeAndFadeTheShowingBubble() {
        AssistSettingPage page = open();
        // The switch is turned on first so the sliders act on a showing bubble.
        page.findViewById(R.id.power_switch).performClick();
        ((SeekBar) page.findViewById(R.id.seekbar_size)).setProgress(100);
        ((SeekBar) page.findViewById(R.id.seekbar_alpha)).setProgress(50);
        WindowManager.LayoutParams params = TouchMeBubblesManager.getInstance().bubbleController.getBubbleLayoutParams();
        float density = page.getResources().getDisplayMetrics().density;
        // Size 100 scales the 56 dp base by 1.6. At density 1 that gives (int) (56 × 1.6) = 89
        // pixels.
        assertEquals((int) (56 * density * 1.6f), params.width);
        // The icon fills the bubble's window at the new size.
        shadowOf(Looper.getMainLooper()).idle();
        // After the layout pass the icon has been measured to the window's size in both
        // directions.
        View icon = TouchMeBubblesManager.getInstance().bubbleController.getBubble().getChildAt(0);
        assertEquals(params.width, icon.getWidth());
        assertEquals(params.width, icon.getHeight());
        // Alpha 50 becomes 0.5 on the window, and both raw slider values are kept in prefs.
        assertEquals(0.5f, params.alpha, 0.001f);
        assertEquals(100, Prefs.getInstance().getInt("bubble_size", 0));
        assertEquals(50, Prefs.getInstance().getInt("bubble_alpha", 0));
    }

    @Test
    public void rowsOpenPermissionsUninstallAndTheStoreOrItsWebPage() {
        AssistSettingPage page = open();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Each row is clicked on its own, and its started intent is read off before the next
        // click.
        page.findViewById(R.id.setting_permission_container).performClick();
        assertEquals(PermissionListActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());

        // Idles between clicks so work posted by the previous click has run first.
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.setting_uninstall_container).performClick();
        Intent uninstall = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // Uninstall asks the system to delete this app's own package.
        assertEquals(Uri.parse("package:com.cmcm.touchme"), uninstall.getData());

        // No store app answers: the web page opens.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, an intent starts only if something resolves it. A browser is
        // registered for the store's web address and nothing for the store app itself.
        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "a.browser";
        browser.activityInfo.name = "a.browser.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.cmcm.touchme")), browser);
        shadowOf(Looper.getMainLooper()).idle();
        // Rate us falls through to the https page, and exactly one activity starts.
        page.findViewById(R.id.setting_rateus_container).performClick();
        Intent web = app.getNextStartedActivity();
        assertEquals("https", web.getData().getScheme());
        assertNull(app.getNextStartedActivity());
    }
}
