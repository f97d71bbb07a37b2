// Stand-in for Google Mobile Ads' AdLoader: loads nothing.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.e_2;
import com.google.android.gms.ads.formats.f_2;

public class b_2 {

    public static class a_2 {

        public a_2(Context context, String adUnitId) {
        }

        public a_2 a(e_2.a_2 listener) {
            return this;
        }

        public a_2 a(f_2.a_2 listener) {
            return this;
        }

        public a_2 a(com.google.android.gms.ads.a_2 listener) {
            return this;
        }

        public a_2 a(com.google.android.gms.ads.formats.c_2 options) {
            return this;
        }

        /**
         * None of the listeners or options set above reaches the built loader.
         */
        public b_2 a() {
            return new b_2();
        }
    }

    public void a(c_2 request) {
    }
}
