/*
 * Static fields pass bitmaps, a Uri and mode flags between screens, which write and read them in
 * turn; each value stays until something overwrites it.
 */
package com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * State shared by the compose screen and the editors it opens.
 */
public class Utils {
    /**
     * Set by the interstitial timer of the compose screen; a save shows the interstitial only
     * while it is true.
     */
    public static boolean interstitialDue = false;
    public static Bitmap photo;
    public static Bitmap cropPhoto;
    public static Bitmap stickerBitmap;
    public static Uri viewUri;
    /**
     * 1 when a sticker picker was left with back, so the compose screen adds nothing.
     */
    public static int sticker;
    /**
     * The editor the compose screen opens: 1 cut, 2 crop.
     */
    public static int go;

    /**
     * Both sizes come from the system Resources, so they give the whole display in pixels, not the
     * size of an app window.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
