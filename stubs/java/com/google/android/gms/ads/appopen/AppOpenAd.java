// Stand-in for Google Mobile Ads' AppOpenAd: a blank ad whose show reports shown, then dismissed.
package com.google.android.gms.ads.appopen;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.BlankFullScreenAd;

public final class AppOpenAd extends BlankFullScreenAd {
    private AppOpenAd() {
    }

    /**
     * Has no onAdFailedToLoad, unlike the real callback, because this stub never fails a load.
     */
    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd appOpenAd) {
        }
    }

    /**
     * Always fills; the callback gets the ad on the main looper after this call returns.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            final AppOpenAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.onAdLoaded(new AppOpenAd());
            }
        });
    }
}
