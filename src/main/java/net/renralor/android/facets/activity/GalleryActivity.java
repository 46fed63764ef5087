/*
 * Browsing screen that filters images by month, concept or mood. An action-bar drop-down picks the
 * filter type, a first grid lists that type's categories, and picking one swaps in a second grid
 * of its images on the back stack. State builds up in order: onNavigationItemSelected sets
 * filterType, loadCategory uses it and sets filterId, and openFullImage sends both with the image
 * id to FullImageActivity, which rebuilds the same query. Both grids are ImageGridFragment
 * instances made once and given new cursors. The database stays open until onDestroy.
 */
package net.renralor.android.facets.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;

import net.renralor.android.facets.R;
import net.renralor.android.facets.data.FacetDatabase;
import net.renralor.android.facets.util.FacetHelper;
import net.renralor.android.facets.fragment.CategorySelectListener;
import net.renralor.android.facets.fragment.ImageGridFragment;
import net.renralor.android.facets.fragment.SettingsFragment;
import net.renralor.android.facets.widget.GalleryHelpView;
import net.renralor.android.facets.widget.GalleryViewedEvent;

public class GalleryActivity extends BaseActivity implements ActionBar.OnNavigationListener {

    /* Constants
    ----------------------------------------------*/

    static final String TAG = GalleryActivity.class.getSimpleName();

    /* Properties
    ----------------------------------------------*/

    // UI Fragments
    private View fragmentContainer;
    /**
     * categoryFragment lists the categories of the chosen type and imageFragment the images of one
     * category; they differ only in the listener each one is given.
     */
    private ImageGridFragment categoryFragment;
    private ImageGridFragment imageFragment;

    // Database
    private FacetDatabase database;

    // Category data
    private String filterType;
    /**
     * Set by loadCategory and 0 until then; openFullImage forwards it.
     */
    private int filterId;

    // NavAdapter
    private ArrayList categories;

    @InjectView(R.id.gallery_help_view) GalleryHelpView mGalleryHelpView;

    /* Android Lifecycle
    ----------------------------------------------*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No fragment is restored: setupFragments makes them anew, with their listeners, so a
        // recreated screen holds one category grid and not a second one on top.
        super.onCreate(null);

        // Inject properties
        setContentView(R.layout.activity_main);
        ButterKnife.inject(this);

        initDatabase();

        setupNavigation();
        setupFragments();
    }

    private void initDatabase() {
        database = new FacetDatabase(this);
    }

    private void setupNavigation() {
        // Built from FacetDatabase.FILTER_TYPES, the same array onNavigationItemSelected() indexes,
        // so a navigation position maps to the matching filter type.
        categories = new ArrayList(Arrays.asList(FacetDatabase.FILTER_TYPES));
        CategoryNavigationAdapter navigationAdapter = new CategoryNavigationAdapter(this, categories);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        // List mode replaces the title with a drop-down whose selections arrive in
        // onNavigationItemSelected.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        actionBar.setListNavigationCallbacks(navigationAdapter, this);
    }

    private void setupFragments() {
        fragmentContainer = findViewById(R.id.fragment_container);

        categoryFragment = new ImageGridFragment();
        categoryFragment.setListener(categoryListener);

        imageFragment = new ImageGridFragment();
        imageFragment.setListener(imageListener);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The category grid is the bottom fragment, added without a back stack entry.
        transaction.add(fragmentContainer.getId(), categoryFragment);
        transaction.commit();

        getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item behaves like Back, and every item still falls through to the superclass
        // call below.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_settings:
                showSettings();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showSettings() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The four animations are enter and exit for this commit, then enter and exit used when
        // Back pops it.
        transaction.setCustomAnimations(R.anim.layout_in_right, R.anim.layout_out_left, R.anim.layout_in_left, R.anim.layout_out_right);
        transaction.replace(fragmentContainer.getId(), new SettingsFragment());
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registered only while resumed, so a GalleryViewedEvent posted while the screen is paused
        // is not handled here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closed here and not on pause: the grids' cursors are read again when the screen resumes.
        database.close();
    }

    @Override
    public boolean onNavigationItemSelected(int position, long id) {
        Log.i(TAG, "onNavItemSelected() " + position);

        // position indexes FILTER_TYPES directly, which holds because the navigation list was
        // built from that same array. For example, position 1 gives FILTER_TYPES[1].
        filterType = FacetDatabase.FILTER_TYPES[position];
        FacetHelper.trackEvent(this, "ui_action", "click_change_category", filterType, -1L);

        categoryFragment.setFilterType(filterType);

        // A type other than the three listed still updates the fragment's filter type but leaves
        // its previous cursor in place.
        if (filterType.equals("months")) {
            categoryFragment.setCursor(database.getMonths());
        } else if (filterType.equals("concepts")) {
            categoryFragment.setCursor(database.getConcepts());
        } else if (filterType.equals("moods")) {
            categoryFragment.setCursor(database.getMoods());
        }

        // false reports to the action bar that the selection was not consumed here.
        return false;
    }


    /* Events
    ----------------------------------------------*/

    public void onEvent(GalleryViewedEvent event) {
        // Stores the viewed-gallery flag in preferences under prefs_has_viewed_gallery.
        FacetHelper.markPreference(this, "prefs_has_viewed_gallery");
    }


    /* Listeners
    ----------------------------------------------*/

    FragmentManager.OnBackStackChangedListener backStackListener = new GalleryBackStackListener(this);
    private CategorySelectListener categoryListener = new GalleryCategoryListener(this);
    private CategorySelectListener imageListener = new GalleryImageListener(this);

    /**
     * Expects onNavigationItemSelected() to have set filterType first, since it is dereferenced
     * below.
     */
    protected void loadCategory(int itemId) {
        FacetHelper.trackEvent(this, "ui_action", "click_category", filterType, -1L);

        // Swaps the image grid in first, then keeps filterId for openFullImage.
        showImageList();
        filterId = itemId;

        // Stays null for a filter type other than the three below, and that null is what the grid
        // receives.
        Cursor cursor = null;
        if (filterType.equals("months")) {
            cursor = database.getImagesByMonth(filterId);
        } else if (filterType.equals("concepts")) {
            cursor = database.getImagesByConcept(filterId);
        } else if (filterType.equals("moods")) {
            cursor = database.getImagesByMood(filterId);
        }

        imageFragment.setCursor(cursor);
    }


    private void showImageList() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.layout_in_right, R.anim.layout_out_left, R.anim.layout_in_left, R.anim.layout_out_right);
        // replace removes the category grid; Back pops this entry and brings it back.
        transaction.replace(fragmentContainer.getId(), imageFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    void openFullImage(int imageId) {
        FacetHelper.trackEvent(this, "ui_action", "click_image", filterType, imageId);
        Intent intent = new Intent(this, FullImageActivity.class);
        // These three keys are the ones FullImageActivity.loadImages reads to rebuild the same
        // query and locate the image.
        intent.putExtra("filter_type", filterType);
        intent.putExtra("filter_id", filterId);
        intent.putExtra("image_id", imageId);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        Log.i(TAG, "onBackPressed()");
        super.onBackPressed();
    }
}
