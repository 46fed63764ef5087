/*
 * Adds nothing to ImagePagerAdapter and pages over whatever cursor it is given in the same way.
 */
package net.renralor.android.facets.adapter;

import android.database.Cursor;
import android.support.v4.app.FragmentManager;

/**
 * Pages over the new-image rows of one type.
 */
public class UpdateImagePagerAdapter extends ImagePagerAdapter {

    public UpdateImagePagerAdapter(FragmentManager fragmentManager, Cursor cursor) {
        super(fragmentManager, cursor);
    }
}
