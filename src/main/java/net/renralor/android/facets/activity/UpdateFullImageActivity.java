/*
 * Variant of the full-screen pager for new images of one type, opened from ChooserActivity. It
 * reads the type and image id, queries new images of that type, finds the image's row and pages
 * through them with UpdateImagePagerAdapter. The base class's onCreate, fullscreen setup and
 * cursor and database closing still apply.
 */
package net.renralor.android.facets.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;

import net.renralor.android.facets.R;
import net.renralor.android.facets.adapter.UpdateImagePagerAdapter;

public class UpdateFullImageActivity extends FullImageActivity {

    // Constants
    private static final String TAG = UpdateFullImageActivity.class.getSimpleName();

    // Image data
    private int filterType = -1;

    @Override
    protected void loadImages() {

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            filterType = extras.getInt("extra_image_type");
            imageId = extras.getInt("image_id");

            this.cursor = database.getNewImagesByType(filterType);

            if (cursor != null) {

                // A fresh cursor starts before the first row, so moveToNext visits each row in
                // turn; on a match getPosition gives the index, otherwise position stays 0. The
                // adapter receives the cursor wherever this loop left it.
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    Log.i(TAG, "id: " + id);
                    if (imageId == id) {
                        position = cursor.getPosition();
                        break;
                    }
                }

                setupPager();
            }
        }
    }

    @Override
    protected void setupPager() {
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setOffscreenPageLimit(1);
        adapter = new UpdateImagePagerAdapter(getSupportFragmentManager(), cursor);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
    }
}
