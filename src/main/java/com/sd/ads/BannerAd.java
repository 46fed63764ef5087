/*
 * A FrameLayout that holds the current banner AdView and replaces it on a timer. fireAdRequest
 * sends the AdRequest through AdManager with the view's size in dp. On success the new AdView
 * replaces the old child, and either outcome schedules the next request through resetTimer on a
 * main-thread Handler. The timer runs only while requesting is true and the view is shown; attach,
 * visibility and click events stop or restart it. A banner declared in XML reads its zone and
 * settings from attributes and starts on attach when autoload allows.
 */
package com.sd.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

public class BannerAd extends FrameLayout {

    final static int REQUEST_CODE_BANNER_AD = 65536;
    /**
     * Default refresh interval in seconds, used unless an update_interval attribute or
     * setAdUpdateInterval gives another.
     */
    final static int REFRESH_DELAY_SECONDS = 60;
    private AdView adView = null;
    private AdRequest request = null;
    /**
     * Posts to the main looper, so fireAdRequest and the view changes it causes run on the UI
     * thread; this handler carries only this banner's refresh callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int adUpdateIntervalSeconds = REFRESH_DELAY_SECONDS;
    
    private BannerAdListener listener = null;

    // Only applies for AttributeSet usage
    // Automatically loads the first ad when the view becomes attached to the window
    private boolean autoLoad = true;
    /**
     * Guards onVisibilityChanged so visibility events outside a window never touch the timer.
     */
    private boolean isAttached = false;
    // From resumeRequestingAds until stopRequestingAds: only then does the refresh timer run
    private boolean requesting = false;

    /**
     * Installed on every AdView this banner shows. An error restarts the timer, and a click stops
     * refreshing so the expanded ad is not replaced underneath the user.
     */
    private AdView.AdViewListener adViewListener = new AdView.AdViewListener() {

        @Override
        public void onLoaded(AdView adView) {
        }

        @Override
        public void onError(AdView adView, String errMsg) {
            if (listener != null) {
				listener.onBannerAdError(BannerAd.this, errMsg);
            }
            resetTimer(adUpdateIntervalSeconds);
        }

        @Override
        public void onClicked(AdView adview) {
        	if (listener != null) {
        		listener.onBannerAdFullscreen(BannerAd.this);
        	}
        	stopRequestingAds();
        }

        @Override public void willLeaveApplication(AdView adview) {
			if (listener != null) {
				listener.onBannerAdLeaveApplication(BannerAd.this);
			}
        }
    };

    public BannerAd(final Context context) {
        super(context);
        init(null);
    }

