/*
 * Robolectric tests of the shortcut chooser dialog, app icon loading and the permission list
 * screen. Setup installs two launcher apps and starts AssistSettingPage. Chooser tests open the
 * popup, tap grid position 3 and work on the newest dialog, using helpers that find the visible
 * page's list and tap a row by title. Permission tests build PermissionListActivity and read rows
 * straight from its adapter, checking each switch's state and the screen it starts.
 */
package com.cmcm.touchme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.cmcm.touchme.accessibility.ShortcutAccessibilityService;
import com.cmcm.touchme.shortcut.Shortcut;
import com.cmcm.touchme.shortcut.ShortcutManager;
import com.cmcm.touchme.shortcut.action.ShortcutAppLaunch;
import com.cmcm.touchme.shortcut.item.ShortcutItem;
import com.cmcm.touchme.view.ToggleButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Jobs 22 and 23: the shortcut chooser and the permission list; app icons through the loader. */
@RunWith(RobolectricTestRunner.class)
public class ChooserAndPermissionsTest {
    private Application app;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        // Zeta is installed before Alpha, so a sorted list differs from install order.
        addLauncherApp("com.example.zeta", "Zeta");
        addLauncherApp("com.example.alpha", "Alpha");
        Robolectric.buildActivity(AssistSettingPage.class).setup();
    }

    /**
     * Registers the package, its Main activity and a MAIN/LAUNCHER filter, so a query for launcher
     * activities finds the app under its label.
     */
    private void addLauncherApp(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = pkg + ".Main";
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = info.applicationInfo;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).addOrUpdateActivity(activity);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(pkg, pkg + ".Main"), launcher);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * page_host holds one child per chooser page. The list of the last visible child is returned,
     * or null if no child is visible.
     */
    private static ListView shownList(Dialog chooser) {
        ListView shown = null;
        android.view.ViewGroup host = chooser.findViewById(R.id.page_host);
        for (int i = 0; i < host.getChildCount(); i++) {
            if (host.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown = host.getChildAt(i).findViewById(android.R.id.list);
            }
        }
        return shown;
    }

    /**
     * performItemClick with a view built by getView stands for a tap, and idle(0) runs the work it
     * posts. A title not in the list fails the test.
     */
    private static void tap(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(((ShortcutItem) list.getAdapter().getItem(i)).getTitle())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle(0);
                return;
            }
        }
        throw new AssertionError("no " + title);
    }

    private Dialog openChooserOnEmptySlot() {
        MainPopupController.getInstance().show(app, 0, 0);
        idle(2500);
        // Position 3 of the grid is slot 1, empty where the device has neither flash nor camera.
        MainPopupController.getInstance().pagerView.getLayoutManager().findViewByPosition(3).performClick();
        idle(0);
        // The chooser is the dialog shown most recently.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void chooserAddsAnActionOnceAndTheGridShowsIt() {
        Dialog chooser = openChooserOnEmptySlot();
        // Boost is already in the grid, so the chooser refuses it and slot 1 stays uninitialized.
        tap(shownList(chooser), "Boost");
        assertEquals("Boost is already added", Windows.toastText());
        assertFalse(ShortcutManager.getInstance().getShortcut(1).isInitialized());

        chooser = openChooserOnEmptySlot();
        // Browser is accepted: the dialog closes and slot 1 gets action type 18.
        tap(shownList(chooser), "Browser");
        assertFalse(chooser.isShowing());
        assertEquals(18, ShortcutManager.getInstance().getShortcut(1).getAction().getActionType());
        // Lets the grid rebind before cell 3's label is read.
        idle(0);
        View cell = MainPopupController.getInstance().pagerView.getLayoutManager().findViewByPosition(3);
        assertEquals("Browser", ((TextView) cell.findViewById(R.id.txtGridItem)).getText().toString());
    }

    @Test
    public void chooseAppListsTheInstalledAppsSortedAndAddsOne() throws Exception {
        Dialog chooser = openChooserOnEmptySlot();
        tap(shownList(chooser), "Choose app");
        ListView apps = shownList(chooser);
        // The app list fills asynchronously, so this polls up to 100 times at 20 ms, running the
        // looper each time.
        for (int i = 0; i < 100 && apps.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            idle(0);
        }
        // Alpha comes before Zeta, although Zeta was installed first.
        assertEquals("Alpha", ((ShortcutItem) apps.getAdapter().getItem(0)).getTitle());
        assertEquals("Zeta", ((ShortcutItem) apps.getAdapter().getItem(1)).getTitle());
        assertEquals("Choose an app", ((Toolbar) chooser.findViewById(R.id.toolbar)).getTitle().toString());

        // The toolbar's close icon steps back to the categories.
        Toolbar toolbar = chooser.findViewById(R.id.toolbar);
        // Any ImageView child of the toolbar is clicked; the close icon is taken to be one.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageView) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertEquals("Add a shortcut", toolbar.getTitle().toString());

        // After stepping back, choosing Alpha sets slot 1 to launch Alpha's Main activity.
        tap(shownList(chooser), "Choose app");
        tap(shownList(chooser), "Alpha");
        Shortcut added = ShortcutManager.getInstance().getShortcut(1);
        assertEquals(new ComponentName("com.example.alpha", "com.example.alpha.Main"),
                ((ShortcutAppLaunch) added.getAction()).getComponent());
    }

    /**
     * Native graphics give real bitmaps, so pixel colours can be read back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void appIconsLoadThroughTheIconSchemes() throws Exception {
        Bitmap appIcon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The app icon and the activity icon get different colours, so the pixel check shows which
        // scheme's icon was loaded.
        appIcon.eraseColor(0xFF00FF00);
        shadowOf(app.getPackageManager()).setApplicationIcon("com.example.alpha", new BitmapDrawable(app.getResources(), appIcon));
        Bitmap activityIcon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        activityIcon.eraseColor(0xFF0000FF);
        shadowOf(app.getPackageManager()).addActivityIcon(new ComponentName("com.example.alpha", "com.example.alpha.Main"),
                new BitmapDrawable(app.getResources(), activityIcon));
        // The package_icon URI names a package; the activity_icon URI joins package and activity
        // class with '-'.
        String[] uris = {"package_icon://com.example.alpha", "activity_icon://com.example.alpha-com.example.alpha.Main"};
        int[] colors = {0xFF00FF00, 0xFF0000FF};
        for (int n = 0; n < 2; n++) {
            String uri = uris[n];
            ImageView view = new ImageView(app);
            ImageLoader.getInstance().displayImage(uri, view);
            // Loading runs off the main thread; this polls up to 200 times at 20 ms (about four
            // seconds).
            for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
                Thread.sleep(20);
                idle(0);
            }
            assertNotNull(uri, view.getDrawable());
            // (4, 4) is the centre pixel of the 8x8 bitmap.
            assertEquals(colors[n], ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(4, 4));
        }
    }

    @Test
    public void permissionRowsShowTheirStateAndOpenTheSystemScreens() {
        PermissionListActivity page = Robolectric.buildActivity(PermissionListActivity.class).setup().get();
        ListView list = page.findViewById(R.id.permission_list);
        // Four rows by default; the next test shows a fifth, autostart row with another
        // manufacturer set.
        assertEquals(4, list.getAdapter().getCount());
        View[] rows = new View[4];
        for (int i = 0; i < 4; i++) {
            rows[i] = list.getAdapter().getView(i, null, list);
        }
        assertEquals("Notifications", ((TextView) rows[0].findViewById(R.id.permission_title)).getText().toString());
        // Nothing is granted yet, so the notification and back key switches start off.
        assertFalse(((ToggleButton) rows[0].findViewById(R.id.permission_switch)).isChecked());
        assertFalse(((ToggleButton) rows[1].findViewById(R.id.permission_switch)).isChecked());

        // The first three switches open these system settings screens in order; the fourth starts
        // RequestLockScreenActivity instead.
        String[] screens = {"android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                Settings.ACTION_ACCESSIBILITY_SETTINGS, Settings.ACTION_USAGE_ACCESS_SETTINGS};
        for (int i = 0; i < 3; i++) {
            rows[i].findViewById(R.id.permission_switch).performClick();
            assertEquals(screens[i], shadowOf(app).getNextStartedActivity().getAction());
        }
        rows[3].findViewById(R.id.permission_switch).performClick();
        assertEquals(RequestLockScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // With the device admin active, the row is on, and switching it off tells where to turn it off.
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // A fresh view from getView reads the state again, so the row now shows the admin as
        // active.
        shadowOf(dpm).setActiveAdmin(new ComponentName(app, TouchMeDeviceAdminReceiver.class));
        View lockRow = list.getAdapter().getView(3, null, list);
        assertTrue(((ToggleButton) lockRow.findViewById(R.id.permission_switch)).isChecked());
        lockRow.findViewById(R.id.permission_switch).performClick();
        // Switching off an active lock row opens a dialog rather than a settings screen.
        assertEquals("Lock screen is on",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());

        // With the accessibility service on, the Back key row is on.
        Settings.Secure.putInt(app.getContentResolver(), "accessibility_enabled", 1);
        Settings.Secure.putString(app.getContentResolver(), "enabled_accessibility_services",
                app.getPackageName() + "/" + ShortcutAccessibilityService.class.getName());
        View backRow = list.getAdapter().getView(1, null, list);
        assertTrue(((ToggleButton) backRow.findViewById(R.id.permission_switch)).isChecked());
    }

    @Test
    public void aRecycledAutostartRowShowsTheNextRowsToggle() {
        // This manufacturer makes the list five rows long, with autostart last.
        ShadowBuild.setManufacturer("Xiaomi");
        PermissionListActivity page = Robolectric.buildActivity(PermissionListActivity.class).setup().get();
        ListView list = page.findViewById(R.id.permission_list);
        assertEquals(5, list.getAdapter().getCount());
        View row = list.getAdapter().getView(4, null, list);
        // The autostart row hides its switch.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.permission_switch).getVisibility());
        // Reusing the autostart view as convertView for row 3 must show the switch again and leave
        // no click listener on item_container.
        row = list.getAdapter().getView(3, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.permission_switch).getVisibility());
        assertFalse(row.findViewById(R.id.item_container).hasOnClickListeners());
    }
}
