// Stand-in for Google Mobile Ads' LoadAdError: the type passed to load-failure callbacks (the stand-in never fails).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
