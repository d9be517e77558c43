// Stand-in for AMap's map SDK (native renderer not loadable on the JVM): keeps what the app gives it, draws nothing.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Polyline {

    private final List<Polyline> owner;
    private final List<LatLng> points;

    /** Called by AMap.addPolyline; copies the options. owner is the map's polyline list. */
    public Polyline(PolylineOptions options, List<Polyline> owner) {
        this.owner = owner;
        this.points = Collections.unmodifiableList(new ArrayList<>(options.getPoints()));
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void remove() {
        owner.remove(this);
    }
}
