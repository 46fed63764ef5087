/*
 * Full-screen dialog, at first not cancelable, that shows "<app name> Exiting". After one second
 * it adds an offer line, becomes cancelable and requests an "Exit" interstitial. Every request and
 * ad callback ends in dismiss, which waits 500 ms, closes the dialog and finishes the host
 * activity. show also schedules a dismiss after 8 seconds, so the activity finishes even if no
 * callback arrives.
 */
package com.valdelin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

@SuppressLint("NewApi")
public class ExitAd extends Dialog {

	private Activity mActivity;
	private LinearLayout mExitLayout;
	private TextView mText;
	private TextView mText2;
	private ValdeLinSDK tc;

	public ExitAd(Activity activity) {
		// API levels below 11 lack the Holo theme, so the older full-screen theme is chosen there.
		super(
				activity,
				Build.VERSION.SDK_INT < 11 ? android.R.style.Theme_Black_NoTitleBar_Fullscreen
						: android.R.style.Theme_Holo_NoActionBar_Fullscreen);
		mActivity = activity;
		mExitLayout = new LinearLayout(activity);
		mExitLayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mExitLayout.setGravity(Gravity.CENTER);
		mExitLayout.setOrientation(LinearLayout.VERTICAL);
		setCancelable(false);
		tc = new ValdeLinSDK(activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		setContentView(mExitLayout);

		setText();
		// Created on the UI thread, so the text change and setCancelable run there. The
		// interstitial request starts only after the exit message has been visible for one second.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				setText2(); 
				setCancelable(true);
				tc.requestInterstitial("Exit", new InterstitialRequestListener());
			}
		};

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		}, 1000);
	}

	/**
	 * Exceptions from super.show are swallowed, but the 8000 ms dismissal is still scheduled.
	 */
	@Override
	public void show() {
		try {
			super.show();
		} catch (Exception ignore) {
		}

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ExitAd.this.dismiss();
			}
		}, 8000);
	}

	public void setBackgroundColor(int color) {
		mExitLayout.setBackgroundColor(color);
	}

	private void setText() {
		mText = new TextView(mActivity);
		mText.setGravity(Gravity.CENTER);
		mText.setTextColor(Color.WHITE);
		mText.setTextSize(32);
		mText.setTypeface(null, Typeface.BOLD);

		CharSequence appName = mActivity.getPackageManager()
				.getApplicationLabel(mActivity.getApplicationInfo());
		mText.setText(appName + " Exiting");

		mText2 = new TextView(mActivity);
		mText2.setGravity(Gravity.CENTER);
		mText2.setTextColor(Color.WHITE);
		mText2.setTextSize(24);

		mExitLayout.addView(mText, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mExitLayout.addView(mText2, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
	}

	/**
	 * setText normally creates mText2 already, so usually only the text is set. The branch builds
	 * a larger bold view only if it is missing.
	 */
	private void setText2() {
		if (mText2 == null) {
			mText2 = new TextView(mActivity);
			mText2.setGravity(Gravity.CENTER);
			mText2.setTextColor(Color.WHITE);
			mText2.setTextSize(30);
			mText2.setTypeface(null, Typeface.BOLD);
			mExitLayout.addView(mText2, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
		}
		mText2.setText("Check out this cool offer...");
	}

	@Override
	public void dismiss() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (ExitAd.super.isShowing())
					ExitAd.super.dismiss();
				ExitAd.this.mActivity.finish();

			}
		}, 500);
	}

	/**
	 * A successful request still dismisses when no interstitial is loaded. Otherwise the ad is
	 * shown, and its callbacks close the dialog.
	 */
	class InterstitialRequestListener implements InterstitialRequestCallback {

		@Override
		public void onAdRequestSuccess() {
			if (tc != null && tc.isInterstitialLoaded()) {
				tc.showAd(new InterstitialAdListener());
			} else {
				ExitAd.this.dismiss();

			}

		}

		@Override
		public void onNoAd() {
			ExitAd.this.dismiss();
		}

		@Override
		public void onAdRequestFailure() {
			ExitAd.this.dismiss();
		}

	}

	/**
	 * Every ad event, including onAdShown, dismisses, so the dialog and the activity close shortly
	 * after the interstitial appears.
	 */
	class InterstitialAdListener implements AdCallback {

		@Override
		public void onAdClicked() {
			ExitAd.this.dismiss();
		}

		@Override
		public void onAdClose() {
			ExitAd.this.dismiss();
		}

		@Override
		public void onAdShown() {
			ExitAd.this.dismiss();
		}

		@Override
		public void onAdNotShown() {
			ExitAd.this.dismiss();
		}

	}

}
