/*
 * Wraps Android TextUtils and String.format to join, split, compare and format strings. isEmpty is
 * what the other helpers use to treat null and "" alike.
 */
package app.util;

import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

public class StringUtils
{
  public static String format(String format, Object... values)
  {
    // Uses the device's default locale, which can change digits and separators in the output.
    return String.format(Locale.getDefault(), format, values);
  }

  public static String join(List<String> list, CharSequence delimiter)
  {
    return TextUtils.join(delimiter, list);
  }

  public static boolean isEmpty(CharSequence str)
  {
    return TextUtils.isEmpty(str);
  }

  public static String[] splitLines(String text)
  {
    // Only CRLF pairs split the text, so lines ending in bare "\n" stay joined.
    return split(text, "\r\n");
  }

  public static boolean equalsText(CharSequence a, CharSequence b)
  {
    return TextUtils.equals(a, b);
  }

  public static String[] split(String text, String expression)
  {
    // TextUtils.split treats the expression as a regular expression.
    return TextUtils.split(text, expression);
  }
}
