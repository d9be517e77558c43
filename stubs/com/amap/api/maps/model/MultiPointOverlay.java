// Stand-in for AMap's map SDK (native renderer not loadable on the JVM): keeps what the app gives it, draws nothing.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class MultiPointOverlay {

    private List<MultiPointItem> items = new ArrayList<>();

    public void setItems(List<MultiPointItem> items) {
        this.items = new ArrayList<>(items);
    }

    public List<MultiPointItem> getItems() {
        return items;
    }
}
