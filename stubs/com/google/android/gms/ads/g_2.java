// Stand-in for Google Mobile Ads' InterstitialAd: loads nothing, is never loaded, shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class g_2 {

    public g_2(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(c_2 request) {
    }

    public void a(a_2 listener) {
    }

    public boolean a() {
        return false;
    }

    public void b() {
    }
}
