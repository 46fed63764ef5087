/*
 * Everything runs from the constructor in a fixed order: report the install, build the
 * notification URL, stamp the last activity, then start an asynchronous GET. Its answer arrives on
 * the main thread and goes to showNotificationAd. Times are stored in seconds under keys prefixed
 * by the package name, in the same preferences file that Utils uses.
 */
package com.sd.ads;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * A push-ads session: it reports the install once, requests a notification ad with the times
 * kept in the library's preferences, stamps the last activity, and shows the ad it gets as a
 * status bar notification that opens its click URL.
 */
public class SendDroid {

	static final String NOTIFICATION_CHANNEL = "senddroid";

	private final Context mContext;
	private final String mPackageName;

	public SendDroid(Context context, String appId, String packageName, boolean testMode) {
		// The application context is kept so the session holds no activity; the later callback
		// uses it to post the notification.
		mContext = context.getApplicationContext();
		mPackageName = packageName;

		InstallTracker.getInstance().reportInstall(mContext, appId);

		PushAdRequest request = new PushAdRequest(appId);
		request.setTestMode(testMode);
		request.initDefaultParameters(mContext);
		String url = request.createNotificationURL();
		Log.d("SendDROID", "Notification request: " + url);

		// Stamped after the request read the previous value.
		settings().edit().putLong(mPackageName + " lastActivity", now()).commit();

		// Runs after the background GET, on the main thread; a failed request is only logged and
		// shows no notification.
		WebUtils.asyncHttpRequest(url, new WebUtils.AsyncHttpResponseListener() {
			@Override
			public void asyncResponse(String response) {
				showNotificationAd(response);
			}

			@Override
			public void asyncError(Throwable throwable) {
				Log.i("SendDROID", "Notification request failed: " + throwable);
			}
		});
	}

	private void showNotificationAd(String response) {
		try {
			// A body that is not JSON, or that lacks clickurl or adtitle, throws JSONException and
			// is logged below; adtext is optional and becomes an empty string when absent.
			JSONObject json = new JSONObject(response);
			if (json.has("error")) {
				Log.i("SendDROID", "No notification ad: " + json.getString("error"));
				return;
			}
			Intent click = new Intent(Intent.ACTION_VIEW, Uri.parse(json.getString("clickurl")));
			Notification.Builder builder = new Notification.Builder(mContext)
					.setSmallIcon(android.R.drawable.stat_notify_more)
					.setContentTitle(json.getString("adtitle"))
					.setContentText(json.optString("adtext"))
					.setAutoCancel(true)
					.setContentIntent(PendingIntent.getActivity(mContext, 0, click, PendingIntent.FLAG_IMMUTABLE));
			NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			// Notification channels exist from API 26; on older releases the builder posts without
			// one.
			if (Build.VERSION.SDK_INT >= 26) {
				manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL, "Offers", NotificationManager.IMPORTANCE_DEFAULT));
				builder.setChannelId(NOTIFICATION_CHANNEL);
			}
			// The fixed tag and id 1 make a new ad replace the previous notification instead of
			// adding another.
			manager.notify(NOTIFICATION_CHANNEL, 1, builder.build());
			// lastAd is stamped only after the notification is posted, so an error response or bad
			// JSON leaves it unchanged.
			settings().edit().putLong(mPackageName + " lastAd", now()).commit();
		} catch (JSONException e) {
			Log.e("SendDROID", "an error occurred while processing the notification ad", e);
		}
	}

	private SharedPreferences settings() {
		return mContext.getSharedPreferences(SD.SHARED_PREFERENCES_NAME, Context.MODE_MULTI_PROCESS);
	}

	private static long now() {
		// Seconds since the epoch, not milliseconds; for example 1500000 ms is stored as 1500.
		return System.currentTimeMillis() / 1000;
	}
}
