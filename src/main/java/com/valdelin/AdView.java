/*
 * Shows a banner ad inside a FrameLayout: it fetches the ad from the SDK, picks a child view by ad
 * type and reloads on a timer. loadContent waits for SDK initialization when needed, then asks
 * ValdeLinSDK.adCheck for a "Banner" ad. It parses the returned JSON into a BannerAd and posts
 * showContent to the UI thread through mUpdateHandler. Window visibility and the screen-off and
 * user-present broadcasts drive pause and resume, which cancel or recreate mReloadTimer.
 * startReloadTimer only schedules when that timer exists and the ad's refresh is positive, and
 * each showContent removes the previous child views before adding new ones.
 */
package com.valdelin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Locale;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class AdView extends FrameLayout {

	private BannerAd mResponse;
	private BannerAdView mBannerView;
	private Timer mReloadTimer;
	private Context mContext = null;
	private BroadcastReceiver mScreenStateReceiver;
	/**
	 * Set from window visibility. The screen broadcasts only pause or resume while it is true, so
	 * unlocking the device does not restart a hidden view.
	 */
	protected boolean mIsInForeground;
	/**
	 * To force content loading on a UI thread, this class uses Handler to do
	 * showContent() instead of calling it directly.
	 */
	private final Handler mUpdateHandler = new Handler();

	private final Runnable mShowContent = new Runnable() {
		@Override
		public void run() {
			showContent();
		}
	};
	private AdCallback mAdCallback;
	private MoPubView mMoPubview;
	private String mPlacement;
	private boolean mAnimation;

	/**
	 * Reads the "placement" XML attribute, matching its name case-insensitively. It skips
	 * initialize in edit mode, so the layout preview builds no receiver.
	 */
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		if (attrs != null) {
			int attrCount = attrs.getAttributeCount();
			for (int i = 0; i < attrCount; i++) {
				String attrName = attrs.getAttributeName(i);
				if ("placement".equalsIgnoreCase(attrName)) {
					mPlacement = attrs.getAttributeValue(i);
				}
			}

		}
		this.mAnimation=true;
		if (!isInEditMode()) {
			initialize(context);
		}
	}





	public AdView(Context context, String placement) {
		super(context);
		mContext = context;
		this.mPlacement = placement;
		this.mAnimation=true;
		initialize(context);
	}

	/**
	 * No placement is set here, so the ad request is sent without a "placement" key, since
	 * TextUtils.isEmpty treats null as empty.
	 */
	public AdView(Context context, AdCallback callback) {
		this(context, (String) null);
		this.mAdCallback = callback;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Register the onScreenStateChange broadcast receiver
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		// The receiver object is built in initialize. Registering it here pairs with the
		// unregister in onDetachedFromWindow, so screen events are handled only while the view is
		// attached.
		mContext.registerReceiver(mScreenStateReceiver, filter);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unregisterScreenStateBroadcastReceiver();
	}

	private void initialize(Context context) {
		registerScreenStateBroadcastReceiver();
	}

	private void registerScreenStateBroadcastReceiver() {
		mScreenStateReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
					// Screen off: pause the ad view (stop refresh)
					if (mIsInForeground)
						pause();
				} else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
					// Screen on: resume the ad view (restart refresh)
					if (mIsInForeground)
						resume();
				}
			}

		};
		// onAttachedToWindow registers it and onDetachedFromWindow unregisters it
	}

	/**
	 * The request is wrapped in getContent so it can run now or later from the initialization
	 * callback. The enabled and registered checks inside it are evaluated whenever it actually
	 * executes.
	 */
	private void loadContent() {
		final Runnable getContent = new Runnable() {
			@Override
			public void run() {
				if (TapSettings.isSDKEnabled() && TapSettings.isRegistered()) {
					JSONObject adRequest = new JSONObject();
					if (!TextUtils.isEmpty(mPlacement)) {
						try {
							// Lowercased with the English locale so case mapping does not depend
							// on the device language, for example "Home" becomes "home".
							adRequest.put("placement", mPlacement.toLowerCase(Locale.ENGLISH));
						} catch (JSONException e) {
							ValdeLinSDK.logE("Failed to add placement id to ad request", e);
						}
					}

					ValdeLinSDK.adCheck(mContext, "Banner", adRequest, new ValdeLinSDK.AdCheckCallback() {

						@Override
						public void show(Bundle data) {
							BannerAd ad = new BannerAd();
							if (data.containsKey("banner")) {
								JSONObject json;
								try {
									json = new JSONObject(data.getString("banner"));
									ad.setBannerHeight(json.getInt("height"));
									ad.setBannerWidth(json.getInt("width"));
									ad.setClickUrl(json.getString("adUrl"));
									ad.setType(json.getInt("type"));
									if (json.has("clickType")) {
										ad.setClickType(ClickType.getValue(json.getString("clickType")));
									}
									if (json.has("imageUrl")) {
										ad.setImageUrl(json.getString("imageUrl"));
									}
									if (json.has("refresh")) {
										ad.setRefresh(json.getInt("refresh"));
									}
									if (json.has("text")) {
										ad.setText(json.getString("text"));
									}
									if (json.has("skipOverlay")) {
										ad.setSkipOverlay(json.getInt("skipOverlay"));
									}
									if (json.has("urlType")) {
										ad.setUrlType(json.getString("urlType"));
									}
									if (json.has("skipPreflight")) {
										ad.setSkipPreflight(json.getBoolean("skipPreflight"));
									}
									if (json.has("scale")) {
										ad.setScale(json.getBoolean("scale"));
									}

									mResponse = ad;
									if (mResponse != null) {
										mUpdateHandler.post(mShowContent);
									}

								} catch (Exception e) {
									ValdeLinSDK.logE("Failed to parse banner details", e);
								}

							}
						}

						@Override
						public void doNotShow() {
							notifyNoAd();
						}

						@Override
						public void onError(Exception e, JSONObject requestData) {
							notifyLoadAdFailed(e);
						}
					});
				} else {
					ValdeLinSDK.logW("ValdeLin disabled. No Banner ad will be shown");
				}

			}
		};
		// Runs the request immediately when the SDK is initialized and registered. Otherwise it
		// defers the request to an initialization callback.
		if (ValdeLinSDK.isInitialized() && TapSettings.isRegistered()) {
			getContent.run();
		} else {
			ValdeLinSDK.addInitializationCallback(new NotifyCallback() {

				@Override
				public void onComplete() {
					getContent.run();

				}

			});
		}
	}

	public void loadNextAd() {
		loadContent();
	}

	private void notifyNoAd() {
		mUpdateHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mAdCallback != null) {
					mAdCallback.onAdNotShown();
					
				}
			}
		});

	}

	/**
	 * Reports a failed load the same way as a no-ad result, through onAdNotShown on the UI thread.
	 */
	private void notifyLoadAdFailed(final Throwable tr) {
		mUpdateHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mAdCallback != null) {
					mAdCallback.onAdNotShown();

				}
			}
		});

	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (visibility == View.VISIBLE) {
			mIsInForeground=true;
			resume();
		} else {
			mIsInForeground=false;
			pause();
		}
	}

	/**
	 * Cancelling and nulling the timer also stops startReloadTimer from scheduling, because it
	 * requires a non-null timer.
	 */
	public void pause() {
		if (mReloadTimer != null) {
			try {
				mReloadTimer.cancel();
				mReloadTimer = null;
			} catch (Exception ignore) {
			}
		}
	}

	/**
	 * Removes the previous child views first so only one ad view is present. Type 0 or 1 becomes a
	 * BannerAdView, type 7 a MoPubView, and type 2 is reported as no ad; any other type adds
	 * nothing.
	 */
	private void showContent() {
		if (mMoPubview != null) {
			mMoPubview.destroy();
			removeView(mMoPubview);
		}
		if (mBannerView != null) {
			removeView(mBannerView);
		}

		if (mResponse.getType() == 1 || mResponse.getType() == 0) {
			mBannerView = new BannerAdView(mContext, mResponse, mAnimation, mAdCallback);
			addView(mBannerView);

		}

		if (mResponse.getType() == 7) {// MRAID ad
			mMoPubview = new MoPubView(mContext);
			float density = mContext.getResources().getDisplayMetrics().density;
			// The height is 50 dp converted to pixels and rounded: at density 2.0, 50*2+0.5 =
			// 100.5, which truncates to 100.
			addView(mMoPubview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, (int) (50 * density + 0.5f)));

			MraidAdView m = new MraidAdView(mContext, mMoPubview, mResponse);
			mMoPubview.setAdCallback(this.mAdCallback);
			m.setAdUnitId("");
			m.loadAd();

		}
		if (mResponse.getType() == 2) {
			notifyNoAd();
		}
		// Schedules the next load from the ad's refresh value for every type, including type 2,
		// provided the timer exists.
		startReloadTimer();
	}

	public void release() {
		unregisterScreenStateBroadcastReceiver();
		if(mMoPubview != null){
			mMoPubview.destroy();
		}
		
	}

	/**
	 * unregisterReceiver throws IllegalArgumentException when the receiver is not registered, for
	 * example when both release and onDetachedFromWindow run. That exception is swallowed here.
	 */
	private void unregisterScreenStateBroadcastReceiver() {
		try {
			mContext.unregisterReceiver(mScreenStateReceiver);
		} catch (Exception ignore) {
		}
	}

	/**
	 * Always replaces the timer with a fresh one. It then schedules a reload for an ad with
	 * positive refresh, or loads at once when no ad was fetched or no ad view exists. A displayed
	 * ad with refresh 0 is left alone.
	 */
	public void resume() {
		if (mReloadTimer != null) {
			mReloadTimer.cancel();
			mReloadTimer = null;
		}
		mReloadTimer = new Timer();
		if (mResponse != null && mResponse.getRefresh() > 0) {
			startReloadTimer();
		} else if (mResponse == null || (mMoPubview == null && mBannerView == null)) {
			loadContent();
		}
	}

	public void setAdCallback(AdCallback adCallback) {
		this.mAdCallback = adCallback;

	}

	/**
	 * Refresh is in seconds, so a refresh of 30 schedules one ReloadTask after 30000 ms. Callers
	 * only reach this method with mResponse already set.
	 */
	private void startReloadTimer() {
		if (mReloadTimer != null) {
			if (mResponse.getRefresh() > 0) {
				int delay = mResponse.getRefresh() * 1000;
				ReloadTask reloadTask = new ReloadTask(AdView.this);
				mReloadTimer.schedule(reloadTask, delay);
			}
		}
	}

}
