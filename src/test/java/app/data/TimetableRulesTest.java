/*
 * Checks the search, sort, fare, position and data-directory rules on the bundled sample data.
 * Each test works on train and station indices into that data. Trains are searched either through
 * StationData.searchDate and TrainQuery, or directly through TripSearch with a G/D/C filter. Dates
 * are parsed as local time, so a day rule is judged on the calendar day in the default time zone.
 * The last test writes extra data folders into the app's files dir and reloads, so it depends on
 * StationData.init choosing among them.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.data.journey.Journey;
import app.data.journey.TrainPosition;
import app.data.query.SeatType;
import app.data.query.SortKey;
import app.data.query.SortOrder;
import app.data.query.TripFilter;
import app.util.AppContext;
import app.util.DateUtils;
import transit.timetable.model.Coordinate;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cn.sytevan.railman.data.MapFiles;
import cn.sytevan.railman.data.StationData;
import cn.sytevan.railman.helper.TrainQuery;

/** The data directory and the timetable rules the search, detail and radar rest on, on the sample data. */
@RunWith(RobolectricTestRunner.class)
public class TimetableRulesTest {
    // sample trains by index
    private static final int G1 = 0, G11 = 2, D705 = 4, D706 = 5, C201 = 6, G101 = 7, D701 = 10;
    /**
     * These are station indices passed to TripSearch as the from and to ends of a search.
     */
    private static final int BEIJING = 0, NANJING_SOUTH = 6, SHANGHAI = 9;

    /**
     * Runs before each test. The Robolectric application is set as the app context first, and then
     * the station data is loaded.
     */
    @Before
    public void startData() {
        AppContext.setAppContext(RuntimeEnvironment.getApplication());
        StationData.init();
    }

    /**
     * Parses twelve digits as a local date and time. For example, "202612180800" is 08:00 on 18
     * Dec 2026. Locale.US keeps the digit parsing apart from the device locale.
     */
    private static Date at(String yyyyMMddHHmm) throws Exception {
        return new SimpleDateFormat("yyyyMMddHHmm", Locale.US).parse(yyyyMMddHHmm);
    }

    private static List<String> codes(List<Journey> trips) {
        List<String> codes = new ArrayList<>();
        for (Journey trip : trips) {
            codes.add(trip.getLine().code);
        }
        return codes;
    }

    /**
     * Searches from midnight of the day ("20261218" becomes "202612180000"), keeps only G, D and C
     * trains, sorts by the given key and order, and returns just the codes in result order.
     */
    private static List<String> search(int from, int to, String day, SortKey key, SortOrder order) throws Exception {
        return codes(TripSearch.searchTrips(from, to, at(day + "0000"), new TripFilter("G", "D", "C"), key, order));
    }

    @Test
    public void searchGivesTheHighSpeedTrainsOfTheDayBetweenTheCities() throws Exception {
        // queryTrains takes no date, so the day is set through StationData.searchDate first.
        StationData.searchDate = at("202612180000"); // a Friday
        List<Journey> trips = TrainQuery.queryTrains();
        // not K101 (another kind), not G13 (disabled), not C201 (every other day), sorted by departure
        assertEquals(List.of("G101", "G11", "G1", "D705", "D701"), codes(trips));
        // The search is by city. G11 runs 北京 to 上海, while G1 runs between the other two stations
        // named below in the same cities.
        assertEquals("北京", trips.get(1).getDepStation().name);
        assertEquals("上海", trips.get(1).getArrStation().name);
        assertEquals("北京南", trips.get(2).getDepStation().name);
        assertEquals("上海虹桥", trips.get(2).getArrStation().name);
        // On Saturday 19 Dec the every-other-day C201 runs, because it is 18 days after its
        // 20261201 start. D705 (weekdays), G101 (listed dates) and D701 (Fridays) all drop out.
        assertEquals(List.of("G11", "G1", "C201"), search(BEIJING, SHANGHAI, "20261219", SortKey.Dep, SortOrder.ASC));
    }

