package com.alterel.boost.process;

import android.content.Context;

import com.alterel.boost.BoostTypes;
import com.alterel.boost.engine.CleanTask;
import com.alterel.boost.engine.TaskCallback;
import com.alterel.cleaner.ProcessCleaner;
import com.alterel.cleaner.ProcessKiller;

import java.util.ArrayList;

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
        CleanableProcessCache cache = new CleanableProcessCache();
        cache.setItems(config.items == null ? new ArrayList<com.alterel.cleaner.CleanTask>()
                : new ArrayList<com.alterel.cleaner.CleanTask>(config.items));
        cache.reset();
        for (com.alterel.cleaner.CleanTask item : new ArrayList<com.alterel.cleaner.CleanTask>(cache.getItems())) {
            ProcessKiller.scheduleKill(item);
            // Kills it again should it restart within the next minutes.
            ProcessCleaner.getInstance().requestClean(item);
            cache.removeByKey(item.getLabel());
        }
        CleanTimeHelper.onPostClean(cache);
        callback.onDone(cache);
    }
}
