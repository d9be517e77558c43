package transit.timetable.model;

import java.util.ArrayList;
import java.util.List;

public class ServiceIds {
    public List<Integer> ids;

    /**
     * Copies the given ids into a new list; index is not used.
     */
    public ServiceIds(int index, List<Integer> trains) {
        ids = new ArrayList<>(trains.size());
        ids.addAll(trains);
    }
}
