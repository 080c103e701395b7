// Stand-in for Facebook Audience Network's interstitial error.
package com.facebook.ads;

public class d {
}
