// Stand-in for Google Mobile Ads' AdError: the type passed to failure callbacks (only an interstitial request with no ad unit fails).
package com.google.android.gms.ads;

/**
 * Empty here, whereas the real AdError exposes a code, message and domain.
 */
public class AdError {
}
