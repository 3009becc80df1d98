/*
 * Holds one interstitial from each of two ad networks, loads them when asked and shows one before
 * handing control back through InterstitialCallback. loadAd fills the facebookAd and googleAd
 * slots when the stored flags allow it. show plays the Facebook ad, and showGoogleFirst plays the
 * Google ad or falls back to show. The dismissal listeners and GoogleAdCallback fire the callback
 * stored by the latest show call. A path that cannot play an ad fires it at once, and a dismissed
 * ad empties its slot, so loadAd must run again to refill it.
 */
package com.brilevel.art.effect.photo.creator.ads;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.brilevel.art.effect.photo.creator.R;

import app.ads.config.prefs.Prefs;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.EnumSet;

public class AdManager {

    /**
     * Lazily created shared instance: the ad slots and the callback live here, so every caller of
     * getInstance shares them.
     */
    public static AdManager instance;


    public InterstitialAd facebookAd;
    public com.google.android.gms.ads.interstitial.InterstitialAd googleAd;

    /**
     * Replaced by each show or showGoogleFirst call, so only the latest caller hears about a
     * close.
     */
    public InterstitialCallback callback;

    public static AdManager getInstance() {
        if (instance == null)
            instance = new AdManager();
        return instance;
    }

    public void loadAd(Activity activity) {
        // isShowInterAd defaults to true when absent, so ads load unless it is stored as false.
        if (activity.getSharedPreferences("draw_tattoos_shared_prefs", Context.MODE_MULTI_PROCESS).getBoolean("isShowInterAd", true)) {

            // Skipped while an ad object exists, whether it is loaded or still loading. Dismissal
            // and a load error clear this slot.
            if (facebookAd == null) {
                // Both Prefs flags must be true before a Facebook request is made.
                if (Prefs.getBooleanPref(activity, "is_enable_fb") && Prefs.getBooleanPref(activity, "IsFB_ADS")) {
                    String fb_inter = activity.getResources().getString(R.string.fb_inter);
                    // A stored fb_inter value overrides the id bundled in R.string.fb_inter.
                    fb_inter = activity.getSharedPreferences("draw_tattoos_shared_prefs", Context.MODE_MULTI_PROCESS).getString("fb_inter", fb_inter);
                    facebookAd = new InterstitialAd(activity, fb_inter);
                    // A load error clears facebookAd, so the next loadAd call asks again.
                    facebookAd.loadAd(facebookAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            facebookAd = null;
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {

                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // The slot is cleared before the callback runs, so a loadAd called
                            // from inside the callback starts a fresh request.
                            facebookAd = null;
                            if (callback != null) {
                                callback.onInterstitialClosed("facebook");
                            }
                        }
                    }).withCacheFlags(EnumSet.of(CacheFlag.VIDEO)).build());
                }
            }

            // Unlike facebookAd, googleAd is assigned only after a load succeeds, so it stays null
            // while a request is pending.
            if (googleAd == null) {
                if (Prefs.getBooleanPref(activity, "is_enable_google")) {
                    if (Prefs.getBooleanPref(activity, "isadshow")) {
                        AdRequest.Builder builder = new AdRequest.Builder();
                        AdRequest adRequest = builder.build();
                        String adID = activity.getResources().getString(R.string.inter);
                        // A stored gl_inter value overrides the id bundled in R.string.inter.
                        adID = activity.getSharedPreferences("draw_tattoos_shared_prefs", Context.MODE_MULTI_PROCESS).getString("gl_inter", adID);
                        com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, adID, adRequest, new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                                googleAd = interstitialAd;
                                // Links the ad back to this manager, so that a dismissal or a
                                // failure to show clears googleAd.
                                interstitialAd.setFullScreenContentCallback(new GoogleAdCallback(AdManager.this, activity));
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                googleAd = null;
                            }
                        });
                    }
                }
            }

        }
    }

    /**
     * Plays the Facebook interstitial only when it has finished loading and is not invalidated.
     * Every other branch reports a close labelled "facebook" at once, without showing anything.
     * After a real show, the close comes from onInterstitialDismissed.
     */
    public void show(Activity activity, InterstitialCallback callback) {
        this.callback = callback;
        if (activity.getSharedPreferences("draw_tattoos_shared_prefs", Context.MODE_MULTI_PROCESS).getBoolean("isShowInterAd", true)) {

            if (Prefs.getBooleanPref(activity, "is_enable_fb")) {
                if (Prefs.getBooleanPref(activity, "IsFB_ADS")) {
                    if (facebookAd != null && facebookAd.isAdLoaded() && !facebookAd.isAdInvalidated()) {
                        facebookAd.show();
                    } else if (this.callback != null) {
                        this.callback.onInterstitialClosed("facebook");
                    }
                } else {
                    if (this.callback != null) {
                        this.callback.onInterstitialClosed("facebook");
                    }
                }
            } else {
                if (this.callback != null) {
                    this.callback.onInterstitialClosed("facebook");
                }
            }

        } else {
            if (this.callback != null) {
                this.callback.onInterstitialClosed("facebook");
            }
        }
    }


    /**
     * Prefers the Google interstitial and falls back to show when Google is disabled, isadshow is
     * false or no ad has loaded. Here those two flags are read straight from
     * draw_tattoos_shared_prefs with a default of true, not through Prefs.
     */
    public void showGoogleFirst(Activity activity, InterstitialCallback callback) {
        this.callback = callback;

        if (activity.getSharedPreferences("draw_tattoos_shared_prefs", Context.MODE_MULTI_PROCESS).getBoolean("isShowInterAd", true)) {

            if (activity.getSharedPreferences("draw_tattoos_shared_prefs", Context.MODE_MULTI_PROCESS).getBoolean("is_enable_google", true)) {
                if (activity.getSharedPreferences("draw_tattoos_shared_prefs", Context.MODE_MULTI_PROCESS).getBoolean("isadshow", true)) {
                    if (googleAd != null) {
                        // googleAd is not cleared here; GoogleAdCallback clears it on dismissal or
                        // when the ad fails to show.
                        googleAd.show(activity);
                    } else {
                        show(activity, this.callback);
                    }
                } else {
                    show(activity, this.callback);
                }
            } else {
                show(activity, this.callback);
            }

        } else {
            if (this.callback != null) {
                this.callback.onInterstitialClosed("facebook");
            }
        }

    }


    /**
     * network is "google" only after a Google dismissal; every other close, including each path
     * where nothing was shown, passes "facebook".
     */
    public interface InterstitialCallback {
        void onInterstitialClosed(String network);
    }


}
