// Stand-in for Google Mobile Ads' AdListener: no ad ever loads, so nothing calls it.
package com.google.android.gms.ads;

public abstract class a_2 {

    public void a(int errorCode) {
    }

    public void c() {
    }
}
