// Stand-in for the Facebook Audience Network SDK: a full-screen ad of the plain ad service. A
// load fills when the placement id is non-empty and reports AdError.NO_FILL otherwise; show()
// "displays" the ad and dismisses it at once. An ad shows once.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.EnumSet;

public class InterstitialAd implements Ad {

    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean shown;
    private int loadGeneration;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new ConfigBuilder();
    }

    /**
     * Unlike the Audience Network SDK, no request is made: a non-empty placement id always loads.
     */
    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config != null ? ((Config) config).listener : null;
        loaded = false;
        shown = false;
        final int generation = ++loadGeneration;
        final boolean fill = placementId != null && !placementId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (generation != loadGeneration) {
                return;
            }
            if (fill) {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded(this);
                }
            } else if (listener != null) {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** True once the ad can no longer be shown: it was shown already. */
    public boolean isAdInvalidated() {
        return shown;
    }

    /**
     * No screen opens here: displayed, impression and dismissed are only posted to the main
     * thread, in that order.
     */
    public boolean show() {
        if (!loaded || isAdInvalidated()) {
            return false;
        }
        loaded = false;
        shown = true;
        final InterstitialAdListener target = listener;
        if (target != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> target.onInterstitialDisplayed(this));
            handler.post(() -> target.onLoggingImpression(this));
            handler.post(() -> target.onInterstitialDismissed(this));
        }
        return true;
    }

    public interface InterstitialAdLoadConfigBuilder {

        InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener);

        InterstitialAdLoadConfigBuilder withCacheFlags(EnumSet<CacheFlag> cacheFlags);

        InterstitialLoadAdConfig build();
    }

    public interface InterstitialLoadAdConfig {
    }

    private static final class Config implements InterstitialLoadAdConfig {
        final InterstitialAdListener listener;

        Config(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }

    private static final class ConfigBuilder implements InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;

        @Override
        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        /** The empty ad has no assets, so nothing is cached whatever the flags. */
        @Override
        public InterstitialAdLoadConfigBuilder withCacheFlags(EnumSet<CacheFlag> cacheFlags) {
            return this;
        }

        @Override
        public InterstitialLoadAdConfig build() {
            return new Config(listener);
        }
    }
}