    @Test
    public void aTrainPastMidnightCountsOnThePreviousDaysRule() throws Exception {
        // D701 runs on Fridays only and reaches 南京南 at 02:48 after midnight
        assertFalse(search(NANJING_SOUTH, SHANGHAI, "20261218", SortKey.Dep, SortOrder.ASC).contains("D701"));
        // On the 18th D701 is not found, because its stop at 南京南 falls on the 19th. On the 19th it
        // is found, although the day it is judged by is the Friday.
        assertTrue(search(NANJING_SOUTH, SHANGHAI, "20261219", SortKey.Dep, SortOrder.ASC).contains("D701"));
        // isRunningOn takes an instant. D701 is running at 22:00 Friday and 01:30 Saturday but not
        // at 12:00 Friday or 22:00 Saturday, so its run lies between Friday noon and Saturday
        // night.
        assertTrue(TimetableUtils.isRunningOn(D701, at("202612190130")));
        assertTrue(TimetableUtils.isRunningOn(D701, at("202612182200")));
        assertFalse(TimetableUtils.isRunningOn(D701, at("202612192200")));
        assertFalse(TimetableUtils.isRunningOn(D701, at("202612181200")));
    }

    @Test
    public void eachRuleKindAndTheValidityBoundsDecideTheDay() throws Exception {
        assertTrue(TimetableUtils.isActiveOn(G1, at("203001010000"))); // All
        assertTrue(TimetableUtils.isActiveOn(C201, at("202612010000"))); // Every 2 days from 20261201
        // 20261202 is one day after the start, an odd gap, so C201 is off.
        assertFalse(TimetableUtils.isActiveOn(C201, at("202612020000")));
        // 20270331 is 120 days after 20261201, an even gap, so the every-2-days rule alone allows
        // it.
        assertTrue(TimetableUtils.isActiveOn(C201, at("202703310000"))); // validUntil is inclusive
        // 20270402 is 122 days after the start, also even, so this false comes from the bound
        // alone.
        assertFalse(TimetableUtils.isActiveOn(C201, at("202704020000"))); // after validUntil
        assertFalse(TimetableUtils.isActiveOn(C201, at("202611290000"))); // before validFrom
        // 14 Dec is the Monday of the week of Friday 18 Dec. The 19th, 20th and 21st are the
        // Saturday, the Sunday and the next Monday, so the weekday and weekend trains swap.
        assertTrue(TimetableUtils.isActiveOn(D705, at("202612140000"))); // Week: Monday to Friday
        assertFalse(TimetableUtils.isActiveOn(D705, at("202612190000")));
        assertTrue(TimetableUtils.isActiveOn(D706, at("202612200000"))); // Week: Saturday and Sunday
        assertFalse(TimetableUtils.isActiveOn(D706, at("202612210000")));
        assertTrue(TimetableUtils.isActiveOn(G101, at("202612180000"))); // Day: listed dates
        assertFalse(TimetableUtils.isActiveOn(G101, at("202612190000")));
    }

    @Test
    public void resultsSortByDepartureArrivalAndCostBothWays() throws Exception {
        List<String> dep = List.of("G101", "G11", "G1", "D705", "D701");
        // D701 arrives after midnight, so after the trains arriving the same day
        List<String> arr = List.of("G101", "G11", "G1", "D705", "D701");
        // The Cost order holds the same five trains as the departure order, only rearranged.
        List<String> cost = List.of("G1", "G101", "G11", "D705", "D701");
        assertEquals(dep, search(BEIJING, SHANGHAI, "20261218", SortKey.Dep, SortOrder.ASC));
        assertEquals(arr, search(BEIJING, SHANGHAI, "20261218", SortKey.Arr, SortOrder.ASC));
        assertEquals(cost, search(BEIJING, SHANGHAI, "20261218", SortKey.Cost, SortOrder.ASC));
        // Each key is checked descending against the reversed ascending list. This holds only if
        // DESC is a strict reverse of ASC, including for equal keys.
        for (SortKey key : SortKey.values()) {
            // Any key other than Dep and Arr is compared against the cost list.
            List<String> descending = new ArrayList<>(key == SortKey.Dep ? dep : key == SortKey.Arr ? arr : cost);
            Collections.reverse(descending);
            assertEquals(descending, search(BEIJING, SHANGHAI, "20261218", key, SortOrder.DESC));
        }
    }

    @Test
    public void faresShowTheLowestAndEverySeatClass() {
        Journey g1 = new Journey(G1, 0, 2);
        // getFareMin is the lowest class price, here the 二等座 ¥553 of the three listed in
        // getFareAll.
        assertEquals("¥553", g1.getFareMin());
        assertEquals("商务座¥1748 一等座¥933 二等座¥553", g1.getFareAll());
        // A half-yuan price keeps its one decimal place: ¥563.5.
        assertEquals("¥563.5", new Journey(G11).getFareMin());
        // C201 has no 商务座: a zero price is no price
        Journey c201 = new Journey(C201);
        assertEquals("¥408.5", c201.getFareMin());
        // A class without a price keeps its label, with nothing after ¥, and getFareMin passes
        // over it: ¥408.5, not zero.
        assertEquals("商务座¥  一等座¥659 二等座¥408.5", c201.getFareAll());
        assertEquals("¥124", new Journey(G1, 1, 2).getFareMin());
    }

