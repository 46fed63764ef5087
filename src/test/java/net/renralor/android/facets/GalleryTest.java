/*
 * Robolectric tests of the gallery: the action bar's filter list, the category and image grids it
 * shows, full-screen paging, settings, the help overlay, and Back and Up. `startGallery` builds
 * and sets up the activity, then runs the looper so the first grid fragment is committed. `click`
 * does the same after each grid tap. Back goes through the BackPoppingActivity shadow, so pushed
 * fragments pop before the gallery finishes. Full-screen activities are started from the intents
 * the gallery records and are checked on their ViewPager.
 */
package net.renralor.android.facets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.GridView;

import java.time.Duration;

import net.renralor.android.facets.activity.FullImageActivity;
import net.renralor.android.facets.activity.GalleryActivity;
import net.renralor.android.facets.activity.UpdateFullImageActivity;
import net.renralor.android.facets.fragment.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackPoppingActivity.class)
public class GalleryTest {

    private static void idle() {
        // One second of looper time commits fragment transactions and runs the cursor loads posted
        // during a tap or selection.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static GalleryActivity startGallery() {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        idle();
        return gallery;
    }

    private static GridView grid(GalleryActivity gallery) {
        return (GridView) gallery.findViewById(R.id.grid);
    }

    private static String name(GridView grid, int position) {
        // A cursor adapter's item is its cursor moved to that position, so the "name" column reads
        // that cell's row.
        Cursor row = (Cursor) grid.getAdapter().getItem(position);
        return row.getString(row.getColumnIndexOrThrow("name"));
    }

    private static void click(GridView grid, int position) {
        // The view is null because only the adapter position and row id drive the gallery's item
        // click handling.
        grid.performItemClick(null, position, grid.getAdapter().getItemId(position));
        idle();
    }

    private static <T> T start(Class<T> type, Intent intent) {
        // asSubclass fails fast for a type that is not an Activity. setup takes the activity
        // through create, start and resume.
        return type.cast(Robolectric.buildActivity(type.asSubclass(android.app.Activity.class), intent).setup().get());
    }

    @Test
    public void navigationListFillsTheCategoryGridOfEachFilterType() {
        GalleryActivity gallery = startGallery();
        ActionBar actionBar = gallery.getActionBar();
        assertEquals(ActionBar.NAVIGATION_MODE_LIST, actionBar.getNavigationMode());
        // The three navigation items are the filter types: months at 0, concepts at 1 and moods at
        // 2. Each selection replaces the category grid.
        assertEquals(3, actionBar.getNavigationItemCount());
        assertEquals("January 2013", name(grid(gallery), 0));
        actionBar.setSelectedNavigationItem(1);
        idle();
        assertEquals("Lines", name(grid(gallery), 0));
        actionBar.setSelectedNavigationItem(2);
        idle();
        assertEquals(3, grid(gallery).getAdapter().getCount());
        assertEquals("Dark", name(grid(gallery), 2));
    }

    @Test
    public void categoryShowsItsImagesAndAnImageOpensFullScreenOnIt() {
        GalleryActivity gallery = startGallery();
        gallery.getActionBar().setSelectedNavigationItem(1);
        idle();
        click(grid(gallery), 1);
        GridView images = grid(gallery);
        assertEquals(2, images.getAdapter().getCount());
        // Circles is the second concept, and its second image has row id 5.
        assertEquals("images 2 and 5 are in Circles", 5L, images.getAdapter().getItemId(1));

        click(images, 1);
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals("concepts", intent.getStringExtra("filter_type"));
        // The full-screen intent names the concept filter and the category's id, 2, and the
        // clicked image.
        assertEquals(2, intent.getIntExtra("filter_id", 0));
        FullImageActivity full = start(FullImageActivity.class, intent);
        ViewPager pager = (ViewPager) full.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The pager opens at index 1, the clicked image's position among Circles' two images.
        assertEquals(1, pager.getCurrentItem());
        // The action bar is hidden for full-screen viewing.
        assertFalse(full.getActionBar().isShowing());
    }

