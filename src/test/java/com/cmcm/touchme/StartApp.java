/*
 * Finds the app's launcher activity through the package manager and starts it as the launcher
 * would. It then walks each root window that WindowManagerGlobal holds, from first to last. For
 * each window it prints the visible text, check state and seek progress of its views, and saves a
 * PNG of the window.
 */
package com.cmcm.touchme;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Checkable;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host here, Robolectric, as Android would: the Application first, then the
 * launcher activity that the manifest names. Prints what each window shows and writes a picture of
 * it under target/. Not a test: it asserts nothing, and the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first launcher match. If the manifest declares none, get(0) throws
        // IndexOutOfBoundsException.
        ResolveInfo info = pm.queryIntentActivities(launcher, 0).get(0);
        // Makes the intent explicit, so the activity is handed the same component-bearing intent
        // it would get from the home screen.
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // asSubclass throws ClassCastException if the resolved class is not an Activity.
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the activity's window is
        // attached before the windows are read.
        Robolectric.buildActivity(type, launcher).setup();

        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        int count = 0;
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            System.out.println("== window " + name);
            print(root, "  ");
            // Files are numbered from 1 in window order. The target directory must already exist,
            // or FileOutputStream throws FileNotFoundException.
            File png = new File("target", "window-" + (++count) + ".png");
            // createBitmap rejects a zero size, so a window that was never laid out (0x0) gets a
            // 1x1 picture instead.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality of 100 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   picture: " + png.getPath());
        }
    }

    private static void print(View view, String indent) {
        // A view that is invisible or gone is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = view.getClass().getSimpleName();
        // A CheckBox is both a TextView and Checkable. With text, it prints its text; with empty
        // text, it falls through and prints on or off.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + name + ": " + ((TextView) view).getText());
        } else if (view instanceof Checkable) {
            System.out.println(indent + name + ": " + (((Checkable) view).isChecked() ? "on" : "off"));
        } else if (view instanceof SeekBar) {
            System.out.println(indent + name + ": " + ((SeekBar) view).getProgress() + "/" + ((SeekBar) view).getMax());
        }
        // A Checkable ViewGroup is printed as one row and its children are not visited. Children
        // keep the same indent, so every row lines up at one depth.
        if (view instanceof ViewGroup && !(view instanceof Checkable)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
