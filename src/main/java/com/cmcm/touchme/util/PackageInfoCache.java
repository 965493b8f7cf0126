package com.cmcm.touchme.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.cmcm.touchme.TouchMeApplication;

import java.lang.ref.Reference;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class PackageInfoCache {

    /**
     * Created on first getInstance through the factory's createValue.
     */
    private static LazyValue<PackageInfoCache> instanceHolder = new PackageCacheFactory();

    public static PackageInfoCache getInstance() {
        return instanceHolder.getValue();
    }

    /**
     * Its referent is null and it is shared by all missing packages. It is compared by identity,
     * so it is never mistaken for a cleared reference.
     */
    /**
     * GET_META_DATA | GET_PERMISSIONS: the only flags whose results are cached.
     */
    private static final int CACHED_FLAGS = PackageManager.GET_META_DATA | PackageManager.GET_PERMISSIONS;

    private final static StrongWeakReference notFoundSentinel = new StrongWeakReference(
            null);
    private final ConcurrentHashMap<String, Reference<PackageInfo>> packageInfoCache = new ConcurrentHashMap<String, Reference<PackageInfo>>();
    private Reference<List<PackageInfo>> allPackagesRef = ReferenceUtils
            .newListReference(null);
    private boolean allPackagesLoaded = false;
    private final ConcurrentHashMap<String, Reference<String>> labelCache = new ConcurrentHashMap<String, Reference<String>>();
    private final ConcurrentHashMap<String, Reference<List<ResolveInfo>>> resolveInfoListCache = new ConcurrentHashMap<String, Reference<List<ResolveInfo>>>();
    private final ConcurrentHashMap<String, Reference<ApplicationInfo>> applicationInfoCache = new ConcurrentHashMap<String, Reference<ApplicationInfo>>();
    private final ConcurrentHashMap<String, Reference<Object>> objectCache = new ConcurrentHashMap<String, Reference<Object>>();

    /**
     * Returns package info for the given package name. Flags of 0 are treated
     * as {@link #CACHED_FLAGS}; results for flags within that set
     * are cached; a cached miss is asked again.
     *
     * @throws PackageManager.NameNotFoundException if the package is unknown
     */
    public PackageInfo getPackageInfo(String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        // Zero and the subsets of CACHED_FLAGS are the only flags read from or written to the
        // cache.
        if (flags == 0)
            flags = CACHED_FLAGS;
        PackageInfo pi = null;
        if ((flags & CACHED_FLAGS) == flags) {
            final Reference<PackageInfo> piRef = packageInfoCache
                    .get(packageName);
            // A cached miss is dropped and asked again, as the package may have been installed
            // since.
            if (piRef == PackageInfoCache.notFoundSentinel) {
                packageInfoCache.remove(packageName);
            }
            pi = piRef == null ? null : piRef.get();
            if (pi != null) {
                return pi;
            }
            final List<PackageInfo> allPackages = allPackagesRef.get();
            if (allPackages != null) {
                // Compares names ignoring case. A miss in a loaded list is cached as not found.
                for (final PackageInfo lpi : allPackages) {
                    if (lpi.packageName.equalsIgnoreCase(packageName)) {
                        pi = lpi;
                        break;
                    }
                }
                if (pi == null) {
                    packageInfoCache.put(packageName,
                            PackageInfoCache.notFoundSentinel);
                    throw new PackageManager.NameNotFoundException();
                }
                packageInfoCache.put(packageName,
                        ReferenceUtils.newPackageInfoReference(pi));
                return pi;
            }
        }
        if (pi == null) {
            Context context = TouchMeApplication.getInstance();
            try {
                pi = context.getPackageManager().getPackageInfo(packageName,
                        flags);
            } catch (PackageManager.NameNotFoundException e) {
                // Only exact CACHED_FLAGS results and misses are stored, so a smaller flag set never fills
                // the cache with less data than later callers expect.
                if (flags == CACHED_FLAGS) {
                    packageInfoCache.put(packageName,
                            PackageInfoCache.notFoundSentinel);
                }
                throw e;
            }
            if (flags == CACHED_FLAGS && pi != null) {
                packageInfoCache.put(packageName,
                        ReferenceUtils.newPackageInfoReference(pi));
            }
        }
        return pi;
    }
}
