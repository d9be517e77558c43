/*
 * Gives the searchable date window, from today at midnight to 29 days later, and formats a date as
 * month, day and weekday. queryTrains reads the chosen stations, date, sort key and order from
 * StationData's shared fields. It searches between the two station indexes, keeping only G, D and
 * C trains.
 */
package cn.sytevan.railman.helper;

import app.data.TripSearch;
import app.data.journey.Journey;
import app.data.query.TripFilter;
import app.util.DateUtils;
import app.util.StringUtils;

import cn.sytevan.railman.data.StationData;

import java.util.Date;
import java.util.List;

/** 车次查询. */
public class TrainQuery {

    /**
     * 最早可查询日期: 今天.
     */
    public static Date getFirstDate() {
        // Formatting to the compact date and parsing it back drops the hours, minutes and seconds.
        return DateUtils.parseCompactDate(DateUtils.formatCompactDate(new Date())); // 今天零点
    }

    /**
     * 最晚可查询日期: 今天后29天.
     */
    public static Date getLastDate() {
        return DateUtils.addDays(getFirstDate(), 29);
    }

    /**
     * 日期文字, 例: 12月18日 周五.
     */
    public static String formatDate(Date date) {
        return StringUtils.format("%s %s", DateUtils.formatChineseMonthDay(date), DateUtils.formatChineseWeekday(date));
    }

    /**
     * 查询出发站到到达站的高速列车 (G, D, C).
     */
    public static List<Journey> queryTrains() {
        // Each letter is compared with the upper-cased first letter of a train's pinyin; for
        // example "gaosu" passes through "G".
        TripFilter filter = new TripFilter("G", "D", "C");
        return TripSearch.searchTrips(StationData.depStation.index, StationData.arrStation.index, StationData.searchDate,
                filter, StationData.sortKey, StationData.sortOrder);
    }
}
