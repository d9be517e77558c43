package transit.timetable.model;

import android.graphics.PointF;

public class StopInfo {
    public int index;
    public String name;
    public String code;
    public String address;
    public double x;
    public double y;
    public int openFrom;
    public int openTo;
    public int closeFrom;
    public int closeTo;


    /**
     * Needs at least eleven fields. Fields 1 and 4 are read but not kept.
     */
    public StopInfo(int index, String line) {
        String[] tokens = line.split(",", -1);
        this.index = index;
        name = tokens[0];
        String en = tokens[1];
        code = tokens[2];
        address = tokens[3];
        String raw = tokens[4];
        x = Double.parseDouble(tokens[5]);
        y = Double.parseDouble(tokens[6]);
        openFrom = Integer.parseInt(tokens[7]);
        openTo = Integer.parseInt(tokens[8]);
        closeFrom = Integer.parseInt(tokens[9]);
        closeTo = Integer.parseInt(tokens[10]);
    }

    /**
     * Prefers the open pair and falls back to the close pair. If both are missing it returns (0,
     * 0). A zero in either coordinate counts as missing.
     */
    public PointF toPoint() {
        if (openFrom == 0 || openTo == 0) {
            if (closeFrom == 0 || closeTo == 0) {
                return new PointF(0, 0);
            } else {
                return new PointF(closeFrom, closeTo);
            }
        } else {
            return new PointF(openFrom, openTo);
        }
    }

    /**
     * This is a case-sensitive substring match, so an empty search matches every stop.
     */
    public boolean isAllowedFor(String search) {
        return name.contains(search) || code.contains(search) || address.contains(search);
    }
}
