/*
 * Adapts the app's Prefs store to the ConfigBackend interface, so ConfigStore reads and writes its
 * longs and strings there; each call forwards unchanged to the Prefs instance fetched at
 * construction.
 */
package com.cmcm.touchme;

import com.alterel.runtime.ConfigBackend;
import com.cmcm.touchme.util.Prefs;

class PreferenceBridge implements ConfigBackend {
  final TouchMeApplication application;
  Prefs prefs;

  PreferenceBridge(TouchMeApplication application) {
    this.application = application;
    prefs = Prefs.getInstance();
  }

  @Override
  public void putLong(String key, long value) {
    prefs.putLong(key, value);
  }

  @Override
  public long getLong(String key, long defValue) {
    return prefs.getLong(key, defValue);
  }

  @Override
  public String getString(String key, String defValue) {
    return prefs.getString(key, defValue);
  }
}
