/*
 * Holds one train read from fields 0 to 14 of a comma-separated line. The firstIdx to lastIdx
 * range selects its stops in the timetable, and scheduleIndex picks its calendar rule. validFrom
 * and validUntil bound its dates when present, and groupId picks the pattern of rail segments it
 * follows. TimetableUtils reads all of these. Fields 1, 4 and 5 are parsed but not stored.
 */
package transit.timetable.model;

import app.util.PointMath;

public class Line {
    public int index;
    public String name;
    public String code;
    public String tags;
    public int scheduleIndex;
    public int fareOffset;
    public boolean enabled;
    public int firstIdx;
    public int lastIdx;
    public Integer validFrom;
    public Integer validUntil;
    public String color;
    public int groupId;

    /**
     * The field order differs from the declaration order. firstIdx and lastIdx are inclusive
     * indices into timetables. scheduleIndex is the key into schedules.
     */
    public Line(int index, String line) {
        String[] tokens = line.split(",", -1);
        this.index = index;
        name = tokens[0];
        String ro = tokens[1];
        code = tokens[2];
        tags = tokens[3];
        int zone = Integer.parseInt(tokens[4]);
        int logicalZone = Integer.parseInt(tokens[5]);
        enabled = Boolean.parseBoolean(tokens[6]);
        firstIdx = Integer.parseInt(tokens[7]);
        lastIdx = Integer.parseInt(tokens[8]);
        validFrom = PointMath.parseIntOrNull(tokens[9]);
        validUntil = PointMath.parseIntOrNull(tokens[10]);
        scheduleIndex = Integer.parseInt(tokens[11]);
        color = tokens[12];
        fareOffset = Integer.parseInt(tokens[13]);
        groupId = Integer.parseInt(tokens[14]);
    }

    /**
     * A substring match on the raw tags text, so a tag also matches inside a longer one.
     */
    public boolean hasTag(String tag) {
        return tags.contains(tag);
    }
}
