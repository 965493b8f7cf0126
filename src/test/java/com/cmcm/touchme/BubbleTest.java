package com.cmcm.touchme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.cmcm.touchme.shortcut.ShortcutManager;
import com.cmcm.touchme.util.Prefs;
import com.txusballesteros.bubbles.BubbleLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Jobs 5 to 9: the bubble. */
@RunWith(RobolectricTestRunner.class)
public class BubbleTest {
    private BubbleLayout bubble;

    @Before
    public void showBubble() {
        // Set before the settings page is built, so the page shows the bubble at setup.
        Prefs.getInstance().putBoolean("pref_key_bubble_enable", true);
        Robolectric.buildActivity(AssistSettingPage.class).setup();
        idle(0);
        bubble = TouchMeBubblesManager.getInstance().bubbleController.getBubble();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Down time and event time are the same; callers space events with idle.
     */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        bubble.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void tapOpensThePopupGridAndBackClosesIt() {
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_UP, 10, 10);
        // Gives the popup time to open.
        idle(300);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        MainPopupController controller = MainPopupController.getInstance();
        // 18 grid cells. BoostTest relies on Boost sitting at position 4.
        assertEquals(18, controller.gridAdapter.getItemCount());
        assertEquals(View.VISIBLE, controller.pagerView.getVisibility());

        popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(500);
        assertFalse(popup.isShowing());
    }

    @Test
    public void dragMovesTheBubbleToTheNearerSideAndStoresIt() {
        // Moves within the touch slop count as taps, so both offsets below exceed it.
        int slop = ViewConfiguration.get(bubble.getContext()).getScaledTouchSlop();
        int startY = TouchMeBubblesManager.getInstance().getBubbleY();
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        // A small x shift leaves the bubble nearer the left edge, so it snaps to x 0. The y shift
        // of slop + 100 is kept.
        touch(MotionEvent.ACTION_MOVE, 10 + slop + 40, 10 + slop + 100);
        touch(MotionEvent.ACTION_UP, 10 + slop + 40, 10 + slop + 100);
        idle(600);
        assertEquals(0, TouchMeBubblesManager.getInstance().getBubbleX());
        assertEquals(startY + slop + 100, TouchMeBubblesManager.getInstance().getBubbleY());
        // The stored y is what showBubble uses after hideBubble.
        assertEquals(startY + slop + 100, Prefs.getInstance().getInt("pref_key_bubble_pos_y", 0));
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        TouchMeBubblesManager.getInstance().hideBubble();
        TouchMeBubblesManager.getInstance().showBubble();
        assertEquals(startY + slop + 100, TouchMeBubblesManager.getInstance().getBubbleY());
    }

    @Test
    public void longPressHidesTheBubbleUntilTheNotificationIsTapped() throws Exception {
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        // Holds the touch past the long-press timeout.
        idle(ViewConfiguration.getLongPressTimeout() + 100);
        touch(MotionEvent.ACTION_UP, 10, 10);
        idle(0);
        assertEquals(View.GONE, bubble.getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 2 is the notification posted when the bubble hides.
        Notification notification = shadowOf(nm).getNotification(2);

        // Starts the service with the intent that tapping the notification would send.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        Robolectric.buildService(SysEventMonitorService.class, tapped).create().startCommand(0, 1);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        assertEquals(null, shadowOf(nm).getNotification(2));
    }

    @Test
    public void screenOffClosesThePopupAndRotationPutsTheBubbleBack() {
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_UP, 10, 10);
        idle(300);
        Robolectric.buildService(SysEventMonitorService.class).create();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(0);
        Intent screenOff = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Skips services started earlier, up to the one carrying the screen-off extra.
        while (!screenOff.hasExtra("screen_state")) {
            screenOff = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        Robolectric.buildService(SysEventMonitorService.class, screenOff).create().startCommand(0, 1);
        idle(500);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // y 20 is stored for portrait.
        TouchMeBubblesManager.getInstance().storePosition(0, 20);
        // A change that leaves the orientation as it was does not move the bubble.
        RuntimeEnvironment.setQualifiers("+night");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        idle(0);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals(20, TouchMeBubblesManager.getInstance().getBubbleY());
        RuntimeEnvironment.setQualifiers("+land");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        idle(0);
        Intent rotated = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Only a real rotation reaches the service, with the new orientation as its extra.
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, rotated.getIntExtra("orientation_state", 0));
        Robolectric.buildService(SysEventMonitorService.class, rotated).create().startCommand(0, 1);
        idle(0);
        // The expected y is the stored 20, scaled for landscape.
        assertEquals(com.cmcm.touchme.util.DeviceInfo.getScaledPosition(bubble.getContext(), 20,
                Configuration.ORIENTATION_LANDSCAPE), TouchMeBubblesManager.getInstance().getBubbleY());
    }

    @Test
    public void messagingNotificationShowsTheUnreadCountOnTheBubbleAndTheCell() {
        // The system has taken the bubble's window away: the view is detached.
        ((android.view.WindowManager) bubble.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(bubble);
        // Posted as a messaging app's notification under this test's own uid.
        StatusBarNotification sbn = new StatusBarNotification("com.whatsapp", "com.whatsapp", 1, "chat",
                Process.myUid(), 0, new Notification(), Process.myUserHandle(), null, 0);
        NotificationMonitorService service = Robolectric.buildService(NotificationMonitorService.class).create().get();
        service.onNotificationPosted(sbn);
        idle(0);
        // The badge must still update while the bubble's view is detached.
        TextView badge = bubble.findViewById(R.id.red_dot);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        assertEquals(1, ShortcutManager.getInstance().getShortcut(11).getBadgeCount());

        service.onNotificationRemoved(sbn);
        idle(0);
        assertEquals(View.GONE, badge.getVisibility());
    }
}
