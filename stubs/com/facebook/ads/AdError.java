// Stand-in for the Facebook Audience Network SDK: an error reported by the ad service.
package com.facebook.ads;

public class AdError {

    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
