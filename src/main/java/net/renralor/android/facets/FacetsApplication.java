/*
 * Application-wide startup: after the base application's setup it starts crash reporting through
 * Fabric, then configures the global ImageLoader singleton. Every screen that loads images shares
 * the same caches. Images are kept in memory and in an unbounded disk cache under the app's cache
 * directory.
 */
package net.renralor.android.facets;

import com.crashlytics.android.Crashlytics;
import com.dranolin.gamecore.GameCoreApplication;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import io.fabric.sdk.android.Fabric;

import java.io.File;

public class FacetsApplication extends GameCoreApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this, new Crashlytics());

        // The same cacheDir is reused as the argument of the disk cache in the config, so it must
        // be resolved first.
        File cacheDir = StorageUtils.getCacheDirectory(this, true);

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
            .defaultDisplayImageOptions(defaultOptions)
            .diskCache(new UnlimitedDiskCache(cacheDir))
            .memoryCacheSizePercentage(50)
            .build();

        // ImageLoader must be initialised before any display call, and doing it in
        // Application.onCreate puts it ahead of every activity.
        ImageLoader.getInstance().init(config);
    }
}
