// Stand-in for Google Mobile Ads' RewardedVideoAd: loads nothing, is never loaded, shows nothing.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.c_2;

public class b_2 {

    public void a(String adUnitId, c_2 request) {
    }

    public void a(com.google.android.gms.ads.reward.c_2 listener) {
    }

    public boolean a() {
        return false;
    }

    public void b() {
    }
}
