/*
 * Supplies the lazily created MainPopupController singleton by calling its package-private
 * constructor.
 */
package com.cmcm.touchme;

import com.cmcm.touchme.util.LazyValue;

final class MainPopupControllerFactory extends LazyValue<MainPopupController> {
    @Override protected MainPopupController createValue() {
        return new MainPopupController();
    }
}
