package net.renralor.android.facets;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric the way Android does and prints what came up. Run it with the
 * README's start command; the test run leaves it out (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Image loader initialised: " + ImageLoader.getInstance().isInited());
        assertTrue(ImageLoader.getInstance().isInited());
    }
}
