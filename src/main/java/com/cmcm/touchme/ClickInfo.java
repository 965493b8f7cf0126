/*
 * Holds the clicked grid cell's centre, relative to the container, and its shortcut.
 */
package com.cmcm.touchme;

import com.cmcm.touchme.shortcut.Shortcut;

class ClickInfo {
    public int[] location;
    public Shortcut shortcut;
}
