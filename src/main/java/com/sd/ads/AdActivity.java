/*
 * Shows a SendDroid ad full screen, as an interstitial or offer wall view with an optional close
 * button, a click-through content view, or an alert dialog. onCreate reads the ad type, the
 * wrapped AdView, the listener, the ad objects and the display options from the launching intent,
 * or from saved state on re-creation. onSaveInstanceState writes the same keys back. Interstitial
 * listeners hear when the ad shows, when it starts, and before and after finish(). Accepting an
 * alert starts a second instance of this activity with the click URL loaded, and the alert
 * instance then closes.
 */
package com.sd.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

/*
 * This activity will only be called internally from classes contained
 * in this package, and should (nearly) never need to be called manually
 */
public class AdActivity extends Activity {
	
	/**
	 * These are the intent and saved-state keys. The alert accept path or onSaveInstanceState
	 * writes each one, and onCreate reads it under the same name, so renaming only one side loses
	 * that value.
	 */
	protected static final String ADVIEW_EXTRA_STRING = "com.senddroid.interstitial.AdView";
	protected static final String CALLER_AD_EXTRA_STRING = "com.senddroid.adObject";
	protected static final String CALLER_LISTENER_EXTRA_STRING = "com.senddroid.interstitial.listener";
	protected static final String CALLER_BANNERAD_EXTRA_STRING = "com.senddroid.bannerad";
	protected static final String ADVIEW_STARTING_WIDTH = "com.senddroid.interstitial.AdView.Width";
	protected static final String ADVIEW_STARTING_HEIGHT = "com.senddroid.interstitial.AdView.Height";
	protected static final String ADVIEW_SHOW_CLOSE_BUTTON_XSTRING = "com.senddroid.interstitial.showclose";
	protected static final String ADVIEW_AD_ID_XSTRING = "com.senddroid.interstitial.adId";
	protected static final String ADVIEW_AD_CPC_XSTRING = "com.senddroid.interstitial.adCPC";
	protected static final String ADVIEW_AD_CLICK_URL_XSTRING = "com.senddroid.interstitial.clickUrl";
	protected static final String ADVIEW_AD_ALERT_TITLE = "com.senddroid.alert.title";
	protected static final String ADVIEW_AD_ALERT_CALLTOACTION = "com.senddroid.alert.callToAction";
	protected static final String ADVIEW_AD_ALERT_DECLINEMESSAGE = "com.senddroid.alert.declineMessage";
	protected static final String ADVIEW_BUTTON_YOFFSET_XSTRING = "com.senddroid.interstitial.ybutton";
	protected static final String ADVIEW_BUTTON_XOFFSET_XSTRING = "com.senddroid.interstitial.xoffset";
	/**
	 * onCreate passes this AdType name to Enum.valueOf, so a missing key or a name outside the
	 * enum makes onCreate throw.
	 */
	protected static final String ADVIEW_AD_TYPE_XSTRING = "com.senddroid.adType";
	protected static final String ADVIEW_BACKGROUND_COLOR = "com.sendroid.interstitial.backgroundColor";
	
	/**
	 * The type picks the branch in onCreate. INTERSTITIAL and OFFERWALL read the size and
	 * close-button extras and an InterstitialAd, while ALERT and ADCONTENT read the alert strings
	 * and an AlertAd. Every type but ALERT puts the AdView into the layout.
	 */
	protected enum AdType { ALERT, INTERSTITIAL, OFFERWALL, ADCONTENT }
	
	private int m_width;
	private int m_height;
	private int m_adId;
	private double m_adCPC;
	private String m_clickUrl;	
	private String m_alertAdTitle;	
	private String m_alertAdPosStr;
	private String m_alertAdNegStr;
	private AdType m_adType;
	private boolean m_showCloseButton;
	/**
	 * These are pixel margins for the close button's left and top edges, used without density
	 * scaling.
	 */
	private int m_yButtonOffset;
	private int m_xButtonOffset;
	/**
	 * This is an ARGB window colour; an absent key reads as 0, which is fully transparent.
	 */
	private int m_backgroundColor;
	
