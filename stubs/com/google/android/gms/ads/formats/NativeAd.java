// Stand-in for Google Mobile Ads' NativeAd (also called as b_2); no ad ever loads, so no instance is made.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {

        public abstract Drawable a();

        public Drawable getDrawable() {
            return a();
        }
    }
}
