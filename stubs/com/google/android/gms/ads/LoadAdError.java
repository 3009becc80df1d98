// Stand-in for the Google Mobile Ads SDK: an error reported when an ad fails to load.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
}
