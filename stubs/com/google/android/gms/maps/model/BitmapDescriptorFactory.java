// Stand-in for the Maps API's BitmapDescriptorFactory (also called as b_2).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {

    /**
     * Ignores the id; the descriptor's bitmap is null.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null);
    }

    public static BitmapDescriptor a(int resourceId) {
        return fromResource(resourceId);
    }

    public static BitmapDescriptor a(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }
}
