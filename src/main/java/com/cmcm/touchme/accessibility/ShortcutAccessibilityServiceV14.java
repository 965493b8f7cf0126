/*
 * Adds nothing; the launcher targets this class below Jelly Bean.
 */
package com.cmcm.touchme.accessibility;

public class ShortcutAccessibilityServiceV14 extends ShortcutAccessibilityService {
}
