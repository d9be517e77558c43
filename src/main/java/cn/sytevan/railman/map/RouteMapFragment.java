package cn.sytevan.railman.map;

import app.data.DataStore;
import app.data.journey.Journey;
import app.data.filter.PinyinUtils;
import transit.timetable.model.Line;
import transit.timetable.model.StopInfo;
import transit.timetable.model.TimePoint;

import android.util.Size;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one Journey on the map: its path as a polyline and each stop as a marker with a timing
 * snippet. It keeps those overlays so clearRoute can take them off again. Subclasses set route,
 * then call drawPolyline and drawStationMarkers. Clicking a marker whose title matches a train in
 * DataStore replaces the shown route with that train's.
 */
public class RouteMapFragment extends BaseMapFragment {
    protected Journey route = null;
    protected Polyline routePolyline = null;
    protected List<Marker> stationMarkers = new ArrayList<>();

    /**
     * The first check wins. For length 5, index 0 gets the departure icon, index 4 the arrival
     * icon, and 1 to 3 the stop icon; for length 1, index 0 is the departure.
     */
    protected BitmapDescriptor iconForIndex(int i, int length) {
        if (i == 0) {
            return iconDeparture;
        } else if (i == length - 1) {
            return iconArrival;
        } else {
            return iconStop;
        }
    }

    protected BitmapDescriptor currentIcon() {
        return iconForTrain(route.getLine());
    }

    /**
     * Picks the icon by PinyinUtils.firstLetter of line.name; any type other than G, D or C
     * returns null, and buildMarkerOptions then keeps the default marker.
     */
    public BitmapDescriptor iconForTrain(Line line) {
        BitmapDescriptor icon = null;

        PinyinUtils type = PinyinUtils.firstLetter(line.name);

        if (type == PinyinUtils.G) {
            icon = iconTrainG;
        } else if (type == PinyinUtils.D) {
            icon = iconTrainD;
        } else if (type == PinyinUtils.C) {
            icon = iconTrainC;
        }

        return icon;
    }

    protected void drawRoute(Size contentSize) {
        drawPolyline();
        drawStationMarkers(contentSize);
    }

    protected void drawStationMarkers(Size contentSize) {
        if (route == null) return;

        // Only the list is cleared here, not the markers on the map; clearRoute is what removes
        // those.
        stationMarkers.clear();
        for (int i = 0; i < route.stopCount(); i++) {
            TimePoint point = route.getTimePoint(i);
            StopInfo station = DataStore.stations.get(point.stopId);

            BitmapDescriptor icon = iconForIndex(i, route.stopCount());

            Marker marker = addStationMarker(station.name, route.formatTimePoint(point), station.lat, station.lon, icon);

            stationMarkers.add(marker);
        }

        fitMarkers(stationMarkers, contentSize);
    }

    protected void drawPolyline() {
        if (route == null) return;
        routePolyline = addPolyline(route.getPath());
    }

    protected void clearRoute() {
        if (route == null) return;

        if (routePolyline != null) {
            routePolyline.remove();
            routePolyline = null;
        }

        for (Marker marker : stationMarkers) {
            marker.remove();
        }

        stationMarkers.clear();
    }

    protected void setMarkerClickListener() {
        aMap.setOnMarkerClickListener(marker -> {
            // A title for which DataStore.findTrain returns null leaves the route unchanged.
            // Returning false keeps the map's default handling of the click.
            Line line = DataStore.findTrain(marker.getTitle());
            if (line != null) {
                clearRoute();
                route = new Journey(line.index);
                drawPolyline();
              drawStationMarkers(null);
            }
            return false;
        });
    }
}
