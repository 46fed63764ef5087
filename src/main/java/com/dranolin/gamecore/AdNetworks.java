/*
 * Wraps several third-party ad SDKs behind static methods that share process-wide state, so every
 * caller uses the same SDK instances whichever Activity it passes. The init methods create each
 * SDK once and must run before the matching request method, because the request methods use the
 * stored instances without null checks. onResume, onPause and onBackPressed forward lifecycle
 * events to the SDKs. When an ad fails, most request methods fall back to another network: RevMob,
 * SendDroid and ValdeLin fall back to a StartApp interstitial, and a missing Vungle video falls
 * back to a RevMob link.
 */
package com.dranolin.gamecore;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import com.revmob.RevMob;
import com.revmob.RevMobAdsListener;
import com.revmob.RevMobTestingMode;
import com.revmob.ads.fullscreen.RevMobFullscreen;
import com.revmob.ads.link.RevMobLink;
import com.sd.ads.InterstitialAd;
import com.sd.ads.InterstitialAdListener;
import com.sd.ads.OfferWallAd;
import com.sd.ads.SendDroid;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.valdelin.AdCallback;
import com.valdelin.ValdeLinSDK;
import com.vungle.sdk.VunglePub;
import com.wzcekejxiy.hmpayhipjz136074.AdCallbackListener;
import com.wzcekejxiy.hmpayhipjz136074.AdView;
import com.wzcekejxiy.hmpayhipjz136074.AirSDK;

public class AdNetworks extends Activity {
	private static RevMob revmob = null;
	private static AirSDK airpush = null;
	/**
	 * Only the Airpush opt-in listener sets this, to the user's latest answer; it stays false
	 * until then.
	 */
	private static boolean userWantsAirpushActive = false;
	private static ValdeLinSDK valdeLin = null;
	private static SendDroid sendroid = null;
	private static boolean startAppInited = false;
	private static RevMobLink link = null;
	private static AdView _airpushBanner = null;
	/**
	 * Callers set this before initAirPush's opt-in dialog resolves in order to receive the user's
	 * answer; it may stay null.
	 */
	static public IAirpushEulaResult _airpushEULACallback = null;
	private static StartAppAd startAppAd = null;
	boolean firstTime=true;

	public static boolean userWantsAirpushActive() {
		return userWantsAirpushActive;
	}

	/**
	 * Forwards to StartApp only after initStartApp has run; Vungle is always forwarded.
	 */
	public static void onResume(Activity activity) {
		if (startAppInited)
			startAppAd.onResume();
		VunglePub.onResume();

	}

	public static void onPause(Activity activity) {
		closeStartAppInterstitial();
		VunglePub.onPause();
	}

	public static void onBackPressed(Activity activity) {
		if (startAppAd != null)
			startAppAd.onBackPressed();
	}

	public static void closeStartAppInterstitial() {
	}

	/**
	 * Only the first call starts RevMob and sets its testing mode; later calls change nothing,
	 * whatever mode they pass.
	 */
	public static void initRevMob(Activity activity,
			RevMobTestingMode testMode) {
		if (revmob == null) {
			revmob = RevMob.start(activity);
			revmob.setTestingMode(testMode);
		}
	}

	public static void initValdeLin(Activity activity) {
		if (valdeLin == null) {
			valdeLin = new ValdeLinSDK(activity);
			valdeLin.initialize();
			Log.d("s", "valdelin registrado");
		}
	}

	/**
	 * Keeps the id from the first call and ignores later calls.
	 */
	public static void initSenddroid(Activity activity, String sendroidId) {
		if (sendroid == null) {
			sendroid = new SendDroid(activity, sendroidId,
					activity.getPackageName(), false);
			Log.d("s", "senddroid registrado");
		}
	}

	public static void initPollFish(Activity activity, String pollfishId) {
	}

	// Ad colony doesn't require any initialization.
	public static void initAdColony(Activity activity, String appid) {
	}

	/**
	 * Has no guard, unlike the other init methods, so it calls VunglePub.init on every call.
	 */
	public static void initVungle(Activity activity, String appid) {
		VunglePub.init(activity, appid);
	}

