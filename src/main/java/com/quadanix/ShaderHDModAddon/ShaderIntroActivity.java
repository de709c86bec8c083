/*
 * Intro screen that reads the three item extras, shows the matching drawable and title, and offers
 * the same consent and privacy menu as ProgressAdActivity. This screen requests no ads itself: its
 * consent form only writes the shared preference, which screens created afterwards read. Open
 * hides itself and reveals Next. Next puts Open back before starting AdLoadingActivity, so
 * returning to this screen starts again from Open.
 */
package com.quadanix.ShaderHDModAddon;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Shows the title and image for the chosen item. Open reveals Next, and Next passes the same three
 * extras to AdLoadingActivity.
 */
public class ShaderIntroActivity extends AppCompatActivity
{

    String category, titleText, imageCode;

    private ConsentForm consentForm;

    private Button nextButton;
    private Button openButton;

    /**
     * Same file and key as ProgressAdActivity; the stored value is the negation of consent, so
     * true means non-personalized.
     */
    public static final String PREFS_NAME = "Rrhxau4";
    private static final String CONSENT_KEY = "My9zxqiyirqvxpumj";


    /**
     * Written with commit, so the value is already on disk before any later screen reads it.
     */
    private void setPersonalizedAds(boolean consent) {
        SharedPreferences sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        boolean nonPersonalizedAds = !consent;
        sp.edit().putBoolean(CONSENT_KEY, nonPersonalizedAds).commit();
    }
    private void loadConsentForm() {
        // If the string resource does not parse as a URL, privacyUrl stays null and is still
        // passed to the builder.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.Rmnfbw2oq));
        } catch (MalformedURLException e) {
        }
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

                        // PERSONALIZED stores false; any other status, including an unknown one,
                        // stores true.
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
            // Any exception while building or loading the form is dropped.
            case R.id.Uwq1o24jelek:
                try {
                    loadConsentForm();
                    break;
                } catch (Exception e) {
                    break;
                }
            // Opens the string resource that also serves as the form's privacy URL; a failure to
            // start the viewer is ignored.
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
        setContentView(R.layout.mdzjcsxz9gmo2);

        category = getIntent().getStringExtra("L57zwqpmik4zj4qd7");
        titleText = getIntent().getStringExtra("azqfdr2x81wlhldp0");
        imageCode = getIntent().getStringExtra("Uhr3mjeqkoberx");

        openButton = findViewById(R.id.i2g8kzt9);
        nextButton = findViewById(R.id.v3hfgipumqz0653hm);

        final ImageView imgView = findViewById(R.id.Fdsiwv4fns1t1);
        // The drawable name follows the same pattern as in ProgressAdActivity; getIdentifier
        // returns 0 when no drawable has that name.
        String drawableName = "f02uksyqyn" + imageCode + "one";
        int id = getResources().getIdentifier(drawableName, "drawable", getPackageName());
        imgView.setImageResource(id);

        final TextView titleTextView = findViewById(R.id.Dqi9wrh);
        titleTextView.setText(titleText);
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling first ignores repeat taps. The three sleeps hold the main thread for
                // 77 + 77 + 277 = 431 ms before Next is shown.
                openButton.setEnabled(false);
                SystemClock.sleep(77);
                openButton.setVisibility(View.INVISIBLE);
                SystemClock.sleep(77);
                SystemClock.sleep(277);
                openButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.VISIBLE);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons are reset before the new activity starts, so Back returns to a
                // screen showing Open again.
                nextButton.setVisibility(View.GONE);
                openButton.setVisibility(View.VISIBLE);
                openButton.setEnabled(true);

                Intent intent = new Intent(ShaderIntroActivity.this, AdLoadingActivity.class);
                intent.putExtra("L57zwqpmik4zj4qd7", category);
                intent.putExtra("azqfdr2x81wlhldp0", titleText);
                intent.putExtra("Uhr3mjeqkoberx", imageCode);
                startActivity(intent);
            }
        });
    }
}
