/*
 * The image loader's configuration builder as the app calls it by this name, handing on to
 * Universal Image Loader's ImageLoaderConfiguration.Builder.
 */
package com.d.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class j {

    private final ImageLoaderConfiguration.Builder builder;

    public j(Context context) {
        builder = new ImageLoaderConfiguration.Builder(context);
    }

    /** Default display options. */
    public j a(d_2 options) {
        builder.defaultDisplayImageOptions(options.options);
        return this;
    }

    /** Disk cache. */
    public j a(DiskCache diskCache) {
        builder.diskCache(diskCache);
        return this;
    }

    /** Memory cache size as a percentage of the available memory. */
    public j a(int percentage) {
        builder.memoryCacheSizePercentage(percentage);
        return this;
    }

    public h a() {
        return new h(builder.build());
    }
}
