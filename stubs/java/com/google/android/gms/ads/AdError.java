// Stand-in for Google Mobile Ads' AdError: the type passed to failure callbacks (the stand-in never fails).
package com.google.android.gms.ads;

public class AdError {
}
