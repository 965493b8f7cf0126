/*
 * Runs boost events on the looper it is given, which is the main looper from BoostHelper: what 0
 * clears the running flag, 1 passes freed memory to the listener, and 2 passes a status code.
 */
package com.alterel.boost;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class BoostHandler extends Handler {
	final BoostHelper helper;
	
	BoostHandler(BoostHelper helper, Looper looper) {
		super(looper);
		this.helper = helper;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			helper.setRunning(false);
			break;
		case 1:
			// The listener is read at delivery time, so a listener cleared after posting gets
			// nothing.
			if(helper.listener != null) {
				helper.listener.onCleaned(msg.arg1);
			}
			break;
		case 2:
			if(helper.listener != null) {
				helper.listener.onResult(msg.arg1);
			}
			break;

		default:
			break;
		}
	}
}
