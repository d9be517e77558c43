package app.data.query;

import java.util.Arrays;
import java.util.List;

/**
 * Accepts a train by the pinyin of its kind name, whose initial is the kind letter.
 */
public class TripFilter {
    private List<String> kinds;

    public TripFilter(String... kinds) {
        this.kinds = Arrays.asList(kinds);
    }

    public boolean accepts(String pinyin) {
        return !pinyin.isEmpty() && kinds.contains(pinyin.substring(0, 1).toUpperCase());
    }
}
