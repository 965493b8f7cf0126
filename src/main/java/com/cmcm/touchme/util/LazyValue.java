/*
 * Creates its value on the first getValue, under the holder's lock. A null result is created again
 * on the next call.
 */
package com.cmcm.touchme.util;

public abstract class LazyValue<T> {

    private T cachedValue;

	protected abstract T createValue();

	public final T getValue(){
		synchronized (this) {
			if (this.cachedValue==null){
				this.cachedValue = this.createValue();
			}
			return this.cachedValue;
		}
	}
}
