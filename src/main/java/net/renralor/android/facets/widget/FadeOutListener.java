/*
 * Hides the faded view when its animation ends and posts GalleryViewedEvent on the default
 * EventBus; the start and repeat callbacks do nothing.
 */
package net.renralor.android.facets.widget;

import android.view.View;
import android.view.animation.Animation;

import de.greenrobot.event.EventBus;

/**
 * At the end of the help view's fade, the view is gone and the gallery counts as viewed.
 */
class FadeOutListener implements Animation.AnimationListener {

    private final View view;

    FadeOutListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so once faded the view also gives up its layout space.
        view.setVisibility(View.GONE);
        EventBus.getDefault().post(new GalleryViewedEvent());
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
