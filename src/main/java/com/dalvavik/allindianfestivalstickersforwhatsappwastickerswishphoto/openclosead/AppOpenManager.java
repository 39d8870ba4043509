/*
 * Holds at most one loaded app-open ad and shows it on the next activity start anywhere in the
 * app. The constructor registers for lifecycle callbacks and starts the first load.
 * onActivityStarted takes the ad, shows it and asks for a new load once the ad is dismissed.
 */
package com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.openclosead;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Shows an app-open ad when an activity of the app starts and one is loaded. One ad is loaded at
 * construction and another after each dismissal; an activity that starts while none is loaded
 * shows nothing.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    private final Application application;
    /**
     * Filled only by a successful load and emptied when shown, so null means no ad is ready.
     */
    private AppOpenAd appOpenAd;

    public AppOpenManager(Application application) {
        this.application = application;
        // Registering here means the manager receives the start of every activity from now on.
        application.registerActivityLifecycleCallbacks(this);
        loadAd();
    }

    private void loadAd() {
        AppOpenAd.load(application, AD_UNIT_ID, new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }
                });
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (appOpenAd == null) {
            return;
        }
        // The ad is taken out before showing, so a second start during the show finds none.
        AppOpenAd ad = appOpenAd;
        appOpenAd = null;
        // The next load waits for dismissal, so only one ad is being loaded or shown at a time.
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                loadAd();
            }
        });
        ad.show(activity);
    }

    /**
     * The remaining callbacks are required by the interface and do nothing.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
