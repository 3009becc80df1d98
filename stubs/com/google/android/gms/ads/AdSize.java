// Stand-in for the Google Mobile Ads SDK: the size of a banner (BANNER is 320x50 dp); the plain
// ad service shows nothing, so it needs no measures.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