    @Test
    public void aGridLeftAndResumedOrRecreatedStillReadsItsCategories() {
        ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class).setup();
        idle();
        click(grid(controller.get()), 0);
        controller.pause().resume();
        Cursor images = ((CursorAdapter) grid(controller.get()).getAdapter()).getCursor();
        // The grid keeps a cursor whose database is still open after pause and resume, so the grid
        // can read rows again.
        assertTrue("the grid's cursor outlives a pause", ((SQLiteCursor) images).getDatabase().isOpen());

        GalleryActivity gallery = controller.recreate().get();
        idle();
        // After recreation only the restored fragment exists and it shows months again, with
        // January 2013 first.
        assertEquals(1, gallery.getFragmentManager().getFragments().size());
        assertEquals("January 2013", name(grid(gallery), 0));
    }

    @Test
    public void updateFullImageOpensOnTheImageOfItsType() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateFullImageActivity.class)
                .putExtra("extra_image_type", 1).putExtra("image_id", 2);
        ViewPager pager = (ViewPager) start(UpdateFullImageActivity.class, intent).findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // Type 1 has two new images, and image id 2 is the second of them, so the pager starts at
        // index 1.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void fullImageWithAnUnknownFilterTypeOrNoExtrasSetsUpNoPager() {
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), FullImageActivity.class)
                .putExtra("filter_type", "colours").putExtra("filter_id", 1).putExtra("image_id", 1);
        // An unknown filter name, or an intent with no extras, leaves the pager without an adapter
        // instead of failing.
        assertNull(((ViewPager) start(FullImageActivity.class, unknown).findViewById(R.id.pager)).getAdapter());
        Intent none = new Intent(RuntimeEnvironment.getApplication(), UpdateFullImageActivity.class);
        assertNull(((ViewPager) start(UpdateFullImageActivity.class, none).findViewById(R.id.pager)).getAdapter());
    }

    @Test
    public void settingsOpenFromTheMenu() {
        GalleryActivity gallery = startGallery();
        shadowOf(gallery).clickMenuItem(R.id.menu_settings);
        idle();
        assertTrue(gallery.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof SettingsFragment);
        // android.R.id.list is the list view the settings fragment lays its preferences in.
        assertTrue(gallery.findViewById(android.R.id.list) != null);
    }

    @Test
    public void helpOverlayShowsUntilTappedAndThenStaysAway() {
        GalleryActivity gallery = startGallery();
        View help = gallery.findViewById(R.id.gallery_help_view);
        assertEquals(View.VISIBLE, help.getVisibility());
        help.performClick();
        idle();
        assertEquals(View.GONE, help.getVisibility());
        // Dismissing the overlay stores the viewed flag, so a new gallery keeps the overlay
        // hidden.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(gallery).getBoolean("prefs_has_viewed_gallery", false));
        assertEquals(View.GONE, startGallery().findViewById(R.id.gallery_help_view).getVisibility());
    }

    @Test
    public void backAndUpPopWhatWasPushed() {
        GalleryActivity gallery = startGallery();
        click(grid(gallery), 0);
        // Opening a category pushes one back stack entry and turns on Up in the action bar. Up
        // pops it and turns Up off again.
        assertEquals(1, gallery.getFragmentManager().getBackStackEntryCount());
        assertTrue((gallery.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(gallery).clickMenuItem(android.R.id.home);
        idle();
        assertEquals(0, gallery.getFragmentManager().getBackStackEntryCount());
        assertEquals("January 2013", name(grid(gallery), 0));
        assertEquals(0, gallery.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        shadowOf(gallery).clickMenuItem(R.id.menu_settings);
        idle();
        gallery.onBackPressed();
        idle();
        // Settings was pushed onto the back stack, so the first Back only pops it. The second
        // Back, with the stack empty, finishes the gallery.
        assertEquals(0, gallery.getFragmentManager().getBackStackEntryCount());
        assertFalse(gallery.isFinishing());
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
    }
}
