/*
 * Binds GalleryHelpView's mStep1 field to the required child gallery_help_step_1 in inject,
 * failing if it is absent, and sets the field back to null in reset.
 */
package net.renralor.android.facets.widget;

import android.view.View;

import butterknife.ButterKnife.Finder;

import net.renralor.android.facets.R;

public class GalleryHelpView$$ViewInjector {
  public static void inject(Finder finder, net.renralor.android.facets.widget.GalleryHelpView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gallery_help_step_1, "field 'mStep1'");
    target.mStep1 = view;
  }

  public static void reset(net.renralor.android.facets.widget.GalleryHelpView target) {
    target.mStep1 = null;
  }
}
