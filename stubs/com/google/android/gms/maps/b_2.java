// Stand-in for the Maps API's CameraUpdateFactory under its short name; the body is CameraUpdateFactory.
package com.google.android.gms.maps;

public class b_2 extends CameraUpdateFactory {
}
