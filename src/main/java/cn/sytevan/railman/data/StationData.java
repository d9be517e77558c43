/*
 * Holds the search state and the grouped station and line lists as static fields, all built once
 * by init. The steps in init must keep their order: SearchPrefs.load supplies the saved station
 * names and date, MapFiles.init loads DataStore from the chosen directory, and only then can
 * stations be looked up and grouped. Stations go into a leading hot group followed by one group
 * per first letter; enabled lines are grouped by name.
 */
package cn.sytevan.railman.data;

import app.data.DataStore;
import transit.timetable.model.Line;
import transit.timetable.model.StopInfo;
import transit.timetable.model.ZoneRef;
import app.data.filter.PinyinUtils;
import app.data.query.SortKey;
import app.data.query.SortOrder;
import app.util.DateUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StationData {

    public static StopInfo depStation;
    public static StopInfo arrStation;
    public static Date searchDate;

    /**
     * loadSearchDefaults sets these to Dep and ASC on every init.
     */
    public static SortKey sortKey;
    public static SortOrder sortOrder;

    /**
     * These are parallel lists: lineNames[i] labels lineGroups[i], and groupTitles[i] labels
     * stationGroups[i].
     */
    public static List<String> lineNames;
    public static List<List<Line>> lineGroups;
    public static List<String> groupTitles;
    public static List<List<StopInfo>> stationGroups;

    public static void init() {
        SearchPrefs.load();
        MapFiles.init();
        loadSearchDefaults();
        groupStations();
        groupLines();
    }

    private static void loadSearchDefaults() {
        depStation = DataStore.findStation(SearchPrefs.searchDep);
        arrStation = DataStore.findStation(SearchPrefs.searchArr);
        searchDate = DateUtils.parseCompactDate(SearchPrefs.searchTime);
        sortKey = SortKey.Dep;
        sortOrder = SortOrder.ASC;
    }

    /**
     * Index 0 is the hot group, filled from DataStore.hotSpots, so letter groups start at index 1.
     * Letter groups appear in the order their first station appears in DataStore.stations, not
     * sorted.
     */
    private static void groupStations() {
        groupTitles = new ArrayList<>();
        stationGroups = new ArrayList<>();
        groupTitles.add("热门");
        stationGroups.add(new ArrayList<StopInfo>());

        for (ZoneRef hotSpot : DataStore.hotSpots) {
            StopInfo st = DataStore.stations.get(hotSpot.code);
            stationGroups.get(0).add(st);
        }

        for (StopInfo st : DataStore.stations) {
            // Takes the first character of the code, so an empty code throws
            // StringIndexOutOfBoundsException.
            String letter = st.code.substring(0, 1).toUpperCase();
            int idx = groupTitles.indexOf(letter);
            if (idx < 0) {
                groupTitles.add(letter);
                List<StopInfo> group = new ArrayList<>();
                group.add(st);
                stationGroups.add(group);
            } else {
                stationGroups.get(idx).add(st);
            }
        }
    }

    /**
     * uniqueLines keeps the same index as lineGroups, which lets indexOf on a name find that
     * name's group.
     */
    private static void groupLines() {
        lineNames = new ArrayList<>();
        lineGroups = new ArrayList<>();

        List<String> uniqueLines = new ArrayList<>();
        for (Line line : DataStore.trains) {
            if (!line.enabled) continue;

            String name = line.name;
            int idx = uniqueLines.indexOf(name);
            if (idx < 0) {
                uniqueLines.add(name);

                List<Line> group = new ArrayList<>();
                group.add(line);
                lineGroups.add(group);
            } else {
                // A line with the same code as the previous entry replaces it
                int last = lineGroups.get(idx).size() - 1;
                // Only the group's last entry is compared: codes X, X, Y under one name leave the
                // second X and Y, while X, Y, X keeps all three.
                if (StringUtils.equalsText(lineGroups.get(idx).get(last).code, line.code)) {
                    lineGroups.get(idx).remove(last);
                }
                lineGroups.get(idx).add(line);
            }
        }

        // One entry per distinct name in first-seen order, taken from the pinyin first-letter
        // result's getName.
        for (String name : uniqueLines) {
            lineNames.add(PinyinUtils.firstLetter(name).getName());
        }
    }
}
