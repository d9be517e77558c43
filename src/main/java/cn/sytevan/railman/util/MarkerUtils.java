package cn.sytevan.railman.util;

import app.data.journey.TrainPosition;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

/** 标记位置和方向. */
public class MarkerUtils {

    public static void setPosition(Marker marker, double lat, double lon) {
        marker.setPosition(new LatLng(lat, lon));
    }

    // AMap turns a marker counter-clockwise from north; the heading is a bearing, clockwise.
    public static void setRotation(Marker marker, float heading) {
        marker.setRotateAngle(360 - heading);
    }

    public static void applyPosition(Marker marker, TrainPosition position) {
        setPosition(marker, position.lat, position.lon);
        setRotation(marker, position.heading);
    }
}
