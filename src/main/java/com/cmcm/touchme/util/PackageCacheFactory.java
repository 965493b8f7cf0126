package com.cmcm.touchme.util;

import com.alterel.util.lazy.LazyHolder;

/**
 * Creates the single PackageInfoCache used through getInstance.
 */
final class PackageCacheFactory extends LazyHolder<PackageInfoCache> {

    @Override
    protected PackageInfoCache createValue() {
        return createCache();
    }

    protected PackageInfoCache createCache() {
        return new PackageInfoCache();
    }
}
