/*
 * Full-screen splash dialog that shows the app icon or a chosen image, the app name and its
 * version. After one second it becomes cancelable and requests an "Entry" interstitial. Every
 * request and ad callback leads to dismiss, and show schedules a dismiss after 8 seconds as a
 * fallback. Dismissing only closes the dialog and leaves the activity running. setImageResource
 * must be called before the dialog is first shown, because onCreate reads the image choice once.
 */
package com.valdelin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

@SuppressLint("NewApi")
public class SplashAd extends Dialog {

	private Activity mActivity;
	private LinearLayout mSplashLayout;
	private TextView mText;
	private TextView mText2;
	private ImageView mImageView;
	private int mImageResourceId = 0;
	private ValdeLinSDK mValdeLinSDK;

	public SplashAd(Activity activity) {
		super(
				activity,
				Build.VERSION.SDK_INT < 11 ? android.R.style.Theme_Black_NoTitleBar_Fullscreen
						: android.R.style.Theme_Holo_NoActionBar_Fullscreen);
		mActivity = activity;
		mSplashLayout = new LinearLayout(activity);
		mSplashLayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mSplashLayout.setGravity(Gravity.CENTER);
		mSplashLayout.setOrientation(LinearLayout.VERTICAL);
		setCancelable(false);
		mValdeLinSDK=new ValdeLinSDK(activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		setContentView(mSplashLayout);
		setImage();
		setText();
		// The delayed runnable sends this UI-thread handler a message so setCancelable runs there.
		// The same runnable requests the interstitial one second after creation.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				setCancelable(true);
			}
		};

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
				mValdeLinSDK.requestInterstitial("Entry", new InterstitialRequestListener());
			}
		}, 1000);
		
	
	}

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
				SplashAd.this.dismiss();
			}
		}, 8000);
	}

	@Override
	public void dismiss() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Guards against a second dismiss after the dialog is gone, since both the 8
				// second timer and an ad callback can call it.
				if (SplashAd.super.isShowing()) {
					SplashAd.super.dismiss();
				}
			}
		}, 500);
	}

	public void setBackgroundColor(int color) {
		mSplashLayout.setBackgroundColor(color);
	}

	private void setImage() {
		// A 250 dp square converted to pixels: at density 3.0 it is 750 x 750 px, truncated to int
		// when added.
		float dipWidth = 250f;
		float dipHeight = 250f;
		float pixelWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipWidth,
				mActivity.getResources().getDisplayMetrics());
		float pixelHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipHeight,
				mActivity.getResources().getDisplayMetrics());
		mImageView = new ImageView(mActivity);
		mImageView.setAdjustViewBounds(true);
		// Zero means no custom image was set, so the application icon is used.
		if (mImageResourceId == 0) {
			Drawable drawable = mActivity.getPackageManager()
					.getApplicationIcon(mActivity.getApplicationInfo());
			mImageView.setImageDrawable(drawable);
		} else {
			mImageView.setImageResource(mImageResourceId);
		}
		mSplashLayout.addView(mImageView, (int) pixelWidth, (int) pixelHeight);
	}

	public void setImageResource(int imageResourceId) {
		mImageResourceId = imageResourceId;
	}

	private void setText() {
		mText = new TextView(mActivity);
		mText.setGravity(Gravity.CENTER);
		mText.setTextColor(Color.WHITE);
		mText.setTextSize(42);
		float paddingDp = 24f;
		// 24 dp of left and right padding, converted to pixels because setPadding takes pixels.
		float paddingPixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingDp,
				mActivity.getResources().getDisplayMetrics());
		mText.setPadding((int) paddingPixel, 0, (int) paddingPixel, 0);
		mText.setTypeface(null, Typeface.BOLD);

		CharSequence appName = mActivity.getPackageManager()
				.getApplicationLabel(mActivity.getApplicationInfo());
		mText.setText(appName);

		mSplashLayout.addView(mText, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		mText2 = new TextView(mActivity);
		mText2.setGravity(Gravity.CENTER);
		mText2.setTextColor(Color.WHITE);
		mText2.setTextSize(16);
		mText2.setTypeface(null, Typeface.BOLD);

		PackageInfo pinfo;
		// The version line is added only when package info can be read. If the lookup fails, the
		// line is left out.
		try {
			pinfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
			String versionNumber = pinfo.versionName;
			CharSequence version = "version: " + versionNumber;
			mText2.setText(version);
			mSplashLayout.addView(mText2, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);

		} catch (PackageManager.NameNotFoundException e) {
		}

	}

	/**
	 * A successful request still dismisses when no interstitial is loaded. Otherwise the ad is
	 * shown, and its callbacks close the splash.
	 */
	class InterstitialRequestListener implements InterstitialRequestCallback {

		@Override
		public void onAdRequestSuccess() {
			if (mValdeLinSDK != null && mValdeLinSDK.isInterstitialLoaded()) {
				mValdeLinSDK.showAd(new InterstitialAdListener());
			} else {
				SplashAd.this.dismiss();

			}

		}

		@Override
		public void onNoAd() {
			SplashAd.this.dismiss();
		}

		@Override
		public void onAdRequestFailure() {
			SplashAd.this.dismiss();
		}

	}

	/**
	 * Every ad event, including onAdShown, dismisses the splash, so it closes shortly after the
	 * interstitial appears.
	 */
	class InterstitialAdListener implements AdCallback {

		@Override
		public void onAdClicked() {
			SplashAd.this.dismiss();
		}

		@Override
		public void onAdClose() {
			SplashAd.this.dismiss();
		}

		@Override
		public void onAdShown() {
			SplashAd.this.dismiss();
		}

		@Override
		public void onAdNotShown() {
			SplashAd.this.dismiss();
		}

	}

}
