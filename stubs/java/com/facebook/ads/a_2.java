// Stand-in for Facebook Audience Network's interstitial listener.
package com.facebook.ads;

/**
 * a(ad): loaded, a(ad, error): failed, d(ad): closed; b, c and e are never called by the stand-in.
 */
public class a_2 {
    public void a(b ad, d adError) {
    }

    public void a(b ad) {
    }

    public void b(b ad) {
    }

    public void c(b ad) {
    }

    public void d(b ad) {
    }

    public void e(b ad) {
    }
}
