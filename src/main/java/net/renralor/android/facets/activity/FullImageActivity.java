/*
 * Full-screen pager over the images of one gallery filter. The filter type, filter id and chosen
 * image id come from the launching intent, and the matching rows are loaded as one cursor. The
 * pager opens at the row whose _id equals the image id. loadImages and setupPager are protected so
 * UpdateFullImageActivity can override them while keeping this lifecycle. This activity owns the
 * cursor and the database.
 */
package net.renralor.android.facets.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.WindowManager;

import net.renralor.android.facets.R;
import net.renralor.android.facets.adapter.ImagePagerAdapter;
import net.renralor.android.facets.data.FacetDatabase;

public class FullImageActivity extends BaseActivity {

    // Constants
    private static final String TAG = FullImageActivity.class.getSimpleName();

    // UI
    protected ViewPager viewPager;
    protected ImagePagerAdapter adapter;

    // Image data
    protected FacetDatabase database;
    protected Cursor cursor;

    // Visible image
    protected int imageId;

    // Displayed position in adapter
    protected int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_full_image);
        // Hides the status bar; together with the hidden action bar the pager fills the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();

        // initDatabase must run first because loadImages queries database.
        initDatabase();
        loadImages();
    }

    private void initDatabase() {
        database = new FacetDatabase(this);
    }

    protected void loadImages() {
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            String filterType = extras.getString("filter_type");
            // getInt yields 0 when a key is absent, so a missing filter or image id becomes 0.
            int filterId = extras.getInt("filter_id");
            imageId = extras.getInt("image_id");

            this.cursor = database.getImages(filterType, filterId);

            if (cursor != null) {
                // Linear scan for the matching _id; if none matches, position stays 0 and the
                // pager opens on the first image. Example: rows with ids 7, 9 and 12 and an image
                // id of 12 give position 2.
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    Log.i(TAG, "id: " + id);
                    if (imageId == id) {
                        position = i;
                        break;
                    }
                }

                // Without extras or a cursor the pager is never set up and the screen stays empty.
                setupPager();
            }
        }
    }

    protected void setupPager() {
        viewPager = (ViewPager) findViewById(R.id.pager);
        // Keeps one page on each side of the visible one alive.
        viewPager.setOffscreenPageLimit(1);
        adapter = new ImagePagerAdapter(getSupportFragmentManager(), cursor);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The cursor and the database are owned here and closed before the superclass tears down;
        // the cursor stays null when loadImages found no extras.
        if (cursor != null) {
            cursor.close();
        }
        database.close();

        super.onDestroy();
    }

}
