/*
 * Registered with the gallery's fragment manager, it re-evaluates Up on every push or pop: any
 * entry left shows it, and an empty stack hides it.
 */
package net.renralor.android.facets.activity;

import android.support.v4.app.FragmentManager;

/**
 * Shows Up in the action bar while a pushed fragment can be popped.
 */
class GalleryBackStackListener implements FragmentManager.OnBackStackChangedListener {

    private final GalleryActivity activity;

    GalleryBackStackListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(activity.getSupportFragmentManager().getBackStackEntryCount() > 0);
    }
}
