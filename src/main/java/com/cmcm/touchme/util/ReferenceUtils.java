/*
 * Wraps package data in a reference whose strength depends on a feature flag. When the flag is on,
 * it uses a soft reference that the collector may clear under memory pressure; otherwise it uses a
 * StrongWeakReference, which keeps its referent until cleared.
 */
package com.cmcm.touchme.util;

import android.content.pm.PackageInfo;

import com.alterel.runtime.FeatureFlags;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.List;

class ReferenceUtils {

    public static Reference<List<PackageInfo>> newListReference(
            List<PackageInfo> list) {
        return !FeatureFlags.isEnabled() ? new StrongWeakReference<List<PackageInfo>>(list)
                : new SoftReference<List<PackageInfo>>(list);
    }

    public static Reference<PackageInfo> newPackageInfoReference(
            PackageInfo info) {
        return !FeatureFlags.isEnabled() ? new StrongWeakReference<PackageInfo>(info)
                : new SoftReference<PackageInfo>(info);
    }
}
