package transit.timetable.model;

import java.util.ArrayList;
import java.util.List;

public class TripPattern {
    public List<Integer> tripIds;

    /**
     * The first field is skipped. The rest are rail ids in travel order, which stopsBetween
     * depends on.
     */
    public TripPattern(int index, String line) {
        String[] tokens = line.split(",", -1);
        String group = tokens[0];
        tripIds = new ArrayList<>(tokens.length - 1);
        for (int i = 1; i < tokens.length; i++) {
            tripIds.add(Integer.parseInt(tokens[i]));
        }
    }
}
