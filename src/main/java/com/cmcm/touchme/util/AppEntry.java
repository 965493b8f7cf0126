/*
 * Plain holder for one launchable activity: its package, class name and label.
 */
package com.cmcm.touchme.util;

public class AppEntry {
    public String packageName;
    public String activityName;
    public String label;
}
