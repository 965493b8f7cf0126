/*
 * Resets the app's static state through reflection before the application's own onCreate runs. It
 * empties the value inside each lazy holder, sets plain static fields to null (or false for
 * booleans), and swaps one registry for a new instance. It also destroys an ImageLoader left
 * initialised, then calls ParseRequests.install. Any reflection failure stops startup.
 */
package com.cmcm.touchme;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;

/**
 * Robolectric runs this in place of TouchMeApplication (it looks for "Test" + the application's
 * name). The app keeps its singletons in static fields, which outlive one test in the same
 * sandbox: they are cleared here, before the real onCreate runs.
 */
public class TestTouchMeApplication extends TouchMeApplication {
    @Override
    public void onCreate() {
        try {
            for (String holder : new String[]{"com.cmcm.touchme.util.Prefs#instance",
                    "com.cmcm.touchme.shortcut.ShortcutManager#instance",
                    "com.cmcm.touchme.shortcut.ShortcutPrefs#instance",
                    "com.cmcm.touchme.TouchMeBubblesManager#instanceFactory",
                    "com.cmcm.touchme.MainPopupController#instanceHolder",
                    "com.cmcm.touchme.AppSettings#instanceHolder",
                    "com.cmcm.touchme.util.PackageInfoCache#instanceHolder",
                    "com.alterel.boost.BoostHelper#HOLDER"}) {
                // Reads the static holder object. If that holder is null, getClass throws
                // NullPointerException, which is wrapped below.
                Object lazy = field(holder).get(null);
                // The cached value is taken to be the first field declared by the holder's
                // superclass, not by the holder's own class.
                Field value = lazy.getClass().getSuperclass().getDeclaredFields()[0];
                value.setAccessible(true);
                value.set(lazy, null);
            }
            for (String single : new String[]{"com.alterel.cleaner.ProcessFilter#instance",
                    "com.alterel.exception.ExceptionManager#instance",
                    "com.cmcm.touchme.ui.SafeToastManager#instance",
                    "com.cmcm.touchme.util.ToastUtils#currentToast",
                    "com.cmcm.touchme.util.UsageAccessHelper#usageAccessCached"}) {
                Field f = field(single);
                // A primitive boolean field cannot take null, so it is set to false instead.
                f.set(null, f.getType() == boolean.class ? (Object) false : null);
            }
            Field registry = field("com.alterel.boost.cache.CacheRegistry#instance");
            // The registry's declared type is built through its no-argument constructor.
            // setAccessible lets even a private constructor run.
            java.lang.reflect.Constructor<?> make = registry.getType().getDeclaredConstructor();
            make.setAccessible(true);
            registry.set(null, make.newInstance());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // A second init on an initialised ImageLoader keeps the old configuration, so it is
        // destroyed first to let the app's onCreate initialise it afresh.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        ParseRequests.install();
        // The resets above must come before this call, so the app starts from cleared state.
        super.onCreate();
    }

    private static Field field(String classAndName) throws Exception {
        // Takes "Class#field", for example "com.cmcm.touchme.AppSettings#instanceHolder".
        // Class.forName also runs that class's static initialisers, and getDeclaredField finds no
        // inherited field.
        String[] parts = classAndName.split("#");
        Field f = Class.forName(parts[0]).getDeclaredField(parts[1]);
        f.setAccessible(true);
        return f;
    }
}
