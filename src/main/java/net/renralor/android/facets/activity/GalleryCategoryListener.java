/*
 * Passes the selected category id, unchanged, from the fragment callback to the gallery's
 * loadCategory.
 */
package net.renralor.android.facets.activity;

import net.renralor.android.facets.fragment.CategorySelectListener;

/**
 * A picked category shows its images.
 */
class GalleryCategoryListener implements CategorySelectListener {

    private final GalleryActivity activity;

    GalleryCategoryListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCategorySelected(int id) {
        activity.loadCategory(id);
    }
}
