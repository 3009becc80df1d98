// Stand-in for the Google Mobile Ads SDK: a banner view of the plain ad service. A load fills
// (with an empty ad) when the ad unit id is non-empty and reports a failed load (no fill)
// otherwise.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {

    private String adUnitId;
    private AdListener adListener;
    private int loadGeneration;

    public AdView(Context context) {
        super(context);
    }

    /** The empty ad draws nothing, so the size is not kept. */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * No request is made: non-empty ad unit ids load, empty ones fail.
     */
    public void loadAd(AdRequest request) {
        final int generation = ++loadGeneration;
        final boolean fill = adUnitId != null && !adUnitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (generation != loadGeneration) {
                return;
            }
            AdListener listener = adListener;
            if (listener == null) {
                return;
            }
            if (fill) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(new LoadAdError());
            }
        });
    }
}
