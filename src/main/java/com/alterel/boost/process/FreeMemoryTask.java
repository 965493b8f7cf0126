/*
 * Runnable bound to a CacheStep that, when run, reads free memory from SystemStats divided by
 * 1024.
 */
package com.alterel.boost.process;

import com.alterel.runtime.SystemStats;

class FreeMemoryTask implements Runnable {
    final CacheStep owner;

    FreeMemoryTask(CacheStep cacheStep) {
        this.owner = cacheStep;
    }

    @Override
    public void run() {
        long left = SystemStats.getFreeMemory() / 1024;
    }
}
