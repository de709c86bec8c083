/*
 * Runs a loading screen that ties interstitial and banner ads to a timed countdown, then hands off
 * to ProgressAdActivity. onCreate reads the stored ad preference and three intent extras. The
 * start button launches a background thread that counts progress to 100 and then reveals the
 * continue button. Continue marks a launch as pending and shows the interstitial; dismissal, a
 * failed show or no loaded ad all lead to proceedAfterAd, which either starts the next screen with
 * the same extras or finishes. onResume keeps an interstitial loaded, each load outcome triggers a
 * banner load, and nonPersonalizedAds decides whether requests carry the npa extra.
 */
package com.quadanix.ShaderHDModAddon;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class AdLoadingActivity extends AppCompatActivity {

    /**
     * Incremented by the worker thread and read by the posted UI updates; it is reset to 0 when
     * the count completes and again on continue.
     */
    private int progress = 0;
    private TextView percentText;
    private ProgressBar progressBar;
    private TextView statusText;
    private Button continueButton, startButton;
    /**
     * When true, every banner and interstitial request is built with the npa=1 network extra.
     */
    private boolean nonPersonalizedAds;
    public final static String PREFS_NAME = "Rrhxau4";
    private static final String CONSENT_KEY = "My9zxqiyirqvxpumj";
    private ConsentForm consentForm;
    private AdView bannerAd;
    private InterstitialAd interstitialAd;
    /**
     * Set true only by the continue button and false only in finish(); proceedAfterAd uses it to
     * choose between opening the next screen and closing.
     */
    private boolean launchNextPending;
    /**
     * Read from the incoming intent in onCreate and passed on unchanged under the same extra keys.
     */
    String titleText, category, imageCode;
    /**
     * Created during construction on the UI thread, so the worker's posted runnables run there and
     * may touch views.
     */
    private final Handler uiHandler = new Handler();

    // Stores the inverse of the given choice, and applies it to the ads requested from now on.
    private void savePersonalizedAdsChoice(boolean value) {
        value = !value;
        nonPersonalizedAds = value;
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(CONSENT_KEY,value).commit();
    }

    /**
     * The form is loaded here but only shown from onConsentFormLoaded, once loading has finished.
     */
    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            // If the resource is not a valid URL, privacyUrl stays null and null is passed to the
            // builder.
            privacyUrl = new URL(getString(R.string.Rmnfbw2oq));
        } catch (MalformedURLException e) {
        }
        consentForm = new ConsentForm.Builder(AdLoadingActivity.this, privacyUrl)
                .withListener(new ConsentFormListener() {
                                  @Override
                                  public void onConsentFormLoaded() {
                                      consentForm.show();
                                  }

                                  @Override
                                  public void onConsentFormOpened() {
                                  }

                                  @Override
                                  public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                                      // Any status other than PERSONALIZED, whether
                                      // non-personalized or unknown, saves the non-personalized
                                      // choice. For example, PERSONALIZED passes true, false is
                                      // stored, and plain requests follow.
                                      if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                                          savePersonalizedAdsChoice(true);
                                      } else {
                                          savePersonalizedAdsChoice(false);
                                      }
                                  }

                                  @Override
                                  public void onConsentFormError(String errorDescription) {
                                  }
                              })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        consentForm.load();
    }

    private void loadBannerAd() {
        AdRequest request;
        if (!nonPersonalizedAds) {
            request = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            // This network extra asks AdMob for non-personalized ads.
            extras.putString("npa", "1");
            request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        bannerAd.loadAd(request);
        // The listener only reveals the banner after a successful load; a failed load leaves its
        // visibility unchanged.
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
            }
        });
    }

    private void showInterstitialAd() {
        // The banner is hidden before the full-screen ad appears or before the activity moves on.
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(this);
        }
        else {
            // With no loaded ad, the flow continues at once, so continue never waits on an ad.
            proceedAfterAd();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The field is cleared whenever an ad is shown, so returning here from the next screen
        // starts a fresh load.
        if(interstitialAd == null) {
            loadInterstitialAd();
        }
    }

    private void loadInterstitialAd() {
        AdRequest adRequest;
        if (!nonPersonalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        // The ad unit id comes from a string resource.
        InterstitialAd.load(AdLoadingActivity.this,getString(R.string.La9mazrywwatpoi), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                proceedAfterAd();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Clearing the field on show keeps a used ad from being shown
                                // again and lets a later finish() close the activity.
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialAd = null;
                                proceedAfterAd();
                            }
                        });
                        // A banner load is started on both outcomes, so the banner request always
                        // follows the interstitial result.
                        loadBannerAd();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        interstitialAd = null;
                        loadBannerAd();
                    }
                }
        );
    }

    @Override
    public void finish() {
        // When an ad is shown from here, its dismissal goes through proceedAfterAd() and back into
        // finish(). By then the field has been cleared on show or on a failed show, so the activity
        // closes.
        launchNextPending = false;
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(AdLoadingActivity.this);
        }
        else {
            super.finish();
        }
    }

    private void proceedAfterAd() {
        // True only after continue was pressed; any other path here ends the activity.
        if (launchNextPending) {
            // These extra keys match the ones onCreate reads, so the next screen gets the same
            // three values.
            Intent intent = new Intent(AdLoadingActivity.this, ProgressAdActivity.class);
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
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.n02b4cjnfbkkx, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        try {
            int itemId = item.getItemId();
            // The first item opens the same URL the consent form uses for its privacy link; the
            // second reopens the consent form.
            if (itemId == R.id.Abhnhiibu2) {
                final Uri uri = Uri.parse(getString(R.string.Rmnfbw2oq));
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } else if (itemId == R.id.Uwq1o24jelek) {
                showConsentForm();
            }
            return true;
        } catch (Exception e) {
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mevwzyau8v7bw);

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // The inverse of the choice is stored; with nothing saved yet, ads are non-personalized.
        nonPersonalizedAds = settings.getBoolean(CONSENT_KEY,true);

        bannerAd = findViewById(R.id.bannerAdView);

        category = getIntent().getStringExtra("L57zwqpmik4zj4qd7");
        titleText = getIntent().getStringExtra("azqfdr2x81wlhldp0");
        imageCode = getIntent().getStringExtra("Uhr3mjeqkoberx");
        ImageView imgView = findViewById(R.id.Fdsiwv4fns1t1);
        // For imageCode "3" this looks up "f02uksyqyn3two". A null extra becomes the text "null"
        // in the name, and a missing drawable gives id 0 from getIdentifier.
        String drawableName = "f02uksyqyn" + imageCode + "two";
        imgView.setImageResource(getResources().getIdentifier(drawableName, "drawable", getPackageName()));

        TextView titleTextView = findViewById(R.id.Dqi9wrh);
        titleTextView.setText(titleText);

        progressBar = findViewById(R.id.Gb4q9d0);
        percentText = findViewById(R.id.j1qy4zj);
        statusText = findViewById(R.id.Qjo8si3lwith);
        continueButton = findViewById(R.id.vit8lvx);
        continueButton.setVisibility(View.INVISIBLE);

        startButton = findViewById(R.id.Crixt1qis);

        final Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                // This whole runnable runs on the worker thread started by the start button, so
                // these sleeps never block the UI.
                SystemClock.sleep(1631);
                while (progress < 100) {
                    Random rand = new Random();
                    // nextInt(521) gives 0 to 520, so each step waits 9 to 529 ms. The hundred
                    // steps take roughly 0.9 to 52.9 seconds after the initial pause.
                    int sleepOffset = rand.nextInt(521) + 9;
                    progress++;
                    SystemClock.sleep(sleepOffset);
                    // The posted runnable reads progress when it runs, not when it is posted, so
                    // it can show a later value than this iteration set.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            percentText.setText(String.valueOf(progress) + "%");
                        }
                    });
                }
                // Posted after every per-step update, so the 100% text and the continue button
                // appear last.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        percentText.setText("100%");
                        // Resetting progress here lets the next start run count again from 0.
                        progress = 0;
                        statusText.setText(getString(R.string.Eprw3ejg0rz));
                        progressBar.setVisibility(View.INVISIBLE);
                        continueButton.setVisibility(View.VISIBLE);
                    }
                });
            }
        };

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View continueView) {
                continueButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                percentText.setText("");
                startButton.setEnabled(true);
                // Re-enabling start and zeroing progress let the countdown be run again after
                // returning from the ad.
                progress = 0;
                percentText.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                // Set before the ad is shown, so its dismissal or a missing ad leads to the next
                // screen instead of finish().
                launchNextPending = true;
                showInterstitialAd();
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View startView) {
                // Start stays disabled while the worker runs, so only one thread increments
                // progress at a time. Continue enables it again.
                startButton.setEnabled(false);
                continueButton.setVisibility(View.INVISIBLE);
                percentText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(getString(R.string.qzbihtrtsjtnqk));
                // A new thread is created on each press because a Thread object can only be
                // started once.
                Thread thread = new Thread(progressRunnable);
                thread.start();
            }
        });
    }
}