    @Test
    public void aTrainIsOnItsPathBetweenStationsAndAtItsStop() throws Exception {
        Journey g11 = new Journey(G11);
        // 08:00 lies between 天津南 (dep 07:37) and 济南西 (arr 08:40): on the rail between them
        TrainPosition moving = g11.positionAt(at("202612180800"));
        assertTrue(onPath(moving, DataStore.rails.get(2)));
        // Both bounds are the stations' latitudes; 36.6684 is the 济南西 latitude the stop check
        // below also uses. The 0.1-degree margins require the train to be well inside the section,
        // not at either end.
        assertTrue(moving.lat < 39.0573 - 0.1 && moving.lat > 36.6684 + 0.1);
        // there the path runs from (38.3, 116.84) to (37.45, 116.36): south-west, a bearing of 180 to 270
        assertTrue(String.valueOf(moving.heading), moving.heading > 180 && moving.heading < 270);
        // 08:41 is during the stop at 济南西
        TrainPosition stopped = g11.positionAt(at("202612180841"));
        // During a stop the position must lie within 0.003 degrees of the station point.
        assertTrue(Math.hypot(stopped.lat - 36.6684, stopped.lon - 116.8923) < 0.003);
        // 06:00 is before the train sets out and 13:00 is after it arrives, and at both times
        // positionAt gives null.
        assertNull(g11.positionAt(at("202612180600")));
        assertNull(g11.positionAt(at("202612181300")));
    }

    /**
     * Returns true when the point lies on some segment of the rail's path. For example, a=(0,0),
     * b=(1,1) and p=(0.5,0.5) give cross = 1·0.5 − 1·0.5 = 0 with p's latitude within the segment.
     */
    private static boolean onPath(TrainPosition p, transit.timetable.model.Stop rail) {
        List<Coordinate> points = DataStore.getPathsOfRail(rail);
        for (int i = 0; i + 1 < points.size(); i++) {
            Coordinate a = points.get(i), b = points.get(i + 1);
            double cross = (b.lat - a.lat) * (p.lon - a.lon) - (b.lon - a.lon) * (p.lat - a.lat);
            boolean within = Math.min(a.lat, b.lat) <= p.lat && p.lat <= Math.max(a.lat, b.lat);
            // The 1e-9 tolerance requires the computed position to lie exactly on a path segment,
            // not just near one.
            if (Math.abs(cross) < 1e-9 && within) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aCompleteNewerDataDirWinsAndAnIncompleteOneIsPassedOver() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File newer = new File(app.getFilesDir(), "v201811/2");
        File incomplete = new File(app.getFilesDir(), "v201811/3");
        newer.mkdirs();
        incomplete.mkdirs();
        for (String name : app.getAssets().list("v201811/1")) {
            try (InputStream in = app.getAssets().open("v201811/1/" + name)) {
                byte[] bytes = in.readAllBytes();
                // The rename to 北京南站 makes it visible whether station.csv was read from the copy
                // rather than from the assets.
                if (name.equals("station.csv")) {
                    bytes = new String(bytes, StandardCharsets.UTF_8).replace("北京南", "北京南站").getBytes(StandardCharsets.UTF_8);
                }
                Files.write(new File(newer, name).toPath(), bytes);
                // Every file except fare.dat goes into folder 3, which leaves it incomplete.
                if (!name.equals("fare.dat")) {
                    Files.write(new File(incomplete, name).toPath(), bytes);
                }
            }
        }
        // Runs init again after @Before, so the data directory is chosen afresh now that the new
        // folders exist.
        StationData.init();
        assertEquals(newer.getAbsolutePath(), MapFiles.mapDir);
        assertEquals(Integer.valueOf(2), MapFiles.latestVersion);
        assertEquals("北京南站", DataStore.stations.get(1).name);
        // reading the fares from these files leaves none of them open
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 100; i++) {
            AppContext.readIntsFromFile(new File(newer, "fare.dat").getPath(), SeatType.labels.length, 0);
        }
        assertTrue(new File("/proc/self/fd").list().length < open + 50);
    }
}
