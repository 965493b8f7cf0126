/*
 * LazyValue subclass that supplies the ShortcutManager returned by getInstance, building it
 * through createManager.
 */
package com.cmcm.touchme.shortcut;

import com.cmcm.touchme.util.LazyValue;

final class ShortcutManagerFactory extends LazyValue<ShortcutManager> {
    @Override
    protected ShortcutManager createValue() {
        return createManager();
    }

    protected ShortcutManager createManager() {
        return new ShortcutManager();
    }
}
