/*
 * Robolectric tests of the chooser activity: its category list, the image grid behind it, the
 * gallery link, and the premium purchase flow through the billing helper and BillingService. Each
 * test instance builds and sets up a fresh chooser in its field initialisers, and tearDown
 * destroys it and resets the static paid flag. The helpers run the main looper for a second before
 * reading the fragment container, because fragment transactions are committed asynchronously. A
 * purchase goes from the settings preference to the purchase info fragment, then through the buy
 * button to a started activity for result. The test then answers that with `receiveResult`.
 */
package net.renralor.android.facets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.BillingService;

import de.greenrobot.event.EventBus;

import java.time.Duration;

import net.renralor.android.facets.activity.ChooserActivity;
import net.renralor.android.facets.activity.GalleryActivity;
import net.renralor.android.facets.activity.OpenProductEvent;
import net.renralor.android.facets.activity.UpdateFullImageActivity;
import net.renralor.android.facets.fragment.PurchaseInfoFragment;
import net.renralor.android.facets.fragment.SettingsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackPoppingActivity.class)
public class ChooserTest {

    private final ActivityController<ChooserActivity> controller = Robolectric.buildActivity(ChooserActivity.class).setup();
    private final ChooserActivity chooser = controller.get();

    @After
    public void tearDown() {
        // Paused, the chooser leaves the process-wide event bus to the next test's.
        controller.pause().stop().destroy();
        // The paid flag is static and would otherwise carry into the next test.
        BillingService.setPaid(false);
    }

