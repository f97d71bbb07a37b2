// Stand-in for the Maps API's CameraPosition (fields a target, b zoom, c tilt, d bearing); its Builder is also called as a_2.
package com.google.android.gms.maps.model;

public class CameraPosition {

    public final LatLng a;
    public final float b;
    public final float c;
    public final float d;

    /**
     * Takes any values, while the Maps API rejects a null target or a tilt outside 0 to 90.
     */
    CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        a = target;
        b = zoom;
        c = tilt;
        d = bearing;
    }

    public static class Builder {

        private LatLng target;
        private float zoom;
        private float tilt;
        private float bearing;

        public Builder() {
        }

        public Builder(CameraPosition position) {
            target = position.a;
            zoom = position.b;
            tilt = position.c;
            bearing = position.d;
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder a(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder b(float tilt) {
            this.tilt = tilt;
            return this;
        }

        public Builder c(float bearing) {
            this.bearing = bearing;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(target, zoom, tilt, bearing);
        }

        public CameraPosition a() {
            return build();
        }
    }

    public static class a_2 extends Builder {

        public a_2(CameraPosition position) {
            super(position);
        }
    }
}
