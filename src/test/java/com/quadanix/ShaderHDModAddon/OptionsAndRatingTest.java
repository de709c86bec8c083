/*
 * Checks the privacy policy and consent items of the options menu on the intro and both ad
 * screens, how a stored consent choice shapes later banner requests, and the rating prompt that
 * ProgressAdActivity shows on launch. It reuses ChainTest's launch helpers and reads results
 * through Robolectric shadows: the next started activity, the latest dialog or toast, and the
 * app's shared preferences. Robolectric gives each test a fresh application, so every test starts
 * with no stored consent or rating.
 */
package com.quadanix.ShaderHDModAddon;

import static com.quadanix.ShaderHDModAddon.ChainTest.click;
import static com.quadanix.ShaderHDModAddon.ChainTest.launch;
import static com.quadanix.ShaderHDModAddon.ChainTest.launched;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The options menu of the three screens, and the rating prompt of ProgressAdActivity. */
@RunWith(RobolectricTestRunner.class)
public class OptionsAndRatingTest {

    /**
     * The store link that a rating of four stars or more must open.
     */
    static final String STORE = "market://details?id=com.quadanix.ShaderHDModAddon";

    @SuppressWarnings("unchecked")
    static final Class<? extends Activity>[] MENU_SCREENS = new Class[] {
            ShaderIntroActivity.class, AdLoadingActivity.class, ProgressAdActivity.class};

    /** Taps an item of the screen's options menu, as the action bar shows it. */
    static void tapMenuItem(Activity screen, int id) {
        // AppCompat fills the action bar menu from a runnable posted to the main thread, so the
        // looper is idled first to make the items exist.
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) screen.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
        assertTrue(menu.performIdentifierAction(id, 0));
    }

    @Test
    public void privacyPolicyOpensThePolicyAndSwallowsAFailure() {
        for (Class<? extends Activity> screen : MENU_SCREENS) {
            Activity activity = launch(screen);
            tapMenuItem(activity, R.id.Abhnhiibu2);
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(Uri.parse(activity.getString(R.string.Rmnfbw2oq)), view.getData());

            // With nothing to view it, the item is still handled and nothing opens.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            tapMenuItem(activity, R.id.Abhnhiibu2);
            assertNull(shadowOf(activity).getNextStartedActivity());
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        }
    }

    static void chooseConsent(Activity screen, int option) {
        tapMenuItem(screen, R.id.Uwq1o24jelek);
        // The form reports that it has loaded from a posted runnable, and the dialog is showing
        // only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        // The option index follows the order in which the screen's builder added the options.
        shadowOf(form).clickOnItem(option);
    }

    static Bundle bannerExtras(Activity screen) {
        // Gives null when the banner request carries no AdMob extras, and throws if the banner has
        // made no request yet.
        return ((AdView) screen.findViewById(R.id.bannerAdView)).getRequest().getNetworkExtrasBundle(AdMobAdapter.class);
    }

    static boolean storedNonPersonalized() {
        // Reads the stored choice in private mode; it is false when nothing has been stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("Rrhxau4", 0)
                .getBoolean("My9zxqiyirqvxpumj", false);
    }

    /** Continue shows the interstitial; coming back to the screen loads the next ads. */
    static void continueAndComeBack(ActivityController<? extends Activity> screen) {
        click(screen.get(), R.id.vit8lvx);
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void consentChoiceIsStoredAndFollowedByLaterAdRequests() {
        // Until a choice is stored, ads are non-personalized.
        for (Class<? extends Activity> screen : ChainTest.AD_SCREENS) {
            // Each fresh ad screen's banner carries npa set to "1" in its AdMob extras.
            assertEquals("1", bannerExtras(launch(screen)).getString("npa"));
        }

        chooseConsent(launch(ShaderIntroActivity.class), 0); // personalized
        assertFalse(storedNonPersonalized());
        ActivityController<AdLoadingActivity> adLoading = launched(AdLoadingActivity.class);
        // After a personalized choice, a newly launched screen sends no AdMob extras at all, so
        // the bundle is null rather than holding npa "0".
        assertNull(bannerExtras(adLoading.get()));

        chooseConsent(adLoading.get(), 1); // non-personalized
        assertTrue(storedNonPersonalized());
        // The screen that is already open picks up the new choice only for the requests it makes
        // after coming back.
        continueAndComeBack(adLoading);
        assertEquals("1", bannerExtras(adLoading.get()).getString("npa"));
        ActivityController<ProgressAdActivity> progressAd = launched(ProgressAdActivity.class);
        assertEquals("1", bannerExtras(progressAd.get()).getString("npa"));

        chooseConsent(progressAd.get(), 0);
        assertFalse(storedNonPersonalized());
        continueAndComeBack(progressAd);
        assertNull(bannerExtras(progressAd.get()));
    }

    static void rate(float stars) {
        launch(ProgressAdActivity.class);
        // Launching the screen is enough to show the prompt. It is an appcompat AlertDialog,
        // unlike the platform dialog the consent form uses.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        ((RatingBar) prompt.findViewById(R.id.Znobswnl5)).setRating(stars);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the positive button posts, such as the toast or the store start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fourStarsOpenTheStorePageAndThePromptNeverReturns() {
        rate(4);
        // The intent is read from the application's queue of started activities; four stars open
        // the market link.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(STORE), store.getData());

        launch(ProgressAdActivity.class);
        // Only the first launch's prompt was ever shown, so the rating is remembered across
        // launches.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void withoutAStoreAppTheWebStorePageOpens() {
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.quadanix.ShaderHDModAddon"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web link resolves here, so with checkActivities on the market link throws and
        // the app must fall back to this one.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        rate(5);
        assertEquals(web.getData(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
    }

    @Test
    public void underFourStarsShowTheToastAndOpenNothing() {
        rate(3);
        // Three stars, below the four that open the store, give only the toast.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ujozgt0gmeo), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
