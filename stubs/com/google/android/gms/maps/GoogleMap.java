// Stand-in for the Maps API's GoogleMap (also called as c_2): markers, camera and listeners as plain data, nothing drawn.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface CancelableCallback {
        void a();

        void b();
    }

    private final List<com.google.android.gms.maps.model.c_2> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition.Builder().target(new LatLng(0, 0)).build();
    private c_2.b_2 cameraIdleListener;
    private c_2.c_3 infoWindowClickListener;
    private c_2.e_2 markerClickListener;

    public com.google.android.gms.maps.model.c_2 addMarker(MarkerOptions options) {
        com.google.android.gms.maps.model.c_2 marker = new com.google.android.gms.maps.model.c_2(options);
        markers.add(marker);
        return marker;
    }

    public com.google.android.gms.maps.model.c_2 a(MarkerOptions options) {
        return addMarker(options);
    }

    public void b() {
        markers.clear();
    }

    public CameraPosition a() {
        return camera;
    }

    /**
     * The camera jumps at once and the idle listener runs inside this call, not after a later
     * frame.
     */
    public void a(CameraUpdate update) {
        camera = update.position;
        if (cameraIdleListener != null) {
            cameraIdleListener.a();
        }
    }

    /**
     * The duration is ignored; no animation runs, and a() on the callback follows the move
     * synchronously.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        a(update);
        if (callback != null) {
            callback.a();
        }
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update, 0, callback);
    }

    public void a(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update, callback);
    }

    public UiSettings c() {
        return uiSettings;
    }

    public void a(boolean enabled) {
    }

    public void b(boolean enabled) {
    }

    public void a(float zoom) {
    }

    public void a(c_2.b_2 listener) {
        cameraIdleListener = listener;
    }

    public void a(c_2.c_3 listener) {
        infoWindowClickListener = listener;
    }

    public void a(c_2.e_2 listener) {
        markerClickListener = listener;
    }

    /**
     * Runs the callback at once instead of keeping it.
     */
    public void a(c_2.d_2 callback) {
        callback.a();
    }

    public List<com.google.android.gms.maps.model.c_2> getMarkers() {
        return markers;
    }

    public boolean performMarkerClick(com.google.android.gms.maps.model.c_2 marker) {
        return markerClickListener != null && markerClickListener.a(marker);
    }

    public void performInfoWindowClick(com.google.android.gms.maps.model.c_2 marker) {
        if (infoWindowClickListener != null) {
            infoWindowClickListener.a(marker);
        }
    }
}
