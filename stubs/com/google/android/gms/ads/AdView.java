// Stand-in for the Google Mobile Ads SDK's banner view, which no registry here serves: an empty
// frame that layouts inflate. loadAd reports an arrived ad to its listener on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdListener adListener;
    private AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The request of the last loadAd call. */
    public AdRequest getRequest() {
        return request;
    }

    /**
     * Always reports a loaded ad and never calls onAdFailedToLoad, unlike the SDK, whose network
     * fetch can fail.
     */
    public void loadAd(AdRequest request) {
        this.request = request;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }
}
