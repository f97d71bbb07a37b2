// Stand-in for the Maps API's BitmapDescriptor: nothing is drawn; an icon made from a bitmap keeps it as plain data.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {

    public final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
