/*
 * Receives the category list's picks: a type's _id, or the gallery.
 */
package net.renralor.android.facets.fragment;

/**
 * Told what is picked in the category list.
 */
public interface CategoryFragmentListener {
    void onTypeSelected(int type);

    void onGallerySelected();
}
