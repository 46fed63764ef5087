/*
 * The image loader's display options as the app calls them by this name: a holder of Universal
 * Image Loader's DisplayImageOptions, built by f_2.
 */
package com.d.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class d_2 {

    final DisplayImageOptions options;

    d_2(DisplayImageOptions options) {
        this.options = options;
    }
}
