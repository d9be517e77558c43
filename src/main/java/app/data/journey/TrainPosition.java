package app.data.journey;

/**
 * Where a train is on its path: latitude, longitude and heading in degrees.
 */
public class TrainPosition {
    public double lat;
    public double lon;
    public float heading;

    public TrainPosition(double lat, double lon, float heading) {
        this.lat = lat;
        this.lon = lon;
        this.heading = heading;
    }

    public TrainPosition(TrainPosition other) {
        this(other.lat, other.lon, other.heading);
    }
}