    private static void idle() {
        // Running the clock on one second commits pending fragment transactions and any tasks
        // posted with a short delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private Fragment shown() {
        idle();
        return chooser.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private String premiumSetting() {
        // "0" is returned when the setting has never been stored, the same value an unpaid
        // purchase leaves.
        return PreferenceManager.getDefaultSharedPreferences(chooser).getString("prefs_muzei_premium", "0");
    }

    private PurchaseInfoFragment pickPremiumInSettings() {
        shadowOf(chooser).clickMenuItem(R.id.menu_settings);
        Preference premium = ((SettingsFragment) shown()).findPreference("prefs_muzei_premium");
        // The change listener refuses the new value, returning false, so the preference is not
        // stored. Picking premium opens the purchase info fragment instead.
        assertFalse(premium.getOnPreferenceChangeListener().onPreferenceChange(premium, "1"));
        return (PurchaseInfoFragment) shown();
    }

    private IntentForResult buy(PurchaseInfoFragment info) {
        info.getView().findViewById(R.id.purchase_info_buy).performClick();
        idle();
        // Taking the next started activity for result also removes it, so a later `buy` sees only
        // its own purchase.
        return shadowOf(chooser).getNextStartedActivityForResult();
    }

    @Test
    public void typesComeFromTheDatabaseAndATypeShowsItsNewImagesWhichOpenFullScreen() {
        ListView types = (ListView) chooser.findViewById(R.id.category_list);
        // The two types come from the database the app ships with. Clicking position 0 uses that
        // row's id.
        assertEquals(2, types.getAdapter().getCount());
        types.performItemClick(null, 0, types.getAdapter().getItemId(0));
        GridView images = (GridView) shown().getView().findViewById(R.id.grid);
        assertEquals(2, images.getAdapter().getCount());

        images.performItemClick(null, 1, images.getAdapter().getItemId(1));
        Intent full = shadowOf(chooser).getNextStartedActivity();
        assertEquals(UpdateFullImageActivity.class.getName(), full.getComponent().getClassName());
        // The first type is type 1, and the second image in its grid has image id 2.
        assertEquals(1, full.getIntExtra("extra_image_type", -1));
        assertEquals(2, full.getIntExtra("image_id", -1));
    }

    @Test
    public void aRecreatedChooserHoldsOneWorkingCategoryList() {
        ChooserActivity recreated = controller.recreate().get();
        idle();
        // Recreating must restore the existing list fragment, not add a second one beside it.
        assertEquals(1, recreated.getFragmentManager().getFragments().size());
        ListView types = (ListView) recreated.findViewById(R.id.category_list);
        types.performItemClick(null, 0, types.getAdapter().getItemId(0));
        idle();
        assertEquals(2, ((GridView) recreated.findViewById(R.id.grid)).getAdapter().getCount());
    }

    @Test
    public void galleryOpensFromTheCategoryList() {
        chooser.findViewById(R.id.category_open_gallery).performClick();
        assertEquals(GalleryActivity.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void purchaseInfoLinksGoesBackOrBuysUnpaidUnlessTheStorePaid() {
        PurchaseInfoFragment info = pickPremiumInSettings();
        TextView link = (TextView) info.getView().findViewById(R.id.justin_twitter);
        assertEquals("the spaced text keeps its link", "http://twitter.com/example_artist", link.getUrls()[0].getURL());
        // Butter Knife's click listeners take one click until the main looper has run.
        info.getView().findViewById(R.id.justin_twitter).performClick();
        idle();
        assertEquals("http://twitter.com/example_artist", shadowOf(chooser).getNextStartedActivity().getDataString());
        info.getView().findViewById(R.id.purchase_info_nope).performClick();
        // The cancel link returns to settings, the fragment that was shown before the purchase
        // info.
        assertTrue(shown() instanceof SettingsFragment);

        info = pickPremiumInSettings();
        IntentForResult purchase = buy(info);
        // 100 is the request code that the chooser later treats as the billing helper's, as the
        // test with code 5 shows.
        assertEquals(100, purchase.requestCode);
        assertEquals(BillingService.ACTION_PURCHASE, purchase.intent.getAction());
        // While unpaid, BillingService's answer to the purchase intent leaves the purchase
        // incomplete, so a toast appears and the setting stays "0".
        shadowOf(chooser).receiveResult(purchase.intent, Activity.RESULT_CANCELED, BillingService.answer(purchase.intent));
        assertEquals("The purchase was not completed", ShadowToast.getTextOfLatestToast());
        assertEquals("0", premiumSetting());

        BillingService.setPaid(true);
        // The same purchase info fragment is still shown after the cancelled attempt, so it can
        // buy again, this time with the store reporting paid.
        purchase = buy(info);
        shadowOf(chooser).receiveResult(purchase.intent, Activity.RESULT_OK, BillingService.answer(purchase.intent));
        assertEquals("Premium facets unlocked", ShadowToast.getTextOfLatestToast());
        assertEquals("1", premiumSetting());
        // A completed purchase stores "1" and returns to the settings fragment.
        assertTrue(shown() instanceof SettingsFragment);
    }

    @Test
    public void aPaidResultTheStoreDidNotGiveEndsUnpaid() {
        IntentForResult purchase = buy(pickPremiumInSettings());
        // The result carries an OK code and the requested SKU but is built by hand rather than by
        // BillingService.answer. The chooser must still refuse it and leave premium unset.
        Intent forged = new Intent().putExtra(BillingService.RESPONSE_CODE, BillingService.RESULT_OK)
                .putExtra(BillingService.EXTRA_SKU, purchase.intent.getStringExtra(BillingService.EXTRA_SKU));
        shadowOf(chooser).receiveResult(purchase.intent, Activity.RESULT_OK, forged);
        assertEquals("The purchase was not completed", ShadowToast.getTextOfLatestToast());
        assertEquals("0", premiumSetting());
    }

    @Test
    public void productQueryOfAnOwnedProductTurnsPremiumOnWithoutThePurchaseInfo() {
        BillingService.setPaid(true);
        // Answering the purchase intent for this product while paid comes before the event, so the
        // product query that follows finds it owned.
        BillingService.answer(BillingService.getPurchaseIntent("testing_premium_wallpapers_early_2015"));
        // The chooser receives this through the default event bus, because it is still resumed
        // during the test.
        EventBus.getDefault().post(new OpenProductEvent());
        assertEquals("1", premiumSetting());
        assertFalse(shown() instanceof PurchaseInfoFragment);
    }

    @Test
    public void billingIsSetUpOnStart() {
        // Robolectric keeps log lines in ShadowLog, so setup success is checked by the helper's
        // log message rather than by its state.
        assertTrue(ShadowLog.getLogsForTag("BillingHelper").stream().anyMatch(log -> log.msg.equals("setup finished: true")));
    }

    @Test
    public void resultsTheBillingHelperDoesNotOwnPassItBy() {
        IntentForResult purchase = buy(pickPremiumInSettings());
        // Request code 5 does not belong to the billing helper, so the chooser ignores the result
        // and no toast is shown.
        chooser.onActivityResult(5, Activity.RESULT_OK, BillingService.answer(purchase.intent));
        assertNull(ShadowToast.getTextOfLatestToast());
        // A result with code 100 and no data intent is still handled, as an incomplete purchase.
        chooser.onActivityResult(100, Activity.RESULT_CANCELED, null);
        assertEquals("The purchase was not completed", ShadowToast.getTextOfLatestToast());
    }
}
