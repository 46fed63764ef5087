/*
 * Bridges the fragment's selection callback to the chooser, passing the selected id unchanged to
 * openFullImage.
 */
package net.renralor.android.facets.activity;

import net.renralor.android.facets.fragment.CategorySelectListener;

/**
 * A picked new image opens full screen.
 */
class ChooserCategoryListener implements CategorySelectListener {

    private final ChooserActivity activity;

    ChooserCategoryListener(ChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCategorySelected(int id) {
        activity.openFullImage(id);
    }
}
