/*
 * Robolectric tests for the game template's activities, its ad-network chooser, the cloud
 * configuration and the ad helpers, run against a local HTTP server. Each test gets a fresh server
 * that answers from the files map by request path, and the senddroid.server property pointing at
 * it is cleared afterwards. Most activity tests start from mainActivityIntent, so MainActivity
 * sees the extras that BootupActivity passes.
 */
package com.dranolin.gamecore;

import static com.sd.ads.LocalServer.await;
import static com.sd.ads.LocalServer.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.dranolin.gametemplate.BootupActivity;
import com.sd.ads.LocalServer;
import com.valdelin.ExitAd;
import com.valdelin.SplashAd;
import com.wzcekejxiy.hmpayhipjz136074.AirSDK;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameTemplateTest {

    /**
     * Holds a metadata entry that turns on the rating dialog, plus an Interstitials category
     * listing a weight-0 network before a weight-2 one. Tests use it to check both picking by
     * weight and listing in document order.
     */
    private static final String CONFIG = "<config><metadata><entry name=\"rateus\" value=\"yes\"/></metadata>"
            + "<category name=\"Interstitials\"><network name=\"startapp\" weight=\"0\"/>"
            + "<network name=\"revmob\" weight=\"2\"/></category></config>";

    /**
     * Keyed by request path without the query. It is a concurrent map because the server's handler
     * reads it while tests may write it.
     */
    private final Map<String, String> files = new ConcurrentHashMap<>();
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        files.put("/host/YOUR_FOLDER_ID/configuration_adn.xml", CONFIG);
        // Only the part before the first '?' is looked up, so requests with any query still find
        // their file. Unknown paths get a JSON error body rather than a failure status.
        server = new LocalServer(uri -> files.getOrDefault(uri.split("\\?")[0], "{\"error\":\"no ad\"}"));
        System.setProperty("senddroid.server", server.url());
    }

    @After
    public void tearDown() {
        server.close();
        System.clearProperty("senddroid.server");
    }

    private static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(message));
    }

    private static int imageOf(Activity activity, int id) {
        // Returns the drawable resource an ImageView was created from, so tests can tell ok_check
        // from no_check.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private Intent mainActivityIntent() {
        // setup runs the activity through create, start and resume. BootupActivity must finish
        // there, and the activity it started is returned.
        BootupActivity bootup = Robolectric.buildActivity(BootupActivity.class).setup().get();
        assertTrue(bootup.isFinishing());
        return shadowOf(bootup).getNextStartedActivity();
    }

    @Test
    public void bootupForwardsToMainActivityWithTheNetworkIds() {
        Intent intent = mainActivityIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("YOUR_SENDDROID_APP_ID", intent.getStringExtra("SENDROID_ID"));
        assertEquals("YOUR_VUNGLE_APP_ID", intent.getStringExtra("VUNGLE_ID"));
        assertEquals("YOUR_ADCOLONY_APP_ID", intent.getStringExtra("ADCOLONY_ID"));
        assertEquals("net.renralor.android.facets", intent.getStringExtra("PACKAGE_NAME"));
    }

    @Test
    public void mainActivityRatesThenShowsPlayWhichOpensInstallGames() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainActivityIntent()).setup().get();
        // The configuration has already been fetched when setup returns. Its rateus entry is what
        // brings up the rating dialog, as the no-metadata test shows.
        assertTrue(server.requests.contains("/host/YOUR_FOLDER_ID/configuration_adn.xml"));
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate us", shadowOf(rate).getTitle().toString());
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=net.renralor.android.facets", shadowOf(main).getNextStartedActivity().getDataString());

        View play = main.findViewById(R.id.playButton);
        // The play button starts hidden and appears only once idleFor(2) has advanced the clock.
        assertEquals(View.GONE, play.getVisibility());
        idleFor(2);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(InstallGamesActivity.class.getName(), install.getComponent().getClassName());
        // Both networks are passed in config order, the weight-0 one included, so the list is not
        // filtered by weight.
        assertEquals(List.of("startapp", "revmob"), install.getStringArrayListExtra("interstitialsAdNetworks"));
        assertEquals("YOUR_SENDDROID_APP_ID", install.getStringExtra("SENDROID_ID"));
    }

    @Test
    public void backInMainActivityAsksBeforeExiting() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainActivityIntent()).setup().get();
        // onKeyDown must consume back by returning true. The activity keeps running until the
        // dialog's positive button is pressed.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit?", shadowOf(ask).getMessage().toString());
        assertFalse(main.isFinishing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void installGamesCyclesNetworksTicksThreeInstallsAndValidates() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstallGamesActivity.class)
                .putExtra("orientation", Configuration.ORIENTATION_PORTRAIT)
                .putExtra("interstitialsAdNetworks", new ArrayList<>(List.of("startapp")));
        InstallGamesActivity install = Robolectric.buildActivity(InstallGamesActivity.class, intent).setup().get();
        AdNetworks.initStartApp(install);
        install.findViewById(R.id.installBtn).performClick();
        // This exact log line is written when the listed network is asked for an ad and none
        // comes, so it proves the click got that far.
        assertTrue("vungle is skipped, startapp reached", logged("StartApp", "showAd: no ad"));
        assertFalse(install.findViewById(R.id.installBtn).isEnabled());

        View continueButton = install.findViewById(R.id.continueBtn);
        // Each PACKAGE_ADDED broadcast ticks one install. Continue stays disabled before each of
        // the three, so two installs are not enough.
        for (int i = 1; i <= 3; i++) {
            assertFalse(continueButton.isEnabled());
            // Robolectric registers manifest receivers by their actions alone, so the package
            // data that Android sends would keep the broadcast from matching here.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // imageView3 is the third tick, which shows ok_check only after the third broadcast.
        assertEquals(R.drawable.ok_check, imageOf(install, R.id.imageView3));
        assertTrue(continueButton.isEnabled());

        continueButton.performClick();
        Dialog validating = ShadowDialog.getLatestDialog();
        // The loop advances the main looper in 100 ms steps until another alert dialog replaces
        // the validating one. Its 9-second wall-clock cap makes a validation that never ends fail
        // the next assertion instead of hanging.
        long end = System.currentTimeMillis() + 9000;
        while (ShadowAlertDialog.getLatestAlertDialog() == validating && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertFalse(validating.isShowing());
        // Confirming the validation result resets the third tick to no_check and disables continue
        // again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.no_check, imageOf(install, R.id.imageView3));
        assertFalse(continueButton.isEnabled());
    }

    @Test
    public void installDoesNothingWhenTheConfigurationCouldNotBeRead() {
        // Every later request, the configuration included, gets a 404, so the chooser has no
        // network list to pass on.
        server.status = 404;
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainActivityIntent()).setup().get();
        idleFor(2);
        main.findViewById(R.id.playButton).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // With no configuration read, the extra is absent (null) rather than an empty list.
        assertNull(intent.getStringArrayListExtra("interstitialsAdNetworks"));
        InstallGamesActivity install = Robolectric.buildActivity(InstallGamesActivity.class, intent).setup().get();
        install.findViewById(R.id.installBtn).performClick();
        // A missing network list makes the install click do nothing: the button stays enabled and
        // the activity stays open.
        assertTrue(install.findViewById(R.id.installBtn).isEnabled());
        assertFalse(install.isFinishing());

        // The same intent now names a network outside the cycle, and the click must still leave
        // the button enabled.
        intent.putExtra("interstitialsAdNetworks", new ArrayList<>(List.of("inmobi")));
        install = Robolectric.buildActivity(InstallGamesActivity.class, intent).setup().get();
        install.findViewById(R.id.installBtn).performClick();
        assertTrue("a list of no network in the cycle shows nothing", install.findViewById(R.id.installBtn).isEnabled());
    }

    @Test
    public void mainActivityWithoutMetadataAsksNoRatingAndPassesTheNetworks() {
        // Replaces the shared configuration before MainActivity fetches it: no metadata and a
        // single network.
        files.put("/host/YOUR_FOLDER_ID/configuration_adn.xml", "<config><category name=\"Interstitials\"><network name=\"revmob\" weight=\"1\"/></category></config>");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainActivityIntent()).setup().get();
        // Without a rateus entry no alert dialog is ever created, so the latest one is null.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        idleFor(2);
        main.findViewById(R.id.playButton).performClick();
        assertEquals(List.of("revmob"), shadowOf(main).getNextStartedActivity().getStringArrayListExtra("interstitialsAdNetworks"));
    }

    @Test
    public void bootBroadcastStartsASendDroidSession() {
        // A boot broadcast alone, with no activity running, must lead to a request for ad type 4,
        // the type that AdLibraryTest's notification test answers.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        await(() -> server.requests.stream().anyMatch(r -> r.startsWith("/ad.php?adtype=4")));
    }

    @Test
    public void chooserPicksByWeightAndReadsMetadata() {
        // Built straight from a URL. The fetch and parse are done by the time configRead is asked.
        AdNetworkChooser chooser = new AdNetworkChooser(server.url() + "/host/YOUR_FOLDER_ID/configuration_adn.xml");
        assertTrue(chooser.configRead());
        // Twenty draws with weights 0 and 2; a single pick of the weight-0 network fails the test.
        for (int i = 0; i < 20; i++) {
            assertEquals("a weight of 0 is never picked", "revmob", chooser.getAdNetwork("Interstitials"));
        }
        assertEquals(List.of("startapp", "revmob"), chooser.getAdNetworks("Interstitials"));
        assertEquals("yes", chooser.getMetaData("rateus", "value"));
        assertNull(chooser.getMetaData("missing", "value"));
        // An unknown category gives null for a pick but an empty list, not null, for the list.
        assertNull(chooser.getAdNetwork("Banners"));
        assertEquals(List.of(), chooser.getAdNetworks("Banners"));
    }

    @Test
    public void configurationsReadNoExternalDtd() {
        // Both parsers get a DOCTYPE whose DTD lives on the local server. Any fetch of it would
        // appear in server.requests, so the last assertion shows that neither parser loads
        // external DTDs, while both still succeed.
        String doctype = "<!DOCTYPE config SYSTEM \"" + server.url() + "/config.dtd\">";
        files.put("/chooser.xml", doctype + CONFIG);
        files.put("/cloud.xml", doctype + "<confs><conf ads=\"startapp\" revmob=\"on\" peso=\"3\"/></confs>");
        assertTrue(new AdNetworkChooser(server.url() + "/chooser.xml").configRead());
        assertTrue(new CloudConfiguration().read(RuntimeEnvironment.getApplication(), server.url() + "/cloud.xml"));
        assertFalse(server.requests.contains("/config.dtd"));
    }

    @Test
    public void chooserRejectsUnreachableMalformedUnweightedAndNamelessConfigurations() {
        // Truncated XML, a network without a weight, a category without a name and a metadata
        // entry without a name each make configRead return false.
        files.put("/malformed.xml", "<config><category name=");
        files.put("/unweighted.xml", "<config><category name=\"Interstitials\"><network name=\"revmob\"/></category></config>");
        files.put("/nameless.xml", "<config><category><network name=\"revmob\" weight=\"1\"/></category></config>");
        files.put("/nameless-metadata.xml", "<config><metadata><entry value=\"yes\"/></metadata></config>");
        assertFalse(new AdNetworkChooser(server.url() + "/malformed.xml").configRead());
        assertFalse(new AdNetworkChooser(server.url() + "/unweighted.xml").configRead());
        assertFalse(new AdNetworkChooser(server.url() + "/nameless.xml").configRead());
        assertFalse(new AdNetworkChooser(server.url() + "/nameless-metadata.xml").configRead());
        String url = server.url();
        server.close();
        assertFalse(new AdNetworkChooser(url + "/host/YOUR_FOLDER_ID/configuration_adn.xml").configRead());
    }

    @Test
    public void cloudConfigurationReadsConfsAndHandsOutCopies() {
        // Two conf rows; ads and peso are read per row, in document order.
        files.put("/cloud.xml", "<confs><conf ads=\"startapp\" revmob=\"on\" peso=\"3\"/><conf ads=\"revmob\" revmob=\"off\" peso=\"1\"/></confs>");
        CloudConfiguration configuration = new CloudConfiguration();
        assertTrue(configuration.read(RuntimeEnvironment.getApplication(), server.url() + "/cloud.xml"));
        List<CloudConfiguration.ConfigurationInfo> galleries = configuration.freeGalleries();
        assertEquals(2, galleries.size());
        assertEquals("startapp", galleries.get(0).ads);
        assertEquals(3, galleries.get(0).peso);
        // Changing a returned entry must not reach the stored one, so freeGalleries hands out
        // copies on every call.
        galleries.get(0).peso = 9;
        assertEquals(3, configuration.freeGalleries().get(0).peso);

        server.status = 404;
        assertFalse(new CloudConfiguration().read(RuntimeEnvironment.getApplication(), server.url() + "/cloud.xml"));
    }

    @Test
    public void bundleGettersFallBackWhenAKeyIsMissing() {
        Intent intent = new Intent().putExtra("name", "game").putExtra("level", 3);
        Activity activity = Robolectric.buildActivity(Activity.class, intent).setup().get();
        assertEquals("game", Utils.getActivityBundleString(activity, "name"));
        assertEquals(3, Utils.getActivityBundleInt(activity, "level"));
        // A missing int key gives Integer.MAX_VALUE, and a missing float key gives that value as a
        // float, so callers can tell absence from 0.
        assertEquals(Integer.MAX_VALUE, Utils.getActivityBundleInt(activity, "missing"));
        assertEquals((float) Integer.MAX_VALUE, Utils.getActivityBundleFloat(activity, "missing"), 0f);
    }

    @Test
    public void airpushAsyncRequestsTheAdTypeAndSwallowsFailures() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AsyncAdConfig icon = new AsyncAdConfig();
        // An icon request with an AirSDK built on the activity. Only the icon ad's no-ad line may
        // be logged, not the smart wall's.
        icon.param1 = new AirSDK(activity, null, false);
        icon.adType = AsyncAdConfig.AdType.Icon;
        // AsyncTask.get blocks until the background work ends and would throw if that work had
        // thrown, so the test runs synchronously.
        new AirpushAsync().execute(icon).get();
        assertTrue(logged("Airpush", "icon ad: no ad"));
        assertFalse(logged("Airpush", "smart wall: no ad"));

        // param1 is left unset for this offer-wall request. get() must still return without an
        // exception, which shows that failures are swallowed.
        AsyncAdConfig broken = new AsyncAdConfig();
        broken.adType = AsyncAdConfig.AdType.OfferWall;
        new AirpushAsync().execute(broken).get();
    }

    @Test
    public void exitAdFinishesItsActivityWhenNoAdComes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExitAd exitAd = new ExitAd(activity);
        exitAd.show();
        assertTrue(exitAd.isShowing());
        // After idleFor(2) the empty ad answer has arrived: the ad logs its no-ad line, dismisses
        // itself and finishes the activity that showed it.
        idleFor(2);
        assertTrue(logged("ValdeLin", "interstitial Exit: no ad"));
        assertFalse(exitAd.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void splashAdDismissesItselfWhenNoAdComes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashAd splashAd = new SplashAd(activity);
        splashAd.show();
        assertTrue(splashAd.isShowing());
        idleFor(2);
        // Unlike ExitAd, SplashAd only dismisses itself and leaves its activity running.
        assertFalse(splashAd.isShowing());
        assertFalse(activity.isFinishing());
    }
}