	private AlertAd m_alertAd;
	private FrameLayout layout;
	private DisplayMetrics metrics;
	private AlertDialog m_alertDialog;
	private AdView m_adView;	
	
	private InterstitialAd m_interstitial;
	
	private BannerAd m_bannerAd = null;
	
	/**
	 * Depending on the type, this is tested against InterstitialAdListener or BannerAdListener, or
	 * cast to AlertAd.AlertAdCallbackListener for alerts.
	 */
	private AdListener m_listener;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The dimming is posted to the main looper, so it takes effect only after onCreate has
		// returned.
		setupSystemUIAutoDimming();

		//Set default values
		m_adId = 0;
		m_adCPC = 0.0;
		
		// A null state means a fresh launch, so the launching intent must carry extras, at least
		// the ad type.
		if (savedInstanceState == null) {
			final Bundle extras = getIntent().getExtras();
			m_adType = Enum.valueOf(AdType.class, extras.getString(this.ADVIEW_AD_TYPE_XSTRING));
			
			final Sharable sharableAdView = extras.getParcelable(ADVIEW_EXTRA_STRING);
			if (sharableAdView != null) {
				m_adView = (AdView)sharableAdView.obj();
			}
			
			final Sharable sharableListener = extras.getParcelable(CALLER_LISTENER_EXTRA_STRING);
			if (sharableListener != null) {
				m_listener = (AdListener)sharableListener.obj();
			}
			
			final Sharable sharableAdObject = extras.getParcelable(CALLER_AD_EXTRA_STRING);
			// An ADCONTENT launch falls to the else branch, so its close-button flag stays false
			// and no InterstitialAd is read.
			if (m_adType == AdType.INTERSTITIAL || m_adType == AdType.OFFERWALL) {
				if (sharableAdObject != null) {
					m_interstitial = (InterstitialAd)sharableAdObject.obj();
				}
				
				// Width and height are only kept so they can be saved again; the layout itself
				// uses MATCH_PARENT.
				m_width = extras.getInt(ADVIEW_STARTING_WIDTH);
				m_height = extras.getInt(ADVIEW_STARTING_HEIGHT);				
				m_showCloseButton = extras.getBoolean(ADVIEW_SHOW_CLOSE_BUTTON_XSTRING);
				m_xButtonOffset = extras.getInt(ADVIEW_BUTTON_XOFFSET_XSTRING);
				m_yButtonOffset = extras.getInt(ADVIEW_BUTTON_YOFFSET_XSTRING);				
			} else {
				if (sharableAdObject != null) {
					m_alertAd = (AlertAd)sharableAdObject.obj();
				}
				
				m_alertAdTitle = extras.getString(ADVIEW_AD_ALERT_TITLE);
				m_alertAdPosStr = extras.getString(ADVIEW_AD_ALERT_CALLTOACTION);
				m_alertAdNegStr = extras.getString(ADVIEW_AD_ALERT_DECLINEMESSAGE);				
			}
			
			final Sharable bannerSharable = extras.getParcelable(CALLER_BANNERAD_EXTRA_STRING);
			if (bannerSharable != null) {
				m_bannerAd = (BannerAd)bannerSharable.obj();
			}
			
			// The containsKey checks keep the 0 and 0.0 defaults when a key is absent.
			if (extras.containsKey(ADVIEW_AD_ID_XSTRING)) {
				m_adId = extras.getInt(ADVIEW_AD_ID_XSTRING);
			}
			
			if (extras.containsKey(ADVIEW_AD_CPC_XSTRING)) {
				m_adCPC = extras.getDouble(ADVIEW_AD_CPC_XSTRING);
			}
			
			m_clickUrl = extras.getString(ADVIEW_AD_CLICK_URL_XSTRING);
			m_backgroundColor = extras.getInt(ADVIEW_BACKGROUND_COLOR);
		} else {
			
			// The restore path mirrors the intent path key for key.
			m_adType = Enum.valueOf(AdType.class, savedInstanceState.getString(this.ADVIEW_AD_TYPE_XSTRING));
			
			final Sharable sharable = savedInstanceState.getParcelable(ADVIEW_EXTRA_STRING);
			if (sharable != null) {
				m_adView = (AdView) sharable.obj();
			}
			
			final Sharable sharableListener = savedInstanceState.getParcelable(CALLER_LISTENER_EXTRA_STRING);
			if (sharableListener != null) {
				m_listener = (AdListener)sharableListener.obj();
			}
			
			final Sharable sharableAdObject = savedInstanceState.getParcelable(CALLER_AD_EXTRA_STRING);
			if (m_adType == AdType.INTERSTITIAL || m_adType == AdType.OFFERWALL) {
				if (sharableAdObject != null) {
					m_interstitial = (InterstitialAd)sharableAdObject.obj();
				}
				
				m_width = savedInstanceState.getInt(ADVIEW_STARTING_WIDTH);
				m_height = savedInstanceState.getInt(ADVIEW_STARTING_HEIGHT);				
				m_showCloseButton = savedInstanceState.getBoolean(ADVIEW_SHOW_CLOSE_BUTTON_XSTRING);
				m_xButtonOffset = savedInstanceState.getInt(ADVIEW_BUTTON_XOFFSET_XSTRING);
				m_yButtonOffset = savedInstanceState.getInt(ADVIEW_BUTTON_YOFFSET_XSTRING);				
			} else {
				if (sharableAdObject != null) {
					m_alertAd = (AlertAd)sharableAdObject.obj();
				}
				
				m_alertAdTitle = savedInstanceState.getString(ADVIEW_AD_ALERT_TITLE);
				m_alertAdPosStr = savedInstanceState.getString(ADVIEW_AD_ALERT_CALLTOACTION);
				m_alertAdNegStr = savedInstanceState.getString(ADVIEW_AD_ALERT_DECLINEMESSAGE);
			}
			
			if (savedInstanceState.containsKey(ADVIEW_AD_ID_XSTRING)) {
				m_adId = savedInstanceState.getInt(ADVIEW_AD_ID_XSTRING);
			}
			
			if (savedInstanceState.containsKey(ADVIEW_AD_CPC_XSTRING)) {
				m_adCPC = savedInstanceState.getDouble(ADVIEW_AD_CPC_XSTRING);
			}
			
			final Sharable bannerSharable = savedInstanceState.getParcelable(CALLER_BANNERAD_EXTRA_STRING);
			if (bannerSharable != null) {
				m_bannerAd = (BannerAd)bannerSharable.obj();
			}
			
			m_clickUrl = savedInstanceState.getString(ADVIEW_AD_CLICK_URL_XSTRING);
			m_backgroundColor = savedInstanceState.getInt(ADVIEW_BACKGROUND_COLOR);
		}
		
