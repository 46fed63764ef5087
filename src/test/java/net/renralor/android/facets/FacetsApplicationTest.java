package net.renralor.android.facets;

import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FacetsApplicationTest {

    @Test
    public void onCreateInitialisesTheImageLoader() {
        // The loader is a process-wide singleton: start from an uninitialised one.
        ImageLoader.getInstance().destroy();
        ((FacetsApplication) RuntimeEnvironment.getApplication()).onCreate();
        assertTrue(ImageLoader.getInstance().isInited());
    }
}
