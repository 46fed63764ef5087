/*
 * asyncHttpRequest starts a new thread per call and posts the outcome through a main-looper
 * Handler, so listeners may touch views. The wrapHtml variants build whole pages around ad markup,
 * and isGooglePlayUrl sorts links by prefix and substring.
 */
package com.sd.ads;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/*
 * HTTP and HTML helpers shared by the ad classes.
 */
class WebUtils {

	interface AsyncHttpResponseListener {
		void asyncResponse(String response);
		void asyncError(Throwable throwable);
	}

	private WebUtils() { }

	/**
	 * GETs the url on a background thread and answers on the main thread: the body, whatever
	 * the status, or the error that stopped the request.
	 */
	static void asyncHttpRequest(final String url, final AsyncHttpResponseListener listener) {
		// Created on the calling thread but bound to the main looper, so it works even when called
		// from a background thread.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// A new client is built for each request; nothing is reused between calls.
					HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
					// A response without an entity is passed on as an empty string.
					final String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.asyncResponse(body);
						}
					});
				} catch (final Exception e) {
					// Any exception, whether from I/O or from reading the body, goes to
					// asyncError, and asyncResponse is then not called.
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.asyncError(e);
						}
					});
				}
			}
		}).start();
	}

	/** Wraps an ad's HTML body in a page without margins. A null body gives an empty page. */
	static String wrapHtml(String html) {
		return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"/>"
				+ "<style>body{margin:0;padding:0;}</style></head><body>"
				+ (html != null ? html : "") + "</body></html>";
	}

	/** Wraps an ad's HTML body in a page the size of the creative, in dips. */
	static String wrapHtml(String html, int widthDips, int heightDips) {
		// For a 320 by 50 creative the viewport is width=320, height=50, and the div clips
		// anything beyond 320px by 50px.
		return "<html><head><meta name=\"viewport\" content=\"width=" + widthDips + ", height=" + heightDips + "\"/>"
				+ "<style>body{margin:0;padding:0;}</style></head><body><div style=\"width:" + widthDips
				+ "px;height:" + heightDips + "px;overflow:hidden;\">" + (html != null ? html : "")
				+ "</div></body></html>";
	}

	/** True for links that belong in the store app: market: links and Google Play web links. */
	static boolean isGooglePlayUrl(String url) {
		// The web form matches anywhere in the URL, so both http and https Play links count, as
		// does any URL that contains that text.
		return url != null && (url.startsWith("market://") || url.contains("play.google.com/store"));
	}
}
