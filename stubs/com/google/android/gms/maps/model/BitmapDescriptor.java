// Stand-in for the Maps API's BitmapDescriptor: nothing is drawn, so the icon is not kept.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
}
