// Stand-in for Google Mobile Ads' InterstitialAd: a blank ad whose show reports shown, then dismissed; a request with no ad unit fails to load.
package com.google.android.gms.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.BlankFullScreenAd;
import com.google.android.gms.ads.LoadAdError;

public final class InterstitialAd extends BlankFullScreenAd {
    private InterstitialAd() {
    }

    /**
     * Fills any request that names an ad unit; one with an empty unit id fails to load, as a
     * request that no unit can fill. The callback gets the result on the main looper after this
     * call returns.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            final InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId.isEmpty()) {
                    loadCallback.onAdFailedToLoad(new LoadAdError());
                } else {
                    // Any non-empty id loads, whereas the real SDK can fail a request for lack of
                    // fill or a network error.
                    loadCallback.onAdLoaded(new InterstitialAd());
                }
            }
        });
    }
}
