// Stand-in for the Facebook Audience Network SDK: common interface of the ad objects.
package com.facebook.ads;

public interface Ad {
}
