package app.data.query;

/**
 * The seat classes of a fare record, in the order of its prices.
 */
public class SeatType {
    public static final String[] labels = {"商务座", "一等座", "二等座"};
}
