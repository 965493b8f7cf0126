/*
 * Debug sink installed by TouchMeApplication.initSdks that reports itself as disabled and discards
 * every log message.
 */
package com.cmcm.touchme;

import com.alterel.runtime.DebugSink;

class NoOpCleanCallback implements DebugSink {
  final TouchMeApplication application;

  NoOpCleanCallback(TouchMeApplication application) {
    this.application = application;
  }

  @Override
  public boolean isEnabled() {
    return false;
  }

  @Override
  public void log(String tag, String message) {
  }
}
