// Stand-in for the crash-reporting service's SDK, which no registry serves: keeps the keys that
// would tag a report, and sends nothing.
package com.crashlytics.android.core;

import java.util.HashMap;
import java.util.Map;

public class CrashlyticsCore {
    private final boolean disabled;
    private final Map<String, String> keys = new HashMap<String, String>();

    CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    public void setString(String key, String value) {
        if (!disabled) {
            keys.put(key, value);
        }
    }

    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}
