/*
 * Turns stations, lines and journeys into points on the rail map image. Each point is a station's
 * map point multiplied by SCALE. findStation compares a tap with the unscaled map points, so the
 * tap must be given in those units. getImageSource chooses between an asset and a URI for the map
 * image.
 */
package cn.sytevan.railman.helper;

import app.data.DataStore;
import app.data.journey.Journey;
import app.util.AppContext;
import app.util.MathUtils;
import app.util.PointMath;
import transit.timetable.model.Line;
import transit.timetable.model.StopInfo;

import android.graphics.PointF;

import cn.sytevan.railman.data.MapFiles;

import com.davemorrissey.labs.subscaleview.ImageSource;

import java.util.ArrayList;
import java.util.List;

/** 高铁图坐标. Station points are drawn 2.5 times their map point on the rail map image. */
public class RailGeometry {

    /**
     * For example, a station at map point (100, 40) is drawn at (250, 100).
     */
    public static final float SCALE = 2.5f;
    // how far from a station's map point a tap still picks it
    private static final int TAP_RADIUS = 10;

    public static PointF getStationPoint(StopInfo station) {
        // A null station gives a null point rather than an error.
        return station == null ? null : PointMath.multiplyBy(station.toPoint(), SCALE);
    }

    public static List<PointF> getLinePoints(Line line) {
        List<PointF> points = new ArrayList<>();
        // One point for each station code, in the order DataStore returns the codes.
        for (int code : DataStore.getStationCodes(line)) {
            points.add(getStationPoint(DataStore.stations.get(code)));
        }
        return points;
    }

    public static List<PointF> getRoutePoints(Journey route) {
        List<PointF> points = new ArrayList<>();
        // Steps through the journey's stops from departure to arrival, arrIndex - depIndex + 1
        // points in all.
        for (int i = 0; i < route.stopCount(); i++) {
            points.add(getStationPoint(DataStore.stations.get(route.getTimePoint(i).stopId)));
        }
        return points;
    }

    /**
     * The nearest station whose map point lies within reach of the tap, or null.
     */
    public static StopInfo findStation(PointF tap) {
        StopInfo nearest = null;
        double best = Double.MAX_VALUE;
        // Scans every station. Coordinates are cut to int before both checks, so a point at 12.9
        // is tested as 12.
        for (StopInfo station : DataStore.stations) {
            PointF point = station.toPoint();
            // A station must first lie within TAP_RADIUS; among those, the smallest distance wins.
            // The comparison is strict, so on a tie the earlier station stays.
            if (MathUtils.isWithinRange(TAP_RADIUS, tap, (int) point.x, (int) point.y)) {
                double distance = MathUtils.distanceBetween(tap, (int) point.x, (int) point.y);
                if (distance < best) {
                    best = distance;
                    nearest = station;
                }
            }
        }
        return nearest;
    }

    public static ImageSource getImageSource() {
        String path = MapFiles.railmapImage();
        // Paths that AppContext treats as asset paths load from the APK's assets; any other path
        // is read as a URI.
        return AppContext.isAssetPath(path) ? ImageSource.asset(path) : ImageSource.uri(path);
    }
}