		// This is set before the layout is built; INTERSTITIAL replaces it with the gradient
		// below.
		getWindow().setBackgroundDrawable(new ColorDrawable(m_backgroundColor));
		
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		layout = new FrameLayout(this);		
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		lp.gravity = android.view.Gravity.CENTER;
		
		// addView throws while a view still has a parent, so the AdView is first detached from its
		// previous container.
		if (m_adView != null) {
			ViewParent parent = m_adView.getParent();
			if (parent != null && parent instanceof ViewGroup) {
				ViewGroup grp = (ViewGroup) parent;
				grp.removeView(m_adView);
			}
		}
		
		// For these types m_adView must be non-null, since it is added and given this activity as
		// its ad context. ALERT shows its AdView in the dialog instead.
		if (m_adType == AdType.INTERSTITIAL || m_adType == AdType.OFFERWALL || m_adType == AdType.ADCONTENT) {
			layout.addView(m_adView, lp);
			m_adView.setAdContext(this);
			
			if (m_adType == AdType.INTERSTITIAL) {
				// Semi-transparent radial gradient background for interstitial ads
				final int gradientLimit = Color.argb(200, 0, 0, 0);
				final int gradientCenter = Color.argb(64, 0, 0, 0);

				final int gradientColors[] = { gradientLimit, gradientCenter };
				final GradientDrawable backdrop = new GradientDrawable(GradientDrawable.Orientation.TL_BR, gradientColors);
				backdrop.setGradientType(GradientDrawable.RADIAL_GRADIENT);
				backdrop.setShape(GradientDrawable.RECTANGLE);
				// The edge alpha is 200 of 255 (about 78% black) and it fades to 64 (about 25%) at
				// the centre. The radius equals the screen height, for example 1920 px, so the
				// middle stays lighter than the corners.
				backdrop.setGradientRadius(metrics.heightPixels);
				backdrop.setGradientCenter(.5f, .5f);

				getWindow().setBackgroundDrawable(backdrop);
			}
			
			
			if (m_showCloseButton) {
				this.showInterstitialCloseButton();
			} 
			
		} 
		
