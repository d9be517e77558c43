/*
 * One rail segment read from four integer fields: the station it leaves, the station it reaches,
 * and the values start and end. railsBetween and railsAtStation choose segments by these station
 * ids.
 */
package transit.timetable.model;

public class Stop {
    public int index;
    public int fromStation;
    public int toStation;
    public int start;
    public int end;

    /**
     * fromStation and toStation are station ids, matched against StopInfo.index and
     * TimePoint.stopId.
     */
    public Stop(int index, String line) {
        String[] tokens = line.split(",", -1);
        this.index = index;
        fromStation = Integer.parseInt(tokens[0]);
        toStation = Integer.parseInt(tokens[1]);
        start = Integer.parseInt(tokens[2]);
        end = Integer.parseInt(tokens[3]);
    }
}
