package net.renralor.android.facets.activity;

import android.support.v7.app.ActionBarActivity;

/**
 * Base of the app's screens: the support activity, whose f() gives the fragment manager and g()
 * the action bar.
 */
public class BaseActivity extends ActionBarActivity {
}
