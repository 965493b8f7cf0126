/*
 * Declares an empty final class that holds no constants or behavior.
 */
package com.cmcm.touchme;

public final class Constants {
}
