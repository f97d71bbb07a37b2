// Stand-in for Google Mobile Ads' NativeAd under its short name; the body is NativeAd.
package com.google.android.gms.ads.formats;

public abstract class b_2 extends NativeAd {

    public abstract static class a_2 extends Image {
    }
}
