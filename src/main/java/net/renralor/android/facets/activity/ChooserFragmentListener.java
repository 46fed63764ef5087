/*
 * Forwards the category fragment's two choices to the chooser activity: the type number goes to
 * showCategory as it is, and the gallery choice goes to openGallery.
 */
package net.renralor.android.facets.activity;

import net.renralor.android.facets.fragment.CategoryFragmentListener;

/**
 * A picked type shows its new images; the gallery choice opens the gallery.
 */
class ChooserFragmentListener implements CategoryFragmentListener {

    private final ChooserActivity activity;

    ChooserFragmentListener(ChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTypeSelected(int type) {
        activity.showCategory(type);
    }

    @Override
    public void onGallerySelected() {
        activity.openGallery();
    }
}
