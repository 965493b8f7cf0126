/*
 * Cache of CleanTask items with three memory totals: pendingSize for what is still listed,
 * cleanedSize for what was removed, and trackedSize, seeded from free memory. reset sums item
 * memory into pendingSize, removeByKey moves one item's memory into cleaned and tracked, and
 * freshness follows the scan-time window.
 */
package com.alterel.boost.process;

import com.alterel.boost.cache.BaseCache;
import com.alterel.cleaner.CleanTask;
import com.alterel.runtime.SystemStats;

import java.util.Iterator;

public class CleanableProcessCache extends BaseCache<CleanTask> {
    public long cleanedSize = 0;
    public long pendingSize = 0;
    public long trackedSize = 0;

    /**
     * trackedSize starts from the free memory in bytes and grows as items are removed.
     */
    protected CleanableProcessCache() {
        this.trackedSize = SystemStats.getFreeMemory();
    }

    @Override
    protected void recalculate() {
        this.pendingSize = 0;
        this.cleanedSize = 0;
        // Runs through reset under the lock; both totals restart at zero, so repeat calls never
        // double count.
        for (CleanTask item : this.items) {
            this.pendingSize += item.getMemory();
        }
    }

    @Override
    protected void doRemove(Object key) {
        if (this.items != null && (key instanceof String)) {
            String label = (String) key;
            CleanTask removed = null;
            Iterator<CleanTask> iterator = this.items.iterator();
            while (iterator.hasNext()) {
                CleanTask item = iterator.next();
                // Only the first item whose label equals the key is removed; with pending 300, a
                // 100 item leaves pending 200 and cleaned 100.
                if (item.getLabel().equals(label)) {
                    removed = item;
                    break;
                }
            }
            if (removed != null) {
                this.cleanedSize += removed.getMemory();
                this.pendingSize -= removed.getMemory();
                this.trackedSize += removed.getMemory();
                this.items.remove(removed);
            }
        }
    }

    @Override
    protected boolean checkScanFresh() {
        return CleanTimeHelper.isScanDataValid();
    }
}
