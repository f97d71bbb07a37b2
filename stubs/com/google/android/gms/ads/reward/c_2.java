// Stand-in for Google Mobile Ads' RewardedVideoAdListener.
package com.google.android.gms.ads.reward;

public interface c_2 {

    void a();

    void b();

    void c();

    void d();

    void a(a_2 rewardItem);

    void e();

    void a(int errorCode);
}
