/*
 * Stand-in for the Airpush ad SDK's banner view: an empty view, since there is no ad.
 */
package com.wzcekejxiy.hmpayhipjz136074;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

    public AdView(Activity activity, String placement, String type, boolean testMode, boolean showLoader, String animation) {
        super(activity);
    }
}
