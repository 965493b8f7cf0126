/*
 * Lazy holder that builds the single PackageInfoCache behind PackageInfoCache.getInstance on first
 * use.
 */
package com.cmcm.touchme.util;

final class PackageCacheFactory extends LazyValue<PackageInfoCache> {

    @Override
    protected PackageInfoCache createValue() {
        return createCache();
    }

    protected PackageInfoCache createCache() {
        return new PackageInfoCache();
    }
}
