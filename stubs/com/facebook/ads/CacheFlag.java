// Stand-in for the Facebook Audience Network SDK: which ad assets to cache before onAdLoaded.
package com.facebook.ads;

public enum CacheFlag {
    VIDEO
}
