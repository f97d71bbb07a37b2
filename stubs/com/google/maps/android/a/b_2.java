// Stand-in for the maps utils' ClusterItem: a() is the item's position.
package com.google.maps.android.a;

import com.google.android.gms.maps.model.LatLng;

public interface b_2 {
    LatLng a();
}
