/*
 * Turns a route made of rails into distances and into an interpolated position with a heading. A
 * rail is a run of consecutive points in DataStore.paths walked from start to end in either
 * direction, and a route is a list of rails joined by straight gaps from one rail's end point to
 * the next rail's start point. positionOnRoute converts a time fraction into a distance along the
 * whole route, finds the gap or rail that contains it and passes the local fraction to
 * positionBetweenRails or positionOnRail, which narrow it to one segment for interpolatePoint.
 * Segment distances and rail lengths are memoised in two static caches that DataStore.init clears
 * on reload.
 */
package app.data;

import app.data.journey.TrainPosition;
import app.util.GeoUtils;
import transit.timetable.model.Coordinate;
import transit.timetable.model.Stop;

import android.util.SparseArray;

import java.util.List;

class DistanceCalculator {
    /**
     * Segment distances keyed by pathKey, so a segment is measured once whichever way it is
     * walked.
     */
    private static SparseArray<Double> distanceCache = new SparseArray<>();
    /**
     * Rail lengths keyed by rail.index.
     */
    private static SparseArray<Double> railLengthCache = new SparseArray<>();

    /**
     * The bearing from start to end. That value is the heading stored in TrainPosition.
     */
    private static double pathBearing(Coordinate start, Coordinate end) {
        return GeoUtils.bearingDegrees(start.lat, start.lon, end.lat, end.lon);
    }

    /**
     * Sums segment distances along the rail in its travel direction; a rail whose start equals its
     * end has length 0.
     */
    private static double railLength(Stop rail) {
        double distance = 0;
        if (rail.start < rail.end) {
            for (int i = rail.start; i < rail.end; i++) {
                distance += cachedPathDistance(DataStore.paths.get(i), DataStore.paths.get(i + 1));
            }
        } else {
            for (int i = rail.start; i > rail.end; i--) {
                distance += cachedPathDistance(DataStore.paths.get(i), DataStore.paths.get(i - 1));
            }
        }
        return distance;
    }

    private static double transferDistance(Stop fromRail, Stop toRail) {
        return cachedPathDistance(DataStore.paths.get(fromRail.end), DataStore.paths.get(toRail.start));
    }

    /**
     * Route length is each rail's length plus the gap from the previous rail's end point to its
     * start point, with no gap counted before the first rail.
     */
    private static double totalLength(List<Stop> rails) {
        double distance = 0.0;
        for (int i = 0; i < rails.size(); i++) {
            Stop rail = rails.get(i);
            if (i != 0) {
                distance += transferDistance(rails.get(i - 1), rail);
            }
            distance += getRailLength(rail);
        }
        return distance;
    }

    /**
     * Linear interpolation in latitude and longitude, with the heading of the whole segment.
     * Example: latitudes 30 and 31 at fraction 0.25 give 30.25.
     */
    private static TrainPosition interpolatePoint(Coordinate startPoint, Coordinate endPoint, double timeProportionally) {
        double lat = startPoint.lat + (endPoint.lat - startPoint.lat) * timeProportionally;
        double lon = startPoint.lon + (endPoint.lon - startPoint.lon) * timeProportionally;
        double heading = pathBearing(startPoint, endPoint);
        return new TrainPosition(lat, lon, (float) heading);
    }

    /**
     * Both bounds of the containment test are inclusive, so a target landing exactly on a joint is
     * placed at the end of the earlier segment. Null comes back when no segment contains the
     * target, such as for a fraction above 1.
     */
    private static TrainPosition positionOnRail(Stop rail, double timeProportionally) {
        double targetLength = getRailLength(rail) * timeProportionally;
        double distance = 0.0;

        if (rail.start < rail.end) {
            for (int i = rail.start; i < rail.end; i++) {
                Coordinate point1 = DataStore.paths.get(i);
                Coordinate point2 = DataStore.paths.get(i + 1);
                double intervalLength = cachedPathDistance(point1, point2);

                if (distance <= targetLength && targetLength <= (distance + intervalLength)) {
                    return interpolatePoint(point1, point2, (targetLength - distance) / intervalLength);
                }
                distance += intervalLength;
            }
        } else {
            for (int i = rail.start; i > rail.end; i--) {
                Coordinate point1 = DataStore.paths.get(i);
                Coordinate point2 = DataStore.paths.get(i - 1);
                double intervalLength = cachedPathDistance(point1, point2);

                if (distance <= targetLength && targetLength <= (distance + intervalLength)) {
                    return interpolatePoint(point1, point2, (targetLength - distance) / intervalLength);
                }
                distance += intervalLength;
            }
        }
        return null;
    }

