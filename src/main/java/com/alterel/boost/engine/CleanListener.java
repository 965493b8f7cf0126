package com.alterel.boost.engine;

/**
 * 清理监听器
 * 
 * 
 */
public interface CleanListener {
    /**
     * 清理开始
     */
    public void onStart(int flag);

    /**
     * 清理进度
     * @param progress
     */
    public void onProgress(int flag, Object progress);

    /**
     * 清理结束
     * @param result 清理结果
     */
    public void onFinish(int flag, Object result);
}
