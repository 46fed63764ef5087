/*
 * Loads the preference screen and intercepts changes to the premium setting.
 */
package net.renralor.android.facets.fragment;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import de.greenrobot.event.EventBus;

import net.renralor.android.facets.R;
import net.renralor.android.facets.activity.OpenProductEvent;

/**
 * The settings: the Muzei delay and premium content.
 */
public class SettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before findPreference, which would otherwise return null for the premium key.
        addPreferencesFromResource(R.xml.preferences);

        // Premium content is for owners of the premium product: picking it looks the product up
        // first, and the setting is only kept once the product is owned.
        findPreference(getString(R.string.prefs_key_muzei_premium)).setOnPreferenceChangeListener(
                new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // Only the string "1" is intercepted: it posts OpenProductEvent on the
                        // default EventBus and returns false, so the preference keeps its old
                        // value. Any other value is stored as usual.
                        if ("1".equals(newValue)) {
                            EventBus.getDefault().post(new OpenProductEvent());
                            return false;
                        }
                        return true;
                    }
                });
    }
}
