/*
 * Reads an ordered list of stop ids from the fields after the first, which is skipped. The given
 * index becomes sequence.
 */
package transit.timetable.model;

import java.util.ArrayList;
import java.util.List;

public class StopList {
  public int sequence;
  public List<Integer> stopIds;

  public StopList(int index, String line) {
    String[] tokens = line.split(",", -1);
    this.sequence = index;
    String group = tokens[0];
    stopIds = new ArrayList<>(tokens.length - 1);
    for (int i = 1; i < tokens.length; i++) {
      this.stopIds.add(Integer.parseInt(tokens[i]));
    }
  }
}
