// Stand-in for the crash-reporting service's SDK, which no registry serves: keeps the kits handed
// to it so they can be found again. Nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public final class Fabric {
    private static List<Kit> kits = Arrays.asList();

    private Fabric() {
    }

    public static void with(Context context, Kit... kits) {
        Fabric.kits = Arrays.asList(kits);
    }

    /**
     * Gives null before with(), unlike the real SDK, which throws.
     */
    public static <T extends Kit> T getKit(Class<T> type) {
        for (Kit kit : kits) {
            if (type.isInstance(kit)) {
                return type.cast(kit);
            }
        }
        return null;
    }
}
