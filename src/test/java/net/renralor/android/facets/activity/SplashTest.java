/*
 * Checks the three ways SplashActivity can end its licence check. A refusal shows a dialog, and
 * its negative button closes the app. An allowance waits for the rest of the splash time and then
 * starts ChooserActivity. An error shows the code in a message, and its positive button closes the
 * app. The allowed and error cases call LicenseCallback directly with a chosen answer.
 */
package net.renralor.android.facets.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * JUnit makes a new SplashTest for each test method, so every test starts from a freshly
     * set-up activity with no dialog yet dismissed.
     */
    private final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

    /**
     * Runs everything now due on the main looper without moving its clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refusedLicenceIsToldAndTheAppCloses() {
        // Lets the work posted during setup run; the test expects it to end with the "Not
        // licensed" dialog.
        idle();
        // Checks that starting the activity wrote the string "3" under prefs_muzei_delay in the
        // default preferences.
        assertEquals("3", PreferenceManager.getDefaultSharedPreferences(splash).getString("prefs_muzei_delay", null));
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Not licensed", shadowOf(refused).getTitle().toString());
        refused.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(splash.isFinishing());
        // Closing after a refusal must not start any other screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void allowedLicenceGoesThroughBillingAndTheWaitToTheChooser() throws Exception {
        // The test answers as a licence server that allows would.
        new LicenseCallback(splash).a(0x0100);
        assertFalse("the chooser waits for the rest of the 3 s", splash.isFinishing());
        // Each turn sleeps 50 ms of real time and also moves the main looper's clock 50 ms, so a
        // delay on either clock can pass. After 5000 ms of wall time the loop stops and the checks
        // below report the failure.
        long end = System.currentTimeMillis() + 5000;
        while (!splash.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // If no activity was started this is null, and the next line fails with a
        // NullPointerException.
        Intent chooser = shadowOf(splash).getNextStartedActivity();
        assertEquals(ChooserActivity.class.getName(), chooser.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void licenceCheckErrorIsToldAndTheAppCloses() {
        // The error code appears in the message: 4 gives "(error 4)".
        new LicenseCallback(splash).c(4);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The licence could not be checked (error 4).", shadowOf(error).getMessage().toString());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(splash.isFinishing());
    }
}
