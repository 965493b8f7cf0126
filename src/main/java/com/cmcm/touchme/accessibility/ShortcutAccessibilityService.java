/*
 * Runs as the app's accessibility service and carries out global actions on request.
 * ShortcutServiceLauncher sends it an intent whose action is "action_back" or
 * "action_notification". onStartCommand passes that action to performAction, which calls
 * performGlobalAction for back or for the notification shade. Accessibility events, limited by
 * onServiceConnected to notification state changes, are only logged. All logging is gated by the
 * DEBUG flag, which is computed once when the class loads.
 */
package com.cmcm.touchme.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.cmcm.touchme.util.Logger;

public class ShortcutAccessibilityService extends AccessibilityService {
    /**
     * AccessibilityPermissionHelper reads this flag too, so its debug log follows the same tag
     * setting.
     */
    public static final boolean DEBUG;

    static {
        // Debug logging is on only when the "accessibility" tag is loggable at DEBUG.
        DEBUG = Log.isLoggable("accessibility", Log.DEBUG);
    }

    @Override
    protected void onServiceConnected() {
        AccessibilityServiceInfo accessibilityServiceInfo = new AccessibilityServiceInfo();
        // The only event type received.
        accessibilityServiceInfo.eventTypes = AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED;
        // Timeout 0 delivers events without batching.
        accessibilityServiceInfo.feedbackType = AccessibilityServiceInfo.FEEDBACK_VISUAL;
        accessibilityServiceInfo.notificationTimeout = 0;
        accessibilityServiceInfo.flags = AccessibilityServiceInfo.DEFAULT;
        // setServiceInfo replaces the service's current configuration with this object, so any
        // field not set above takes its default value.
        setServiceInfo(accessibilityServiceInfo);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        if (DEBUG) {
            Logger.logMessage("ShortcutAccessibilityService", "onAccessibilityEvent: " + accessibilityEvent);
        }
        // A null event is skipped; otherwise the event's details are logged, and nothing else
        // reacts to events.
        if (accessibilityEvent != null) {
            logAccessibilityEvent(accessibilityEvent);
        }
    }

    @Override
    public void onInterrupt() {
        if (DEBUG) {
            Logger.logMessage("ShortcutAccessibilityService", "onInterrupt");
        }
    }

    private void logAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        if (DEBUG) {
            String packageName = (String) accessibilityEvent.getPackageName();
            int eventType = accessibilityEvent.getEventType();
            String className = (String) accessibilityEvent.getClassName();
            Logger.logMessage("ShortcutAccessibilityService", "onAccessibilityEvent. Type: " + AccessibilityEvent.eventTypeToString(eventType) + " eventType : " + eventType + " pkg: " + packageName + " cls: " + className);
            // getSource can return null, and the else branch then logs that fact instead of
            // reading node details.
            AccessibilityNodeInfo source = accessibilityEvent.getSource();
            if (source != null) {
                Logger.logMessage("ShortcutAccessibilityService", "getClassName:" + source.getClassName());
                Logger.logMessage("ShortcutAccessibilityService", "isEnabled():" + source.isEnabled());
                Logger.logMessage("ShortcutAccessibilityService", "isClickable():" + source.isClickable());
                Logger.logMessage("ShortcutAccessibilityService", "getContentDescription():" + source.getContentDescription());
                Logger.logMessage("ShortcutAccessibilityService", "getChildCount:" + source.getChildCount());
                // getBoundsInScreen fills this rectangle in place with the node's screen
                // coordinates.
                Rect rect = new Rect();
                source.getBoundsInScreen(rect);
                Logger.logMessage("ShortcutAccessibilityService", "outBounds:" + rect);
            } else {
                Logger.logMessage("ShortcutAccessibilityService", "AccessibilityNodeInfo is NULL !!!!!");
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (DEBUG) {
            Logger.logMessage("ShortcutAccessibilityService", "onStartCommand");
        }
        // After a sticky restart the intent can be null, and then no action runs.
        if (intent != null) {
            performAction(intent.getAction());
        }
        // The system restarts the service after it is killed.
        return START_STICKY;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void performAction(String action) {
        // Null or empty actions, any other action string, and API levels below Jelly Bean, where
        // performGlobalAction is unavailable, all do nothing.
        if (!TextUtils.isEmpty(action) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if ("action_back".equals(action)) {
                // A false result is only logged.
                if (!performGlobalAction(GLOBAL_ACTION_BACK)) {
                    Logger.logMessage("ShortcutAccessibilityService", "Failed to send back key event.");
                }
            } else if ("action_notification".equals(action) && !performGlobalAction(GLOBAL_ACTION_NOTIFICATIONS)) {
                Logger.logMessage("ShortcutAccessibilityService", "Failed to open the notifications.");
            }
        }
    }
}
