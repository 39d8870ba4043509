package com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker;

import androidx.multidex.MultiDexApplication;

/**
 * The base of both Application classes: each hands itself out through getContext() and
 * instance() once its onCreate has run.
 */
public class BaseApplication extends MultiDexApplication {
}
