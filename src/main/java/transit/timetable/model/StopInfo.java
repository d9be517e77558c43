/*
 * Holds one station parsed from eleven comma-separated fields: name, code, address, latitude and
 * longitude, and two pairs of integer map coordinates. toPoint chooses which pair to draw with,
 * and isAllowedFor does a plain text search. Fields 1 and 4 are read but not stored.
 */
package transit.timetable.model;

import android.graphics.PointF;

public class StopInfo {
    public int index;
    public String name;
    public String code;
    public String address;
    public double lat;
    public double lon;
    public int mapX;
    public int mapY;
    public int altMapX;
    public int altMapY;


    public StopInfo(int index, String line) {
        String[] tokens = line.split(",", -1);
        this.index = index;
        name = tokens[0];
        String en = tokens[1];
        code = tokens[2];
        address = tokens[3];
        String raw = tokens[4];
        lat = Double.parseDouble(tokens[5]);
        lon = Double.parseDouble(tokens[6]);
        mapX = Integer.parseInt(tokens[7]);
        mapY = Integer.parseInt(tokens[8]);
        altMapX = Integer.parseInt(tokens[9]);
        altMapY = Integer.parseInt(tokens[10]);
    }

    /**
     * Prefers the map point and falls back to the alternative one. If both are missing it returns
     * (0, 0). A zero in either coordinate counts as missing.
     */
    public PointF toPoint() {
        if (mapX == 0 || mapY == 0) {
            if (altMapX == 0 || altMapY == 0) {
                return new PointF(0, 0);
            } else {
                return new PointF(altMapX, altMapY);
            }
        } else {
            return new PointF(mapX, mapY);
        }
    }

    /**
     * Case-sensitive substring match on name, code or address; a hit in any one of them is enough.
     */
    public boolean isAllowedFor(String search) {
        return name.contains(search) || code.contains(search) || address.contains(search);
    }
}
