package net.renralor.android.facets.activity;

import android.support.v7.app.ActionBarActivity;

/**
 * Base of the app's screens: the support activity, with its fragment manager and action bar.
 */
public class BaseActivity extends ActionBarActivity {
}
