/*
 * Robolectric shadow applied to every Activity in the tests that name it. It replaces Back so the
 * framework fragment manager's back stack is tried before the activity finishes.
 */
package net.renralor.android.facets;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/** The host's Back as Android has it: pop the fragment back stack first, and finish only when it is empty. */
@Implements(Activity.class)
public class BackPoppingActivity extends ShadowActivity {

    @RealObject
    private Activity activity;

    @Implementation
    @Override
    protected void onBackPressed() {
        // popBackStackImmediate returns false only when there was nothing to pop, and only then
        // does the default Back finish the activity.
        if (!activity.getFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }
}
