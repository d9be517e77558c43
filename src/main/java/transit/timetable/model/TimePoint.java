package transit.timetable.model;

import app.util.PointMath;

public class TimePoint {
    public int index;
    public int stopId;
    public Integer arrivalTime;
    public Integer departureTime;

    /**
     * The first field must parse as an integer even though it is not kept.
     */
    public TimePoint(int index, String line) {
        String[] tokens = line.split(",", -1);
        this.index = index;
        int st = Integer.parseInt(tokens[0]);
        stopId = Integer.parseInt(tokens[1]);
        // Either time may be null. Code that unboxes them, such as startTimeOf and endTimeOf,
        // throws when they are null.
        arrivalTime = PointMath.parseIntOrNull(tokens[2]);
        departureTime = PointMath.parseIntOrNull(tokens[3]);
    }
}
