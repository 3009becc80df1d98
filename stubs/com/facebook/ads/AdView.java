// Stand-in for the Facebook Audience Network SDK: a banner view of the plain ad service. A load
// fills when the placement id is non-empty and reports AdError.NO_FILL otherwise.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {

    private final String placementId;
    private int loadGeneration;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        if (adSize != null && adSize.getHeight() > 0) {
            float density = context.getResources().getDisplayMetrics().density;
            setMinimumHeight(Math.round(adSize.getHeight() * density));
        }
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new ConfigBuilder();
    }

    public void loadAd(AdViewLoadConfig config) {
        final AdListener listener = config != null ? ((Config) config).listener : null;
        final int generation = ++loadGeneration;
        // Fill here depends only on a non-empty placement id, and an impression is logged right
        // after each load. The Audience Network SDK requests ads over the network and logs
        // impressions when the ad is seen.
        final boolean fill = placementId != null && !placementId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (generation != loadGeneration || listener == null) {
                return;
            }
            if (fill) {
                listener.onAdLoaded(this);
                listener.onLoggingImpression(this);
            } else {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    public interface AdViewLoadConfigBuilder {

        AdViewLoadConfigBuilder withAdListener(AdListener listener);

        AdViewLoadConfig build();
    }

    public interface AdViewLoadConfig {
    }

    private static final class Config implements AdViewLoadConfig {
        final AdListener listener;

        Config(AdListener listener) {
            this.listener = listener;
        }
    }

    private static final class ConfigBuilder implements AdViewLoadConfigBuilder {
        private AdListener listener;

        @Override
        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public AdViewLoadConfig build() {
            return new Config(listener);
        }
    }
}
