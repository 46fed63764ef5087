/*
 * The support library's action bar, handing on to the platform's ActionBar.
 */
package android.support.v7.app;

import android.widget.SpinnerAdapter;

public class ActionBar {

    @SuppressWarnings("deprecation")
    public static final int NAVIGATION_MODE_LIST = android.app.ActionBar.NAVIGATION_MODE_LIST;

    /** Told when a navigation item is picked. */
    public interface OnNavigationListener {
        boolean onNavigationItemSelected(int itemPosition, long itemId);
    }

    private final android.app.ActionBar actionBar;

    /**
     * A null platform action bar is kept as it is, so every call on this wrapper then throws
     * NullPointerException; the support library's getSupportActionBar returns null instead.
     */
    ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setIcon(int resId) {
        actionBar.setIcon(resId);
    }

    public void hide() {
        actionBar.hide();
    }

    public void setDisplayShowTitleEnabled(boolean showTitle) {
        actionBar.setDisplayShowTitleEnabled(showTitle);
    }

    @SuppressWarnings("deprecation")
    public void setNavigationMode(int mode) {
        actionBar.setNavigationMode(mode);
    }

    @SuppressWarnings("deprecation")
    public void setListNavigationCallbacks(SpinnerAdapter adapter, final OnNavigationListener listener) {
        actionBar.setListNavigationCallbacks(adapter, new android.app.ActionBar.OnNavigationListener() {
            @Override
            public boolean onNavigationItemSelected(int itemPosition, long itemId) {
                return listener.onNavigationItemSelected(itemPosition, itemId);
            }
        });
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}
