/*
 * A WeakReference that also keeps its own strong field, so get returns the referent until clear is
 * called, whatever the collector does. enqueue and isEnqueued always report false.
 */
package com.cmcm.touchme.util;

import java.lang.ref.WeakReference;

final class StrongWeakReference<T> extends WeakReference<T> {

    public StrongWeakReference(T referent) {
        super(referent);
        this.referent = referent;
    }

    T referent;

    @Override
    public void clear() {
        referent = null;
    }

    @Override
    public boolean enqueue() {
        return false;
    }

    @Override
    public T get() {
        return referent;
    }

    @Override
    public boolean isEnqueued() {
        return false;
    }
}
