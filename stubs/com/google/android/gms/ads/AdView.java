// Stand-in for the Google Mobile Ads SDK: a banner view of the plain ad service. A load fills
// (with an empty ad) when the ad unit id is non-empty and reports "No fill." otherwise.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private boolean destroyed;
    private int loadGeneration;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdRequest request) {
        if (destroyed) {
            return;
        }
        final int generation = ++loadGeneration;
        final boolean fill = adUnitId != null && !adUnitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || generation != loadGeneration) {
                return;
            }
            AdListener listener = adListener;
            if (listener == null) {
                return;
            }
            if (fill) {
                listener.onAdLoaded();
                listener.onAdImpression();
            } else {
                listener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL,
                        "No fill.", "com.google.android.gms.ads"));
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