		// setContentView runs after every view is added; for ALERT the layout stays empty under
		// the dialog.
		setContentView(layout);
		
		
		// ALERT reports its display through displayAlertAd, while the other types call
		// interstitialDidShow only when the listener is an InterstitialAdListener.
		if (m_adType == AdType.ALERT) {
			displayAlertAd(m_alertAdTitle, m_alertAdPosStr, m_alertAdNegStr, m_clickUrl, (AlertAd.AlertAdCallbackListener) m_listener, m_alertAd);
		} else if (m_listener != null && m_listener instanceof InterstitialAdListener) {
			((InterstitialAdListener)m_listener).interstitialDidShow(m_interstitial);
		}
	}
	
	/**
	 * From API 11, this sets low-profile system UI once the main looper reaches the runnable.
	 * Whenever the bars become visible again (visibility 0), it re-posts the same runnable 2000 ms
	 * later.
	 */
	private void setupSystemUIAutoDimming() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			final Handler handler = new Handler(Looper.getMainLooper());
			final Runnable dimmingRunnable = new Runnable() {
				@Override
				public void run() {
					getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
				}
			};
			handler.post(dimmingRunnable);

			getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					if (visibility == 0) { // system ui has reappeared, dim it again in 2s
						handler.postDelayed(dimmingRunnable, 2000);
					}
				}
			});
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Fires on every start, passing the interstitial as the other callbacks do.
		if (m_listener != null && m_listener instanceof InterstitialAdListener) {	
			((InterstitialAdListener)m_listener).interstitialActionDidBegin(m_interstitial);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * This writes the keys that onCreate's restore path reads. The AdView is wrapped even when it
	 * is null, and the ad object key holds the InterstitialAd or the AlertAd depending on the
	 * type. An exception is logged and skips the remaining writes, but super still runs.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
		try {
			outState.putString(this.ADVIEW_AD_TYPE_XSTRING, m_adType.name());
			
			Sharable sharedAdView = new Sharable(m_adView, "adview");
			outState.putParcelable(AdActivity.ADVIEW_EXTRA_STRING, sharedAdView);
			
			if (m_listener != null) {
				Sharable sharedListener = new Sharable(m_listener, "listener");
				outState.putParcelable(AdActivity.CALLER_LISTENER_EXTRA_STRING, sharedListener);
			}
			
			if (m_adType == AdType.INTERSTITIAL || m_adType == AdType.OFFERWALL) {
				Sharable sharedSelf = new Sharable(m_interstitial, "interstitial");
				outState.putParcelable(AdActivity.CALLER_AD_EXTRA_STRING, sharedSelf);
				
				outState.putInt(ADVIEW_STARTING_WIDTH, m_width);
				outState.putInt(ADVIEW_STARTING_HEIGHT, m_height);
				outState.putBoolean(ADVIEW_SHOW_CLOSE_BUTTON_XSTRING, m_showCloseButton);
				outState.putInt(ADVIEW_BUTTON_XOFFSET_XSTRING, m_xButtonOffset);
				outState.putInt(ADVIEW_BUTTON_YOFFSET_XSTRING, m_yButtonOffset);
			} else {
				Sharable sharedSelf = new Sharable(m_alertAd, "alertad");
				outState.putParcelable(AdActivity.CALLER_AD_EXTRA_STRING, sharedSelf);
				
				outState.putString(ADVIEW_AD_ALERT_TITLE, m_alertAdTitle);
				outState.putString(ADVIEW_AD_ALERT_CALLTOACTION, m_alertAdPosStr);
				outState.putString(ADVIEW_AD_ALERT_DECLINEMESSAGE, m_alertAdNegStr);
			} 
			
			if (m_bannerAd != null) {
				outState.putParcelable(AdActivity.CALLER_BANNERAD_EXTRA_STRING, new Sharable(m_bannerAd, "banner"));
			}
			
			outState.putInt(ADVIEW_AD_ID_XSTRING, m_adId);
			outState.putDouble(ADVIEW_AD_CPC_XSTRING, m_adCPC);
			outState.putString(ADVIEW_AD_CLICK_URL_XSTRING, m_clickUrl);
			outState.putInt(ADVIEW_BACKGROUND_COLOR, m_backgroundColor);
		} catch(Exception ex) {
			Log.d("SendDROID", "Exception encountered in AdActivity.onSaveInstanceState: " + ex.getMessage());
		}
		
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * This builds the dialog with the given title and two buttons, uses m_adView as its body when
	 * present, and calls alertAdDisplayed after show(). Anything thrown while building or showing
	 * goes to alertAdError and the log. The dialog is kept in m_alertDialog so that onDestroy can
	 * dismiss it.
	 */
	protected void displayAlertAd(String title, String callToAction, String declineStr, final String clickUrl, final AlertAd.AlertAdCallbackListener myListener, final AlertAd myAlertAd) {
		final AlertAd.AlertAdCallbackListener theListener = myListener;
		final AlertAd theAlertAd = myAlertAd;
		try {
			m_alertDialog = new AlertDialog.Builder(this)
			.setPositiveButton(callToAction, new DialogInterface.OnClickListener()
			{
				@SuppressLint("NewApi")
				public void onClick(DialogInterface dialog, int whichButton) 
				{
					// Accepting creates a fresh AdView for the click URL. Its listener, when the
					// content leaves the app, clears the ad context and then finishes that
					// context's activity on its UI thread.
					AdView adContentView = new AdView(AdActivity.this);
					adContentView.setAdViewListener(new AdView.AdViewListener() {
						
						@Override
						public void willLeaveApplication(AdView view) {
							if (view.getAdContext() != null) {
								final AdView myAdView = view;
								final Context context = view.getAdContext();
								((Activity)context).runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										myAdView.setAdContext(null);
										((Activity)context).finish();
									}
								});
							}
						}
						
						@Override
						public void onLoaded(AdView view) {
							Log.d("SendDROID", "Alert Ad Loaded.");
						}
						
						@Override
						public void onError(AdView view, String error) {
							Log.d("SendDROID", "Alert Ad Error.");
						}
						
						@Override
						public void onClicked(AdView view) {
							Log.d("SendDROID", "Alert Ad Clicked.");
						}
					});
					
					// The overview setting is applied only on API 7 and later; JavaScript is
					// enabled for the loaded page.
					if (android.os.Build.VERSION.SDK_INT >= 7) {
						adContentView.getSettings().setLoadWithOverviewMode(true);							
					}
					
					adContentView.getSettings().setJavaScriptEnabled(true);
					adContentView.loadUrl(clickUrl);
					// The click-through opens a new AdActivity of type ADCONTENT with a
					// transparent window, no close button and the AlertAd. No listener is passed,
					// so that instance's finish() fires no callbacks.
					Intent intent = new Intent(AdActivity.this, AdActivity.class);
					Sharable sharedAdView = new Sharable(adContentView, "shared adview");
					Sharable sharedAlertAd = new Sharable(theAlertAd, "shared alertad");
					intent.putExtra(AdActivity.ADVIEW_EXTRA_STRING, sharedAdView);
					intent.putExtra(AdActivity.CALLER_AD_EXTRA_STRING, sharedAlertAd);
					intent.putExtra(ADVIEW_SHOW_CLOSE_BUTTON_XSTRING, false);
					intent.putExtra(ADVIEW_AD_TYPE_XSTRING, AdType.ADCONTENT.name());
					intent.putExtra(ADVIEW_AD_CLICK_URL_XSTRING, clickUrl);
					intent.putExtra(ADVIEW_BACKGROUND_COLOR, Color.TRANSPARENT);
					AdActivity.this.startActivityForResult(intent, AlertAd.REQUEST_CODE_ALERT_AD);
					// Accept reports alertAdClosed(ad, true) before this activity finishes;
					// decline sends false.
					if (theListener != null) {
						theListener.alertAdClosed(theAlertAd, true);
					}
					AdActivity.this.finish();
	
				}
			})
			.setNegativeButton(declineStr, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (theListener != null) {
						theListener.alertAdClosed(theAlertAd, false);
					}
					AdActivity.this.finish();
				}
			})
			.create();

			if (m_adView != null) {
				m_alertDialog.setView(m_adView);
			}

			// Because the dialog is not cancelable, Back or an outside tap cannot close it, so
			// only the two buttons do, and each one finishes the activity.
			m_alertDialog.setCancelable(false);
			m_alertDialog.setTitle(title);
			m_alertDialog.show();
			
			if (theListener != null) {
				theListener.alertAdDisplayed(theAlertAd);
			}
		} catch (Exception ex) {
			if (theListener != null) {
				theListener.alertAdError(theAlertAd, ex.getMessage());
			}
			Log.e("SendDROID", "An error occurred while attempting to display AlertAd", ex);
		}
	}
	
	/**
	 * This adds a 50 dip button whose tap finishes the activity. At density 2.0 it is 100 by 100
	 * px, and offsets of 10 and 20 give it 10 px left and 20 px top margins.
	 */
	protected void showInterstitialCloseButton() {

	    final StateListDrawable states = new StateListDrawable();
		
	    try {
	    	// The drawable is registered only for the not-pressed state. If loading it throws, the
	    	// state list stays empty and the button becomes an invisible tap target.
	    	final Drawable buttonDrawable = getResources().getDrawable(android.R.drawable.btn_dialog);
			states.addState(new int[] {
					-android.R.attr.state_pressed }, buttonDrawable);    
	    } catch (RuntimeException ex) {
	    	Log.e("SendDROID", "Failed to load close button drawable", ex);
	    }
	    
	    final ImageButton closeButton = new ImageButton(this);
		closeButton.setImageDrawable(states);
		closeButton.setBackgroundColor(Color.TRANSPARENT);

		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {				
				AdActivity.this.finish();
			}
		});

		final float dipScale = metrics.density;
		
		final int closePadding = (int)(0 * dipScale);
		final int buttonSize = (int)(50 * dipScale);
		
		RelativeLayout.LayoutParams buttonLp = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
		buttonLp.setMargins(m_xButtonOffset, m_yButtonOffset, closePadding, closePadding);
		layout.addView(closeButton, buttonLp);
	}
	
	/**
	 * Back always goes through finish(), so listeners get the finish callbacks; other keys return
	 * false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		
		return false;
	}

	/**
	 * Interstitial listeners get interstitialActionWillFinish before the platform finish and
	 * interstitialActionDidFinish after it. A banner listener gets only
	 * onBannerAdDismissFullscreen, after the finish. For ALERT and ADCONTENT the interstitial
	 * passed is null.
	 */
	@Override
	public void finish() {
		if (m_listener != null && m_listener instanceof InterstitialAdListener) {
			((InterstitialAdListener)m_listener).interstitialActionWillFinish(m_interstitial);
		}
		super.finish();
		if (m_listener != null && m_listener instanceof InterstitialAdListener) {
			((InterstitialAdListener)m_listener).interstitialActionDidFinish(m_interstitial);
		} else if (m_listener != null && m_listener instanceof BannerAdListener) {
			((BannerAdListener) m_listener).onBannerAdDismissFullscreen(m_bannerAd);
		}
	}
	
	/**
	 * Coming back to this stopped activity, for example after the ad opened another app, closes it
	 * instead of showing the ad again.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		finish();
	}
	
	@Override
	protected void onDestroy() {
		// Only alert instances create m_alertDialog, so this cleanup runs for them alone.
		super.onDestroy();
		
		if (m_alertDialog != null) {
			//Remove AdView so as not to cause
			//android.view.WindowLeaked exception
			if (m_adView != null) {
				ViewParent parent = m_adView.getParent();
				if (parent != null) {
					ViewGroup grp = (ViewGroup) parent;
					grp.removeView(m_adView);
				}
			}
			
			m_alertDialog.dismiss();
		}
		
	}
}
