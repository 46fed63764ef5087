package net.renralor.android.facets.activity;

import android.support.v4.app.u;

/**
 * Shows Up in the action bar while a pushed fragment can be popped.
 */
class ChooserBackStackListener implements u {

    private final ChooserActivity activity;

    ChooserBackStackListener(ChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {
        activity.g().c(activity.f().b() > 0);
    }
}
