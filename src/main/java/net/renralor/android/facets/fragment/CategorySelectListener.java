/*
 * Receives a tapped grid row's _id, narrowed to int.
 */
package net.renralor.android.facets.fragment;

/**
 * Told the _id of the row picked in a grid.
 */
public interface CategorySelectListener {
    void onCategorySelected(int id);
}
