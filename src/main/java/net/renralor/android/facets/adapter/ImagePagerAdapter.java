/*
 * The cursor is shared with the caller and read by position. Each page is an ImageView created in
 * instantiateItem and removed in destroyItem, and the view itself serves as the page key.
 */
package net.renralor.android.facets.adapter;

import android.database.Cursor;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.renralor.android.facets.util.FacetHelper;

/**
 * One page per cursor row, showing that row's image through the image loader. Pages are plain
 * views, so the fragment manager is not needed.
 */
public class ImagePagerAdapter extends PagerAdapter {

    protected final Cursor cursor;

    /**
     * fragmentManager is accepted but not stored.
     */
    public ImagePagerAdapter(FragmentManager fragmentManager, Cursor cursor) {
        this.cursor = cursor;
    }

    @Override
    public int getCount() {
        return cursor.getCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Moves the shared cursor, and the row is read straight away, before another page can move
        // it again.
        cursor.moveToPosition(position);
        ImageView image = new ImageView(container.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cursor needs a sequence column or getColumnIndexOrThrow throws; that integer is
        // turned into the URL by FacetHelper.getImageUrl.
        ImageLoader.getInstance().displayImage(FacetHelper.getImageUrl(cursor.getInt(cursor.getColumnIndexOrThrow("sequence"))), image);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the very view it added as the key object.
        return view == object;
    }
}
