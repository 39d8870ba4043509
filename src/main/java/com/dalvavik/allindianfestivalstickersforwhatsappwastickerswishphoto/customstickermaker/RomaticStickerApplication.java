/*
 * Prepares app-wide services when the process starts. onCreate stores this object as the shared
 * instance, then initializes Fresco and sets the default Calligraphy font and its attribute. It
 * then initializes RomaticGlobalContext and Hawk, starts the Mobile Ads SDK, and creates the
 * AppOpenManager, which is kept in a static field.
 */
package com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.R;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.utils.RomaticFontUtil;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.utils.RomaticGlobalContext;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.openclosead.AppOpenManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.orhanobut.hawk.Hawk;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class RomaticStickerApplication extends BaseApplication {
    private static BaseApplication mInstance;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private static AppOpenManager appOpenManager;
    private DisplayImageOptions fadeInDisplayer;
    private DisplayImageOptions options;


    public static Context getContext() {
        return instance();
    }

    /**
     * Returns the instance stored by onCreate. If called before that, it creates a plain
     * BaseApplication with new and keeps it until onCreate replaces it.
     */
    public static synchronized BaseApplication instance() {
        synchronized (BaseApplication.class) {
            if (mInstance == null) {
                mInstance = new BaseApplication();
            }
        }
        return mInstance;
    }


    public DisplayImageOptions getFadeInDisplayer() {
        return fadeInDisplayer;
    }

    public DisplayImageOptions getOptions() {
        return options;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the libraries start, so getContext and instance already return this object
        // for the rest of onCreate.
        mInstance = this;
        Fresco.initialize(this);
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(RomaticFontUtil.FontType.SOURCE_SANS_PRO_REGULAR.toString())
                .setFontAttrId(R.attr.fontPath)
                .build());
        RomaticGlobalContext.initialize(this);
        Hawk.init(this).build();


        // The completion listener is empty, so nothing here waits for ad initialization before the
        // AppOpenManager is created.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        appOpenManager = new AppOpenManager(this);
    }

}
