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

/**
 * Accessibility service that performs global Back and notification-shade actions on request;
 * events are only logged.
 */
public class ShortcutAccessibilityService extends AccessibilityService {
    public static final boolean DEBUG;

    static {
        // Debug logging is on only when the "accessibility" tag is loggable at level 3 DEBUG.
        DEBUG = Log.isLoggable("accessibility", 3);
    }

    @Override
    protected void onServiceConnected() {
        AccessibilityServiceInfo accessibilityServiceInfo = new AccessibilityServiceInfo();
        // 64 is TYPE_NOTIFICATION_STATE_CHANGED, the only event type received.
        accessibilityServiceInfo.eventTypes = 64;
        // 8 is FEEDBACK_VISUAL; timeout 0 delivers events without batching; flag 1 is DEFAULT.
        accessibilityServiceInfo.feedbackType = 8;
        accessibilityServiceInfo.notificationTimeout = 0;
        accessibilityServiceInfo.flags = 1;
        setServiceInfo(accessibilityServiceInfo);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        if (DEBUG) {
            Logger.logMessage("ShortcutAccessibilityService", "onAccessibilityEvent: " + accessibilityEvent);
        }
        // A null event is skipped so logging never reads from it.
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
            // These casts assume CharSequence values that are Strings.
            String packageName = (String) accessibilityEvent.getPackageName();
            int eventType = accessibilityEvent.getEventType();
            String className = (String) accessibilityEvent.getClassName();
            Logger.logMessage("ShortcutAccessibilityService", "onAccessibilityEvent. Type: " + AccessibilityEvent.eventTypeToString(eventType) + " eventType : " + eventType + " pkg: " + packageName + " cls: " + className);
            AccessibilityNodeInfo source = accessibilityEvent.getSource();
            if (source != null) {
                Logger.logMessage("ShortcutAccessibilityService", "getClassName:" + source.getClassName());
                Logger.logMessage("ShortcutAccessibilityService", "isEnabled():" + source.isEnabled());
                Logger.logMessage("ShortcutAccessibilityService", "isClickable():" + source.isClickable());
                Logger.logMessage("ShortcutAccessibilityService", "getContentDescription():" + source.getContentDescription());
                Logger.logMessage("ShortcutAccessibilityService", "getChildCount:" + source.getChildCount());
                Rect rect = new Rect();
                source.getBoundsInScreen(rect);
                Logger.logMessage("ShortcutAccessibilityService", "outBounds:" + rect);
            } else {
                Logger.logMessage("ShortcutAccessibilityService", "AccessibilityNodeInfo is NULL !!!!!");
            }
        }
    }

    @Override
    @TargetApi(16)
    public int onStartCommand(Intent intent, int i, int i2) {
        if (DEBUG) {
            Logger.logMessage("ShortcutAccessibilityService", "onStartCommand");
        }
        if (intent != null) {
            performAction(intent.getAction());
        }
        // 1 is START_STICKY, so the system restarts the service after it is killed.
        return 1;
    }

    @TargetApi(16)
    public void performAction(String str) {
        // Global actions need API 16; on older versions or an empty action nothing happens.
        if (!TextUtils.isEmpty(str) && Build.VERSION.SDK_INT >= 16) {
            if ("action_back".equals(str)) {
                // 1 is GLOBAL_ACTION_BACK; a false result is only logged.
                if (!performGlobalAction(1)) {
                    Logger.logMessage("ShortcutAccessibilityService", "Failed to send back key event.");
                }
            } else if ("action_notification".equals(str) && !performGlobalAction(4)) {
                Logger.logMessage("ShortcutAccessibilityService", "Failed to open the notifications.");
            }
        }
    }
}
