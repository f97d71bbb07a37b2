// Stand-in for the maps utils' DefaultClusterRenderer: puts one marker per cluster or per item on the map, nothing drawn.
package com.google.maps.android.a.b;

import android.content.Context;

import com.google.android.gms.maps.model.c_2;
import com.google.android.gms.maps.model.d_2;
import com.google.maps.android.a.a_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class b_2<T extends com.google.maps.android.a.b_2> {

    private final com.google.android.gms.maps.c_2 map;
    private final List<c_2> markers = new ArrayList<>();
    private final Map<c_2, a_2<T>> clusterOfMarker = new HashMap<>();
    private final Map<T, c_2> markerOfItem = new HashMap<>();

    public b_2(Context context, com.google.android.gms.maps.c_2 map, com.google.maps.android.a.c_2<T> clusterManager) {
        // Context and manager are ignored; the maps utils' renderer adds its markers through the
        // manager's marker collections.
        this.map = map;
    }

    public void onClustersChanged(Collection<? extends a_2<T>> clusters) {
        // Replaces every marker at once, without the maps utils' animation or marker reuse.
        map.getMarkers().removeAll(markers);
        markers.clear();
        clusterOfMarker.clear();
        markerOfItem.clear();
        for (a_2<T> cluster : clusters) {
            if (b(cluster)) {
                d_2 options = new d_2();
                options.position(cluster.a());
                a(cluster, options);
                c_2 marker = map.addMarker(options);
                markers.add(marker);
                clusterOfMarker.put(marker, cluster);
            } else {
                for (T item : cluster.b()) {
                    d_2 options = new d_2();
                    options.position(item.a());
                    a(item, options);
                    c_2 marker = map.addMarker(options);
                    markers.add(marker);
                    markerOfItem.put(item, marker);
                }
            }
        }
    }

    public a_2<T> getCluster(c_2 marker) {
        return clusterOfMarker.get(marker);
    }

    public c_2 getMarker(T item) {
        return markerOfItem.get(item);
    }

    protected void a(T item, d_2 markerOptions) {
    }

    protected void a(a_2<T> cluster, d_2 markerOptions) {
    }

    protected boolean b(a_2<T> cluster) {
        return cluster.c() > 4;
    }
}
