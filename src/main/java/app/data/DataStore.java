/*
 * Holds the timetable dataset in static lists, each filled from one CSV file under dataDir with
 * one model object per line, built from that line and its row position. init is the full reload
 * path: it points at a new directory, drops the fare and distance caches that hold values keyed by
 * positions in the old data, empties every list and then loads them all. Each loader skips a list
 * that is not empty, so calling loadAll alone never refreshes data. The lookup helpers scan these
 * lists linearly and return null when nothing matches, and other classes also read the lists by
 * position directly.
 */
package app.data;

import app.util.AppContext;
import app.util.FileUtils;
import app.util.StringUtils;
import transit.timetable.model.Coordinate;
import transit.timetable.model.Line;
import transit.timetable.model.RouteInfo;
import transit.timetable.model.ServiceRule;
import transit.timetable.model.Stop;
import transit.timetable.model.StopInfo;
import transit.timetable.model.StopList;
import transit.timetable.model.TimePoint;
import transit.timetable.model.TripPattern;
import transit.timetable.model.ZoneRef;

import java.util.ArrayList;
import java.util.List;

public class DataStore {
    /**
     * Base directory that readCsv joins with each file name; init sets it before any loading.
     */
    public static String dataDir = "";
    public static List<StopInfo> stations = new ArrayList<>();
    public static List<Line> trains = new ArrayList<>();
    public static List<TimePoint> timetables = new ArrayList<>();
    public static List<ServiceRule> schedules = new ArrayList<>();
    public static List<StopList> cities = new ArrayList<>();
    public static List<ZoneRef> hotSpots = new ArrayList<>();
    public static List<RouteInfo> metros = new ArrayList<>();
    public static List<Coordinate> paths = new ArrayList<>();
    public static List<Stop> rails = new ArrayList<>();
    public static List<TripPattern> lines = new ArrayList<>();

    /**
     * RouteFinder uses this to widen a query to every station of a city; the first city whose stop
     * ids include the code wins, and null means the station belongs to no city.
     */
    public static StopList findCityByCode(int cityCode) {
        for (StopList city : cities) {
            if (city.stopIds.contains(cityCode)) {
                return city;
            }
        }
        return null;
    }

    /**
     * Exact, case-sensitive name match; the first hit wins and null means no station has that
     * name.
     */
    public static StopInfo findStation(String stationName) {
        for (StopInfo station : stations) {
            if (station.name.equals(stationName)) {
                return station;
            }
        }
        return null;
    }

    /**
     * Collects a rail's path points in travel order; start and end are inclusive positions in
     * paths, and the walk runs downward when start exceeds end. Example: start 7 and end 5 give
     * points 7, 6 and 5; start equal to end gives a single point.
     */
    public static List<Coordinate> getPathsOfRail(Stop rail) {
        List<Coordinate> trackPaths = new ArrayList<>();
        if (rail.start < rail.end) {
            for (int i = rail.start; i <= rail.end; i++) {
                trackPaths.add(paths.get(i));
            }
        } else {
            for (int i = rail.start; i >= rail.end; i--) {
                trackPaths.add(paths.get(i));
            }
        }
        return trackPaths;
    }

    /**
     * A train's stops occupy the contiguous timetable rows firstIdx through lastIdx, so this lists
     * their station codes in running order. Example: firstIdx 10 and lastIdx 12 give three codes.
     */
    public static List<Integer> getStationCodes(Line line) {
        List<Integer> codes = new ArrayList<>();
        for (int i = line.firstIdx; i <= line.lastIdx; i++) {
            codes.add(timetables.get(i).stopId);
        }
        return codes;
    }

    public static Line findTrain(String trainCode) {
        for (Line line : trains) {
            if (line.code.equals(trainCode)) {
                return line;
            }
        }
        return null;
    }

    /**
     * Each loader reads its own file and builds its own list, so no loader depends on another
     * having run.
     */
    public static void loadAll() {
        loadStations();
        loadTrains();
        loadTimetables();
        loadSchedules();
        loadCities();
        loadHotSpots();
        loadMetros();
        loadPaths();
        loadRails();
        loadLines();
    }

    /**
     * Loads only when the list is empty, then replaces it with a new list sized to the line count,
     * so a reference taken to the old list keeps pointing at the old one. The row position i
     * becomes each object's index. The other loaders follow the same pattern with their own file
     * and model type.
     */
    private static void loadCities() {
        if (cities.isEmpty()) {
            String[] lines = readCsv("city.csv");
            int count = lines.length;
            cities = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                cities.add(new StopList(i, lines[i]));
            }
        }
    }

    /**
     * Reads the whole file as text and splits it into lines, one record per line.
     */
    private static String[] readCsv(String name) {
        return StringUtils.splitLines(AppContext.readFileText(FileUtils.joinPath(dataDir, name)));
    }

    private static void loadHotSpots() {
        if (hotSpots.isEmpty()) {
            String[] lines = readCsv("hot.csv");
            int count = lines.length;
            hotSpots = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                hotSpots.add(new ZoneRef(i, lines[i]));
            }
        }
    }

    private static void loadLines() {
        if (lines.isEmpty()) {
            String[] lineArray = readCsv("line.csv");
            int count = lineArray.length;
            lines = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                lines.add(new TripPattern(i, lineArray[i]));
            }
        }
    }

    /**
     * The caches hold distances and fares keyed by positions in the old data, so they are dropped
     * along with the lists; clearAll must run before loadAll because loaders skip lists that are
     * not empty.
     */
    public static void init(String dir) {
        dataDir = dir;
        FareCalculator.clearCache();
        DistanceCalculator.clearCaches();
        clearAll();
        loadAll();
    }

    private static void loadMetros() {
        if (metros.isEmpty()) {
            String[] lines = readCsv("metro.csv");
            int count = lines.length;
            metros = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                metros.add(new RouteInfo(i, lines[i]));
            }
        }
    }

    private static void loadPaths() {
        if (paths.isEmpty()) {
            String[] lines = readCsv("path.csv");
            int count = lines.length;
            paths = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                paths.add(new Coordinate(i, lines[i]));
            }
        }
    }

    private static void loadRails() {
        if (rails.isEmpty()) {
            String[] lines = readCsv("rail.csv");
            int count = lines.length;
            rails = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                rails.add(new Stop(i, lines[i]));
            }
        }
    }

    private static void loadSchedules() {
        if (schedules.isEmpty()) {
            String[] lines = readCsv("schedule.csv");
            int count = lines.length;
            schedules = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                schedules.add(new ServiceRule(i, lines[i]));
            }
        }
    }

    private static void loadStations() {
        if (stations.isEmpty()) {
            String[] lines = readCsv("station.csv");
            int count = lines.length;
            stations = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                stations.add(new StopInfo(i, lines[i]));
            }
        }
    }

    private static void loadTimetables() {
        if (timetables.isEmpty()) {
            String[] lines = readCsv("timetable.csv");
            int count = lines.length;
            timetables = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                timetables.add(new TimePoint(i, lines[i]));
            }
        }
    }

    private static void loadTrains() {
        if (trains.isEmpty()) {
            String[] lines = readCsv("train.csv");
            int count = lines.length;
            trains = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                trains.add(new Line(i, lines[i]));
            }
        }
    }

    /**
     * Empties the current lists in place; the loaders then swap in fresh lists.
     */
    public static void clearAll() {
        stations.clear();
        trains.clear();
        timetables.clear();
        schedules.clear();
        cities.clear();
        hotSpots.clear();
        metros.clear();
        paths.clear();
        rails.clear();
        lines.clear();
    }
}
