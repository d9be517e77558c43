package transit.timetable.model;

public class Stop {
    public int index;
    public int fromSeq;
    public int toSeq;
    public int start;
    public int end;

    /**
     * fromSeq and toSeq are station ids, matched against StopInfo.index and TimePoint.stopId.
     */
    public Stop(int index, String line) {
        String[] tokens = line.split(",", -1);
        this.index = index;
        fromSeq = Integer.parseInt(tokens[0]);
        toSeq = Integer.parseInt(tokens[1]);
        start = Integer.parseInt(tokens[2]);
        end = Integer.parseInt(tokens[3]);
    }
}
