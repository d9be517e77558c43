/*
 * Keeps only the first field of the line, parsed as an integer code.
 */
package transit.timetable.model;

public class ZoneRef {
  public int code;

  public ZoneRef(int index, String line) {
    String[] tokens = line.split(",", -1);
    this.code = Integer.parseInt(tokens[0]);
  }
}
