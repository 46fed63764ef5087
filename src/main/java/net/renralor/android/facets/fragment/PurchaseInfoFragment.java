/*
 * Shows the purchase-info screen. onCreateView inflates the layout and has ButterKnife bind the
 * twitter text view and three click handlers, onViewCreated turns that view's HTML string into
 * links, and onDestroyView unbinds. Buy posts a PurchaseEvent on the default EventBus for whatever
 * subscriber handles it, Nope acts as a back press on the host activity, and tapping the twitter
 * view opens it with an ACTION_VIEW intent.
 */
package net.renralor.android.facets.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import net.renralor.android.facets.R;
import net.renralor.android.facets.widget.CustomTextView;

public class PurchaseInfoFragment extends Fragment {

    private static final String TAG = PurchaseInfoFragment.class.getSimpleName();

    @InjectView(R.id.justin_twitter)
    CustomTextView justinTwitter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_purchase_info, container, false);
        // Binding has to happen here, before onViewCreated reads justinTwitter.
        ButterKnife.inject(this, v);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        justinTwitter.setText(Html.fromHtml(getString(R.string.premium_facets_twitter)));
        // Without LinkMovementMethod, the spans from Html.fromHtml are drawn as links but do not
        // respond to taps.
        justinTwitter.setMovementMethod(LinkMovementMethod.getInstance());

        super.onViewCreated(view, savedInstanceState);
    }

    @OnClick(R.id.purchase_info_buy)
    public void onClickBuy() {
        EventBus.getDefault().post(new PurchaseEvent());
    }

    @OnClick(R.id.purchase_info_nope)
    public void onClickNope() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.justin_twitter)
    public void gotoJustinTwitter() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://twitter.com/example_artist")));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }


}
