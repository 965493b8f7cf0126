/*
 * LazyValue subclass that supplies the ShortcutPrefs returned by getInstance, building it through
 * createPrefs.
 */
package com.cmcm.touchme.shortcut;

import com.cmcm.touchme.util.LazyValue;

final class ShortcutPrefsFactory extends LazyValue<ShortcutPrefs> {
    @Override
    protected ShortcutPrefs createValue() {
        return createPrefs();
    }

    protected ShortcutPrefs createPrefs() {
        return new ShortcutPrefs();
    }
}
