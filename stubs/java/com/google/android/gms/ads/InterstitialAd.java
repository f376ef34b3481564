// Stand-in for the ad service's SDK (not rebuilt here): an interstitial that never fills. Each
// loadAd reports onAdFailedToLoad(ERROR_CODE_NO_FILL) on the main thread, so nothing ever shows.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /** Nothing has loaded, so there is nothing to show. */
    public void show() {
    }
}
