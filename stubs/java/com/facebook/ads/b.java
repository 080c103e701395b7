// Stand-in for Facebook Audience Network's interstitial ad type.
package com.facebook.ads;

public interface b {
}
