// Stand-in for Google Mobile Ads' NativeContentAd under its short name; the body is NativeContentAd.
package com.google.android.gms.ads.formats;

public abstract class f_2 extends NativeContentAd {

    public interface a_2 {
        void a(f_2 ad);
    }
}
