package cn.sytevan.railman.helper;

import app.data.DataStore;
import transit.timetable.model.Line;
import transit.timetable.model.StopInfo;

import java.util.List;

/** 车站车次过滤. */
public class StationFilter {

    /**
     * Fills stations with the stations that match the query; only when none matches, fills lines
     * with the enabled trains whose code contains it in any case.
     */
    public static void filter(String query, List<StopInfo> stations, List<Line> lines) {
        stations.clear();
        lines.clear();
        for (StopInfo station : DataStore.stations) {
            if (station.isAllowedFor(query)) {
                stations.add(station);
            }
        }
        if (stations.isEmpty()) {
            String upper = query.toUpperCase();
            for (Line line : DataStore.trains) {
                if (line.enabled && line.code.toUpperCase().contains(upper)) {
                    lines.add(line);
                }
            }
        }
    }
}
