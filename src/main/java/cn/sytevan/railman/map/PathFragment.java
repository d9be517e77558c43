/*
 * Shows a map of the whole network. Every rail segment in DataStore.rails is drawn as a polyline
 * over DataStore.paths, and every station in DataStore.stations becomes one point in a shared
 * multi-point overlay. onCreateView assigns mapView before initMap, centers the camera at zoom 6,
 * draws the track and then the stations, and requests permissions.
 */
package cn.sytevan.railman.map;

import app.data.DataStore;
import transit.timetable.model.Coordinate;
import transit.timetable.model.Stop;
import transit.timetable.model.StopInfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.sytevan.railman.R;
import cn.sytevan.railman.data.PermissionHelper;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public class PathFragment extends BaseMapFragment {
    public static PathFragment newInstance() {
        Bundle args = new Bundle();
        PathFragment fragment = new PathFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void drawStationTrack() {
        for (Stop stop : DataStore.rails) {
            int start = stop.start, end = stop.end;
            // start and end are inclusive indexes into DataStore.paths, so subList takes end + 1;
            // for example, start 10 and end 14 draw points 10 through 14, five points. Rails with
            // start >= end are skipped, which leaves out single-point and empty ranges.
            if (start < end) {
                List<Coordinate> coordinates = DataStore.paths.subList(start, end + 1);
                addPolyline(coordinates);
            }
        }
    }

    private void drawStationMarkers() {
        // A single overlay with one blue icon holds all stations instead of one Marker per
        // station; each item carries the station name as its title.
        MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();

        overlayOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_blue));
        overlayOptions.anchor(0.5f, 0.5f);
        MultiPointOverlay overlay = aMap.addMultiPointOverlay(overlayOptions);

        List<MultiPointItem> pointItems = new ArrayList<>();
        for (StopInfo station : DataStore.stations) {
            MultiPointItem pointItem = new MultiPointItem(new LatLng(station.lat, station.lon));
            pointItem.setTitle(station.name);
            pointItems.add(pointItem);
        }
        overlay.setItems(pointItems);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_path, container, false);

        mapView = view.findViewById(R.id.path_map_view);
        initMap(savedInstanceState);

        bindCloseFab(view);
        moveCameraTo(6.0f, 30.607478, 114.424252);

        drawStationTrack();
        drawStationMarkers();

        PermissionHelper.requestPermissions(activity);
        return view;
    }


}
