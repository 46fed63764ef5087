/*
 * Binds the purchase-info layout to a PurchaseInfoFragment. inject looks up each required view
 * under source, stores the twitter text view in the fragment's field, and routes clicks on three
 * views to the fragment's handler methods; reset clears that field. findRequiredView fails when an
 * id is absent. Each listener is a DebouncingOnClickListener, so a rapid second tap is dropped.
 */
package net.renralor.android.facets.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;

import net.renralor.android.facets.R;
import net.renralor.android.facets.widget.CustomTextView;

public class PurchaseInfoFragment$$ViewInjector {
  public static void inject(Finder finder, final net.renralor.android.facets.fragment.PurchaseInfoFragment target, Object source) {
    View view;
    // The description string names the field and method only for the message raised when the view
    // is missing.
    view = finder.findRequiredView(source, R.id.justin_twitter, "field 'justinTwitter' and method 'gotoJustinTwitter'");
    target.justinTwitter = (CustomTextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.gotoJustinTwitter();
        }
      });
    view = finder.findRequiredView(source, R.id.purchase_info_buy, "method 'onClickBuy'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickBuy();
        }
      });
    view = finder.findRequiredView(source, R.id.purchase_info_nope, "method 'onClickNope'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickNope();
        }
      });
  }

  public static void reset(net.renralor.android.facets.fragment.PurchaseInfoFragment target) {
    target.justinTwitter = null;
  }
}
