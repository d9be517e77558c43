/*
 * Scales PointF values, parses optional integers and converts string lists to arrays.
 */
package app.util;

import android.graphics.PointF;

import java.util.List;

public class PointMath
{
  public static PointF multiplyBy(PointF p, float scalar)
  {
    return new PointF(p.x * scalar, p.y * scalar);
  }

  public static PointF divideBy(PointF point, float value)
  {
    // A zero value gives infinite or NaN coordinates under float rules instead of throwing.
    return new PointF(point.x / value, point.y / value);
  }

  public static Integer parseIntOrNull(String text)
  {
    // Null or empty text gives null, but non-numeric text still throws NumberFormatException.
    return StringUtils.isEmpty(text) ? null : Integer.parseInt(text);
  }

  public static String[] toStringArray(List<String> list)
  {
    return list.toArray(new String[list.size()]);
  }
}
