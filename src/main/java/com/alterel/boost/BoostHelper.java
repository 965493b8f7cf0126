/*
 * Coordinates a one-at-a-time memory boost. boost checks the running flag and a 30-second
 * cooldown, then scans processes; the scan callback hands cleanable tasks to startMemoryClean,
 * which runs a CleanEngine. Outcomes flow back through notifyResult or notifyCleanFinished as
 * messages to a BoostHandler on the main looper, which calls the listener there. The running flag
 * is shared under lock and is also cleared by a 10-second timeout message, so it resets even when
 * no clean finishes.
 */
package com.alterel.boost;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alterel.boost.engine.CleanConfig;
import com.alterel.boost.engine.CleanEngine;
import com.alterel.boost.process.ProcessGroup;
import com.alterel.boost.process.ScanOptions;
import com.alterel.boost.scan.ScanEngine;
import com.alterel.boost.scan.ScanRequest;
import com.alterel.cleaner.CleanTask;
import com.alterel.runtime.AppContext;
import com.alterel.runtime.ConfigStore;
import com.alterel.runtime.DebugLog;
import com.alterel.memory.LazyValue;

import java.util.ArrayList;

public class BoostHelper {
	private static LazyValue<BoostHelper> HOLDER = new BoostHelperHolder();
	public static BoostHelper getInstance() {
		return HOLDER.get();
	}
	
	BoostListener listener;
	
	private Handler handler;
	private boolean running = false;
	private Object lock = new Object();
	
	void setRunning(boolean value) {
		synchronized (lock) {
			if(running != value) {
				running = value;
				// Any pending timeout is cancelled on each change, so clearing early leaves no
				// stale reset and a new run gets a fresh 10 seconds.
				handler.removeMessages(0);
				if(value) {
					// reset the running state after 10 seconds
					handler.sendEmptyMessageDelayed(0, 10000);
				}
			}
		}
	}
	
	public boolean isRunning() {
		synchronized (lock) {
			return running;
		}
	}
	private Context context;
	BoostHelper() {
		context = AppContext.getInstance().getContext();
		handler = new BoostHandler(this, Looper.getMainLooper());
	}

	private boolean isBoostDue() {
		long lastTime = ConfigStore.getInstance().getLong("key_last_boost_time", 0);
		// 0 means no boost has been recorded yet; otherwise a boost 29,000 ms ago is not due and
		// one 30,000 ms ago is.
		if(lastTime == 0) return true;
		return System.currentTimeMillis() - lastTime >= 30 * 1000;
	}
	
	/**
	 * startTime is set when the scan starts, and cleanDuration is set by CleanCallback, measured
	 * from that start.
	 */
	long startTime;
	int cleanDuration;
	void notifyCleanFinished(long memory) {
		setRunning(false);
        // memory arrives in megabytes from CleanCallback and is cast to int to fit arg1.
        Message msg = Message.obtain(handler, 1, (int)memory, 0);
        msg.sendToTarget();
	}
	
	void notifyResult(int result) {
		Message msg = Message.obtain(handler, 2, result, 0);
        msg.sendToTarget();
	}
	
	public void setListener(BoostListener listener) {
		this.listener = listener;
	}
	public boolean boost() {
		if(isRunning()) {
			// already in running
			notifyResult(0);
			return false;
		}
		if(!isBoostDue()) {
			notifyResult(1);
			return false;
		}
		
		setRunning(true);
		// The time is stored before scanning, so a boost that finds nothing still starts the
		// 30-second cooldown.
		ConfigStore.getInstance().putLong("key_last_boost_time", System.currentTimeMillis());
		
		ScanRequest request = new ScanRequest();
		request.flags = BoostTypes.MEMORY_TYPE;
		
		ScanOptions options = new ScanOptions();
		options.scanProcesses = true;
		options.scanHidden = true;
		options.scanSystem = true;
		// Scan options are keyed by the same flag the request carries.
		request.extras.put(request.flags, options);
		//扫描内存部分
		ScanEngine engine = new ScanEngine(context, request);		
		engine.startScan(new BoostScanCallback(this));
		return true;
	}
	
	void startMemoryClean(ArrayList<CleanTask> tasks) {
		// Reports status 1 without touching the running flag, which then clears only through the
		// timeout.
		if(tasks == null || tasks.size() == 0) {
			notifyResult(1);
			return;
		}
		
		if(DebugLog.isEnabled()) DebugLog.log("BoostHelper", "startMemoryCleanEngine");
		CleanConfig config = new CleanConfig();
		config.flags = BoostTypes.MEMORY_TYPE;
		
		ProcessGroup group = new ProcessGroup();
		group.items = tasks;//扫描返回的结果
		group.hidden = true;
		// CleanEngine looks the group up under MEMORY_TYPE, so this key must match config.flags.
		config.params.put(config.flags, group);
		CleanEngine engine = new CleanEngine(context, config);
		//通知内存清理
		engine.start(new CleanCallback(this));
	}
}
