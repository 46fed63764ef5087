/*
 * Boots the app under Robolectric and reports what it finds. First it takes the Application that
 * Robolectric created and checks that the image loader singleton is initialised. After a cast to
 * FacetsApplication it looks for the ad networks and the cloud configuration. It then builds the
 * launcher activity named by the package manager and drains the main looper. Last, it prints the
 * splash title, any alert dialog that is showing and the next started activity. Only the image
 * loader check can fail the run; every other finding is printed, not asserted.
 */
package net.renralor.android.facets;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app under Robolectric the way Android does, the Application and then the launcher
 * activity, and prints what came up. Run it with the README's start command; the test run leaves
 * it out (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Image loader initialised: " + ImageLoader.getInstance().isInited());
        assertTrue(ImageLoader.getInstance().isInited());
        // Throws ClassCastException if the manifest names a different Application class.
        FacetsApplication facets = (FacetsApplication) app;
        System.out.println("Game core made: " + (facets.adNetworks() != null && facets.cloudConfiguration() != null));

        // This is null when the package has no launcher activity, and the next line then ends the
        // run with a NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and on to visible.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the tasks that setup posted to the main looper, so the reads below see any dialog
        // or started activity those tasks produce.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Launcher activity: " + activity.getClass().getName());
        // Assumes the launcher's layout has a TextView with the id splash_title; otherwise the
        // cast or the getText call throws.
        System.out.println("It shows: " + ((TextView) activity.findViewById(R.id.splash_title)).getText());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
        }
        // Takes the intent out of the shadow's queue of started activities; it is null when
        // nothing was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("Next activity: " + (next == null ? "none" : next.getComponent().getClassName()));
    }
}
