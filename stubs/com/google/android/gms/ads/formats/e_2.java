// Stand-in for Google Mobile Ads' NativeAppInstallAd under its short name; the body is NativeAppInstallAd.
package com.google.android.gms.ads.formats;

public abstract class e_2 extends NativeAppInstallAd {

    public interface a_2 {
        void a(e_2 ad);
    }
}
