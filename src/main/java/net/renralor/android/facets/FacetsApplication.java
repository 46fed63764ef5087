package net.renralor.android.facets;

import b.a.a.a.f;

import com.b.a.a_2;
import com.dranolin.gamecore.GameCoreApplication;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class FacetsApplication extends GameCoreApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        f.a(this, new a_2());

        // The same cacheDir is reused as the argument of the disk cache in the config, so it must
        // be resolved first.
        File cacheDir = StorageUtils.getCacheDirectory(this, true);

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

        // Built from the application context rather than this, so the config holds no tie to a
        // shorter-lived context.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
            .defaultDisplayImageOptions(defaultOptions)
            .diskCache(new UnlimitedDiskCache(cacheDir))
            .memoryCacheSizePercentage(50)
            .build();

        ImageLoader.getInstance().init(config);
    }
}
