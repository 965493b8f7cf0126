/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.cmcm.touchme.ui;

class ToastStub {
}
