// Stand-in for Google Mobile Ads' MobileAds: initialises nothing.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.b_2;

public class h_2 {

    public static void a(Context context, String appId) {
    }

    public static b_2 a(Context context) {
        return new b_2();
    }
}
