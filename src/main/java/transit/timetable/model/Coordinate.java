/*
 * Parses a "lat,lon" text line into a point and keeps the given index as its order.
 */
package transit.timetable.model;

public class Coordinate {
  public int order;
  public double lat;
  public double lon;

  public Coordinate(int index, String line) {
    String[] tokens = line.split(",", -1);
    this.order = index;
    lat = Double.parseDouble(tokens[0]);
    lon = Double.parseDouble(tokens[1]);
  }
}
