// Stand-in for Google Mobile Ads' AdSize: a banner size in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private static final int BANNER_HEIGHT_DP = 50;

    final int widthDp;
    final int heightDp;

    private AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /**
     * The given width with a fixed banner height of 50 dp.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Ignores the context, whereas the real method picks the height from the device.
        return new AdSize(width, BANNER_HEIGHT_DP);
    }
}
