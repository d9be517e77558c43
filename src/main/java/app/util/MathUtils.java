/*
 * Holds small numeric helpers for decimal rounding and for distance and proximity tests between a
 * float point and integer coordinates.
 */
package app.util;

import android.graphics.PointF;

public class MathUtils
{
  public static double roundTo(double value, int precision)
  {
    double factor = Math.pow(10, precision);
    // For example, 3.14159 at precision 2 becomes 314.159, rounds to 314 and gives 3.14.
    return Math.round(value * factor) / factor;
  }

  public static double distanceBetween(PointF point, int x, int y)
  {
    float distX = point.x - x;
    float distY = point.y - y;

    return Math.sqrt((double)(distX * distX) + (distY * distY));
  }

  public static boolean isWithinRange(int radius, PointF point, int x, int y)
  {
    boolean result = true;
    // x and y must both be positive, and the test is a square box of half-width radius, not a
    // circle.
    result &= x > 0;
    result &= y > 0;
    result &= Math.abs(point.x - x) <= radius;
    result &= Math.abs(point.y - y) <= radius;
    return result;
  }
}
