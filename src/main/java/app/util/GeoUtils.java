/*
 * Gives the great-circle distance and the initial compass bearing between two latitude/longitude
 * points given in degrees, both rounded to two decimals. Both formulas first convert every
 * coordinate to radians, and distances come out in the same unit as earthRadius.
 */
package app.util;

public class GeoUtils
{
  /**
   * 6378137 m is the WGS84 equatorial radius, so distances are in meters on a sphere of that
   * radius.
   */
  private static double earthRadius = 6378137.0;

  public static double degToRad(double degrees)
  {
    return (degrees * Math.PI) / 180;
  }

  public static double radToDeg(double radians)
  {
    return (180 * radians) / Math.PI;
  }

  public static double bearingDegrees(double lat1, double lon1, double lat2, double lon2)
  {
    return MathUtils.roundTo(radToDeg(bearingRadians(lat1, lon1, lat2, lon2)), 2);
  }

  public static double distanceBetween(double lat1, double lon1, double lat2, double lon2)
  {
    return MathUtils.roundTo(haversineDistance(lat1, lon1, lat2, lon2), 2);
  }

  public static double bearingRadians(double lat1, double lon1, double lat2, double lon2)
  {
    lat1 = degToRad(lat1);
    lon1 = degToRad(lon1);
    lat2 = degToRad(lat2);
    lon2 = degToRad(lon2);

    double dlon = lon2 - lon1;

    // Gives the initial bearing from point 1 toward point 2, measured clockwise from north.
    double y = Math.sin(dlon) * Math.cos(lat2);
    double x = Math.cos(lat1) * Math.sin(lat2) -
               Math.sin(lat1) * Math.cos(lat2) * Math.cos(dlon);

    double result = Math.atan2(y, x);

    // atan2 returns values in (-π, π]; the loops bring them into [0, 2π), so a due-west result of
    // -π/2 becomes 3π/2, which is 270 degrees.
    while (result < 0.0)
      result += 2 * Math.PI;

    while (result >= 2 * Math.PI)
      result -= 2 * Math.PI;

    return result;
  }

  public static double haversineDistance(double lat1, double lon1, double lat2, double lon2)
  {
    lat1 = degToRad(lat1);
    lon1 = degToRad(lon1);
    lat2 = degToRad(lat2);
    lon2 = degToRad(lon2);
    double lat = lat1 - lat2;
    double lon = lon1 - lon2;

    // The haversine term; Math.asin of its square root gives half the central angle, which is then
    // scaled by twice the radius.
    double temp = Math.pow(Math.sin(lat / 2), 2) +
                  Math.pow(Math.sin(lon / 2), 2) *
                  Math.cos(lat1) *
                  Math.cos(lat2);

    return earthRadius * 2 * Math.asin(Math.sqrt(temp));
  }
}
