/*
 * Sets up an AMap map inside a MapView and gives subclasses helpers to add markers and polylines
 * and to move the camera. A subclass assigns mapView, then calls initMap. initMap creates the map,
 * turns off the on-screen controls and the rotate and tilt gestures, sets the map type and decodes
 * the shared icons. The overlay and camera helpers all go through aMap, so they can only run after
 * initMap. The lifecycle overrides forward pause, resume, save and destroy to the MapView only
 * once aMap is set, so a fragment that initializes its map late skips those calls until then.
 */
package cn.sytevan.railman.map;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Size;

import androidx.annotation.Nullable;

import app.util.IntentHelper;
import app.util.StringUtils;
import cn.sytevan.railman.R;
import cn.sytevan.railman.ui.BaseFragment;
import transit.timetable.model.Coordinate;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.List;

public class BaseMapFragment extends BaseFragment {
    protected MapView mapView;
    /**
     * Null until initMap runs; the lifecycle overrides below treat a non-null value as the sign
     * that mapView.onCreate has been called.
     */
    protected AMap aMap;

    /**
     * Filled by loadIcons. In RouteMapFragment the first three mark a route's first, last and
     * middle stops, and the train icons are chosen by train type.
     */
    protected BitmapDescriptor iconDeparture, iconArrival, iconStop;
    protected BitmapDescriptor iconTrainG, iconTrainD, iconTrainC;

    protected void initMap(Bundle savedInstanceState) {
        //初始化地图
        mapView.onCreate(savedInstanceState);

        aMap = mapView.getMap();

        //禁用控件和旋转、倾斜手势
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setScaleControlsEnabled(false);
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);

        aMap.setMapType(5);

        loadIcons();
    }

    /**
     * Each icon is decoded once per initMap call and then reused for every marker that shows it.
     */
    protected void loadIcons() {
        iconTrainG =
                BitmapDescriptorFactory.fromBitmap(IntentHelper.decodeScaledBitmap(getResources(), R.drawable.train_g));
        iconTrainD =
                BitmapDescriptorFactory.fromBitmap(IntentHelper.decodeScaledBitmap(getResources(), R.drawable.train_d));
        iconTrainC =
                BitmapDescriptorFactory.fromBitmap(IntentHelper.decodeScaledBitmap(getResources(), R.drawable.train_c));

        iconDeparture =
                BitmapDescriptorFactory.fromBitmap(IntentHelper.decodeScaledBitmap(getResources(), R.drawable.map_dep));
        iconArrival =
                BitmapDescriptorFactory.fromBitmap(IntentHelper.decodeScaledBitmap(getResources(), R.drawable.map_arr));
        iconStop =
                BitmapDescriptorFactory.fromBitmap(IntentHelper.decodeScaledBitmap(getResources(), R.drawable.map_stop));
    }

    //overlay
    public Marker addStationMarker(String name, @Nullable String snippet, double lat, double lon,
                                   @Nullable BitmapDescriptor icon) {
        return addMarker(buildMarkerOptions(name, snippet, lat, lon, icon));
    }

    public Marker addMarker(MarkerOptions options) {
        return aMap.addMarker(options);
    }

    /**
     * Points are joined in list order; the two shorter overloads fill in a width of 6 and the
     * color RGB(255, 102, 102).
     */
    protected Polyline addPolyline(int width, int color, List<Coordinate> coordinates) {
        PolylineOptions options = buildPolylineOptions(width, color, coordinates);

        return aMap.addPolyline(options);
    }

    protected Polyline addPolyline(int width, List<Coordinate> coordinates) {
        return addPolyline(width, Color.rgb(255, 102, 102), coordinates);
    }

    protected Polyline addPolyline(List<Coordinate> coordinates) {
        return addPolyline(6, coordinates);
    }

    // overlay option build methods
    public MarkerOptions buildMarkerOptions(String name, @Nullable String snippet, double lat, double lon,
                                            @Nullable BitmapDescriptor icon) {
        // Title and snippet are set only when StringUtils reports them non-empty.
        MarkerOptions options = new MarkerOptions();

        if (!StringUtils.isEmpty(name)) {
            options.title(name);
        }

        if (!StringUtils.isEmpty(snippet)) {
            options.snippet(snippet);
        }

        options.position(new LatLng(lat, lon));

        // The anchor is centered only for a custom icon, so a train or station icon sits centered
        // on its coordinate; with a null icon the map's default marker and anchor are kept.
        if (icon != null) {
            options.icon(icon).anchor(0.5f, 0.5f);
        }

        return options;
    }

    protected PolylineOptions buildPolylineOptions(int width, int color, List<Coordinate> coordinates) {
        PolylineOptions options = new PolylineOptions();
        options.width(width);
        options.color(color);

        // Points are added in list order, with c.lat as latitude and c.lon as longitude.
        for (Coordinate c : coordinates) {
            options.add(new LatLng(c.lat, c.lon));
        }

        return options;
    }

    // camera movement and fit bounds
    protected void moveCameraTo(float zoom, double lat, double lon) {
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), zoom);
        aMap.moveCamera(update);
    }

    protected void moveCameraToBounds(LatLngBounds bounds, int width, int height, int padding) {
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
        aMap.moveCamera(update);
    }

    /**
     * Centers on the marker at a fixed zoom of 17, the closest zoom these fragments use.
     */
    protected void focusMarker(Marker marker) {
        moveCameraTo(17.0f, marker.getPosition().latitude, marker.getPosition().longitude);
    }

    /**
     * One marker is centered on; two or more are fit into a bounds box built from all their
     * positions, inside a view of contentSize with a padding of 32. With no markers, or with
     * several markers and a null contentSize, the camera stays where it is. For example, three
     * stops give one bounds made from three include calls.
     */
    protected void fitMarkers(List<Marker> markers, Size contentSize) {
        if (markers.size() == 1) {
            focusMarker(markers.get(0));
        } else if (markers.size() > 1 && contentSize != null) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            for (Marker m : markers) {
                builder.include(m.getPosition());
            }

            moveCameraToBounds(builder.build(), contentSize.getWidth(), contentSize.getHeight(), 32);
        }

    }

    // MapView states impl
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check skips forwarding before initMap, because mapView.onCreate has not run yet at
        // that point.
        if (aMap != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (aMap != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (aMap != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (aMap != null) {
            mapView.onSaveInstanceState(outState);
        }
    }
}
