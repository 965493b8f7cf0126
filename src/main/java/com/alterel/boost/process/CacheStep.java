package com.alterel.boost.process;

import android.content.Context;

import com.alterel.boost.BoostTypes;
import com.alterel.boost.engine.CleanTask;
import com.alterel.boost.engine.TaskCallback;
import com.alterel.cleaner.ProcessCleaner;
import com.alterel.cleaner.ProcessKiller;

import java.util.ArrayList;
import java.util.List;

/**
 * Cleans the group's processes: each is killed, and its memory moves from pending to cleaned in
 * the cache that the step hands back when done.
 */
public class CacheStep extends CleanTask<ProcessGroup> {
    public CacheStep(Context context, ProcessGroup group) {
        super(context, group);
    }

    @Override
    public int getId() {
        return BoostTypes.MEMORY_TYPE;
    }

    @Override
    public void execute(TaskCallback callback) {
        callback.onStart();
        // A null item list kills nothing, but the cache is still handed back.
        List<com.alterel.cleaner.CleanTask> items = config.items == null
                ? new ArrayList<com.alterel.cleaner.CleanTask>() : config.items;
        CleanableProcessCache cache = new CleanableProcessCache();
        // The cache gets its own list, as removeByKey shrinks it.
        cache.setItems(new ArrayList<com.alterel.cleaner.CleanTask>(items));
        cache.reset();
        // Each item is killed and dropped from the cache in list order. The loop walks the step's
        // list, not the cache's copy.
        for (com.alterel.cleaner.CleanTask item : items) {
            ProcessKiller.scheduleKill(item);
            // Kills it again should it restart within the next minutes.
            ProcessCleaner.getInstance().requestClean(item);
            cache.removeByKey(item.getLabel());
        }
        // Runs before onDone, so whatever it records about this clean is in place when the caller
        // gets the cache.
        CleanTimeHelper.onPostClean(cache);
        callback.onDone(cache);
    }
}
