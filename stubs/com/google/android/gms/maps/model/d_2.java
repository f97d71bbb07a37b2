// Stand-in for the Maps API's MarkerOptions under its short name; the body is MarkerOptions.
package com.google.android.gms.maps.model;

public class d_2 extends MarkerOptions {
}
