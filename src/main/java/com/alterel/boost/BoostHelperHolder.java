/*
 * Supplies the lazily created BoostHelper singleton: create builds a new instance through
 * createBoostHelper.
 */
package com.alterel.boost;

import com.alterel.memory.LazyValue;

final class BoostHelperHolder extends LazyValue<BoostHelper> {
	@Override
	protected BoostHelper create() {
		return createBoostHelper();
	}

	protected BoostHelper createBoostHelper() {
		return new BoostHelper();
	}
}
