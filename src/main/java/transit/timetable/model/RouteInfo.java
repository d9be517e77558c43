/*
 * Reads a route line: a short name, a long name, then integer service ids from the third field on.
 * Each of those fields must parse as an integer, or parseInt throws.
 */
package transit.timetable.model;

import java.util.ArrayList;
import java.util.List;

public class RouteInfo {
    public String shortName;
    public String longName;
    public List<Integer> serviceIds;

    public RouteInfo(int index, String line) {
        String[] tokens = line.split(",", -1);
        shortName = tokens[0];
        longName = tokens[1];
        serviceIds = new ArrayList<>(tokens.length - 1);
        for (int i = 2; i < tokens.length; i++) {
            this.serviceIds.add(Integer.parseInt(tokens[i]));
        }
    }
}
