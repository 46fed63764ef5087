/*
 * Robolectric shadow for WebView that, once built, has every page load run the client's start and
 * finish callbacks.
 */
package com.sd.ads;

import android.webkit.WebView;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** The host's WebView: every page it is given finishes loading, calling back on the main looper. */
@Implements(WebView.class)
public class PageLoadingWebView extends ShadowWebView {

    public PageLoadingWebView() {
        performSuccessfulPageLoadClientCallbacks();
    }
}
