/*
 * The image loader as the app calls it by this name, handing on to Universal Image Loader's
 * ImageLoader singleton.
 */
package com.d.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class g_2 {

    private static final g_2 INSTANCE = new g_2();

    public static g_2 a() {
        return INSTANCE;
    }

    /** Initialises the loader with the configuration. */
    public void a(h config) {
        ImageLoader.getInstance().init(config.configuration);
    }

    /** Shows the image at the URL in the view, from the caches when it is there. */
    public void a(String url, ImageView view) {
        ImageLoader.getInstance().displayImage(url, view);
    }
}
