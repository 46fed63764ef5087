/*
 * The image loader's configuration as the app calls it by this name: a holder of Universal Image
 * Loader's ImageLoaderConfiguration, built by j.
 */
package com.d.a.b;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class h {

    final ImageLoaderConfiguration configuration;

    h(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }
}
