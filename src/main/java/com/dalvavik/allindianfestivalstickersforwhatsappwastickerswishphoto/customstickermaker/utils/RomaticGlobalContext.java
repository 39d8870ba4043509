/*
 * Keeps one process-wide Context, set once by initialize.
 */
package com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.utils;

import android.content.Context;

/**
 * Holds the application context for code that has none of its own.
 */
public class RomaticGlobalContext {
    private static Context context;

    public static void initialize(Context context) {
        // Stores the application context rather than the one passed, so an activity given here is
        // not kept alive.
        RomaticGlobalContext.context = context.getApplicationContext();
    }
}
