/*
 * The support library's action bar as the app calls it, handing on to the platform's ActionBar:
 * a(icon), b() hide, b(boolean) show title, b(int) navigation mode, a(adapter, d) list navigation,
 * c(boolean) show Up.
 */
package android.support.v7.app;

import android.app.ActionBar;
import android.widget.SpinnerAdapter;

public class a_2 {

    private final ActionBar actionBar;

    a_2(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void a(int iconRes) {
        actionBar.setIcon(iconRes);
    }

    public void b() {
        actionBar.hide();
    }

    public void b(boolean showTitle) {
        actionBar.setDisplayShowTitleEnabled(showTitle);
    }

    @SuppressWarnings("deprecation")
    public void b(int navigationMode) {
        actionBar.setNavigationMode(navigationMode);
    }

    @SuppressWarnings("deprecation")
    public void a(SpinnerAdapter adapter, final d listener) {
        actionBar.setListNavigationCallbacks(adapter, new ActionBar.OnNavigationListener() {
            @Override
            public boolean onNavigationItemSelected(int itemPosition, long itemId) {
                return listener.a(itemPosition, itemId);
            }
        });
    }

    public void c(boolean showUp) {
        actionBar.setDisplayHomeAsUpEnabled(showUp);
    }
}
