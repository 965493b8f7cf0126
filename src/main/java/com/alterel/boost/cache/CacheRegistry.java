/*
 * A single process-wide registry that maps an integer cache type to its latest BaseCache, a
 * boolean flag and a list of waiting listeners. putEntry stores a non-null cache, clears that
 * type's flag and hands the cache to each listener queued by addListener; listeners added later
 * wait for the next putEntry.
 */
package com.alterel.boost.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CacheRegistry {
    private static CacheRegistry instance = new CacheRegistry();
    
    private Map<Integer, BaseCache> entries = new HashMap<Integer, BaseCache>();
    private Map<Integer, Boolean> flags = new HashMap<Integer, Boolean>();
    private Map<Integer, List<CacheListener>> listeners = new HashMap<Integer, List<CacheListener>>();
    
    public static CacheRegistry getInstance() {
        return instance;
    }
    
    public BaseCache getEntry(int type) {
        return entries.get(type);
    }
    
    public void putEntry(int type, BaseCache cache) {
        // A null cache is ignored entirely: the old entry, the flag and the queued listeners stay
        // as they were.
        if (cache != null) {
            entries.put(type, cache);
            setFlag(type, false);
            // Pending listeners are notified once and then dropped
            List<CacheListener> callbacks = listeners.get(type);
            if (callbacks != null) {
                for (CacheListener cb : callbacks) {
                    cb.onUpdate(cache);
                }
                callbacks.clear();
            }
        }
    }
    
    public void setFlag(int type, boolean flag) {
        flags.put(type, Boolean.valueOf(flag));
    }
    
    public boolean getFlag(int type) {
        Boolean val = flags.get(type);
        // A type that was never flagged reads as false.
        return val == null ? false : val.booleanValue();
    }
    
    public boolean hasValidEntry(int type) {
        BaseCache cache = entries.get(type);
        // True only when a cache exists for the type and its own hasValidData passes, which also
        // asks the subclass whether the scan is fresh.
        return cache != null && cache.hasValidData();
    }
    
    public void addListener(int type, CacheListener listener) {
        List<CacheListener> callbacks = null;
        if (listeners.containsKey(type)) {
            callbacks = listeners.get(type);
        } else {
            callbacks = new ArrayList<CacheListener>();
            listeners.put(type, callbacks);
        }
        if (callbacks != null) {
            callbacks.add(listener);
        }
    }
}