	/**
	 * startAppInited allows only one setup, and onResume checks it before it touches startAppAd.
	 */
	public static void initStartApp(Activity activity) {
		if (!startAppInited) {
			startAppAd = new StartAppAd(activity);
			StartAppSDK.init(activity, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID");
			startAppInited = true;
			Log.d("ss", "startapp registrado");
		}
	}

	/**
	 * Registers the opt-in listener before creating AirSDK, so the dialog's answer reaches
	 * userWantsAirpushActive and _airpushEULACallback. Later calls only log.
	 */
	public static void initAirPush(Activity activity,
			boolean testMode) {
		if (airpush == null) {
			AdCallbackListener.OptinListener optinListener = new AdCallbackListener.OptinListener() {

				@Override
				public void showingDialog() {
				}

				@Override
				public void optinResult(boolean agree) {
					userWantsAirpushActive = agree;
					if (_airpushEULACallback != null)
						_airpushEULACallback.airpushEULAResult(agree);
				}
			};

			AirSDK.setOptinListener(optinListener);

			airpush = new AirSDK(activity, null, false);

			airpush.startPushNotification(false);
		}
		Log.d("ap", "airpush registrado");
	}

	/**
	 * Adds the banner straight to the window manager as a bottom overlay that takes no focus and
	 * lets touches outside it pass to the window below. removeAirpushBanner removes whichever
	 * banner the latest call stored.
	 */
	public static void insertAirpushBanner(Activity activity) {
		final WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
		windowParams.gravity = Gravity.BOTTOM;
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		windowParams.format = PixelFormat.TRANSLUCENT;
		windowParams.windowAnimations = 0;
		WindowManager wm = activity.getWindowManager();
		_airpushBanner = new AdView(activity, "inappad", "interstitial", false, false, "fade");

		wm.addView(_airpushBanner, windowParams);
	}

	/**
	 * Must follow insertAirpushBanner, because it removes the stored view and then clears the
	 * reference.
	 */
	public static void removeAirpushBanner(Activity activity) {
		WindowManager wm = activity.getWindowManager();
		wm.removeView(_airpushBanner);
		_airpushBanner = null;
	}

	/**
	 * This and the next two Airpush requests need initAirPush to have run first.
	 */
	public static void requestAirPushIconAd() {
		airpush.startIconAd();
	}

	public static void requestAirPushOfferWall() {
		airpush.startSmartWallAd();
	}

	public static void requestAirPushRichMediaAd() {
		airpush.showRichMediaInterstitialAd();
	}

	/**
	 * Opens a RevMob ad link. If no ad arrives, the listener falls back to a StartApp
	 * interstitial, which needs initStartApp to have run.
	 */
	public static void requestRevMobOpenAdLink(Activity activity) {
		RevMobAdsListener revmobListener = new RevMobAdsListener() {
			@Override
			public void onRevMobAdReceived() {
			}

			@Override
			public void onRevMobAdNotReceived(String message) {

				Log.d("Log", "Ad did not received.");
				requestStartAppInterstitial();
			}

			@Override
			public void onRevMobAdDismiss() {
			}

			@Override
			public void onRevMobAdClicked() {
				Log.d("Log", "Ad clicked.");
			}

			@Override
			public void onRevMobAdDisplayed() {
				Log.d("Log", "Ad displayed.");
			}
		};

		link = revmob.createAdLink(activity, revmobListener);
		link.open();
	}

	/**
	 * Shows a RevMob fullscreen ad, with the same StartApp fallback when none is received.
	 */
	public static void requestRevMobShowInterstitial(Activity activity) {
		RevMobAdsListener revmobListener = new RevMobAdsListener() {
			@Override
			public void onRevMobAdReceived() {
				Log.i("[RevMob]", "onAdReceived");
			}

			@Override
			public void onRevMobAdDisplayed() {
				Log.i("[RevMob]", "onAdReceived");
			}

			@Override
			public void onRevMobAdNotReceived(String message) {
				Log.i("[RevMob]", "onAdNotReceived");
				requestStartAppInterstitial();
			}

			@Override
			public void onRevMobAdDismiss() {
				Log.i("[RevMob]", "onAdDismiss");
			}

			@Override
			public void onRevMobAdClicked() {
				
			}
		};

		RevMobFullscreen fs = revmob.createFullscreen(activity, revmobListener);
		fs.show();
	}

	/**
	 * Shows the current StartApp ad, then calls loadAd for the next request. startAppAd is set
	 * only in initStartApp, so that must run first.
	 */
	public static void requestStartAppInterstitial() {
		startAppAd.showAd();
		startAppAd.loadAd();
	}

	public static void requestAdColonyVideo(Activity activity) {
	}

	/**
	 * Opens a RevMob ad link when no Vungle video is ready, so initRevMob must have run.
	 */
	public static void requestVungleVideo(Activity activity) {
		if (VunglePub.isVideoAvailable())
			VunglePub.displayAdvert();
		else
			requestRevMobOpenAdLink(activity);
	}

	/**
	 * Shows the offer wall and attaches a listener whose only action is a StartApp interstitial
	 * when the ad fails.
	 */
	public static void requestSenddroidOfferwall(Activity activity,
			String sendroidID) {
		OfferWallAd offerwall = new OfferWallAd(activity, sendroidID);
		offerwall.show();

		InterstitialAdListener listener = new InterstitialAdListener() {

			@Override
			public void interstitialActionWillLeaveApplication(InterstitialAd arg0) {

			}

			@Override
			public void interstitialActionWillFinish(InterstitialAd arg0) {

			}

			@Override
			public void interstitialActionWillBegin(InterstitialAd arg0) {

			}

			@Override
			public void interstitialDidShow(InterstitialAd arg0) {

			}

			@Override
			public void interstitialActionDidFinish(InterstitialAd arg0) {

			}

			@Override
			public void interstitialDidFail(InterstitialAd arg0, String arg1) {
				requestStartAppInterstitial();

			}

			@Override
			public void interstitialActionDidBegin(InterstitialAd arg0) {

			}

			@Override
			public void interstitialWillShow(InterstitialAd arg0) {

			}

			@Override
			public void interstitialDidLoad(InterstitialAd arg0) {

			}
		};

		offerwall.setInterstitialAdListener(listener);
	}

	/**
	 * Uses a new ValdeLinSDK for each request, not the instance kept by initValdeLin, and falls
	 * back to StartApp when no ad is shown.
	 */
	public static void requestValdelinInterstitial(Activity activity) {
		ValdeLinSDK tc = new ValdeLinSDK(activity);
		tc.showAd(new AdCallback() {

			@Override
			public void onAdShown() {

			}

			@Override
			public void onAdNotShown() {
				requestStartAppInterstitial();

			}

			@Override
			public void onAdClose() {

			}

			@Override
			public void onAdClicked() {

			}
		});
	}
}
