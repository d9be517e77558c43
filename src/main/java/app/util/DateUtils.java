/*
 * Collects static helpers for java.util.Date built on Calendar and on shared SimpleDateFormat
 * instances in Locale.US. Field getters, day arithmetic and the Chinese month/day and weekday
 * labels all go through toCalendar, so results follow the device's default time zone. Minutes of
 * the day are plain ints in 0 to 1439 that minutesUntil and formatMinuteOfDay work on.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils
{
  private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
  private static SimpleDateFormat yearMinuteFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
  public static SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
  public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
  private static SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm", Locale.US);

  /**
   * The index is 0 for Sunday through 6 for Saturday, which matches getWeekdayIndex.
   */
  public static final String[] weekdayNames = new String[] { "日", "一", "二", "三", "四", "五", "六" };

  public static Date addDays(Date date, int days)
  {
    Calendar calendar = toCalendar(date);
    calendar.add(Calendar.DATE, days);
    return calendar.getTime();
  }

  public static int minutesUntil(int time1, int time2)
  {
    // The count wraps past midnight: from 1380 (23:00) to 60 (01:00) gives 1440 + 60 - 1380 = 120,
    // and equal times give 0.
    return time1 > time2 ? (60 * 24 + time2) - time1 : time2 - time1;
  }

  public static int getMinuteOfDay(Date date)
  {
    Calendar calendar = toCalendar(date);
    return 60 * calendar.get(Calendar.HOUR_OF_DAY) + calendar.get(Calendar.MINUTE);
  }

  public static int daysBetween(Date date1, Date date2)
  {
    // The difference is absolute and truncated to whole days, so 36 hours apart yields 1 and
    // argument order does not matter.
    long differenceMilliseconds = Math.abs(date1.getTime() - date2.getTime());
    long differenceDays = differenceMilliseconds / (24 * 60 * 60 * 1000);
    return (int)differenceDays;
  }

  public static int getDayOfMonth(Date date)
  {
    Calendar calendar = toCalendar(date);
    return calendar.get(Calendar.DAY_OF_MONTH);
  }

  public static int getMillisecond(Date date)
  {
    Calendar calendar = toCalendar(date);
    return calendar.get(Calendar.MILLISECOND);
  }

  public static int getMonth(Date date)
  {
    Calendar calendar = toCalendar(date);
    // Calendar months start at 0, so adding 1 gives 1 for January through 12 for December.
    return calendar.get(Calendar.MONTH) + 1;
  }

  public static int getSecond(Date date)
  {
    Calendar calendar = toCalendar(date);
    return calendar.get(Calendar.SECOND);
  }

  public static int getWeekdayIndex(Date date)
  {
    Calendar calendar = toCalendar(date);
    // DAY_OF_WEEK runs from 1 (Sunday) to 7, so this gives 0 to 6 and can index weekdayNames
    // directly.
    return calendar.get(Calendar.DAY_OF_WEEK) - 1;
  }

  private static Calendar toCalendar(Date date)
  {
    // Calendar.getInstance uses the default time zone and locale.
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    return calendar;
  }

  public static String formatCompactDate(Date date)
  {
    return formatWith(compactDateFormat, date);
  }

  public static String formatDate(Date date)
  {
    return formatWith(dateFormat, date);
  }

  private static String formatWith(SimpleDateFormat format, Date date)
  {
    return format.format(date);
  }

  public static Date parseCompactDate(String text)
  {
    return parseWith(compactDateFormat, text);
  }

  private static Date parseWith(SimpleDateFormat format, String text)
  {
    try
    {
      // If the text does not match, null is returned after the trace is printed.
      return format.parse(text);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }

    return null;
  }

  public static String formatMinuteOfDay(int minuteOfDay)
  {
    // For example, 605 gives "10:05"; values of 1440 or more give hours of 24 or above instead of
    // wrapping.
    int hour = minuteOfDay / 60;
    int minute = minuteOfDay % 60;

    return StringUtils.format("%02d:%02d", hour, minute);
  }

  public static String formatChineseMonthDay(Date date)
  {
    int month = getMonth(date);
    int day = getDayOfMonth(date);

    // For example, March 5 becomes "3月5日".
    return StringUtils.format("%d%s%d%s", month, "月", day, "日");
  }

  public static String formatChineseWeekday(Date date)
  {
    int index = getWeekdayIndex(date);
    return StringUtils.format("%s%s", "周", weekdayNames[index]);
  }
}
