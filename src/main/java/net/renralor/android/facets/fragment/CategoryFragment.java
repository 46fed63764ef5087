/*
 * Shows a cursor's rows by their "name" column in a list and forwards taps to a
 * CategoryFragmentListener: a row tap reports that row's _id, and the gallery button reports the
 * gallery. The cursor and the list view can arrive in either order. That is why both setData and
 * onCreateView call bind, which attaches an adapter only once both exist.
 */
package net.renralor.android.facets.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import net.renralor.android.facets.R;

/**
 * The list of new-image types, with the way into the gallery. A picked type reports its _id.
 */
public class CategoryFragment extends Fragment {

    private CategoryFragmentListener listener;
    private Cursor data;
    private ListView list;

    public void setListener(CategoryFragmentListener listener) {
        this.listener = listener;
    }

    public void setData(Cursor data) {
        this.data = data;
        bind();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_category, container, false);
        list = (ListView) v.findViewById(R.id.category_list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The id here is the cursor row's _id, a column SimpleCursorAdapter requires,
                    // narrowed from long to int.
                    listener.onTypeSelected((int) id);
                }
            }
        });
        v.findViewById(R.id.category_open_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onGallerySelected();
                }
            }
        });
        bind();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the list cleared, bind does nothing until the view is created again. The cursor is
        // kept for that later bind.
        list = null;
    }

    private void bind() {
        if (list != null && data != null) {
            // A new adapter is built on every bind. Flag 0 asks CursorAdapter for no auto-requery
            // and no content observer.
            list.setAdapter(new SimpleCursorAdapter(getActivity(), android.R.layout.simple_list_item_1, data,
                    new String[]{"name"}, new int[]{android.R.id.text1}, 0));
        }
    }
}
