/*
 * Full-screen callback that AdManager attaches to each Google interstitial it loads; it writes
 * back into that manager's googleAd and callback fields.
 */
package com.brilevel.art.effect.photo.creator.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class GoogleAdCallback extends FullScreenContentCallback {
    public final AdManager listener;
    public final Activity activity;

    public GoogleAdCallback(AdManager listener,Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onAdImpression() {

    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // A pending callback is passed on to show, so the Facebook interstitial gets a turn, and
        // show itself reports a close when it has no ad.
        listener.googleAd = null;
        if (listener.callback != null)
            listener.show(activity,listener.callback);
    }

    @Override
    public void onAdShowedFullScreenContent() {

    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Cleared before notifying, so a loadAd started from onInterstitialClosed finds the slot
        // empty and requests again.
        listener.googleAd = null;
        if (listener.callback != null)
            listener.callback.onInterstitialClosed("google");
    }
}
