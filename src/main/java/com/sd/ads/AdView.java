/*
 * A WebView that shows one ad's HTML and tracks its life through the private State enum. The
 * states are NEW, then LOADING on page start, then SHOWN when the first page finishes, then
 * CLICKED on the first navigation after that, and finally DONE once the click is handled or any
 * load error occurs. AdWebViewClient drives these moves and reports them to the single
 * AdViewListener set by the owner. A Google Play click opens outside the app. Any other click
 * loads in place; once it finishes, the view is handed to AdActivity if its parent is a BannerAd,
 * or stretched to fill its parent otherwise.
 */
package com.sd.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * Silences warnings for the deprecated WebView calls used here, such as setLightTouchEnabled and
 * the four-argument onReceivedError.
 */
@SuppressWarnings("deprecation")
class AdView extends WebView {

    /**
     * Callbacks raised by AdWebViewClient; onLoaded and onClicked each fire at most once per view,
     * because the state only moves forward.
     */
    interface AdViewListener {
        void onLoaded(AdView adView);
        void onError(AdView adView, String errMsg);
        void onClicked(AdView adView);
        void willLeaveApplication(AdView adview);
    }

    private AdViewListener m_listener = null;
    /**
     * -1 means the size was never set; BannerAd passes this value through unchanged when no ad is
     * present.
     */
    private int adWidth = -1;
    private int adHeight = -1;

    private State m_state;
    private Context m_adContext;

    protected AdView(final Context context) {
        super(context);

        setWebViewClient(new AdWebViewClient(context));

        // Confirms every JavaScript alert at once and returns true, so no dialog is ever shown and
        // the script carries on.
        WebChromeClient mWebChromeClient = new WebChromeClient() {
            @Override
            public boolean onJsAlert(final WebView view, final String url, final String message, final JsResult result) {
                result.confirm();
                return true;
            }
        };
        setWebChromeClient(mWebChromeClient);

        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        // Over-scroll mode exists only from API level 9, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= 9) {
            setOverScrollMode(OVER_SCROLL_NEVER);
        }

        getSettings().setJavaScriptEnabled(true);
        getSettings().setLightTouchEnabled(true);

        // Every view starts in NEW; only the first onPageStarted moves it to LOADING.
        m_state = State.NEW;
        m_adContext = null;
    }

    protected void setAdContext(final Context context) {
        m_adContext = context;
    }

    public Context getAdContext() {
        return m_adContext;
    }

    /**
     * Loads the markup against a fixed http base URL, so relative references in the HTML resolve
     * against that host, with about:blank as the history entry.
     */
    protected void loadHtml(final String html) {
        final String baseUrl = "http://push.senddroid.com";
        final String mimeType = "text/html";
        final String encoding = "UTF-8";
        final String historyUrl = "about:blank";
        super.loadDataWithBaseURL(baseUrl, html, mimeType, encoding, historyUrl);
    }

    /**
     * Switches to MATCH_PARENT FrameLayout parameters and a black background so the clicked page
     * covers its container; used when the parent is not a BannerAd.
     */
    protected void expandToFullscreen() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(lp);
        requestLayout();
        setBackgroundColor(Color.BLACK);
    }

    /**
     * Reached only from onPageFinished after an instanceof BannerAd check, so the cast below
     * holds. Passes this view, the banner's listener and the banner itself to AdActivity in
     * Sharable wrappers, with the close button off and a transparent background.
     */
    private void moveBannerToAdActivity() {
        Intent intent = new Intent(getContext(), AdActivity.class);

        Sharable sharedAdView = new Sharable(this, "adview self");
        intent.putExtra("com.senddroid.interstitial.AdView", sharedAdView);
        intent.putExtra("com.senddroid.interstitial.showclose", false);

        // AdActivity type
        intent.putExtra("com.senddroid.adType", AdActivity.AdType.ADCONTENT.name());

        // need to set the background color of the AdActivity
        intent.putExtra("com.sendroid.interstitial.backgroundColor", Color.TRANSPARENT);

        // need to get a reference to the parent banner ad, and pass its BannerAdListener
        BannerAd banner = (BannerAd) getParent();
        Sharable sharedlistener = new Sharable(banner.getListener(), "banner listener");
        intent.putExtra("com.senddroid.interstitial.listener", sharedlistener);

        // also pass a reference to the parent banner itself
        Sharable sharedBanner = new Sharable(banner, "banner");
        intent.putExtra("com.senddroid.bannerad", sharedBanner);

        getContext().startActivity(intent);
    }

    /**
     * Notifies the listener before starting the ACTION_VIEW intent, so the owner hears about the
     * departure while the app is still in front.
     */
    private void openUrlInExternalBrowser(final Context context, final String url) {
        if (m_listener != null) {
            m_listener.willLeaveApplication(this);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }

    protected void setAdViewListener(final AdViewListener listener) {
        m_listener = listener;
    }

    void setAdWidth(final int width) {
        this.adWidth = width;
    }

    public int getAdWidth() {
        return adWidth;
    }

    void setAdHeight(final int height) {
        this.adHeight = height;
    }

    public int getAdHeight() {
        return adHeight;
    }

    /**
     * A listener returning true consumes every touch before the WebView sees it, so the ad cannot
     * be clicked; passing true removes that listener.
     */
    void setTouchesEnabled(boolean isInteractionEnabled) {
        if (isInteractionEnabled) {
            setOnTouchListener(null);
        } else {
            setOnTouchListener(new OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    private class AdWebViewClient extends WebViewClient {
        private Context context;

        public AdWebViewClient(final Context context) {
            this.context = context;
        }

        /**
         * Returns true only for Google Play URLs, which go to an external app. False lets the
         * WebView load any other URL itself; that page then reaches onPageFinished in the CLICKED
         * state. Only the first navigation after SHOWN counts as a click.
         */
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            if (m_state == State.SHOWN) {
                if (m_listener != null) {
                    m_listener.onClicked(AdView.this);
                }
                m_state = State.CLICKED;
            }
            boolean isGooglePlay = WebUtils.isGooglePlayUrl(url);

            if (isGooglePlay) {
                openUrlInExternalBrowser(context, url);
                m_state = State.DONE;
            }
            return isGooglePlay;
        }

        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Only the first page start counts; later starts, such as the clicked page, leave the
            // state as it is.
            if (m_state == State.NEW) m_state = State.LOADING;
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            // The first finished page is the ad becoming ready. A page finishing in CLICKED is the
            // click target, which is then shown full size.
            if (m_state == State.LOADING) {
                if (m_listener != null) {
                    m_listener.onLoaded(AdView.this);
                }
                m_state = State.SHOWN;
            } else if (m_state == State.CLICKED) {
                ViewGroup parent = (ViewGroup) getParent();
                if (parent instanceof BannerAd) {
                    moveBannerToAdActivity();
                } else {
                    expandToFullscreen();
                }
                m_state = State.DONE;
            }
        }

        @Override
        public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (m_listener != null) {
                String error = description + " (" + failingUrl + ")";
                m_listener.onError(AdView.this, error);
            }
            // Any load error moves to DONE, after which neither onLoaded nor onClicked is raised
            // again.
            m_state = State.DONE;
        }
    }
    
    /**
     * States only move forward; nothing in this class sets an earlier state again.
     */
    private enum State {
        NEW, LOADING, SHOWN, CLICKED, DONE
    }
}
