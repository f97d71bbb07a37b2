// Stand-in for the maps utils' Cluster: a() position, b() items, c() size.
package com.google.maps.android.a;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;

public interface a_2<T> {

    LatLng a();

    Collection<T> b();

    int c();
}
