// Stand-in for Google Mobile Ads' RewardedVideoAdListener.
package com.google.android.gms.ads.reward;

/**
 * a(): loaded, a(int): failed, a(item): rewarded, d(): closed; b, c and e are never called by the
 * stand-in.
 */
public interface RewardedVideoAdListener {
    void a();

    void b();

    void c();

    void d();

    void a(RewardItem rewardItem);

    void e();

    void a(int errorCode);
}
