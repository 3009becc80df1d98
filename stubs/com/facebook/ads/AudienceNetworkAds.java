// Stand-in for the Facebook Audience Network SDK: initialization of the plain ad service.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    /**
     * Checks the context only; nothing is set up here.
     */
    public static void initialize(Context context) {
        if (context == null) {
            throw new NullPointerException("context must not be null");
        }
    }
}
