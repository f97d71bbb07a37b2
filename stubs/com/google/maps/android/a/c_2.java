// Stand-in for the maps utils' ClusterManager: on camera idle it groups the items on a grid of about 100 dp at the camera's zoom and hands the groups to its renderer; a click on a cluster's marker goes to the cluster click listener.
package com.google.maps.android.a;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class c_2<T extends com.google.maps.android.a.b_2> implements com.google.android.gms.maps.c_2.b_2, com.google.android.gms.maps.c_2.e_2 {

    public interface b_2<T> {
        boolean a(a_2<T> cluster);
    }

    private final com.google.android.gms.maps.c_2 map;
    private final List<T> items = new ArrayList<>();
    private com.google.maps.android.a.b.b_2<T> renderer;
    private b_2<T> clusterClickListener;

    public c_2(Context context, com.google.android.gms.maps.c_2 map) {
        this.map = map;
    }

    public void a(com.google.maps.android.a.b.b_2<T> renderer) {
        this.renderer = renderer;
    }

    public void a(b_2<T> listener) {
        clusterClickListener = listener;
    }

    public void a(T item) {
        items.add(item);
    }

    @Override
    public void a() {
        double cell = 140.625 / Math.pow(2, map.a().b);
        Map<String, GridCluster<T>> cells = new LinkedHashMap<>();
        for (T item : items) {
            LatLng position = item.a();
            // Fixed grid cells keep two close items apart when a cell edge falls between them,
            // unlike the maps utils' default distance-based grouping.
            String key = Math.floor(position.latitude / cell) + "," + Math.floor(position.longitude / cell);
            cells.computeIfAbsent(key, k -> new GridCluster<>(position)).items.add(item);
        }
        // Runs at once on the calling thread; the maps utils cluster in a background task.
        renderer.onClustersChanged(cells.values());
    }

    @Override
    public boolean a(com.google.android.gms.maps.model.c_2 marker) {
        a_2<T> cluster = renderer.getCluster(marker);
        return cluster != null && clusterClickListener != null && clusterClickListener.a(cluster);
    }

    static class GridCluster<T> implements a_2<T> {

        private final LatLng position;
        final List<T> items = new ArrayList<>();

        GridCluster(LatLng position) {
            this.position = position;
        }

        @Override
        public LatLng a() {
            return position;
        }

        @Override
        public Collection<T> b() {
            return items;
        }

        @Override
        public int c() {
            return items.size();
        }
    }
}
