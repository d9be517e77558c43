/*
 * Converts between java.util.Date and threetenbp LocalDate by formatting to a yyyyMMdd string and
 * parsing it back through DateUtils. Because only the compact date passes between them, any time
 * of day is dropped.
 */
package app.util;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

import java.util.Date;

public class DateTimeUtils
{
  public static DateTimeFormatter compactFormatter = DateTimeFormatter.ofPattern("yyyyMMdd");
  private static DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");

  public static LocalDate fromDate(Date date)
  {
    // The text is built in the default time zone, so a Date just after local midnight maps to that
    // local calendar day.
    String text = DateUtils.formatCompactDate(date);
    return parseCompact(text);
  }

  private static String formatWith(DateTimeFormatter formatter, LocalDate date)
  {
    return date.format(formatter);
  }

  public static Date toJavaDate(LocalDate date)
  {
    return DateUtils.parseCompactDate(formatCompact(date));
  }

  public static String formatCompact(LocalDate date)
  {
    return formatWith(compactFormatter, date);
  }

  public static LocalDate parseCompact(String text)
  {
    return parseWith(compactFormatter, text);
  }

  private static LocalDate parseWith(DateTimeFormatter formatter, String text)
  {
    try
    {
      // A string that does not match the pattern prints its trace and yields null, so fromDate and
      // parseCompact can return null.
      return LocalDate.parse(text, formatter);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }

    return null;
  }
}
