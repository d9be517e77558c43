/*
 * Opens G11's detail by searching 18 Dec and tapping its result row, with the local clock set to
 * 08:00 through the time zone. From there it checks the detail text, stop markers and route line
 * on the map. It also checks that the train marker is added, moved and removed on the one-second
 * ticks as the clock changes. The timetable, rail-map and radar pages are each opened from the
 * detail, and the rail-map and radar pages close back to it. @After restores the time zone,
 * because setClock changes the JVM default.
 */
package cn.sytevan.railman.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.data.journey.TrainPosition;
import app.util.DateUtils;

import android.graphics.PointF;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

import cn.sytevan.railman.R;
import cn.sytevan.railman.Screen;
import cn.sytevan.railman.data.StationData;
import cn.sytevan.railman.picker.RouteDetailFragment;
import cn.sytevan.railman.picker.TimetableFragment;
import cn.sytevan.railman.rail.RouteRailFragment;
import cn.sytevan.railman.view.RailView;

/** A train's detail from the results, its timetable, its route on the rail map, its radar. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    private Screen screen;

    @Before
    public void openG11FromTheResults() {
        // The clock is set before the activity starts, so the first tick already reads 08:00.
        Screen.setClock(8, 0); // G11 runs 07:00 to 12:30 every day
        screen = new Screen();
        // The date is set after the first screen is built and before the search runs.
        StationData.searchDate = DateUtils.parseCompactDate("20261218");
        screen.click(R.id.search_search);
        Screen.tapRow(screen.find(R.id.result_recycler_view), 1); // G11 北京 07:00 → 上海 12:30
    }

    @After
    public void resetClock() {
        Screen.resetClock();
    }

    private static Marker trainMarker(AMap map) {
        for (Marker marker : map.getMapScreenMarkers()) {
            if ("G11".equals(marker.getTitle())) {
                return marker;
            }
        }
        return null;
    }

    private static void assertAtPosition(Marker marker, TrainPosition position) {
        assertEquals(position.lat, marker.getPosition().latitude, 1e-3);
        assertEquals(position.lon, marker.getPosition().longitude, 1e-3);
    }

    @Test
    public void detailShowsTheJourneyItsRouteAndTheLiveTrain() {
        RouteDetailFragment detail = (RouteDetailFragment) screen.page();
        String text = screen.text();
        // The detail lists the stations, times, train code, duration and every class fare in view
        // order.
        assertTrue(text, text.contains("北京\n07:00\nG11\n5小时30分\n上海\n12:30\n商务座¥1781 一等座¥950.5 二等座¥563.5\n"));
        AMap map = ((MapView) screen.find(R.id.route_map_view)).getMap();
        // There is one polyline for the route and one marker per stop: 8 stops, with the
        // departure, stop and arrival icons told apart.
        assertEquals(1, map.getPolylines().size());
        List<Marker> stops = map.getMapScreenMarkers();
        assertEquals(8, stops.size());
        assertSame(detail.iconDeparture, stops.get(0).getOptions().getIcon());
        assertSame(detail.iconStop, stops.get(1).getOptions().getIcon());
        assertSame(detail.iconArrival, stops.get(7).getOptions().getIcon());
        assertEquals("天津南", stops.get(1).getTitle());

        // There is no train marker until the first one-second tick.
        assertNull(trainMarker(map));
        Screen.pass(1000);
        Marker train = trainMarker(map);
        assertSame(detail.iconTrainG, train.getOptions().getIcon());
        // The marker must sit within 1e-3 degrees of the position the route gives for now.
        assertAtPosition(train, detail.route.positionAt(new Date()));
        double lat = train.getPosition().latitude;
        // Moving the clock ten minutes, followed by one tick, must move the marker's latitude.
        Screen.setClock(8, 10);
        Screen.pass(1000);
        assertNotEquals(lat, trainMarker(map).getPosition().latitude, 1e-3);
        // 13:00 is after the 12:30 arrival, so the next tick removes the marker.
        Screen.setClock(13, 0);
        Screen.pass(1000);
        assertNull(trainMarker(map));
    }

    @Test
    public void timetableListsTheStops() {
        screen.click(R.id.route_timetable);
        assertTrue(screen.page() instanceof TimetableFragment);
        String text = screen.text();
        // Each timetable row gives number, station, arrival, departure and stop length. The first
        // stop has "--" for none, and 07:35 to 07:37 gives 2分.
        assertTrue(text, text.startsWith("G11 时刻表\n1\n北京\n--\n07:00\n--\n2\n天津南\n07:35\n07:37\n2分\n"));
    }

    @Test
    public void railMapShowsTheRouteCentredOnItsFirstStation() {
        screen.click(R.id.route_rail);
        assertTrue(screen.page() instanceof RouteRailFragment);
        RailView rail = screen.find(R.id.rail_route_view);
        // There is one route point per stop, matching the 8 stop markers.
        assertEquals(8, rail.routePoints.size());
        assertEquals(new PointF(500, 150), rail.routePoints.get(0)); // 北京 at (200, 60) times 2.5
        assertEquals(new PointF(875, 825), rail.routePoints.get(7)); // 上海 at (350, 330) times 2.5
        screen.click(R.id.close_fab);
        assertTrue(screen.page() instanceof RouteDetailFragment);
    }

    @Test
    public void radarShowsTheRouteAndTheLiveTrainAndCloses() {
        screen.click(R.id.route_radar);
        RadarRouteFragment radar = (RadarRouteFragment) screen.page();
        AMap map = ((MapView) screen.find(R.id.radar_route_map_view)).getMap();
        assertEquals(1, map.getPolylines().size());
        // The radar shows the same route line and stop markers as the detail map.
        assertEquals(8, map.getMapScreenMarkers().size());
        Screen.pass(1000);
        assertAtPosition(trainMarker(map), radar.route.positionAt(new Date()));
        screen.click(R.id.close_fab);
        assertTrue(screen.page() instanceof RouteDetailFragment);
    }
}
