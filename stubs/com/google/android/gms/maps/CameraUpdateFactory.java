// Stand-in for the Maps API's CameraUpdateFactory (also called as b_2); a bounds update centres on the bounds with a zoom that spans them.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class CameraUpdateFactory {

    private static final float MAX_ZOOM = 21;

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position);
    }

    public static CameraUpdate a(CameraPosition position) {
        return newCameraPosition(position);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        LatLng sw = bounds.southwest;
        LatLng ne = bounds.northeast;
        double span = Math.max(ne.latitude - sw.latitude, ne.longitude - sw.longitude);
        // Padding and view size are ignored: a 0.5 degree span gives log2(720), about 9.49, and a
        // zero span gives 21.
        float zoom = span > 0 ? (float) Math.min(MAX_ZOOM, Math.log(360 / span) / Math.log(2)) : MAX_ZOOM;
        LatLng center = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
        return new CameraUpdate(new CameraPosition.Builder().target(center).a(zoom).build());
    }

    public static CameraUpdate a(LatLngBounds bounds, int padding) {
        return newLatLngBounds(bounds, padding);
    }
}
