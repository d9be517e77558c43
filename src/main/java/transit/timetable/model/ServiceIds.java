/*
 * Copies the given values into a list of its own, so later changes to the argument don't reach it.
 */
package transit.timetable.model;

import java.util.ArrayList;
import java.util.List;

public class ServiceIds {
    public List<Integer> ids;

    public ServiceIds(int index, List<Integer> values) {
        ids = new ArrayList<>(values.size());
        ids.addAll(values);
    }
}
