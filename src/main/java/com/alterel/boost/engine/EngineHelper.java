/*
 * Declares a package-private class with no members.
 */
package com.alterel.boost.engine;

class EngineHelper {
}
