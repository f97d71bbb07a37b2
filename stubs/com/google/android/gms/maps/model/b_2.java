// Stand-in for the Maps API's BitmapDescriptorFactory under its short name; the body is BitmapDescriptorFactory.
package com.google.android.gms.maps.model;

public class b_2 extends BitmapDescriptorFactory {
}
