package transit.timetable.model;

import java.util.ArrayList;
import java.util.List;

public class TripPattern {
    public List<Integer> railIds;

    /**
     * The first field is skipped. The rest are rail ids in travel order, which railsBetween
     * depends on.
     */
    public TripPattern(int index, String line) {
        String[] tokens = line.split(",", -1);
        String group = tokens[0];
        railIds = new ArrayList<>(tokens.length - 1);
        for (int i = 1; i < tokens.length; i++) {
            railIds.add(Integer.parseInt(tokens[i]));
        }
    }
}
