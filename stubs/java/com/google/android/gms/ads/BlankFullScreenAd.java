// Stand-in for Google Mobile Ads: the blank full-screen ad that InterstitialAd and AppOpenAd share; show reports shown, then dismissed.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class BlankFullScreenAd {
    private FullScreenContentCallback fullScreenContentCallback;

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    /**
     * Posts onAdShowedFullScreenContent, then onAdDismissedFullScreenContent, on the main looper.
     */
    public void show(Activity activity) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fullScreenContentCallback != null) {
                    fullScreenContentCallback.onAdShowedFullScreenContent();
                }
            }
        });
        // Dismissal follows at once with no user action, whereas the real ad stays on screen until
        // the user closes it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fullScreenContentCallback != null) {
                    fullScreenContentCallback.onAdDismissedFullScreenContent();
                }
            }
        });
    }
}
