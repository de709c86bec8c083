// Stand-in for the Google Mobile Ads SDK's interstitial, which no registry here serves: load
// delivers an ad on the main thread, and show reports it shown and then closed by the user, or,
// as the SDK does while the app is not in the foreground, failed to show.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {

    private FullScreenContentCallback callback;

    /**
     * context, adUnitId and request are ignored, and onAdFailedToLoad is never called, unlike the
     * SDK, which fetches the ad and can fail.
     */
    public static void load(Context context, String adUnitId, AdRequest request,
                            final InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.onAdLoaded(new InterstitialAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (callback == null) {
            return;
        }
        if (!((LifecycleOwner) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            callback.onAdFailedToShowFullScreenContent(new AdError());
        } else {
            callback.onAdShowedFullScreenContent();
            callback.onAdDismissedFullScreenContent();
        }
    }
}
