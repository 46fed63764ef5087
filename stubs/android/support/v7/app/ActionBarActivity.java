/*
 * The support library's activity base, handing on to the platform's Activity: f() its fragment
 * manager, g() its action bar.
 */
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

public class ActionBarActivity extends Activity {

    public FragmentManager f() {
        return new FragmentManager(getFragmentManager());
    }

    public a_2 g() {
        return new a_2(getActionBar());
    }
}