    public BannerAd(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BannerAd(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Request new ads in the background at the update interval provided.
     * If you want to send more parameters along with this request on each update,
     * you can pass the same request object, but update its contents each time.
     * @param request
     */
    public void startRequestingAds(AdRequest request) {
        // The same object is reused on every refresh, so later changes to it, such as
        // updateLocation, apply to the next request.
        this.request = request;
        resumeRequestingAds();
    }

    /**
     * Resume requesting ads at the update interval again.
     * <p/>
     * Typically this would be used after an ad request has been stopped
     */
    public void resumeRequestingAds() {
        // Clears any pending refresh first so repeated calls never leave two timers. requesting is
        // set after the request is fired; from then on the request callbacks can schedule the next
        // one.
        stopRequestingAds();
        fireAdRequest();
        requesting = true;
    }

    /**
     * Stop requesting new ads at the update interval.
     * <p/>
     * Along with the gained battery life and bandwidth, this is useful
     * for optimizing your app for mobile if the view will not be
     * in the foreground for long periods of time while it is in memory.
     * <p/>
     * The ad view will still maintain the last ad when being hidden.
     */
    public void stopRequestingAds() {
    	// autoLoad is cleared too, so attaching the view to a window again does not restart
    	// requests on its own.
    	stopTimer();
        autoLoad = false;
        requesting = false;
    }

    /**
     * Set the ad update interval and restart the refresh timer with it while ads are requested
     *
     * @param delaySeconds interval in seconds
     */
    public void setAdUpdateInterval(int delaySeconds) {
        // The pending refresh is dropped and the new delay counts from now; before requests start,
        // this only stores the value, because resetTimer schedules nothing then.
        adUpdateIntervalSeconds = delaySeconds;
        resetTimer(adUpdateIntervalSeconds);
    }

    /**
     * Get the ad update interval in seconds.  If it has not been set yet it will default to
     * {@code BannerAd.REFRESH_DELAY_SECONDS} seconds.
     *
     * @return int delay seconds
     */
    public int getAdUpdateInterval() {
        return adUpdateIntervalSeconds;
    }

    /**
     * AdView Events Listener
     *
     * @param listener Instance of adview callback listener
     */
    public void setListener(final BannerAdListener listener) {
        this.listener = listener;
    }

    public BannerAdListener getListener() {
        return this.listener;
    }

    public int getCurrentAdWidth() {
        // -1 until an ad has been received.
        return adView != null ? adView.getAdWidth() : -1;
    }

    public int getCurrentAdHeight() {
        return adView != null ? adView.getAdHeight() : -1;
    }

    public void updateLocation(double latitude, double longitude) {
        // Throws when no request exists, as for a banner built in code before startRequestingAds
        // or an XML banner without a zone.
        if (request == null) {
            throw new IllegalStateException("Cannot update location on a BannerAd who's AdRequest was not set");
        }
        request.setLatitude(String.valueOf(latitude));
        request.setLongitude(String.valueOf(longitude));
    }

    /**
     * Attributes are read with no namespace. The zone goes through Utils.getStringResource, and
     * the interval through Utils.getIntegerResource with REFRESH_DELAY_SECONDS as fallback. A
     * request, in test mode if asked, is created only when a zone results.
     */
    private void init(final AttributeSet attrs) {
        if (attrs != null) {
            final String zone = Utils.getStringResource(getContext(), attrs.getAttributeValue(null, "zone"));
            autoLoad = attrs.getAttributeBooleanValue(null, "autoload", true);
            adUpdateIntervalSeconds = Utils.getIntegerResource(getContext(), attrs.getAttributeValue(null, "update_interval"), REFRESH_DELAY_SECONDS);
            final boolean isTestMode = attrs.getAttributeBooleanValue(null, "testmode", false);
            if (zone != null) {
                this.request = new AdRequest(zone);
                this.request.setTestMode(isTestMode);
            }
        }
    }

    private void fireAdRequest() {
        // A missing request or zone fails here with an exception rather than sending a request.
        if (request == null || request.getZone() == null) {
            throw new IllegalStateException("Tried to use BannerAd without a valid AdRequest");
        }

        request.initDefaultParameters(getContext());
        // Converts pixels to dp, rounded to the nearest value: 720 px at density 2.0 gives 360.5,
        // truncated to 360, and 100 px at 1.5 gives 67. Before layout both sizes are 0, so no size
        // is sent.
        DisplayMetrics DM = Utils.getDisplayMetrics(getContext());
        int width = (int) ((float) getWidth() / DM.density + 0.5f);
        int height = (int) ((float) getHeight() / DM.density + 0.5f);
        if (width > 0 && height > 0) {
            request.getPrivateParameters().put("w", String.valueOf(width));
            request.getPrivateParameters().put("h", String.valueOf(height));
        }
        request.setAdType("1");

        AdManager.request(getContext(), request, new AdManager.AdManagerListener() {
            @Override public void success(AdRequest request, AdView adView) {
                // The previous AdView is removed before the new one is added, so the frame holds
                // at most one ad.
                if (BannerAd.this.adView != null) {
                    removeView(BannerAd.this.adView);
                }
                BannerAd.this.adView = adView;
                addView(BannerAd.this.adView);
                BannerAd.this.adView.setAdViewListener(adViewListener);
                if (listener != null) {
                    listener.onReceiveBannerAd(BannerAd.this);
                }
                resetTimer(adUpdateIntervalSeconds);
            }
            @Override public void error(AdRequest request, String errMsg) {
                if (listener != null) {
                    listener.onBannerAdError(BannerAd.this, errMsg);
                }
                resetTimer(adUpdateIntervalSeconds);
            }
        });
    }

    /**
     * Stops the refreshing timer.
     */
    private void stopTimer() {
        // Removes every pending callback on this banner's own handler, cancelling any scheduled
        // refresh.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Resets the refreshing timer.
     */
    private void resetTimer(int delaySeconds) {
        stopTimer();
        // No refresh once requests were stopped, nor while the view is hidden or out of a window
        if (!requesting || !isShown()) {
            return;
        }

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                fireAdRequest();
            }
        };

        // Multiplied as a long, for example 60 s gives 60000 ms.
        long refreshDelay = delaySeconds * 1000L;
        handler.postDelayed(runnable, refreshDelay);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttached = true;
        // Starts only if autoload is still set and a request exists, as for an XML banner with a
        // zone.
        if (autoLoad && request != null) {
            resumeRequestingAds();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttached = false;
        // Only the timer stops; requesting is kept, so it can be rescheduled later.
        stopTimer();
    }
    
    @Override
    protected void onVisibilityChanged(View changedView, final int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Hiding stops the timer; becoming visible schedules a full interval again rather than the
        // time that was left.
        if (isAttached && visibility != View.VISIBLE) {
            stopTimer();
        } else if (isAttached) {
            resetTimer(adUpdateIntervalSeconds);
        }
    }
}
