// Stand-in for Google Mobile Ads' AdListener.
package com.google.android.gms.ads;

/**
 * b(): loaded, a(int): failed, c(): closed; a() and d() are never called by the stand-in.
 */
public class AdListener {
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void a(int errorCode) {
    }
}
