// Stand-in for Google Mobile Ads' BaseAdView: a blank banner that takes its ad size and always loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public abstract class BaseAdView extends ViewGroup {
    private AdSize adSize;
    private AdListener adListener;

    protected BaseAdView(Context context) {
        super(context);
    }

    // Every unit gets the same blank ad.
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Fills with a blank ad. onAdLoaded is posted on the main looper, so it reaches the listener
     * that is set after this call returns.
     */
    public void loadAd(AdRequest adRequest) {
        // onAdLoaded always follows and no request is sent, whereas the real SDK fetches an ad
        // over the network and can instead call onAdFailedToLoad.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    // A blank ad has nothing to stop or restart.
    public void pause() {
    }

    public void resume() {
    }

    // A destroyed banner reports no more loads.
    public void destroy() {
        adListener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize == null) {
            setMeasuredDimension(0, 0);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (adSize.widthDp * density), widthMeasureSpec),
                resolveSize((int) (adSize.heightDp * density), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
