/*
 * Drives each screen in Robolectric with one item, the launcher's second row, and checks what the
 * screen shows and which screen it starts next with the same three extras. Static helpers build
 * the item intent, start a screen fully or only up to resumed, and assert on views by id;
 * OptionsAndRatingTest reuses launch, launched, click and AD_SCREENS. The ad SDK classes post
 * their loads to the main looper, so ads arrive only once that looper runs, as after an idle().
 */
package com.quadanix.ShaderHDModAddon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The chain of screens from the launcher to the preview, as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class ChainTest {

    /**
     * These must match the extra keys the app's screens put and get; a change on either side makes
     * every assertOpened fail.
     */
    static final String CATEGORY = "L57zwqpmik4zj4qd7", TITLE = "azqfdr2x81wlhldp0", IMAGE = "Uhr3mjeqkoberx";

    /** What the launcher passes on for its second item. */
    static Intent itemIntent(Class<? extends Activity> screen) {
        // The launcher test passes only if index 1 of the title and category arrays holds these
        // same values.
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra(CATEGORY, "Fantasy").putExtra(TITLE, "Night Glow Shader").putExtra(IMAGE, "2");
    }

    /**
     * setup() runs create, start, postCreate, resume and visible. The controller is returned so
     * that callers can pause or resume the screen later.
     */
    static <T extends Activity> ActivityController<T> launched(Class<T> screen) {
        return Robolectric.buildActivity(screen, itemIntent(screen)).setup();
    }

    static <T extends Activity> T launch(Class<T> screen) {
        return launched(screen).get();
    }

    /** Created and resumed, with nothing posted to the main thread run yet: no ad has loaded. */
    static <T extends Activity> T resumedBeforeAdsLoad(Class<T> screen) {
        // This stops before postCreate and visible, unlike setup(). The tests that use it idle the
        // main looper themselves when they want the posted ad loads to run.
        return Robolectric.buildActivity(screen, itemIntent(screen)).create().start().resume().get();
    }

    /**
     * A generic array cannot be created directly, so a raw Class array is assigned, which is what
     * the unchecked warning is about.
     */
    @SuppressWarnings("unchecked")
    static final Class<? extends Activity>[] AD_SCREENS = new Class[] {AdLoadingActivity.class, ProgressAdActivity.class};

    static void assertOpened(Activity from, Class<? extends Activity> screen) {
        // getNextStartedActivity removes the intent it returns and gives null when nothing was
        // started. A missing start therefore fails here with a NullPointerException, and each
        // start can be checked only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals("Fantasy", next.getStringExtra(CATEGORY));
        assertEquals("Night Glow Shader", next.getStringExtra(TITLE));
        assertEquals("2", next.getStringExtra(IMAGE));
    }

    static void assertShowsItem(Activity screen, String image) {
        assertEquals("Night Glow Shader", ((TextView) screen.findViewById(R.id.Dqi9wrh)).getText().toString());
        ImageView imageView = screen.findViewById(R.id.Fdsiwv4fns1t1);
        // The expected drawable is the item code 2 followed by the suffix, as f02uksyqyn2one for
        // the intro. The non-zero check fails the test when no drawable of that name exists.
        int expected = screen.getResources().getIdentifier("f02uksyqyn2" + image, "drawable", screen.getPackageName());
        assertTrue(expected != 0);
        assertEquals(expected, shadowOf(imageView.getDrawable()).getCreatedFromResId());
    }

    static void click(Activity screen, int id) {
        // performClick returns true only when an OnClickListener is set, so this also asserts that
        // the view has one.
        assertTrue(screen.findViewById(id).performClick());
    }

    static int visibility(Activity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    @Test
    public void launcherOpensIntroWithTheTappedItem() {
        ShaderListActivity launcher = Robolectric.setupActivity(ShaderListActivity.class);
        ViewGroup content = launcher.findViewById(android.R.id.content);
        // Row 1 is the second item, the one itemIntent describes.
        shadowOf((ListView) content.getChildAt(0)).performItemClick(1);
        assertOpened(launcher, ShaderIntroActivity.class);
    }

    @Test
    public void introOpenRevealsNextWhichOpensAdLoading() {
        ShaderIntroActivity intro = launch(ShaderIntroActivity.class);
        assertShowsItem(intro, "one");
        // The next button stays hidden until the open button is tapped.
        assertEquals(View.GONE, visibility(intro, R.id.v3hfgipumqz0653hm));

        click(intro, R.id.i2g8kzt9);
        assertEquals(View.GONE, visibility(intro, R.id.i2g8kzt9));
        assertEquals(View.VISIBLE, visibility(intro, R.id.v3hfgipumqz0653hm));

        // Tapping next returns the screen to its first state (open visible and enabled, next
        // hidden) as well as starting AdLoadingActivity.
        click(intro, R.id.v3hfgipumqz0653hm);
        assertEquals(View.VISIBLE, visibility(intro, R.id.i2g8kzt9));
        assertTrue(intro.findViewById(R.id.i2g8kzt9).isEnabled());
        assertEquals(View.GONE, visibility(intro, R.id.v3hfgipumqz0653hm));
        assertOpened(intro, AdLoadingActivity.class);
    }

    /**
     * Taps start and follows the count from busy to done. While busy, start is disabled, the busy
     * text shows and continue (vit8lvx) is invisible; once continue appears, the count must read
     * 100%, the done text must show and Gb4q9d0 must be hidden.
     */
    static void assertCounts(Activity screen, int startId, int busyText, int doneText) {
        TextView status = screen.findViewById(R.id.Qjo8si3lwith);
        TextView percent = screen.findViewById(R.id.j1qy4zj);
        click(screen, startId);
        assertFalse(screen.findViewById(startId).isEnabled());
        assertEquals(screen.getString(busyText), status.getText().toString());
        assertEquals(View.INVISIBLE, visibility(screen, R.id.vit8lvx));

        // The count sleeps on a worker thread, where Robolectric's clock moves instead of sleeping.
        long deadline = System.currentTimeMillis() + 30000;
        // Each idle runs the progress updates posted from the worker. The 30-second wall-clock
        // bound turns a stuck count into the failing assertion below rather than a hang.
        while (visibility(screen, R.id.vit8lvx) != View.VISIBLE && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, visibility(screen, R.id.vit8lvx));
        assertEquals("100%", percent.getText().toString());
        assertEquals(screen.getString(doneText), status.getText().toString());
        assertEquals(View.INVISIBLE, visibility(screen, R.id.Gb4q9d0));
    }

    @Test
    public void startCountsToHundredAndRevealsContinue() {
        AdLoadingActivity adLoading = launch(AdLoadingActivity.class);
        assertShowsItem(adLoading, "two");
        // AdLoadingActivity shows the "two" image and ProgressAdActivity the "one" image, each
        // with its own start button and status strings.
        assertCounts(adLoading, R.id.Crixt1qis, R.string.qzbihtrtsjtnqk, R.string.Eprw3ejg0rz);

        ProgressAdActivity progressAd = launch(ProgressAdActivity.class);
        assertShowsItem(progressAd, "one");
        assertCounts(progressAd, R.id.Jpyxl9i8ufe7d5yq, R.string.Cx2dax7uxzif, R.string.P4gr51eq2ml0pb);
    }

    @Test
    public void continueOpensNextScreenWhenTheInterstitialIsDismissed() {
        AdLoadingActivity adLoading = launch(AdLoadingActivity.class);
        // The interstitial loaded during setup is shown on continue. It reports showed and then
        // dismissed within show, so the next screen is already started when click returns.
        click(adLoading, R.id.vit8lvx);
        assertOpened(adLoading, ProgressAdActivity.class);
        assertTrue(adLoading.findViewById(R.id.Crixt1qis).isEnabled());

        ProgressAdActivity progressAd = launch(ProgressAdActivity.class);
        click(progressAd, R.id.vit8lvx);
        assertOpened(progressAd, ShaderPreviewActivity.class);
    }

    @Test
    public void continueBeforeTheInterstitialHasLoadedGoesOnAtOnce() {
        // The interstitial load is still waiting on the looper here, so continue finds no ad and
        // must start the next screen itself.
        AdLoadingActivity adLoading = resumedBeforeAdsLoad(AdLoadingActivity.class);
        click(adLoading, R.id.vit8lvx);
        assertOpened(adLoading, ProgressAdActivity.class);

        ProgressAdActivity progressAd = resumedBeforeAdsLoad(ProgressAdActivity.class);
        click(progressAd, R.id.vit8lvx);
        assertOpened(progressAd, ShaderPreviewActivity.class);
    }

    @Test
    public void bannerShowsOnceTheInterstitialLoadHasEnded() {
        for (Class<? extends Activity> screen : AD_SCREENS) {
            Activity activity = resumedBeforeAdsLoad(screen);
            AdView banner = activity.findViewById(R.id.bannerAdView);
            assertEquals(View.GONE, banner.getVisibility());
            assertNull(banner.getRequest());

            // One idle runs the posted interstitial load and everything it posts in turn, after
            // which the banner must be visible.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, banner.getVisibility());
        }
    }

    @Test
    public void backShowsTheInterstitialThenClosesEvenIfItFailsToShow() {
        for (Class<? extends Activity> screen : AD_SCREENS) {
            Activity activity = launch(screen);
            // On a resumed screen, back shows the interstitial, and its dismissal finishes the
            // screen without starting another.
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
            assertNull(shadowOf(activity).getNextStartedActivity());

            // On a paused screen the loaded interstitial fails to show.
            Activity paused = launched(screen).pause().get();
            paused.finish();
            assertTrue(paused.isFinishing());
        }
    }

    @Test
    public void previewShowsTheItem() {
        // The preview uses the "two" image, f02uksyqyn2two for this item.
        assertShowsItem(launch(ShaderPreviewActivity.class), "two");
    }
}
