/*
 * Queues toasts app-wide in one singleton: records[0] is the toast on screen, and the rest wait in
 * order. Enqueuing adds a record or refreshes an existing one and shows it when it is at the
 * front. Each shown record gets a timeout message that cancels that record when delivered, which
 * hides it, removes it and shows the next one. enqueueToast, cancelToast and cancelRecord lock
 * records, and the helpers they call assume that lock is held.
 */
package com.cmcm.touchme.ui;

import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Singleton toast manager to mange all toast in our application which do not depend
 * on activity.
 *
 */
public class SafeToastManager {
    private static SafeToastManager instance;
    private static final String TAG = "SafeToastManager";
    /**
     * Caps the queue at 20 records, the showing one included. Further new toasts are dropped with
     * an error log, while updates to queued ones still go through.
     */
    private static final int MAX_GLOBAL_NOTIF_COUNT = 20;

    // records[0] is currently showing...
    final ArrayList<ToastRecord> records;

    private ToastHandler handler;

    private SafeToastManager() {
        records = new ArrayList<ToastRecord>();
        // The handler binds to the looper of the thread that first calls getInstance, so timeouts
        // are delivered on that thread.
        handler = new ToastHandler(this);
    }

    public synchronized static SafeToastManager getInstance() {
        if (instance == null) {
            instance = new SafeToastManager();
        }

        return instance;
    }

    public void enqueueToast(ToastCallback callback, int duration) {
        if (callback == null) {
            Log.e(TAG, "Not doing toast. callback=" + callback);
            return;
        }

        synchronized (records) {
            ToastRecord record;
            int index = indexOfCallback(callback);
            // If it's already in queue just update timeout
            if (index >= 0) {
                // A toast shown again while it is on screen sits at index 0, so showNext below
                // re-shows it and restarts its timer with the new duration.
                record = records.get(index);
                record.setDuration(duration);
            } else {
                // Limit the number of queued toasts
                if (records.size() >= MAX_GLOBAL_NOTIF_COUNT) {
                    Log.e(TAG, "Already show too many toast, reject!!!");
                    return;
                } else {
                    record = new ToastRecord(callback, duration);
                    records.add(record);
                    index = records.size() - 1;
                }
            }
            // If it's at the top, show it now
            if (index == 0) {
                showNext();
            }
        }
    }

    public void cancelToast(ToastCallback callback) {
        if (callback == null) {
            Log.e(TAG,"Not cancelling notification.  callback=" + callback);
            return;
        }

        synchronized (records) {
            int index = indexOfCallback(callback);
            // If it's still in queue cancel it
            if (index >= 0) {
                cancelAt(index);
            } else {
                Log.w(TAG, "Toast already cancelled. callback=" + callback);
            }
        }
    }

    /**
     * Matches by identity, not equals, and enqueueToast only adds unmatched callbacks, so each
     * callback has at most one record.
     */
    int indexOfCallback(ToastCallback callback) {
        final ArrayList<ToastRecord> records = this.records;
        ToastRecord r;
        final int N = records.size();
        for (int i = 0; i < N; i++) {
            r = records.get(i);
            if (r.callback == callback) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Callers ensure records is non-empty, since get(0) would throw. A callback that throws on
     * show is dropped and the new front is tried, until one shows or the queue empties.
     */
    void showNext() {
        ToastRecord r = records.get(0);
        while (r != null) {
            try {
                // Show the toast.
                r.callback.show();
                scheduleTimeout(r);
                return;
            } catch (final Exception e) {
                Log.w(TAG, "Object died trying to show notification " + r.callback);
                // remove it from the list and bring the next one up!
                int index = records.indexOf(r);
                if (index >= 0) {
                    records.remove(index);
                }
                if (records.size() > 0) {
                    r = records.get(0);
                } else {
                    r = null;
                }
            }
        }
    }

    /**
     * Hide failures are logged and the record is removed anyway. Removing any record, even a
     * queued one behind the front, calls showNext, which re-shows the front toast and restarts its
     * timeout.
     */
    void cancelAt(int index) {
        ToastRecord r = records.get(index);

        try {
            r.callback.hide();
        } catch (Exception e) {
            Log.w(TAG, "Exception is caught when hide toast:" + r.callback + ", e:" + e.getLocalizedMessage());
        }

        records.remove(index);

        // show next toast
        if (records.size() > 0) {
            showNext();
        }
    }

    private void scheduleTimeout(ToastRecord r) {
        // The record is the message token, so this clears any timeout still pending for it and
        // leaves each record with one live timeout.
        handler.removeCallbacksAndMessages(r);

        Message message = Message.obtain(handler, ToastHandler.MESSAGE_TIMEOUT, r);
        // LENGTH_LONG waits 3500 ms, and every other value, LENGTH_SHORT or any custom number,
        // waits 2000 ms.
        long delay = r.duration == Toast.LENGTH_LONG ? 3500 : 2000;
        handler.sendMessageDelayed(message, delay);
    }

    void cancelRecord(final ToastRecord r) {
        synchronized (records) {
            // Matched by record, so a late timeout never ends a newer toast of the same callback.
            int index = records.indexOf(r);
            if (index >= 0) {
                cancelAt(index);
            }
        }
    }
}
