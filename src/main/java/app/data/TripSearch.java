/*
 * Turns the trains chosen by RouteFinder.findLines into journeys and sorts them. For each train
 * the boarding stop is the exact origin if the train calls there, and otherwise its first stop in
 * the origin's station set. The alighting stop is the exact destination, or else its last stop in
 * the destination set, which matches how RouteFinder tested the train. The positions of these
 * stops in the train's stop list become the journey's from and to numbers, and station codes
 * double as positions in DataStore.stations.
 */
package app.data;

import app.data.journey.Journey;
import app.data.query.SortKey;
import app.data.query.SortOrder;
import app.data.query.TripFilter;
import app.util.DateUtils;
import transit.timetable.model.Line;
import transit.timetable.model.StopInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TripSearch {

    /**
     * Times are compared as raw values and durations come from DateUtils.minutesUntil. Dep sorts
     * by departure then duration, Cost by duration then departure, and Arr by arrival then
     * duration, except that a trip whose departure value is below its arrival value sorts before
     * one where it is not. Example: 600 to 720 sorts before 1380 to 60 under Arr even though 60 is
     * smaller. Any other key leaves the pair equal, and DESC reverses the result.
     */
    private static int compareTrips(Journey trip1, Journey trip2, SortKey key, SortOrder order) {
        int value = 0;
        int depTime1 = trip1.getDepartureStop().departureTime;
        int depTime2 = trip2.getDepartureStop().departureTime;
        int arrTime1 = trip1.getArrivalStop().arrivalTime;
        int arrTime2 = trip2.getArrivalStop().arrivalTime;
        int cost1 = DateUtils.minutesUntil(depTime1, arrTime1);
        int cost2 = DateUtils.minutesUntil(depTime2, arrTime2);

        if (key == SortKey.Dep) {
            value = Integer.compare(depTime1, depTime2);
            if (value == 0) {
                value = Integer.compare(cost1, cost2);
            }
        } else if (key == SortKey.Arr) {
            if (depTime1 < arrTime1 && depTime2 >= arrTime2) {
                value = -1;
            } else if (depTime1 >= arrTime1 && depTime2 < arrTime2) {
                value = 1;
            } else {
                value = Integer.compare(arrTime1, arrTime2);
            }
            if (value == 0) {
                value = Integer.compare(cost1, cost2);
            }
        } else if (key == SortKey.Cost) {
            value = Integer.compare(cost1, cost2);
            if (value == 0) {
                value = Integer.compare(depTime1, depTime2);
            }
        }
        return (order == SortOrder.DESC) ? (value * -1) : value;
    }

    private static StopInfo findArrivalStation(Line line, int fromCode, int toCode) {
        StopInfo arrStation;
        List<Integer> stationCodes = DataStore.getStationCodes(line);
        if (!stationCodes.contains(toCode)) {
            List<Integer> arrCodes = RouteFinder.getArrivalStations(fromCode, toCode);
            arrStation = null;
            int lastIndex = stationCodes.size() - 1;
            // Walks the stop list backward so that, when the exact destination is not served, the
            // latest stop in the widened set is chosen; arrStation stays null if none matches.
            for (int j = lastIndex; j >= 0; j--) {
                if (arrCodes.contains(stationCodes.get(j))) {
                    arrStation = DataStore.stations.get(stationCodes.get(j));
                    break;
                }
            }
        } else {
            arrStation = DataStore.stations.get(toCode);
        }
        return arrStation;
    }

    public static List<Journey> searchTrips(int fromCode, int toCode, Date inputDate, TripFilter filter, SortKey sortKey, SortOrder sortOrder) {
        List<Journey> results = new ArrayList<>();

        List<Line> matchedTrains = RouteFinder.findLines(fromCode, toCode, inputDate, filter);

        for (Line train : matchedTrains) {
            results.add(buildTrip(train, fromCode, toCode));
        }

        // Collections.sort is stable, so trips that compare equal keep the order findLines
        // returned.
        Collections.sort(results, (o1, o2) -> compareTrips(o1, o2, sortKey, sortOrder));
        return results;
    }

    public static List<Journey> findTripsOn(Date date) {
        List<Journey> trips = new ArrayList<>();
        // Checks every train, including disabled ones, and leaves the decision to Journey.runsOn.
        for (Line line : DataStore.trains) {
            Journey trip = new Journey(line.index);
            if (trip.runsOn(date)) {
                trips.add(trip);
            }
        }
        return trips;
    }

    private static StopInfo findDepartureStation(Line train, int fromCode, int toCode) {
        StopInfo depStation;
        List<Integer> stationCodes = DataStore.getStationCodes(train);
        if (!stationCodes.contains(fromCode)) {
            List<Integer> depCodes = RouteFinder.getDepartureStations(fromCode, toCode);
            depStation = null;
            // Forward walk, so the earliest stop in the widened set is chosen when the train does
            // not call at fromCode itself.
            for (int j = 0; j < stationCodes.size(); j++) {
                if (depCodes.contains(stationCodes.get(j))) {
                    depStation = DataStore.stations.get(stationCodes.get(j));
                    break;
                }
            }
        } else {
            depStation = DataStore.stations.get(fromCode);
        }
        return depStation;
    }

    private static Journey buildTrip(Line train, int fromCode, int toCode) {
        StopInfo depStation = findDepartureStation(train, fromCode, toCode);
        StopInfo arrStation = findArrivalStation(train, fromCode, toCode);

        List<Integer> stationCodes = DataStore.getStationCodes(train);
        // indexOf gives the first position of each station in the train's stop list, counted from
        // 0.
        int fromNo = stationCodes.indexOf(depStation.index);
        int toNo = stationCodes.indexOf(arrStation.index);
        return new Journey(train.index, fromNo, toNo);
    }
}
