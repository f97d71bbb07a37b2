// Stand-in for the Maps API's Marker: the options it was added with (position, title, snippet, icon), as plain data.
package com.google.android.gms.maps.model;

public class c_2 {

    private final MarkerOptions options;

    public c_2(MarkerOptions options) {
        this.options = options;
    }

    public String c() {
        return options.title;
    }

    public LatLng d() {
        return options.position;
    }

    public void setIcon(BitmapDescriptor icon) {
        options.icon = icon;
    }

    public BitmapDescriptor getIcon() {
        return options.icon;
    }
}
