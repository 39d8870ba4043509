// Stand-in for Google Mobile Ads' LoadAdError: the type passed to load-failure callbacks (only an interstitial request with no ad unit fails).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
