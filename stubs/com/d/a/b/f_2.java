/*
 * The image loader's display options builder as the app calls it by this name, handing on to
 * Universal Image Loader's DisplayImageOptions.Builder.
 */
package com.d.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class f_2 {

    private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

    /** Cache in memory. */
    public f_2 a(boolean cacheInMemory) {
        builder.cacheInMemory(cacheInMemory);
        return this;
    }

    /** Cache on disk. */
    public f_2 b(boolean cacheOnDisk) {
        builder.cacheOnDisk(cacheOnDisk);
        return this;
    }

    public d_2 a() {
        return new d_2(builder.build());
    }
}
