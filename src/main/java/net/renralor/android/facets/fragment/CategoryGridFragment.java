package net.renralor.android.facets.fragment;

/**
 * The chooser's grid of the new images of one type.
 */
public class CategoryGridFragment extends ImageGridFragment {
}
