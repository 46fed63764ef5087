/*
 * Supplies Muzei with a random facet image on each update. onUpdate reads two preferences and
 * picks a random row from either the regular or the premium facet cursor. It builds that row's
 * title, byline, image and optional view intent, publishes the artwork, then schedules the next
 * update. onCreate sets the preference defaults and offers the next-artwork command, which brings
 * another onUpdate call.
 */
package net.renralor.android.facets.services;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.google.android.apps.muzei.api.Artwork;
import com.google.android.apps.muzei.api.MuzeiArtSource;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import net.renralor.android.facets.R;
import net.renralor.android.facets.util.FacetHelper;
import net.renralor.android.facets.data.FacetDatabase;

public class MuzeiService extends MuzeiArtSource {

    private static final String TAG = MuzeiService.class.getSimpleName();

    public MuzeiService() {
        super("MuzeiFacetService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Apply the default values from the preferences XML
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
        setUserCommands(BUILTIN_COMMAND_ID_NEXT_ARTWORK);
    }

    @Override
    protected void onUpdate(int reason) {
        // Process Shared Preferences
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String delay = sharedPreferences.getString(getResources().getString(R.string.prefs_key_muzei_delay, ""), "");
        String content = sharedPreferences.getString(getResources().getString(R.string.prefs_key_muzei_premium), getResources().getString(R.string.settings_muzei_premium_facets_default));
        Cursor cursor;
        int sequence;
        String title;
        String datestamp;
        String byline;
        Intent intent = null;
        Uri backgroundImageUri;

        FacetDatabase db = new FacetDatabase(getApplicationContext());

        // Only the stored value "1" selects premium facets; any other value uses the regular set.
        switch (content) {
            case "1":
                cursor = db.getPremiumFacets();
                break;
            default:
                cursor = db.getFacets();
                break;
        }

        cursor.moveToFirst();

        // Picks a position from 0 to count−1, so a 10-row cursor yields 0 to 9; an empty cursor
        // makes nextInt throw IllegalArgumentException.
        int position = new Random().nextInt(cursor.getCount());

        cursor.moveToPosition(position);

        sequence = cursor.getInt(cursor.getColumnIndex("sequence"));
        title = cursor.getString(cursor.getColumnIndex("title"));
        datestamp = cursor.getString(cursor.getColumnIndex("datestamp"));
        // For sequence 42 in a 300-row cursor dated 2014-03-05, this gives "42 / 300 :: MARCH
        // 2014" in an English locale.
        byline = sequence + " / " + cursor.getCount() + " :: " + formatMonthYear(datestamp);

        switch (content) {
            case "1":
                backgroundImageUri = Uri.parse(FacetHelper.getPremiumImageUrl(title));
                byline = sequence + " / " + cursor.getCount();
                break;
            default:
                backgroundImageUri = Uri.parse(FacetHelper.getImageUrl(sequence));
                // The facet page URI takes its year from the first four characters of datestamp,
                // so for 2014-03-05 it passes "2014".
                intent = new Intent(Intent.ACTION_VIEW, FacetHelper.getFacetPageUri(datestamp.substring(0, 4), sequence));
                break;
        }

        publishArtwork(new Artwork.Builder().title(title).byline(byline).imageUri(backgroundImageUri).viewIntent(intent).build());

        // Closed only after its count and values are read. The next update is delay hours ahead:
        // "3" gives 3 × 3,600,000 = 10,800,000 ms, and delay must parse as an integer.
        cursor.close();

        // reschedule periodic service
        scheduleUpdate(System.currentTimeMillis() + (60 * 1000 * 60 * Integer.parseInt(delay)));
    }

    @SuppressLint("SimpleDateFormat")
    private String formatMonthYear(String datestamp) {
        // The current date stays as the fallback when datestamp does not parse, so the byline
        // still shows a month and year.
        Date date = new Date();
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("MMMM yyyy");

        try {
            date = inputFormat.parse(datestamp);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return outputFormat.format(date).toUpperCase(Locale.US);
    }
}
