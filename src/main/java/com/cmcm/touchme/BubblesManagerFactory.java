/*
 * Supplies the TouchMeBubblesManager behind getInstance; LazyValue calls createValue, which builds
 * it through the overridable createBubblesManager.
 */
package com.cmcm.touchme;

import com.cmcm.touchme.util.LazyValue;

final class BubblesManagerFactory
    extends LazyValue<TouchMeBubblesManager>
{
  @Override
  protected TouchMeBubblesManager createValue() {
    return createBubblesManager();
  }

  protected TouchMeBubblesManager createBubblesManager() {
    return new TouchMeBubblesManager();
  }
}
