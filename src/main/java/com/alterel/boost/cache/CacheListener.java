/*
 * Callback that receives the cache CacheRegistry stores for the type it waits on.
 */
package com.alterel.boost.cache;

public interface CacheListener {
    void onUpdate(Object data);
}
