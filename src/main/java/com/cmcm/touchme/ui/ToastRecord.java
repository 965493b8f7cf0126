package com.cmcm.touchme.ui;

/**
 * A toast waiting in SafeToastManager's queue, or showing: its callback and its duration
 * (Toast.LENGTH_SHORT or LENGTH_LONG).
 */
class ToastRecord {
    final ToastCallback callback;
    int duration;

    ToastRecord(ToastCallback callback, int duration) {
        this.callback = callback;
        this.duration = duration;
    }

    /**
     * Changes the duration in place; the callback stays the same.
     */
    void setDuration(int duration) {
        this.duration = duration;
    }
}
