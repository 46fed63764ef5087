/*
 * The support library's activity base, handing on to the platform's Activity: its fragment
 * manager and its action bar.
 */
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

public class ActionBarActivity extends Activity {

    /**
     * Makes a new wrapper on every call, unlike the support library's single manager.
     */
    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }

    public ActionBar getSupportActionBar() {
        return new ActionBar(getActionBar());
    }
}
