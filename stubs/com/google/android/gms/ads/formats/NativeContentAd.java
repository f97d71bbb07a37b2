// Stand-in for Google Mobile Ads' NativeContentAd (also called as f_2); no ad ever loads, so no instance is made.
package com.google.android.gms.ads.formats;

import java.util.List;

public abstract class NativeContentAd extends NativeAd {

    public abstract CharSequence b();

    public abstract List<b_2.a_2> c();

    public abstract CharSequence d();

    public abstract b_2.a_2 e();

    public abstract CharSequence f();

    public abstract CharSequence g();

    public CharSequence getHeadline() {
        return b();
    }

    public CharSequence getBody() {
        return d();
    }

    public Image getLogo() {
        return e();
    }

    public CharSequence getCallToAction() {
        return f();
    }

    public CharSequence getAdvertiser() {
        return g();
    }
}
