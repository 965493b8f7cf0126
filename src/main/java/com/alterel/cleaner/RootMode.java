/*
 * Ways a task may be stopped; only WITHOUT_ROOT permits the no-root path in CleanTask.
 */
package com.alterel.cleaner;

public enum RootMode {

	WITHOUT_ROOT,
	WITH_ROOT,
	UNABLE
}
