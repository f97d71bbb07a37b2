// Stand-in for the Maps API's OnMapReadyCallback under its short name; the map handed over is a c_2.
package com.google.android.gms.maps;

public interface e_2 extends OnMapReadyCallback {

    void a(c_2 map);

    @Override
    default void onMapReady(GoogleMap map) {
        a((c_2) map);
    }
}
