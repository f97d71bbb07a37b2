// Stand-in for the Maps API's OnMapReadyCallback (also called as e_2).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
