/*
 * Lazy holder whose createValue builds the AppSettings returned by AppSettings.getInstance,
 * through the overridable newHelper.
 */
package com.cmcm.touchme;

import com.cmcm.touchme.util.LazyValue;

final class FunctionHelperHolder extends LazyValue<AppSettings> {

    @Override
    protected AppSettings createValue() {
        return newHelper();
    }

    protected AppSettings newHelper() {
        return new AppSettings();
    }
}
