/*
 * Holds a list of items behind one shared lock: each public method synchronizes on lock, then
 * reads or replaces items or calls a subclass hook for removal, recalculation or freshness. Data
 * counts as valid only while items is non-null and checkScanFresh agrees.
 */
package com.alterel.boost.cache;

import java.util.List;

public abstract class BaseCache<E> {
    protected List<E> items = null;
    protected Object lock = new Object();
    
    public List<E> getItems() {
        synchronized (lock) {
            return items;
        }
    }
    
    public void setItems(List<E> data) {
        synchronized (lock) {
            this.items = data;
        }
    }
    
    public void reset() {
        synchronized (lock) {
            recalculate();
        }
    }
    
    public void removeByKey(Object key) {
        synchronized (lock) {
            doRemove(key);
        }
    }
    
    public boolean hasValidData() {
        synchronized (lock) {
            return items != null && checkScanFresh();
        }
    }
    
    protected abstract void doRemove(Object key);
    protected abstract void recalculate();
    protected abstract boolean checkScanFresh();
}
