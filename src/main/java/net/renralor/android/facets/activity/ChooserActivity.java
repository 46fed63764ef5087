/*
 * Home screen opened by the splash screen: it shows a category list in one container view and can
 * swap in an image grid, a settings screen or a purchase-info screen, each pushed on the back
 * stack. onCreate runs its setup in a fixed order (view injection, billing, action bar, database,
 * fragments) because setupFragments needs the injected container and the category list needs the
 * database. The listener objects are constructed with this activity. Purchase-related events
 * arrive over the EventBus only between onResume and onPause and are handed to the billing helper.
 */
package net.renralor.android.facets.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import de.greenrobot.event.EventBus;

import net.renralor.android.facets.R;
import net.renralor.android.facets.billing.BillingHelper;
import net.renralor.android.facets.data.FacetDatabase;
import net.renralor.android.facets.util.FacetHelper;
import net.renralor.android.facets.fragment.CategoryFragment;
import net.renralor.android.facets.fragment.CategoryFragmentListener;
import net.renralor.android.facets.fragment.CategoryGridFragment;
import net.renralor.android.facets.fragment.CategorySelectListener;
import net.renralor.android.facets.fragment.ImageGridFragment;
import net.renralor.android.facets.fragment.PurchaseEvent;
import net.renralor.android.facets.fragment.PurchaseInfoFragment;
import net.renralor.android.facets.fragment.SettingsFragment;
import net.renralor.android.facets.widget.ShowPurchaseInfoEvent;

public class ChooserActivity extends BaseActivity {

    static final String TAG = ChooserActivity.class.getSimpleName();

    @InjectView(R.id.fragment_container) View mFragmentContainer;

    // In-App
    BillingHelper billingHelper;

    // UI Fragments
    private CategoryFragment categoryFragment;
    /**
     * Declared as ImageGridFragment but holds a CategoryGridFragment, made once in setupFragments
     * and reused each time a category is shown, with only its cursor replaced.
     */
    private ImageGridFragment listFragment;

    // Database
    private FacetDatabase database;

    /**
     * Stays -1 until showCategory sets a type, and openFullImage forwards whatever value it holds.
     */
    private int selectedType = -1;

    /*----------------------------------------------
        Android
    ----------------------------------------------*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No fragment is restored: setupFragments makes them anew, with their listeners and data,
        // so a recreated screen holds one category list and not a second one on top.
        super.onCreate(null);

        // Inject properties
        setContentView(R.layout.activity_chooser);
        // Must come before setupFragments, which reads mFragmentContainer's id.
        ButterKnife.inject(this);

        initBilling();
        setupActionBar();
        initDatabase();
        setupFragments();

        // Needs both categoryFragment from setupFragments and the database from initDatabase, so
        // it runs last.
        categoryFragment.setData(database.getImageTypes());

    }

    private void initBilling() {
        billingHelper = new BillingHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        // The callback is built with this activity; the helper is disposed in onDestroy.
        billingHelper.startSetup(new ChooserPurchaseCallback(this));
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setIcon(R.drawable.ic_launcher);
    }

    private void initDatabase() {
        database = new FacetDatabase(this);
    }

    private void setupFragments() {
        categoryFragment = new CategoryFragment();
        // The listener fields are assigned when the activity object is constructed, before
        // onCreate, so they are already non-null here.
        categoryFragment.setListener(fragmentListener);

        listFragment = new CategoryGridFragment();
        listFragment.setListener(categoryListener);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Added without a back stack entry: the category list is the bottom screen, so Back from
        // it leaves the activity.
        transaction.add(mFragmentContainer.getId(), categoryFragment);
        transaction.commit();

        getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with unregister(this) in onPause, so the onEvent handlers below are only bound while
        // the screen is resumed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // billingHelper is null only if initBilling never ran or after this block has already
        // disposed it.
        if (billingHelper != null) {
            billingHelper.dispose();
            billingHelper = null;
        }
    }

    /*----------------------------------------------
        Android/Java Methods
    ----------------------------------------------*/

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing helper gets first claim on every result, such as the one for request code
        // 100 from the purchase flow below, and only results it does not handle reach the
        // superclass. This relies on billingHelper still being set, which holds until onDestroy.
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's home item behaves like Back and pops the last pushed fragment. The
            // item still falls through to the superclass call below.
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
        transaction.replace(mFragmentContainer.getId(), new SettingsFragment());
        // Kept on the back stack so Back returns to the previous fragment rather than closing the
        // activity.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /*----------------------------------------------
        Listeners
    ----------------------------------------------*/

    FragmentManager.OnBackStackChangedListener backStackListener = new ChooserBackStackListener(this);

    private CategorySelectListener categoryListener = new ChooserCategoryListener(this);

    private CategoryFragmentListener fragmentListener = new ChooserFragmentListener(this);


    /**
     * Opens the full Gallery view (GalleryActivity)
     */
    final void openGallery() {
        Intent intent = new Intent(this, GalleryActivity.class);
        startActivity(intent);
    }

    /**
     * Shows the new image list fragment with news images of the selected type.
     *
     * @param type
     */
    protected void showCategory(int type) {
        // Swaps the grid in first, then records the type and hands the grid a cursor of new images
        // of that type.
        showCategoryList();

        // Kept because openFullImage sends the same type, and UpdateFullImageActivity re-runs
        // getNewImagesByType with it to find the image's position.
        this.selectedType = type;
        Cursor cursor = database.getNewImagesByType(type);
        listFragment.setCursor(cursor);
    }

    /**
     * Swaps out current fragment for the image list.
     */
    private void showCategoryList() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.layout_in_right, R.anim.layout_out_left, R.anim.layout_in_left, R.anim.layout_out_right);
        // replace removes the category list from the container; the back stack entry brings it
        // back on Back.
        transaction.replace(mFragmentContainer.getId(), listFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    void openFullImage(int imageId) {
        FacetHelper.trackEvent(this, "ui_action", "click_image", "new_image_type", imageId);
        Intent intent = new Intent(this, UpdateFullImageActivity.class);
        // The key must match the one UpdateFullImageActivity.loadImages reads.
        intent.putExtra("extra_image_type", selectedType);
        intent.putExtra("image_id", imageId);
        startActivity(intent);
    }

    /*----------------------------------------------
        Events
    ----------------------------------------------*/

    public void onEvent(ShowPurchaseInfoEvent event) {
        // Same transaction pattern as showSettings, with a fresh PurchaseInfoFragment each time
        // the event arrives.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.layout_in_right, R.anim.layout_out_left, R.anim.layout_in_left, R.anim.layout_out_right);
        transaction.replace(mFragmentContainer.getId(), new PurchaseInfoFragment());
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void onEvent(PurchaseEvent event) {
        // Request code 100 is how onActivityResult routes the purchase result back into
        // billingHelper, and the string names the product being bought.
        billingHelper.launchPurchaseFlow(this, "testing_premium_wallpapers_early_2015", 100, new PremiumPurchaseCallback(this));
    }

    public void onEvent(OpenProductEvent event) {
        // Asks billingHelper for inventory; the result goes to a ProductInfoCallback built with
        // this activity.
        billingHelper.queryInventory(new ProductInfoCallback(this));
    }
}
