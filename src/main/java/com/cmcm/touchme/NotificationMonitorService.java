/*
 * Tracks notifications from a fixed set of package names and mirrors their count onto the bubble's
 * unread badge. Each posted notification adds a packageName-plus-tag key to a static set, each
 * removal deletes that key, and after either change updateBadge shows the set size or hides the
 * badge when the set is empty.
 */
package com.cmcm.touchme;

import android.annotation.TargetApi;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.Arrays;
import java.util.HashSet;

/*
 * Listens to notifications posted by Line, Whatsapp, etc and manages the
 * unread badge displayed on the bubble.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotificationMonitorService extends NotificationListenerService {
    private static final HashSet<String> monitoredPackages = new HashSet<>(Arrays.asList("com.facebook.katana",
            "com.instagram.android", "com.whatsapp", "com.android.mms", "com.facebook.orca", "jp.naver.line.android",
            "com.tencent.mm", "com.skype.raider", "com.tencent.mobileqq", "com.tencent.mobileqqi", "com.bsb.hike",
            "com.google.android.talk", "com.snapchat.android", "com.tencent.qqlite"));

    /**
     * Shared by all instances and read by getPendingCount; notifications from one package with the
     * same tag collapse into one key, and a null tag adds the suffix "null".
     */
    private static final HashSet<String> pendingNotificationKeys = new HashSet<>();

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (sbn == null) {
            return;
        }

        String packageName = sbn.getPackageName();
        if (monitoredPackages.contains(packageName)) {
            pendingNotificationKeys.add(packageName + sbn.getTag());
            updateBadge();
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        if (sbn == null) {
            return;
        }

        // ignore packages that are not monitored
        String packageName = sbn.getPackageName();
        if (!monitoredPackages.contains(packageName)) {
            return;
        }

        // Must be built the same way as in onNotificationPosted; removing a key that was never
        // added changes nothing.
        String topicKey = packageName + sbn.getTag();
        pendingNotificationKeys.remove(topicKey);
        updateBadge();
    }

    public void updateBadge() {
        if (pendingNotificationKeys.isEmpty()) {
            TouchMeBubblesManager.getInstance().hideUnreadBadge();
        } else {
            TouchMeBubblesManager.getInstance().showUnreadBadge(pendingNotificationKeys.size());
        }
    }

    public static int getPendingCount() {
        return pendingNotificationKeys.size();
    }
}
