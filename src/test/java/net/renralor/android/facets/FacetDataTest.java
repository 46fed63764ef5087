/*
 * Robolectric tests of the data layer: the Muzei art source service, the facet database's filtered
 * queries, and the letter-spaced text view. The service is built and given one update intent, and
 * the tests read the artwork it published and its next scheduled update time. The server prefix is
 * passed through a system property that setUp sets and tearDown clears, so the expected image and
 * view URLs are built from the same constant. The database tests depend on the rows the app ships
 * with: six facets, two premium facets, three months, concepts and moods, and new images of two
 * types.
 */
package net.renralor.android.facets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.google.android.apps.muzei.api.Artwork;
import com.google.android.apps.muzei.api.MuzeiArtSource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.renralor.android.facets.data.FacetDatabase;
import net.renralor.android.facets.services.MuzeiService;
import net.renralor.android.facets.util.FacetHelper;
import net.renralor.android.facets.widget.CustomTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FacetDataTest {

    /**
     * Only the text of this prefix is compared; the tests check the URLs built from it, not any
     * response.
     */
    private static final String SERVER = "http://127.0.0.1:9";
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        System.setProperty("facets.server", SERVER);
    }

    @After
    public void tearDown() {
        // Clearing the property stops the prefix from reaching tests that run later in the same
        // JVM.
        System.clearProperty("facets.server");
    }

    private MuzeiService update() {
        // Delivers the update action through onStartCommand with flags 0 and start id 1. The
        // service publishes its artwork and schedule during this call, before it is returned.
        return Robolectric.buildService(MuzeiService.class, new Intent(MuzeiArtSource.ACTION_UPDATE)).create().startCommand(0, 1).get();
    }

    /**
     * Reads the "sequence" column of every row in order and closes the cursor, so each query
     * result can be compared as a plain list.
     */
    private static List<Integer> sequences(Cursor cursor) {
        List<Integer> sequences = new ArrayList<>();
        while (cursor.moveToNext()) {
            sequences.add(cursor.getInt(cursor.getColumnIndexOrThrow("sequence")));
        }
        cursor.close();
        return sequences;
    }

    @Test
    public void muzeiUpdatePublishesAFacetAndSchedulesTheNextAfterTheDelay() {
        long before = System.currentTimeMillis();
        MuzeiService service = update();
        Artwork artwork = service.currentArtwork();
        // The byline is "n / 6 :: MONTH 2013", where 6 is the number of facets in `getFacets()`.
        // The captured number also names the image and view paths.
        Matcher byline = Pattern.compile("(\\d) / 6 :: (JANUARY|FEBRUARY|MARCH) 2013").matcher(artwork.getByline());
        assertTrue(artwork.getByline(), byline.matches());
        String sequence = byline.group(1);
        assertEquals(SERVER + "/images/" + sequence + ".jpg", artwork.getImageUri().toString());
        assertEquals(Intent.ACTION_VIEW, artwork.getViewIntent().getAction());
        assertEquals(SERVER + "/2013/" + sequence, artwork.getViewIntent().getDataString());
        assertTrue(artwork.getTitle().startsWith("Facet "));
        long threeHours = 3 * 60 * 60 * 1000L;
        // With no delay set, the next update is three hours after publishing, so it lies between
        // three hours past `before` and three hours past now.
        assertTrue(service.scheduledUpdateTime() >= before + threeHours && service.scheduledUpdateTime() <= System.currentTimeMillis() + threeHours);
    }

    @Test
    public void muzeiPremiumSettingPublishesAPremiumFacetWithoutDateOrIntent() {
        // commit writes at once, so the service reads a delay of 6 hours and the premium setting
        // on its first update.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("prefs_muzei_premium", "1").putString("prefs_muzei_delay", "6").commit();
        long before = System.currentTimeMillis();
        MuzeiService service = update();
        Artwork artwork = service.currentArtwork();
        // Only two premium facets exist, so the byline counts out of 2.
        assertTrue(artwork.getByline(), artwork.getByline().matches("[12] / 2"));
        assertTrue(artwork.getTitle().startsWith("Premium "));
        // The image path uses the title with spaces encoded as %20. For example, "Premium One"
        // becomes "Premium%20One.jpg".
        assertEquals(SERVER + "/premium/" + artwork.getTitle().replace(" ", "%20") + ".jpg", artwork.getImageUri().toString());
        assertNull(artwork.getViewIntent());
        assertTrue(service.scheduledUpdateTime() >= before + 6 * 60 * 60 * 1000L);
    }

    @Test
    public void muzeiBylineFallsBackToTheCurrentMonthForAnUnparsableDatestamp() {
        // Every row gets a datestamp whose month part cannot be parsed, so whichever facet is
        // chosen takes the fallback.
        new FacetDatabase(context).getWritableDatabase().execSQL("UPDATE facets SET datestamp = ?", new Object[]{"2013/xx"});
        Artwork artwork = update().currentArtwork();
        // The expected month is today's, formatted in the default locale and then upper-cased with
        // US rules, as the byline is.
        String now = new SimpleDateFormat("MMMM yyyy").format(new Date()).toUpperCase(Locale.US);
        assertTrue(artwork.getByline(), artwork.getByline().endsWith(" / 6 :: " + now));
        // The view link still uses the stored year part, "2013", even though the month could not
        // be read.
        assertTrue(artwork.getViewIntent().getDataString().startsWith(SERVER + "/2013/"));
    }

    @Test
    public void databaseQueriesReturnTheRowsOfTheirFilter() {
        FacetDatabase database = new FacetDatabase(context);
        // FILTER_TYPES holds three entries: the month, concept and mood categories queried below.
        assertEquals(3, FacetDatabase.FILTER_TYPES.length);
        assertEquals(2, database.getImageTypes().getCount());
        // Type 1 has the new images with sequences 7 and 8, and type 2 has only sequence 9.
        assertEquals(List.of(7, 8), sequences(database.getNewImagesByType(1)));
        assertEquals(List.of(9), sequences(database.getNewImagesByType(2)));
        for (Cursor categories : new Cursor[]{database.getMonths(), database.getConcepts(), database.getMoods()}) {
            assertEquals(3, categories.getCount());
            assertTrue(categories.moveToFirst() && categories.getString(categories.getColumnIndexOrThrow("name")) != null);
        }
        assertEquals(List.of(1, 2), sequences(database.getImagesByMonth(1)));
        assertEquals(List.of(1, 3), sequences(database.getImagesByConcept(1)));
        assertEquals(List.of(3, 6), sequences(database.getImagesByMood(3)));
        // The generic query, given the table name "moods", returns the same rows as
        // `getImagesByMood`.
        assertEquals(List.of(3, 6), sequences(database.getImages("moods", 3)));
        assertEquals(List.of(1, 2, 3, 4, 5, 6), sequences(database.getFacets()));
        Cursor premium = database.getPremiumFacets();
        assertTrue(premium.moveToFirst());
        assertEquals("2015-01-01", premium.getString(premium.getColumnIndexOrThrow("datestamp")));
        assertEquals("Premium One", premium.getString(premium.getColumnIndexOrThrow("title")));
    }

    @Test
    public void databaseGivesNoRowsForAnEmptyCategoryAndNoCursorForAnUnknownType() {
        FacetDatabase database = new FacetDatabase(context);
        assertEquals(0, database.getImagesByMonth(99).getCount());
        assertEquals(0, database.getNewImagesByType(-1).getCount());
        // An unknown filter name gives null, not an empty cursor. Callers must check for it before
        // reading.
        assertNull(database.getImages("colours", 1));
    }

    @Test
    public void customTextViewShowsItsTextSpacedInTheFont() {
        CustomTextView view = new CustomTextView(context);
        view.setText("ab c");
        assertEquals("ab c", view.getText().toString());
        // The view puts a no-break space after every character but the last, so "ab c" holds 7
        // characters while `getText` still gives back the 4 it was set with.
        assertEquals("a\u00A0b\u00A0 \u00A0c".length(), view.length());
        assertEquals(FacetHelper.getTypeface(context, "fonts/Univers-CondensedLight.ttf"), view.getTypeface());
        // Changing the spacing rebuilds the displayed text, yet `getText` keeps returning the
        // unspaced original.
        view.setLetterSpacing(9);
        assertEquals(9f, view.getLetterSpacing(), 0f);
        assertEquals("ab c", view.getText().toString());

        // The attribute set carries android:text, as inflating a layout would, so the constructor
        // must not clear it.
        CustomTextView inflated = new CustomTextView(context, Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "ab").build());
        assertEquals("text set in the layout stays", "ab", inflated.getText().toString());
    }
}
