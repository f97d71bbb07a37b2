// Stand-in for the Maps API's GoogleMap under its short name, with its listener types; the body is GoogleMap.
package com.google.android.gms.maps;

public class c_2 extends GoogleMap {

    public interface a_2 extends CancelableCallback {
    }

    public interface b_2 {
        void a();
    }

    public interface c_3 {
        void a(com.google.android.gms.maps.model.c_2 marker);
    }

    public interface d_2 {
        void a();
    }

    public interface e_2 {
        boolean a(com.google.android.gms.maps.model.c_2 marker);
    }
}
