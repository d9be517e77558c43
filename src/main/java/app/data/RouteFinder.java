/*
 * Picks the trains that serve a trip between two station codes on a date. Each end is widened to
 * all stations of its city unless both ends share a city. A train then matches when it is enabled,
 * passes the filter, reaches some departure station before some arrival station in its timetable
 * rows, and runs on the date of its own first departure.
 */
package app.data;

import app.data.query.TripFilter;
import app.util.DateUtils;
import transit.timetable.model.Line;
import transit.timetable.model.StopList;
import transit.timetable.model.TimePoint;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RouteFinder {

    static TimePoint findTimetableEnd(Line train, List<Integer> codes) {
        // Scans the train's rows backward, so this gives the last visit to any of the codes, or
        // null.
        for (int i = train.lastIdx; i >= train.firstIdx; i--) {
            if (codes.contains(DataStore.timetables.get(i).stopId)) {
                return DataStore.timetables.get(i);
            }
        }
        return null;
    }

    /**
     * firstStop is non-null only when isStartBeforeEnd ran first, as in findLines. If the train's
     * start time exceeds the boarding stop's departure time, the date moves back one day before
     * the service check.
     */
    static Date adjustDate(Line train, Date date, List<Integer> fromCodes) {
        TimePoint firstStop = findTimetableStart(train, fromCodes);
        int startTime = TimetableUtils.startTimeOf(train);
        // Example: start time 1320 and boarding departure 90 mean the boarding stop is reached
        // after the train's start day has rolled over, so the run date is one day before the
        // requested date.
        if (startTime > firstStop.departureTime) {
            date = DateUtils.addDays(date, -1);
        }
        return date;
    }

    public static List<Integer> getArrivalStations(int fromCode, int toCode) {
        List<Integer> arrCodes = new ArrayList<>();
        StopList toCity = DataStore.findCityByCode(toCode);
        if (toCity != null) {
            StopList fromCity = DataStore.findCityByCode(fromCode);
            // Widening applies only when the destination is in a city and the origin is in no city
            // or in a different one. Example: origin and destination in the same city give just
            // toCode, so a trip inside one city is not matched against all of its stations.
            if (fromCity == null || fromCity.sequence != toCity.sequence) {
                arrCodes.addAll(toCity.stopIds);
                return arrCodes;
            }
        }
        arrCodes.add(toCode);
        return arrCodes;
    }

    public static List<Line> findLines(int fromCode, int toCode, Date date, TripFilter filter) {
        List<Line> matchedTrains = new ArrayList<>();
        List<Integer> depCodes = getDepartureStations(fromCode, toCode);
        List<Integer> arrCodes = getArrivalStations(fromCode, toCode);
        // Each train is checked on its own service date, which can be the day before the requested
        // date; the result keeps the order of DataStore.trains.
        for (Line train : DataStore.trains) {
            if (train.enabled
                && TimetableUtils.matchesFilter(train.index, filter)
                && isStartBeforeEnd(train, depCodes, arrCodes)) {

                Date serviceDate = adjustDate(train, date, depCodes);
                if (TimetableUtils.isActiveOn(train.index, serviceDate)) {
                    matchedTrains.add(train);
                }
            }
        }
        return matchedTrains;
    }

    static boolean isStartBeforeEnd(Line train, List<Integer> fromCodes, List<Integer> toCodes) {
        TimePoint startStop = findTimetableStart(train, fromCodes);
        TimePoint endStop = findTimetableEnd(train, toCodes);
        // Compares timetable row positions, so the first visit to a departure station must come
        // before the last visit to an arrival station.
        return startStop != null && endStop != null && startStop.index < endStop.index;
    }

    static TimePoint findTimetableStart(Line train, List<Integer> codes) {
        // Forward scan, giving the first visit to any of the codes, or null.
        for (int i = train.firstIdx; i <= train.lastIdx; i++) {
            if (codes.contains(DataStore.timetables.get(i).stopId)) {
                return DataStore.timetables.get(i);
            }
        }
        return null;
    }

    /**
     * Same rule as getArrivalStations, with origin and destination swapped.
     */
    public static List<Integer> getDepartureStations(int fromCode, int toCode) {
        List<Integer> depCodes = new ArrayList<>();
        StopList fromCity = DataStore.findCityByCode(fromCode);
        if (fromCity != null) {
            StopList toCity = DataStore.findCityByCode(toCode);
            if (toCity == null || fromCity.sequence != toCity.sequence) {
                depCodes.addAll(fromCity.stopIds);
                return depCodes;
            }
        }
        depCodes.add(fromCode);
        return depCodes;
    }
}
