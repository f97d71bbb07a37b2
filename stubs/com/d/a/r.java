// Stand-in for Picasso (com.d.a.r): starts a load of a file, resource or http(s) image into an ImageView.
package com.d.a;

import android.content.Context;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;

public class r {
    static final Map<ImageView, v> targets = new WeakHashMap<>();
    private final Context context;

    private r(Context context) {
        this.context = context;
    }

    public static r a(Context context) {
        return new r(context.getApplicationContext());
    }

    public v a(String path) {
        return new v(context, path, 0);
    }

    public v a(int resourceId) {
        return new v(context, null, resourceId);
    }
}
