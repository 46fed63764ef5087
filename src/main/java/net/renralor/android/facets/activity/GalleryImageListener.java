/*
 * Passes the selected image id, unchanged, from the fragment callback to the gallery's
 * openFullImage.
 */
package net.renralor.android.facets.activity;

import net.renralor.android.facets.fragment.CategorySelectListener;

/**
 * A picked image opens full screen.
 */
class GalleryImageListener implements CategorySelectListener {

    private final GalleryActivity activity;

    GalleryImageListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCategorySelected(int id) {
        activity.openFullImage(id);
    }
}
