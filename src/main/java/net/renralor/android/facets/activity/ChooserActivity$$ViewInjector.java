/*
 * Binds ChooserActivity's container view. inject looks up the required view by id and stores it in
 * mFragmentContainer, failing with a message naming that field if the layout lacks it. reset
 * clears the reference.
 */
package net.renralor.android.facets.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;

import net.renralor.android.facets.R;

// Generated code from Butter Knife. Do not modify!
public class ChooserActivity$$ViewInjector {
  public static void inject(Finder finder, final net.renralor.android.facets.activity.ChooserActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_container, "field 'mFragmentContainer'");
    target.mFragmentContainer = view;
  }

  public static void reset(net.renralor.android.facets.activity.ChooserActivity target) {
    target.mFragmentContainer = null;
  }
}