    static TrainPosition positionBetweenRails(Stop fromRail, Stop toRail, double timeProportionally) {
        Coordinate rail1End = DataStore.paths.get(fromRail.end);
        Coordinate rail2Start = DataStore.paths.get(toRail.start);
        // When the previous rail ends exactly where the next one begins, the gap has no length and
        // no direction, so the point is interpolated along the first segment of toRail to get a
        // usable heading.
        if (rail1End.lat == rail2Start.lat && rail1End.lon == rail2Start.lon) {
            Coordinate nextPoint;
            if (toRail.start < toRail.end) {
                nextPoint = DataStore.paths.get(toRail.start + 1);
            } else {
                nextPoint = DataStore.paths.get(toRail.start - 1);
            }
            return interpolatePoint(rail2Start, nextPoint, timeProportionally);
        } else {
            return interpolatePoint(rail1End, rail2Start, timeProportionally);
        }
    }

    static TrainPosition positionOnRoute(List<Stop> rails, double timeProportionally) {
        // Example: rails of length 100 and 90 joined by a gap of 10 give a total of 200; fraction
        // 0.6 targets 120, which passes the first rail (0 to 100) and the gap (100 to 110) and
        // lands on the second rail at (120 - 110) / 90. A target past the route's end gives null.
        double targetLength = totalLength(rails) * timeProportionally;
        double distance = 0.0;

        for (int i = 0; i < rails.size(); i++) {
            Stop rail = rails.get(i);
            if (i != 0) {
                Stop prevRail = rails.get(i - 1);
                double transferLength = transferDistance(prevRail, rail);

                if (distance <= targetLength && targetLength <= (distance + transferLength)) {
                    return positionBetweenRails(prevRail, rail, (targetLength - distance) / transferLength);
                }
                distance += transferLength;
            }

            double railLength = getRailLength(rail);
            if (distance <= targetLength && targetLength <= (distance + railLength)) {
                return positionOnRail(rail, (targetLength - distance) / railLength);
            }
            distance += railLength;
        }
        return null;
    }

    /**
     * Needed on reload because the keys are rail indices and path orders from the current data.
     */
    static void clearCaches() {
        distanceCache.clear();
        railLengthCache.clear();
    }

    private static double pathDistance(Coordinate start, Coordinate end) {
        return GeoUtils.distanceBetween(start.lat, start.lon, end.lat, end.lon);
    }

    private static double getRailLength(Stop rail) {
        // Computes on the first request for a rail index and serves later requests from the cache.
        if (railLengthCache.indexOfKey(rail.index) < 0) {
            double length = railLength(rail);
            railLengthCache.put(rail.index, length);
        }
        return railLengthCache.get(rail.index);
    }

    // same key for a pair of path points in either order
    private static int pathKey(Coordinate point1, Coordinate point2) {
        // Example: orders 5 and 7 give 5000007 in either order.
        return point1.order < point2.order
            ? point1.order * 1000000 + point2.order
            : point2.order * 1000000 + point1.order;
    }

    private static double cachedPathDistance(Coordinate point1, Coordinate point2) {
        int key = pathKey(point1, point2);
        // GeoUtils measures the segment only on a cache miss.
        if (distanceCache.indexOfKey(key) < 0) {
            distanceCache.put(key, pathDistance(point1, point2));
        }
        return distanceCache.get(key);
    }
}
