// Stand-in for Google Mobile Ads' NativeAppInstallAd (also called as e_2); no ad ever loads, so no instance is made.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.i_2;

import java.util.List;

/**
 * Each getter hands on to a short-named abstract method, unlike the SDK, where the getters
 * themselves are abstract.
 */
public abstract class NativeAppInstallAd extends NativeAd {

    public abstract CharSequence b();

    public abstract List<b_2.a_2> c();

    public abstract CharSequence d();

    public abstract b_2.a_2 e();

    public abstract CharSequence f();

    public abstract Double g();

    public abstract CharSequence h();

    public abstract CharSequence i();

    public abstract i_2 j();

    public CharSequence getHeadline() {
        return b();
    }

    public CharSequence getBody() {
        return d();
    }

    public Image getIcon() {
        return e();
    }

    public CharSequence getCallToAction() {
        return f();
    }

    public Double getStarRating() {
        return g();
    }

    public CharSequence getStore() {
        return h();
    }

    public CharSequence getPrice() {
        return i();
    }

    public VideoController getVideoController() {
        return j();
    }
}
