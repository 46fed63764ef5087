/*
 * The support library's Fragment as the app calls it, handing on to the platform's Fragment:
 * a(int) a string, c() the activity, n() when the view is destroyed.
 */
package android.support.v4.app;

import android.app.Activity;

public class Fragment extends android.app.Fragment {

    public final String a(int resId) {
        return getString(resId);
    }

    public final Activity c() {
        return getActivity();
    }

    /** Called when the fragment's view is destroyed. */
    public void n() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        n();
    }
}
