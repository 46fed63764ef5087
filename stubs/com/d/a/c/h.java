/*
 * The image loader's storage helper as the app calls it by this name, handing on to Universal
 * Image Loader's StorageUtils.
 */
package com.d.a.c;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class h {

    /** The cache directory, on external storage when preferExternal and it is writable. */
    public static File a(Context context, boolean preferExternal) {
        return StorageUtils.getCacheDirectory(context, preferExternal);
    }
}
