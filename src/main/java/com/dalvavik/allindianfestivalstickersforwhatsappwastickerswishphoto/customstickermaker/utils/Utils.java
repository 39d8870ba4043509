package com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.utils;

public class Utils {
    /**
     * Set by the interstitial timer of the compose screen; a save shows the interstitial only
     * while it is true.
     */
    public static boolean isFour = false;
}
