package com.alterel.memory;

/**
 * Singleton-style helper class for lazy value creation.
 *
 * @param <T>  Type of value to construct lazily
 */
public abstract class LazyValue<T> {
    private T value;

    /**
     * Create the value when retrieving for the first time.
     *
     * @return New value to return
     */
    protected abstract T create();

    /**
     * Get a possibly-new instance of value, created just-in-time if needed.
     */
    public final T get() {
        // Locks on the instance, so create runs at most once while it returns non-null. A null
        // result makes create run again on the next call.
        synchronized (this) {
            if (value == null) {
                value = create();
            }
            return value;
        }
    }
}
