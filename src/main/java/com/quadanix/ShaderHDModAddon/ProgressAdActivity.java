/*
 * Runs a simulated progress screen for one chosen item, then shows a full-screen ad before opening
 * ShaderPreviewActivity. onCreate reads the three intent extras and the stored ad-personalization
 * flag, and wires up the Start and Continue buttons. Start runs a background thread that counts
 * progress to 100 with random pauses and posts each value to the UI thread, then reveals Continue.
 * Continue sets launchNextPending and calls showInterstitial; the interstitial's dismiss or
 * failure callbacks go to proceedToNext. onResume loads an interstitial whenever none is held, and
 * each load result also triggers the banner request, so both ads follow nonPersonalizedAds as it
 * stands when the request is built.
 */
package com.quadanix.ShaderHDModAddon;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class ProgressAdActivity extends AppCompatActivity
{

    /**
     * The field is initialized when the activity is constructed on the main thread, so runnables
     * posted from the progress thread run on the UI thread.
     */
    private final Handler uiHandler = new Handler();

    /**
     * Read from the launching intent and forwarded unchanged to ShaderPreviewActivity; imageCode
     * also selects the drawable shown here.
     */
    String category, titleText, imageCode;
    /**
     * True only between a Continue click and the next finish() call; proceedToNext uses it to
     * choose between opening the preview and closing.
     */
    private boolean launchNextPending;

    /**
     * Mirrors the stored preference; when true, every ad request built here carries the "npa"
     * extra.
     */
    private boolean nonPersonalizedAds;
    private ConsentForm consentForm;
    private AdView bannerAdView;
    /**
     * Null until a load succeeds, and set back to null once the ad is shown or fails to show, so
     * onResume knows to load another.
     */
    private InterstitialAd mInterstitialAd;

    private ProgressBar progressBar;
    private TextView percentText;
    private TextView statusText;
    private Button startButton;
    private Button continueButton;

    /**
     * Written by both the progress thread and UI runnables; it counts 1 to 100 and is reset to 0
     * on completion and by Continue.
     */
    private int progress = 0;

    /**
     * Same file and key as ShaderIntroActivity, so a consent choice made on either screen is seen
     * by both.
     */
    private static final String CONSENT_KEY = "My9zxqiyirqvxpumj";
    public static final String PREFS_NAME = "Rrhxau4";
    /**
     * Set true once the rating dialog has been offered, so it is offered at most once per install.
     */
    private static final String RATE_KEY = "kecjhgaczq2x";
    public static final String RATE_PREFS_NAME = "uhvwpqmb";

    /**
     * Stores the negation of consent under CONSENT_KEY, so a PERSONALIZED choice writes false.
     * ShaderIntroActivity uses the same file and key, so both screens share one stored value. The
     * ads this screen requests from now on follow it.
     */
    private void setPersonalizedAds(boolean consent) {
        SharedPreferences sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        boolean nonPersonalized = !consent;
        nonPersonalizedAds = nonPersonalized;
        sp.edit().putBoolean(CONSENT_KEY, nonPersonalized).commit();
    }
    /**
     * If the string resource does not parse as a URL, privacyUrl stays null and is still passed to
     * the builder.
     */
    private void loadConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.Rmnfbw2oq));
        } catch (MalformedURLException e) {
        }
        // The form shows itself once loaded. Closing it writes the preference; ads already
        // requested in this activity keep the setting they were requested with.
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {

                        // Any status other than PERSONALIZED, including an unknown one, is stored
                        // as non-personalized.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            setPersonalizedAds(true);
                        } else {
                            setPersonalizedAds(false);
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form error.
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        consentForm.load();
    }
    /**
     * Called from both interstitial load callbacks, so each interstitial load attempt, successful
     * or not, also requests a banner; the banner stays hidden until it loads.
     */
    private void loadBannerAd() {

        AdRequest bannerRequest;
        if (!nonPersonalizedAds) {
            bannerRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            // An "npa" value of "1" in the AdMob network extras asks for non-personalized ads.
            extras.putString("npa", "1");
            bannerRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }

        bannerAdView.loadAd(bannerRequest);

        // Modify banner ad on success.
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }
        });
    }

    /**
     * Asynchronous: mInterstitialAd stays null until onAdLoaded runs, so a Continue click before
     * then skips the ad and goes straight to proceedToNext.
     */
    private void loadInterstitial()
    {
        AdRequest adRequest;
        if (!nonPersonalizedAds)
        {
            adRequest = new AdRequest.Builder().build();
        }
        else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        InterstitialAd.load(this, getString(R.string.Vpeqriidx), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd;
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                        mInterstitialAd = null;
                    }
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Dismissal continues the flow, either to the preview or, after finish(),
                        // to closing the activity.
                        proceedToNext();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        mInterstitialAd = null;
                        proceedToNext();
                    }
                });
                loadBannerAd();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mInterstitialAd = null;
                loadBannerAd();
            }
        });
    }
    /**
     * Runs on first start and whenever the user returns, for example back from the preview; a new
     * load starts only when no ad is held.
     */
    @Override
    public void onResume(){
        super.onResume();
        if (null==mInterstitialAd){
            loadInterstitial();
        }
    }

    /**
     * The banner is hidden before the full-screen ad; without a loaded ad the flow continues at
     * once.
     */
    private void showInterstitial() {
        bannerAdView.setVisibility(View.GONE);
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        }
        else{
            proceedToNext();
        }
    }

    /**
     * A loaded interstitial is shown before closing. launchNextPending is cleared so that, after
     * dismissal, proceedToNext calls finish() again; the ad reference is null by then, so that
     * second call reaches super.finish().
     */
    @Override
    public void finish() {
        launchNextPending = false;
        bannerAdView.setVisibility(View.GONE);
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        }
        else{
            super.finish();
        }
    }
    /**
     * launchNextPending is set by Continue and cleared by finish(), so it decides whether the ad
     * leads to the preview or closes this screen. This activity stays open after starting the
     * preview.
     */
    private void proceedToNext() {
        // Example: Continue sets the flag, the ad is dismissed, and the preview starts. Later,
        // Back calls finish(), which clears the flag and shows any newly loaded ad; its dismissal
        // returns here and calls finish() again.
        if (launchNextPending) {
            Intent intent = new Intent(this, ShaderPreviewActivity.class);
            intent.putExtra("L57zwqpmik4zj4qd7", category);
            intent.putExtra("azqfdr2x81wlhldp0", titleText);
            intent.putExtra("Uhr3mjeqkoberx", imageCode);
            startActivity(intent);
        } else {
            finish();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.n02b4cjnfbkkx, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            // Any exception while building or loading the consent form is dropped.
            case R.id.Uwq1o24jelek:
                try {
                    loadConsentForm();
                    break;
                } catch (Exception e) {
                    break;
                }
            // Opens the same string resource that serves as the consent form's privacy URL; a
            // failure to start the viewer is ignored.
            case R.id.Abhnhiibu2:
                Uri uri = Uri.parse(getString(R.string.Rmnfbw2oq));
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    break;
                } catch (Exception e) {
                    break;
                }
        }
        // Returns true for every item, including ones not handled above.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ccoecivd);
        // The negation of consent is stored; with nothing saved yet, ads are non-personalized.
        SharedPreferences sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        nonPersonalizedAds = sp.getBoolean(CONSENT_KEY, true);
        bannerAdView = findViewById(R.id.bannerAdView);

        category = getIntent().getStringExtra("L57zwqpmik4zj4qd7");
        titleText = getIntent().getStringExtra("azqfdr2x81wlhldp0");
        imageCode = getIntent().getStringExtra("Uhr3mjeqkoberx");

        final ImageView imgView = findViewById(R.id.Fdsiwv4fns1t1);
        // The drawable name is the fixed prefix, then imageCode, then "one"; getIdentifier returns
        // 0 when no drawable has that name.
        String drawableName = "f02uksyqyn" + imageCode + "one";
        int id = getResources().getIdentifier(drawableName, "drawable", getPackageName());
        imgView.setImageResource(id);

        final TextView titleTextView = findViewById(R.id.Dqi9wrh);
        titleTextView.setText(titleText);

        // Seconds since the epoch, compared below with a number stored as a string resource.
        long currentTime = System.currentTimeMillis()/1000;

        progressBar = findViewById(R.id.Gb4q9d0);
        percentText = findViewById(R.id.j1qy4zj);
        statusText = findViewById(R.id.Qjo8si3lwith);
        continueButton = findViewById(R.id.vit8lvx);
        continueButton.setVisibility(View.INVISIBLE);
        startButton = findViewById(R.id.Jpyxl9i8ufe7d5yq);

        // The dialog is offered only once the current time passes that resource value and the
        // rating flag is still unset; Long.parseLong throws if the resource is not numeric.
        if ((currentTime > Long.parseLong(getString(R.string.poqydoyey3)))
                && (!getSharedPreferences(RATE_PREFS_NAME, MODE_PRIVATE).getBoolean(RATE_KEY,false)))
        {
            try
            {
                AlertDialog.Builder ratingDialog = new AlertDialog.Builder(this);
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                @SuppressLint("InflateParams") View ratingView = inflater.inflate(R.layout.bfyuehf7bpm, null);
                final RatingBar ratingBar = ratingView.findViewById(R.id.Znobswnl5);
                // Not cancelable, so only the positive button closes the dialog.
                ratingDialog.setCancelable(false);
                ratingDialog.setTitle(getString(R.string.Btsnfswtwe23h4x4t));
                ratingDialog.setMessage(getString(R.string.h0fclbkxdkauhfh5));
                ratingDialog.setPositiveButton(getString(R.string.Jghuk7p), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, @SuppressWarnings("unused") int which)
                    {
                        // A rating below 4 stars shows a toast; 4 or more opens the store listing,
                        // with the web listing used when no app handles the market: scheme.
                        if (ratingBar.getRating() < 4.0F)
                        {
                            Toast.makeText(ProgressAdActivity.this, getString(R.string.ujozgt0gmeo), Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            try
                            {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
                            }
                            catch (ActivityNotFoundException anfe)
                            {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                            }
                        }
                    }
                });
                ratingDialog.setView(ratingView);
                ratingDialog.show();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            // Written outside the try block and before the user answers, so the flag is set even
            // if building the dialog threw.
            getSharedPreferences(RATE_PREFS_NAME, MODE_PRIVATE).edit().putBoolean(RATE_KEY, true).commit();
        }
        // Continue returns the controls to their pre-start state and re-enables Start, so another
        // run can begin when the user comes back.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                continueButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                percentText.setText("");
                startButton.setEnabled(true);
                progress = 0;
                percentText.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                launchNextPending = true;
                showInterstitial();
            }
        });


        // Runs on a new thread for each Start click. After a 1524 ms pause, each of the 100 steps
        // sleeps 10 to 479 ms (nextInt(470) gives 0 to 469, plus 10), so a run lasts about 2.5 to
        // 49.4 seconds.
        final Runnable progressRunnable = new Runnable()
        {


            @Override
            public void run()
            {
                SystemClock.sleep(1524);
                while (progress < 100) {
                    int randomTime = new Random().nextInt(470) + 10;
                    progress += 1;
                    SystemClock.sleep(randomTime);

                    // The posted runnable reads progress when it runs, not when it is posted, so
                    // the text can show a later value than this step's.
                    uiHandler.post(new Runnable() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void run() {
                            percentText.setText(String.valueOf(progress) + "%");

                        }
                    });
                }
                // The final post shows completion, resets progress so the next run starts from
                // zero, and reveals Continue.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        percentText.setText("100%");
                        progress = 0;
                        statusText.setText(getString(R.string.P4gr51eq2ml0pb));
                        progressBar.setVisibility(View.INVISIBLE);
                        continueButton.setVisibility(View.VISIBLE);
                    }
                });
            }
        };

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Start stays disabled until Continue re-enables it, so a second thread cannot
                // increment the same counter during a run.
                startButton.setEnabled(false);
                continueButton.setVisibility(View.INVISIBLE);
                percentText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(getString(R.string.Cx2dax7uxzif));
                new Thread(progressRunnable).start();
            }
        });
    }
}
