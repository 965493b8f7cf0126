/*
 * Robolectric tests for toasts, the install referrer receiver and report sending. They advance the
 * main looper by virtual time through idle. Results are read through Windows.toastText, Prefs and
 * ParseRequests.waitFor.
 */
package com.cmcm.touchme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.cmcm.touchme.report.ShortcutRecord;
import com.cmcm.touchme.util.Prefs;
import com.cmcm.touchme.util.ToastUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Jobs 24 to 26: toasts, the install referrer and usage reports. */
@RunWith(RobolectricTestRunner.class)
public class AroundTest {
    /**
     * Advances the main looper's clock by the given milliseconds and runs every message due by
     * then, so timed toast dismissals happen without real waiting.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void toastsShowReplaceEachOtherAndTimeOut() {
        ToastUtils.showToast("first");
        assertEquals("first", Windows.toastText());
        ToastUtils.showToastText("second");
        assertEquals("second", Windows.toastText());
        // 2500 ms of looper time lets the showing toast time out, leaving no toast text.
        idle(2500);
        assertNull(Windows.toastText());
    }

    @Test
    public void installReferrerSavesOneInstallRecordWithItsSource() throws Exception {
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_medium=cpc&utm_source=newsletter");
        RuntimeEnvironment.getApplication().sendBroadcast(referrer);
        // Runs the broadcast delivery queued on the main looper.
        idle(0);
        String sent = ParseRequests.waitFor("newsletter");
        assertNotNull(sent);
        assertTrue(sent.contains("TouchMe_install_record"));
        // Polls up to 100 times, 20 ms apart (about two seconds), for a non-zero install time
        // before asserting.
        for (int i = 0; i < 100 && Prefs.getInstance().getLong("pref_key_install_time", 0) == 0; i++) {
            Thread.sleep(20);
        }
        assertTrue(Prefs.getInstance().getLong("pref_key_install_time", 0) > 0);

        // Installed once: a second broadcast reports nothing.
        new com.cmcm.touchme.receiver.InstallReferrerReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(referrer).putExtra("referrer", "utm_source=again"));
        // Gives any report for the second broadcast time to be sent before checking that none
        // names the new source.
        Thread.sleep(300);
        assertNull(ParseRequests.waitFor("again"));
    }

    @Test
    public void aReportCarriesTheDeviceFieldsToParse() throws Exception {
        new ShortcutRecord(1, 4, "Boost").saveReport();
        // The quotes make the match a JSON string value, not any text that contains Boost.
        String sent = ParseRequests.waitFor("\"Boost\"");
        assertNotNull(sent);
        assertTrue(sent.contains("\"Brand\":\"" + Build.BRAND + "\""));
        assertTrue(sent.contains("\"Model\":\"" + Build.MODEL + "\""));
        assertTrue(sent.contains("\"Version\":1010"));
    }
}
