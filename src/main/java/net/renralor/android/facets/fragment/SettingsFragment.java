package net.renralor.android.facets.fragment;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import net.renralor.android.facets.R;

/**
 * The settings: the Muzei delay and premium content.
 */
public class SettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
