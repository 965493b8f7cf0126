/*
 * Receives one task's start, progress and completion events, with progress and result passed as
 * untyped objects.
 */
package com.alterel.boost.engine;

public interface TaskCallback {
	/*
     * 启动
     */
    public void onStart();
    
    /*
     * 进度
     */
    public void onProgress(Object result);
    
    /*
     * 结束
     */
    public void onDone(Object result);
}
