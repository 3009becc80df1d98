// Stand-in for the Google Mobile Ads SDK: an error reported by the ad service.
package com.google.android.gms.ads;

public class AdError {
}
