/*
 * Sets up process-wide services when the app starts and exposes them through static accessors.
 * onCreate stores the running object in two static fields, opens Hawk storage, gets the
 * FirebaseAnalytics handle, builds a shared OkHttpClient, starts Fresco, sets the default
 * Calligraphy font and passes the context to RomaticGlobalContext. getInstance() returns null
 * until onCreate has run.
 */
package com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.app;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.R;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.BaseApplication;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.utils.RomaticFontUtil;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.utils.RomaticGlobalContext;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.orhanobut.hawk.Hawk;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class Application extends BaseApplication {
    private static Application instance;
    private OkHttpClient okHttpClient;
    private DisplayImageOptions options;
    private DisplayImageOptions fadeInDisplayer;
    private static BaseApplication mInstance;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    // The member variable that will hold an instance to FirebaseAnalytics
    private static FirebaseAnalytics firebaseAnalytics;

    /**
     * Goes through instance(), so it returns the mInstance field rather than instance; once
     * onCreate has run, both refer to this object.
     */
    public static Context getContext(){return instance();}

    public static Application getInstance() {
        return instance;
    }

    public DisplayImageOptions getFadeInDisplayer() {
        return fadeInDisplayer;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public DisplayImageOptions getOptions() {
        return options;
    }

    /**
     * Synchronized lazy getter: before onCreate sets mInstance, it constructs and keeps a plain
     * BaseApplication, which onCreate later replaces with this.
     */
    public synchronized static BaseApplication instance() {
        if (mInstance == null) {
            mInstance = new BaseApplication();
        }
        return mInstance;
    }

    public void onCreate() {
        super.onCreate();
        mInstance = this;
        Hawk.init(this).build();
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        instance = this;
        // Connecting and sending time out after 10 seconds each, and waiting for response data
        // times out after 30.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        Fresco.initialize(this);
        // Views that set no fontPath attribute get Source Sans Pro Regular; fontPath on a view
        // overrides it.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(RomaticFontUtil.FontType.SOURCE_SANS_PRO_REGULAR.toString())
                .setFontAttrId(R.attr.fontPath)
                .build());
        RomaticGlobalContext.initialize(this);

        Hawk.init(this).build();

    }

    /**
     * Only later callers of getOkHttpClient see the new client; code that already fetched the old
     * one keeps using it.
     */
    public void setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }


}
