/*
 * Shows a cursor in a grid whose cells are either text names or images loaded by URL, and reports
 * a tapped row's _id to a CategorySelectListener. setFilterType only picks the cell kind and takes
 * effect at the next bind, so it must be set before setCursor or before the view is created.
 * setCursor and onCreateView each call bind, which builds a GridAdapter once the grid exists. A
 * null cursor clears the adapter.
 */
package net.renralor.android.facets.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.renralor.android.facets.R;
import net.renralor.android.facets.util.FacetHelper;

/**
 * A grid over a cursor: with a filter type set, the rows are categories shown by name; without,
 * they are facets shown by their image. A click reports the row's _id.
 */
public class ImageGridFragment extends Fragment {

    private CategorySelectListener listener;
    /**
     * Only whether it is null matters: non-null selects text cells filled from the name column.
     */
    private String filterType;
    private Cursor cursor;
    private GridView grid;

    public void setListener(CategorySelectListener listener) {
        this.listener = listener;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public void setCursor(Cursor cursor) {
        this.cursor = cursor;
        bind();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_image_grid, container, false);
        grid = (GridView) v.findViewById(R.id.grid);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onCategorySelected((int) id);
                }
            }
        });
        bind();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        grid = null;
    }

    private void bind() {
        // Before onCreateView, or after onDestroyView, there is no grid. The cursor then waits for
        // the next onCreateView to bind it.
        if (grid != null) {
            grid.setAdapter(cursor == null ? null : new GridAdapter(getActivity(), cursor, filterType != null));
        }
    }

    private static class GridAdapter extends CursorAdapter {

        /**
         * Decides both the view newView builds and how bindView fills it, so the two always agree
         * on the cell type and the casts in bindView hold.
         */
        private final boolean categories;

        GridAdapter(Context context, Cursor cursor, boolean categories) {
            super(context, cursor, 0);
            this.categories = categories;
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            if (categories) {
                TextView name = new TextView(context);
                name.setPadding(16, 32, 16, 32);
                return name;
            }
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Every image cell is the full column width and a fixed 240 pixels high, whatever the
            // picture's proportions, and CENTER_CROP fills it.
            image.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, 240));
            return image;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            if (categories) {
                ((TextView) view).setText(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            } else {
                // The sequence column becomes the image URL through FacetHelper.getImageUrl; for
                // example, sequence 12 gives the server base followed by /images/12.jpg.
                int sequence = cursor.getInt(cursor.getColumnIndexOrThrow("sequence"));
                ImageLoader.getInstance().displayImage(FacetHelper.getImageUrl(sequence), (ImageView) view);
            }
        }
    }
}
