/*
 * Binds GalleryActivity's help overlay. inject finds the required gallery_help_view in the source,
 * casts it to GalleryHelpView and stores it in mGalleryHelpView. reset drops the reference again.
 */
package net.renralor.android.facets.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;

import net.renralor.android.facets.R;
import net.renralor.android.facets.widget.GalleryHelpView;

// Generated code from Butter Knife. Do not modify!
public class GalleryActivity$$ViewInjector {
  public static void inject(Finder finder, final net.renralor.android.facets.activity.GalleryActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gallery_help_view, "field 'mGalleryHelpView'");
    target.mGalleryHelpView = (GalleryHelpView) view;
  }

  public static void reset(net.renralor.android.facets.activity.GalleryActivity target) {
    target.mGalleryHelpView = null;
  }
}
