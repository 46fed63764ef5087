/*
 * Checks that the application exposes its ad networks and cloud configuration, and that a second
 * onCreate initialises the image loader again.
 */
package net.renralor.android.facets;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FacetsApplicationTest {

    @Test
    public void onCreateInitialisesTheImageLoaderAndTheGameCore() {
        // The cast holds only because the test manifest names FacetsApplication as the application
        // class.
        FacetsApplication application = (FacetsApplication) RuntimeEnvironment.getApplication();
        assertNotNull(application.adNetworks());
        assertNotNull(application.cloudConfiguration());
        // The loader is a process-wide singleton: start from an uninitialised one.
        ImageLoader.getInstance().destroy();
        // onCreate is called directly, a second time, after Robolectric's own call at startup.
        application.onCreate();
        assertTrue(ImageLoader.getInstance().isInited());
    }
}
