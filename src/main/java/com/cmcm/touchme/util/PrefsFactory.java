/*
 * LazyValue subclass supplying the Prefs returned by Prefs.getInstance.
 */
package com.cmcm.touchme.util;

final class PrefsFactory extends LazyValue<Prefs> {
	@Override
	protected Prefs createValue() {
		return createPrefs();
	}

    protected Prefs createPrefs() {
		return new Prefs();
	}
}
