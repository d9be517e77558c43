package app.data.journey;

import app.data.DataStore;
import app.data.FareCalculator;
import app.data.TimetableUtils;
import app.data.query.SeatType;
import app.util.DateUtils;
import app.util.StringUtils;
import transit.timetable.model.Coordinate;
import transit.timetable.model.Line;
import transit.timetable.model.StopInfo;
import transit.timetable.model.TimePoint;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A ride on one train from one of its stops to a later one. depIndex and arrIndex are positions in
 * the train's stop list, so its stops are timetables[firstIdx + depIndex .. firstIdx + arrIndex].
 */
public class Journey {
    public int trainId;
    public int depIndex;
    public int arrIndex;

    public Journey(int trainId, int depIndex, int arrIndex) {
        this.trainId = trainId;
        this.depIndex = depIndex;
        this.arrIndex = arrIndex;
    }

    // the whole train, first stop to last
    public Journey(int trainId) {
        this(trainId, 0, TimetableUtils.trainOf(trainId).lastIdx - TimetableUtils.trainOf(trainId).firstIdx);
    }

    public Line getLine() {
        return TimetableUtils.trainOf(trainId);
    }

    public int stopCount() {
        return arrIndex - depIndex + 1;
    }

    // the i-th stop of this journey
    public TimePoint getTimePoint(int i) {
        return DataStore.timetables.get(getLine().firstIdx + depIndex + i);
    }

    public TimePoint getDepartureStop() {
        return getTimePoint(0);
    }

    public TimePoint getArrivalStop() {
        return getTimePoint(stopCount() - 1);
    }

    public StopInfo getDepStation() {
        return DataStore.stations.get(getDepartureStop().stopId);
    }

    public StopInfo getArrStation() {
        return DataStore.stations.get(getArrivalStop().stopId);
    }

    public String getDepTime() {
        return DateUtils.formatMinuteOfDay(getDepartureStop().departureTime);
    }

    public String getArrTime() {
        return DateUtils.formatMinuteOfDay(getArrivalStop().arrivalTime);
    }

    // 4小时48分
    public String getCostTime() {
        int minutes = DateUtils.minutesUntil(getDepartureStop().departureTime, getArrivalStop().arrivalTime);
        return StringUtils.format("%d小时%d分", minutes / 60, minutes % 60);
    }

    // arrival and departure of a stop, "--" where a time is missing
    public String formatTimePoint(TimePoint point) {
        return StringUtils.format("%s - %s", formatTime(point.arrivalTime), formatTime(point.departureTime));
    }

    private static String formatTime(Integer minuteOfDay) {
        return minuteOfDay == null ? "--" : DateUtils.formatMinuteOfDay(minuteOfDay);
    }

    public String getStatusText() {
        return StringUtils.format("%s %s → %s %s", getDepStation().name, getDepTime(), getArrStation().name, getArrTime());
    }

    // the lowest positive price of the seat classes
    public String getFareMin() {
        int min = Integer.MAX_VALUE;
        for (int price : getFares()) {
            if (price > 0 && price < min) {
                min = price;
            }
        }
        return FareCalculator.formatPrice(min);
    }

    // each seat class with its price
    public String getFareAll() {
        List<Integer> fares = getFares();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < SeatType.labels.length; i++) {
            items.add(SeatType.labels[i] + FareCalculator.formatPrice(fares.get(i)));
        }
        return StringUtils.join(items, " ");
    }

    private List<Integer> getFares() {
        return FareCalculator.getFare(trainId, depIndex, arrIndex).ids;
    }

    public List<Coordinate> getPath() {
        return TimetableUtils.shapePoints(trainId, getDepStation().index, getArrStation().index);
    }

    public boolean runsOn(Date date) {
        return TimetableUtils.isRunningOn(trainId, date);
    }

    // null when the train is not under way
    public TrainPosition positionAt(Date date) {
        return TimetableUtils.positionAt(trainId, date);
    }
}
