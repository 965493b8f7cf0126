package com.cmcm.touchme;

import com.cmcm.touchme.util.LazyValue;

/**
 * Supplies a new AppSettings whenever the lazy holder asks for its value.
 */
final class FunctionHelperHolder extends LazyValue {

    @Override
    protected Object createValue() {
        return newHelper();
    }

    protected AppSettings newHelper() {
        return new AppSettings();
    }
}
