package com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker;

import android.app.Application;

/**
 * The Context that both Application classes hand out through getContext() and instance().
 */
public class BaseApplication extends Application {
}
