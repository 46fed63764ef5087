/*
 * Robolectric tests of the ad library against a local server, covering interstitial, offer-wall,
 * alert, banner and notification ads, install reporting, request URLs and error handling. The
 * server answers with the first entry of answers whose key occurs anywhere in the request URI, or
 * else with a JSON error naming the URI. Listeners are recorders that append each call to calls as
 * the method name, with its argument after a colon. Tests assert on the order and count of calls
 * and await a given count before checking results. PageLoadingWebView is installed as the WebView
 * shadow.
 */
package com.sd.ads;

import static com.sd.ads.LocalServer.await;
import static com.sd.ads.LocalServer.idleFor;
import static com.sd.ads.LocalServer.recorder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageLoadingWebView.class)
public class AdLibraryTest {

    private final List<String> calls = new ArrayList<>();
    /**
     * Keys are matched by substring in unspecified HashMap order, so no two keys may both occur in
     * one request URI.
     */
    private final Map<String, String> answers = new HashMap<>();
    private LocalServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Answers by ad type (or path), as the ad server would.
        server = new LocalServer(uri -> {
            for (Map.Entry<String, String> answer : answers.entrySet()) {
                if (uri.contains(answer.getKey())) {
                    return answer.getValue();
                }
            }
            // Double quotes in the URI become single quotes so the error stays valid JSON. The URI
            // in the message shows which request went unanswered.
            return "{\"error\": \"no ad for " + uri.replace('"', '\'') + "\"}";
        });
        System.setProperty("senddroid.server", server.url());
        // A plain started activity that ads are shown from; the tests inspect the intents it
        // starts for a result.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.close();
        System.clearProperty("senddroid.server");
    }

    /** Requests are logged on the main thread as they are made. */
    private static long bannerRequests() {
        return ShadowLog.getLogsForTag("SendDROID").stream().filter(log -> log.msg.startsWith("Banner Request URL")).count();
    }

    private AdActivity startAdActivity(Intent intent) {
        // Feeds an intent started by an ad into a real AdActivity, running it through resume.
        return Robolectric.buildActivity(AdActivity.class, intent).setup().get();
    }

    @Test
    public void interstitialLoadsAndShowsInAdActivityWithItsCloseButton() {
        // useCustomClose is false, so the AdActivity layout below gets a close button as its
        // second child.
        answers.put("adtype=2", "{\"type\":\"interstitial\",\"html\":\"<p>ad</p>\",\"useCustomClose\":false,"
                + "\"buttonXOffset\":4,\"buttonYOffset\":8,\"adId\":7,\"clickurl\":\"http://127.0.0.1/click\"}");
        InterstitialAd ad = new InterstitialAd(activity, "zone1");
        ad.setInterstitialAdListener(recorder(InterstitialAdListener.class, calls));
        ad.load();
        // load returns before the ad arrives, so the test waits on isLoaded. By then only
        // interstitialDidLoad has fired.
        await(ad::isLoaded);
        // The zone passed to the constructor is sent as the app parameter.
        assertTrue(server.requests.get(0).contains("app=zone1"));
        assertEquals(List.of("interstitialDidLoad"), calls);

        ad.show();
        // show starts AdActivity for a result rather than drawing anything itself. The will-show
        // and did-show callbacks fire only once that activity is built.
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(32769, started.requestCode);
        AdActivity adActivity = startAdActivity(started.intent);
        assertTrue(calls.contains("interstitialWillShow") && calls.contains("interstitialDidShow"));

        ViewGroup layout = (ViewGroup) ((ViewGroup) adActivity.findViewById(android.R.id.content)).getChildAt(0);
        // Child 0 is the ad and child 1 the close button.
        ImageButton close = (ImageButton) layout.getChildAt(1);
        close.performClick();
        assertTrue(adActivity.isFinishing());
        assertTrue(calls.contains("interstitialActionDidFinish"));
    }

    @Test
    public void offerWallShownBeforeLoadingShowsOnceLoaded() {
        answers.put("adtype=7", "{\"type\":\"offerwall\",\"html\":\"<p>offers</p>\",\"useCustomClose\":true}");
        OfferWallAd ad = new OfferWallAd(activity, "zone2");
        // show is called before any load. The ad fetches first and only then starts AdActivity, so
        // the test waits for a started intent.
        ad.show();
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(32770, started.requestCode);
        // The intent names its ad type in an extra; alert clicks use ADCONTENT in the same extra.
        assertEquals("OFFERWALL", started.intent.getStringExtra("com.senddroid.adType"));
        AdActivity adActivity = startAdActivity(started.intent);
        ViewGroup layout = (ViewGroup) ((ViewGroup) adActivity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("a custom close leaves only the ad", 1, layout.getChildCount());
    }

    @Test
    public void alertAdShowsADialogWhoseButtonsOpenTheClickUrlOrClose() {
        answers.put("adtype=10", "{\"type\":\"alert\",\"adtitle\":\"Title\",\"calltoaction\":\"Open\","
                + "\"declinestring\":\"Later\",\"clickurl\":\"" + server.url() + "/landing\"}");
        AlertAd ad = new AlertAd(activity, "zone3");
        ad.setListener(recorder(AlertAd.AlertAdCallbackListener.class, calls));
        // showAlertAd loads and then starts AdActivity, and the dialog is built inside that
        // activity.
        ad.showAlertAd();
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AlertAd.REQUEST_CODE_ALERT_AD, started.requestCode);

        // The same start intent is used twice, once to accept and once to decline, each time in a
        // fresh AdActivity.
        AdActivity accepting = startAdActivity(started.intent);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Title", shadowOf(dialog).getTitle().toString());
        // Accepting starts a content AdActivity on the click URL and finishes the dialog's own
        // activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent content = shadowOf(accepting).getNextStartedActivityForResult().intent;
        assertEquals("ADCONTENT", content.getStringExtra("com.senddroid.adType"));
        assertEquals(server.url() + "/landing", content.getStringExtra("com.senddroid.interstitial.clickUrl"));
        assertTrue(accepting.isFinishing());

        AdActivity declining = startAdActivity(started.intent);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(declining.isFinishing());
        // Each display reports alertAdDisplayed, and alertAdClosed carries true when accepted and
        // false when declined.
        assertEquals(List.of("alertAdLoaded", "alertAdDisplayed", "alertAdClosed:true", "alertAdDisplayed", "alertAdClosed:false"), calls);

        ad.load();
        // The sixth call is the new load's callback, and no activity is started for it.
        await(() -> calls.size() == 6);
        assertEquals("a later load only fetches", null, shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void bannerAddsItsAdRefreshesAndGoesFullScreenOnAClick() {
        answers.put("adtype=1", "{\"html\":\"<p>banner</p>\",\"adWidth\":320,\"adHeight\":50}");
        BannerAd banner = new BannerAd(activity);
        // Attaches the banner to the activity's window, which it needs in order to keep
        // refreshing, as the next test shows.
        activity.setContentView(banner);
        banner.setListener(recorder(BannerAdListener.class, calls));
        banner.startRequestingAds(new AdRequest("zone4"));
        await(() -> calls.contains("onReceiveBannerAd"));
        WebView first = (WebView) banner.getChildAt(0);

        // After one refresh period a second request is made, and the old WebView is swapped for a
        // new one rather than stacked beside it.
        idleFor(BannerAd.REFRESH_DELAY_SECONDS);
        await(() -> calls.size() == 2);
        assertEquals(2, server.requests.size());
        assertEquals(1, banner.getChildCount());
        WebView second = (WebView) banner.getChildAt(0);
        assertTrue(second != first);

        WebViewClient client = shadowOf(second).getWebViewClient();
        // A click is simulated by driving the WebView client directly. A URL override followed by
        // the page finishing triggers the full-screen callback and an ADCONTENT activity.
        client.shouldOverrideUrlLoading(second, server.url() + "/click");
        client.onPageFinished(second, server.url() + "/click");
        assertTrue(calls.contains("onBannerAdFullscreen"));
        Intent fullScreen = shadowOf(activity).getNextStartedActivity();
        assertEquals("ADCONTENT", fullScreen.getStringExtra("com.senddroid.adType"));
    }

    @Test
    public void bannerRefreshesOnlyWhileShownAndRequested() {
        answers.put("adtype=1", "{\"html\":\"<p>banner</p>\",\"adWidth\":320,\"adHeight\":50}");
        BannerAd banner = new BannerAd(activity);
        activity.setContentView(banner);
        banner.setListener(recorder(BannerAdListener.class, calls));
        AdRequest request = new AdRequest("zone8");
        banner.startRequestingAds(request);
        await(() -> calls.size() == 1);

        // GONE pauses refreshing: after a full period there is still only the first request.
        banner.setVisibility(View.GONE);
        idleFor(BannerAd.REFRESH_DELAY_SECONDS);
        assertEquals(1, bannerRequests());
        banner.setVisibility(View.VISIBLE);
        idleFor(BannerAd.REFRESH_DELAY_SECONDS);
        assertEquals("shown again, it refreshes again", 2, bannerRequests());
        await(() -> calls.size() == 2);

        ((ViewGroup) banner.getParent()).removeView(banner);
        idleFor(BannerAd.REFRESH_DELAY_SECONDS);
        assertEquals("out of its window, it requests nothing", 2, bannerRequests());

        activity.setContentView(banner);
        // Started and then stopped at once. The request already under way still calls back (call
        // 3), but no refresh follows it.
        banner.startRequestingAds(request);
        banner.stopRequestingAds();
        await(() -> calls.size() == 3);
        idleFor(BannerAd.REFRESH_DELAY_SECONDS);
        assertEquals("stopped during a request, it refreshes no more", 3, bannerRequests());
    }

    @Test
    public void installIsReportedOnceAndAFailedReportStoresNothing() throws Exception {
        Context context = activity.getApplicationContext();
        // The installed flag is a timestamp stored under the package name plus " installed" in the
        // preferences named by SHARED_PREFERENCES_NAME; 0 means not reported.
        SharedPreferences settings = context.getSharedPreferences(SD.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        String key = context.getPackageName() + " installed";
        answers.put("/install.php", "OK");

        server.status = 500;
        InstallTracker.getInstance().reportInstall(context, "app5");
        await(() -> server.requests.size() == 1);
        // Gives a late write time to land; the failed report must still leave nothing stored.
        Thread.sleep(300);
        assertEquals(0, settings.getLong(key, 0));

        server.status = 200;
        InstallTracker.getInstance().reportInstall(context, "app5");
        await(() -> settings.getLong(key, 0) != 0);
        // The report is a GET to install.php carrying the pkg, app and udid parameters.
        assertTrue(server.requests.get(1).startsWith("/install.php?pkg=" + context.getPackageName() + "&app=app5&udid="));
        // Once the timestamp is stored, a further report makes no request, so the count stays at
        // two.
        InstallTracker.getInstance().reportInstall(context, "app5");
        assertEquals(2, server.requests.size());
    }

    @Test
    public void sendDroidRequestsTheNotificationAdWithTheStoredTimes() {
        Context context = activity.getApplicationContext();
        // Seeds the install and last-activity times that the request must echo as inst and act.
        context.getSharedPreferences(SD.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putLong(context.getPackageName() + " installed", 100)
                .putLong(context.getPackageName() + " lastActivity", 200).commit();
        answers.put("adtype=4", "{\"adtitle\":\"Offer\",\"adtext\":\"Try it\",\"clickurl\":\"http://127.0.0.1/offer\"}");
        new SendDroid(activity, "app6", context.getPackageName(), false);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // SendDroid works from its constructor: it fetches the type-4 ad and posts one
        // notification titled from adtitle.
        await(() -> shadowOf(manager).size() == 1);

        String request = server.requests.get(0);
        assertTrue(request, request.startsWith("/ad.php?adtype=4&") && request.contains("inst=100") && request.contains("act=200"));
        assertEquals("Offer", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle());
        // Showing the notification also moves lastActivity past the seeded 200.
        assertTrue(context.getSharedPreferences(SD.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
                .getLong(context.getPackageName() + " lastActivity", 0) > 200);
    }

    @Test
    public void adRequestUrlCarriesZoneDeviceAndCustomParameters() {
        AdRequest request = new AdRequest("zone7");
        Map<String, String> custom = new HashMap<>();
        // A custom app parameter must not replace the zone, so only app=zone7 appears.
        custom.put("app", "custom zone");
        custom.put("theme", "dark");
        request.setCustomParameters(custom);
        request.setTestMode(true);
        request.initDefaultParameters(activity);
        String url = request.toUrlString();
        // The base URL follows the senddroid.server property set in setUp.
        assertTrue(url, url.startsWith(server.url() + "/ad.php?"));
        assertTrue(url, url.contains("app=zone7") && !url.contains("custom+zone"));
        assertTrue(url, url.contains("theme=dark") && url.contains("mode=test") && url.contains("format=json"));
        // SD.getVersion travels with every request.
        assertTrue(url, url.contains("sdk=senddroid-v" + SD.getVersion()) && SD.getVersion().equals("1.5.0"));
        // adtype=1 comes last, after every other parameter.
        assertTrue(url, url.endsWith("&adtype=1"));
    }

    @Test
    public void errorBlankAndNonJsonAnswersReachTheListeners() {
        answers.put("app=err", "{\"error\":\"no fill\"}");
        answers.put("app=blank", "");
        answers.put("app=down", "Service down");
        answers.put("app=alien", "{\"type\":\"banner\"}");
        answers.put("app=unsized", "{\"html\":\"<p>banner</p>\"}");
        // Three interstitials fail in three ways: an error field, an empty body, and a non-JSON
        // body whose text becomes the message.
        for (String zone : new String[]{"err", "blank", "down"}) {
            InterstitialAd ad = new InterstitialAd(activity, zone);
            ad.setInterstitialAdListener(recorder(InterstitialAdListener.class, calls));
            ad.load();
        }
        // The alert ad rejects a response typed banner as incompatible.
        AlertAd alert = new AlertAd(activity, "alien");
        alert.setListener(recorder(AlertAd.AlertAdCallbackListener.class, calls));
        alert.load();
        BannerAd banner = new BannerAd(activity);
        banner.setListener(recorder(BannerAdListener.class, calls));
        banner.startRequestingAds(new AdRequest("err"));
        // A banner answer without adWidth fails with the JSON library's missing-key message.
        BannerAd unsized = new BannerAd(activity);
        unsized.setListener(recorder(BannerAdListener.class, calls));
        unsized.startRequestingAds(new AdRequest("unsized"));
        // Six calls, one per ad. Their order across ads is unspecified, hence containsAll.
        await(() -> calls.size() == 6);
        assertTrue(calls.toString(), calls.containsAll(List.of("interstitialDidFail:no fill",
                "interstitialDidFail:Received a blank response from server", "interstitialDidFail:Service down",
                "alertAdError:Server returned an incompatible ad", "onBannerAdError:no fill", "onBannerAdError:No value for adWidth")));
        // A rejected response leaves the alert unloaded.
        assertFalse(alert.isLoaded());
    }
}
