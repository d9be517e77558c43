/*
 * Answers schedule questions about one train, looked up by id in DataStore.trains: whether it runs
 * on a date and at a moment, which rail segments and shape points it covers between two stations,
 * and where it is at a given time. Times are minutes of the day. A train's stops are the TimePoint
 * entries from firstIdx to lastIdx inclusive in DataStore.timetables. isRunningOn combines the
 * enabled flag, the daily window and the calendar rule. positionAt walks consecutive stops and
 * hands an elapsed fraction to DistanceCalculator.
 */
package app.data;

import app.data.filter.PinyinUtils;
import app.data.filter.RuleType;
import app.data.query.TripFilter;
import app.data.journey.TrainPosition;
import transit.timetable.model.Coordinate;
import transit.timetable.model.Line;
import transit.timetable.model.ServiceRule;
import transit.timetable.model.Stop;
import transit.timetable.model.StopInfo;
import transit.timetable.model.TimePoint;
import transit.timetable.model.TripPattern;
import app.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimetableUtils {

    /**
     * Checks the calendar only, not the time of day. The date, formatted by formatCompactDate and
     * parsed as an integer, must lie within validFrom and validUntil, both inclusive, where null
     * means no bound. After that the train's ServiceRule decides, and an unknown pattern code
     * gives false.
     */
    public static boolean isActiveOn(int trainId, Date target) {
        Line t = trainOf(trainId);
        int ymd = Integer.parseInt(DateUtils.formatCompactDate(target));
        boolean afterStart = t.validFrom == null || t.validFrom <= ymd;
        boolean beforeEnd = t.validUntil == null || ymd <= t.validUntil;
        if (!afterStart || !beforeEnd) {
            return false;
        }

        ServiceRule rule = DataStore.schedules.get(t.scheduleIndex);
        RuleType type = RuleType.fromCode(rule.pattern);
        if (type == null) {
            return false;
        }
        switch (type) {
            case All:
                return true;
            case Every:
                // The part of dayCode from its sixth character on is the interval in days. The
                // train runs when the day count to validFrom is a multiple of it, so interval 3
                // matches validFrom, then every third day after it. An interval of 0 throws
                // ArithmeticException.
                int interval = Integer.parseInt(rule.dayCode.substring(5));
                long index = DateUtils.daysBetween(target, DateUtils.parseCompactDate(
                        String.valueOf(t.validFrom == null ? Integer.MIN_VALUE : t.validFrom)));
                return index % interval == 0;
            case Week:
                // one decimal digit per weekday, Monday in the lowest digit; 1 means the train runs
                int weekPattern = Integer.parseInt(rule.dayCode.substring(1));
                // Example: with daysFromMonday 2, a pattern of 11100 is divided by 100 to give
                // 111, and its last digit 1 means the train runs that day.
                int daysFromMonday = (DateUtils.getWeekdayIndex(target) + 6) % 7;
                int shiftedPattern = weekPattern / ((int) Math.pow(10, daysFromMonday));
                int dayPattern = shiftedPattern % 10;
                return dayPattern == 1;
            case Day:
                // A plain substring test on the dates text with the formatted date.
                return rule.dates.contains(DateUtils.formatDate(target));
            default:
                return false;
        }
    }

    /**
     * The calendar is checked against serviceDate rather than target, so the after-midnight part
     * of an overnight run uses the rule of the day it started.
     */
    public static boolean isRunningOn(int trainId, Date target) {
        return trainOf(trainId).enabled
                && isInWindow(trainId, target)
                && isActiveOn(trainId, serviceDate(trainId, target));
    }

    // a run that passes midnight belongs to the previous day's service
    private static Date serviceDate(int trainId, Date target) {
        // Start after end means the run crosses midnight. A minute before the start then
        // lies in the part after midnight.
        int mins = DateUtils.getMinuteOfDay(target);
        // Example: for a run from 1380 to 60, minute 30 is before the start and maps to the
        // previous day, while minute 1400 keeps its date.
        if (startTime(trainId) > endTime(trainId) && mins < startTime(trainId))
            return DateUtils.addDays(target, -1);
        return target;
    }

    /**
     * Concatenates the stored path of each segment from railsBetween in travel order. Null
     * stations mean the first or last stop, and equal stations give an empty list.
     */
    public static List<Coordinate> shapePoints(int trainId, Integer fromStation, Integer toStation) {
        List<Coordinate> coordinates = new ArrayList<>();

        for (Stop seg : railsBetween(trainId, fromStation, toStation)) {
            coordinates.addAll(DataStore.getPathsOfRail(seg));
        }
        return coordinates;
    }

    public static int startTime(int trainId) {
        return startTimeOf(trainOf(trainId));
    }

    public static boolean matchesFilter(int trainId, TripFilter filter) {
        String pin = PinyinUtils.toPinyin(trainOf(trainId).name);
        return filter.accepts(pin);
    }

    public static int endTime(int trainId) {
        return endTimeOf(trainOf(trainId));
    }

    public static StopInfo firstStation(int trainId) {
        return firstStationOf(trainOf(trainId));
    }

    public static List<Stop> railsBetween(int trainId, Integer fromStation, Integer toStation) {
        List<Stop> routes = new ArrayList<>();
        // Stop ids are matched against the segment fromStation and toStation fields.
        int first = fromStation == null ? firstStation(trainId).index : fromStation;
        int last = toStation == null ? lastStation(trainId).index : toStation;
        // Equal stations mean no travel, so no segments are returned.
        if (first == last) {
            return routes;
        }

        TripPattern pattern = DataStore.lines.get(trainOf(trainId).groupId);
        boolean started = false;

        // Relies on railIds being in travel order. Collecting starts at the segment leaving first
        // and ends at the one reaching last.
        for (int id : pattern.railIds) {
            Stop route = DataStore.rails.get(id);
            // A single segment joining both stations ends the search at once. Otherwise the
            // segment leaving first opens the run, each later one is collected, and the one
            // reaching last closes it.
            if (route.fromStation == first && route.toStation == last) {
                routes.add(route);
                break;
            } else if (route.fromStation == first) {
                started = true;
                routes.add(route);
            } else if (route.toStation == last) {
                routes.add(route);
                break;
            } else if (started) routes.add(route);
        }

        return routes;
    }

    // position of the train at the given time, or null when it is not under way
    public static TrainPosition positionAt(int trainId, Date current) {
        Line train = trainOf(trainId);
        int currMin = DateUtils.getMinuteOfDay(current);
        // Pairs each stop with the next. Between prev's departure and next's arrival the train is
        // travelling; between next's arrival and next's departure it waits at next. The first pair
        // whose range holds the minute wins, and ranges may wrap past midnight.
        for (int idx = train.firstIdx; idx < train.lastIdx; ++idx) {
            TimePoint prev = DataStore.timetables.get(idx);
            TimePoint next = DataStore.timetables.get(idx + 1);
            int prevTime = prev.departureTime;
            int nextTime = next.arrivalTime;
            Integer nextEnd = next.departureTime;
            int prevStopId = prev.stopId;
            int nextStopId = next.stopId;

            if (isInRange(prevTime, nextTime, currMin)) {
                List<Stop> segments = railsBetween(trainId, prevStopId, nextStopId);
                // Example: 3.5 minutes into a 7-minute run gives 0.5.
                double progress = intervalFraction(prevTime, nextTime, current);
                return DistanceCalculator.positionOnRoute(segments, progress);
            } else if (isInRange(nextTime, nextEnd, currMin)) {

                List<Stop> routes = railsAtStation(trainId, nextStopId);
                double progress = intervalFraction(nextTime, nextEnd,current);
                // Needs both the inbound and the outbound segment; railsAtStation returns them in
                // that order.
                return DistanceCalculator.positionBetweenRails(routes.get(0), routes.get(1), progress);
            }
        }
        // Null when no travel or dwell range holds the current minute.
        return null;
    }

    /**
     * Adds each segment arriving at the station and stops after the first one leaving it. For a
     * middle stop that gives inbound then outbound; at the first stop only the outbound one, at
     * the last only the inbound.
     */
    public static List<Stop> railsAtStation(int trainId, int stationId) {
        List<Stop> results = new ArrayList<>();
        TripPattern line = DataStore.lines.get(trainOf(trainId).groupId);
        for (int id : line.railIds) {
            Stop route = DataStore.rails.get(id);
            if (route.toStation == stationId) results.add(route);
            if (route.fromStation == stationId) {
                results.add(route);
                break;
            }
        }
        return results;
    }

    public static StopInfo lastStation(int trainId) {
        return lastStationOf(trainOf(trainId));
    }

    public static int endTimeOf(Line line) {
        // Unboxes arrivalTime, so a null value throws.
        return lastTimePoint(line).arrivalTime;
    }

    public static StopInfo firstStationOf(Line line) {
        TimePoint point = firstTimePoint(line);
        return DataStore.stations.get(point.stopId);
    }

    public static int startTimeOf(Line line) {
        // Unboxes departureTime, so a null value throws.
        return firstTimePoint(line).departureTime;
    }

    /**
     * Elapsed time and interval length both come from minutesUntil and are turned into
     * milliseconds. Example: with 4 minutes passed, 30 seconds and a 10-minute interval the result
     * is (240000 + 30000) / 600000 = 0.45. Because the numerator is cast to double, a zero-length
     * interval gives Infinity or NaN, not an exception.
     */
    public static double intervalFraction(int start, int end, Date target) {
        int minute = DateUtils.getMinuteOfDay(target) ;
        int intervalMinutes = DateUtils.minutesUntil(start, end);
        int seconds = DateUtils.getSecond(target);
        int millis = DateUtils.getMillisecond(target);
        int passedMinutes = DateUtils.minutesUntil(start, minute);
        return (double) (passedMinutes * 60000 + seconds * 1000 + millis) / (intervalMinutes * 60000);
    }

    public static StopInfo lastStationOf(Line line) {
        TimePoint point = lastTimePoint(line);
        return DataStore.stations.get(point.stopId);
    }

    public static TimePoint lastTimePoint(Line line) {
        return DataStore.timetables.get(line.lastIdx);
    }

    public static TimePoint firstTimePoint(Line line) {
        return DataStore.timetables.get(line.firstIdx);
    }

    /**
     * The window runs from the first stop's departure to the last stop's arrival, with the end
     * excluded.
     */
    private static boolean isInWindow(int trainId, Date target) {
        int mins = DateUtils.getMinuteOfDay(target);
        return isInRange(startTime(trainId), endTime(trainId), mins);
    }

    // a range whose start lies after its end wraps around midnight
    private static boolean isInRange(Integer start, Integer end, int minute) {
        if (start == null || end == null) return false;

        // Examples: 600 to 700 holds 650; 1380 to 60 holds 1400 and 30 but not 700. Equal bounds
        // hold nothing.
        if (start < end) {
            return start <= minute && minute < end;
        } else if (start > end) {
            return start <= minute || minute < end;
        } else {
            return false;
        }
    }

    /**
     * Each by-id method in this class resolves the train through this lookup.
     */
    public static Line trainOf(int trainId) {
        return DataStore.trains.get(trainId);
    }
}
