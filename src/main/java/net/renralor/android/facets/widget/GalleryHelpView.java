/*
 * Shows a one-time help overlay on the gallery. The view hides itself once inflated, becomes
 * visible on attach while the preference is false, and fades out on a tap. mStep1 is bound in
 * onFinishInflate, before the view is attached.
 */
package net.renralor.android.facets.widget;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import net.renralor.android.facets.R;

public class GalleryHelpView extends FrameLayout implements View.OnClickListener {

    private static final String TAG = GalleryHelpView.class.getSimpleName();

    @InjectView(R.id.gallery_help_step_1)
    View mStep1;

    public GalleryHelpView(Context context) {
        super(context);
    }

    public GalleryHelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryHelpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        ButterKnife.inject(this, this);
        // Starts hidden, so it stays hidden when the preference is already true.
        setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d(TAG, "onAttached()");
        // Shown, and dismissed by a tap, until the gallery has been viewed.
        if (!PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("prefs_has_viewed_gallery", false)) {
            setVisibility(VISIBLE);
            // The listener is attached only when the overlay is shown, so only a visible overlay
            // reacts to taps.
            setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        fadeOut();
    }

    private void fadeOut() {

        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(400);
        animation.setAnimationListener(new FadeOutListener(this));
        startAnimation(animation);

        // Clearing the listener keeps later taps from calling fadeOut again.
        setVisibility(GONE);
        setOnClickListener(null);
    }

}
