/*
 * Base for one step of a clean: it holds its typed config and context, gives an id that tags its
 * events, and reports through a TaskCallback.
 */
package com.alterel.boost.engine;

import android.content.Context;

/**
 * 清理任务
 *
 */
public abstract class CleanTask<T> {
    /**
     * 清理任务执行配置与参数
     */
    protected T config;

    protected Context context;
    
    public CleanTask(Context context, T config) {
        this.config = config;
        this.context = context;
    }

    public abstract int getId();

    /**
     * 执行清理
     * @param callback
     */
    public abstract void execute(TaskCallback callback);
}
