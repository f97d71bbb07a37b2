// Stand-in for the Facebook SDK's initialiser: initialises nothing.
package com.facebook;

import android.content.Context;

public class l {

    public static void a(Context context) {
    }
}
