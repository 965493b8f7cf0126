/*
 * Interface with no methods; the pager only stores an instance of it.
 */
package com.cmcm.touchme.view;

public interface PagerCallbacks {
}
