// Stand-in for Facebook Audience Network's native AdListener.
package com.facebook.ads;

/**
 * a: loaded, onError: failed; b and e are never called by the stand-in.
 */
public interface AdListener {
    void a(Ad ad);

    void b(Ad ad);

    void onError(Ad ad, AdError adError);

    void e(Ad ad);
}
