/*
 * Keeps one map marker per running train, keyed by train code. setData replaces the trains,
 * positions and status texts, putting each position into a new TrainPosition. refreshMarkers then
 * reconciles the markers with that data; both methods are synchronized on the fragment, so a
 * refresh never reads a half-replaced set. The fragment registers with the main activity as the
 * radar when shown with a ready map, and detaches when hidden.
 */
package cn.sytevan.railman.map;

import app.data.journey.TrainPosition;
import app.data.journey.Journey;
import cn.sytevan.railman.util.MarkerUtils;
import transit.timetable.model.Line;

import android.util.ArrayMap;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class TrainMarkerFragment extends RouteMapFragment {

    public List<Journey> trains = new ArrayList<>();
    public ArrayMap<String, TrainPosition> trainPositions = new ArrayMap<>();
    public ArrayMap<String, String> statusTexts = new ArrayMap<>();

    protected ArrayMap<String, Marker> markers = new ArrayMap<>();

    public synchronized void setData(List<Journey> trains, ArrayMap<String, TrainPosition> trainPositions, ArrayMap<String, String> statusTexts) {
        this.trains.clear();
        this.trainPositions.clear();
        this.statusTexts.clear();

        this.trains.addAll(trains);

        // Only codes present in trainPositions get a status text, so statusTexts and
        // trainPositions end up with the same keys.
        for (String code : trainPositions.keySet()) {
            this.trainPositions.put(code, new TrainPosition(trainPositions.get(code)));
            this.statusTexts.put(code, statusTexts.get(code));
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        if (aMap != null) {
            getMainActivity().attachRadar(this);
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        getMainActivity().detachRadar();
    }

    public synchronized void refreshMarkers() {
        // keep markers that still have data, remove the others
        ArrayMap<String, Marker> newMarkers = new ArrayMap<>();
        // Markers whose code no longer appears in statusTexts are taken off the map.
        for (String id : markers.keySet()) {
            Marker marker = markers.get(id);

            if (statusTexts.containsKey(id)) {
                newMarkers.put(id, marker);
            } else {
                marker.remove();
            }
        }

        // Markers kept from before are not recreated. New ones get the train code as title, so the
        // marker click handler in RouteMapFragment can look the train up.
        for (Journey train : trains) {
            Line line = train.getLine();
            if (newMarkers.containsKey(line.code)) continue;

            String statusText = statusTexts.get(line.code);
            // Every train in trains needs an entry in trainPositions here, because position is
            // dereferenced.
            TrainPosition position = trainPositions.get(line.code);
            BitmapDescriptor icon = iconForTrain(line);

            Marker marker = addStationMarker(line.code, statusText, position.lat, position.lon, icon);
            newMarkers.put(line.code, marker);
        }

        markers.clear();
        markers = newMarkers;

        // Every marker, kept or new, then gets its current position from trainPositions.
        for (String name : markers.keySet()) {
            Marker marker = markers.get(name);
            TrainPosition coordinate = trainPositions.get(name);
            if (coordinate != null) {
                MarkerUtils.applyPosition(marker, coordinate);
            }
        }
    }
}
