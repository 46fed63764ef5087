/*
 * Shows each category string in the framework's spinner dropdown row layout.
 */
package net.renralor.android.facets.activity;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * The action bar's navigation list of filter types.
 */
class CategoryNavigationAdapter extends ArrayAdapter<String> {

    /**
     * Suppresses the warning from handing the untyped list to the String adapter.
     */
    @SuppressWarnings("unchecked")
    CategoryNavigationAdapter(Context context, ArrayList categories) {
        super(context, android.R.layout.simple_spinner_dropdown_item, categories);
    }
}
