/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.alterel.boost.scan;

class ScanEngineStub {
}
