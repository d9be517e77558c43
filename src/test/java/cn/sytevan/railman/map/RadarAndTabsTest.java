/*
 * Robolectric tests that drive the radar, trains and settings tabs and the permission requests
 * through Screen: they fix the clock, switch tabs, find views and tap rows. Map checks read back
 * the markers, polylines, overlays and camera position that the app gave AMap. The clock is set
 * through static Screen calls, so resetClock undoes it after each test.
 */
package cn.sytevan.railman.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.data.DataStore;
import app.data.TimetableUtils;
import app.data.journey.Journey;
import app.data.journey.TrainPosition;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import cn.sytevan.railman.R;
import cn.sytevan.railman.Screen;
import cn.sytevan.railman.picker.RouteDetailFragment;

/** The radar tab, trains tab, settings with path overview and full-screen radar, permissions. */
@RunWith(RobolectricTestRunner.class)
public class RadarAndTabsTest {

    /**
     * Runs after each test, pass or fail, so a fixed hour does not carry into a test that sets
     * none.
     */
    @After
    public void resetClock() {
        Screen.resetClock();
    }

    /**
     * Returns the first of the map's markers whose title matches exactly, or null. The tests use
     * null to prove a train is off the map. Calling equals on title means a marker with no title
     * does not throw.
     */
    private static Marker marker(AMap map, String title) {
        for (Marker marker : map.getMapScreenMarkers()) {
            if (title.equals(marker.getTitle())) {
                return marker;
            }
        }
        return null;
    }

    /**
     * Sets the query without submitting it, then idles so the filtering it triggers has run before
     * a row is tapped.
     */
    private static void search(Screen screen, String query) {
        ((SearchView) screen.find(R.id.toolbar_search)).setQuery(query, false);
        Screen.idle();
    }

    @Test
    public void radarShowsEveryRunningTrainLive() {
        // At 08:00, G11 is under way, since it runs 07:00 to 12:30 per its snippet.
        Screen.setClock(8, 0);
        Screen screen = new Screen();
        screen.tab(2);
        AMap map = ((MapView) screen.find(R.id.radar_tab_map_view)).getMap();
        Date now = new Date();
        // Each marker shown must be a train running today; a failure names that marker's title.
        for (Marker marker : map.getMapScreenMarkers()) {
            assertTrue(marker.getTitle(), TimetableUtils.isRunningOn(DataStore.findTrain(marker.getTitle()).index, now));
        }
        Marker g11 = marker(map, "G11");
        // The expected position is computed separately for the same instant and must match within
        // 1e-3 degrees.
        TrainPosition position = new Journey(DataStore.findTrain("G11").index).positionAt(now);
        assertEquals(position.lat, g11.getPosition().latitude, 1e-3);
        assertEquals("北京 07:00 → 上海 12:30", g11.getSnippet());
        assertNotNull(marker(map, "K101"));
        assertNull(marker(map, "G13")); // disabled

        Screen.setClock(8, 10);
        Screen.pass(1000);
        // Ten minutes later on the clock and one second of feed later, G11 has moved.
        assertNotEquals(position.lat, marker(map, "G11").getPosition().latitude, 1e-3);

        screen.tab(3); // leaving the tab stops the feed
        Screen.setClock(12, 40); // G11 has arrived
        Screen.pass(2000);
        // While the tab is left, the markers are not refreshed, so G11 stays after its 12:30
        // arrival.
        assertNotNull(marker(map, "G11"));
        screen.tab(2);
        // Coming back refreshes the radar at 12:40, which drops G11 and keeps K101.
        assertNull(marker(map, "G11"));
        assertNotNull(marker(map, "K101"));

        // a tap on a train marker draws its route
        int polylines = map.getPolylines().size();
        // Calls the listener that the radar registered, as a tap on the marker would.
        map.getOnMarkerClickListener().onMarkerClick(marker(map, "K101"));
        assertEquals(polylines + 1, map.getPolylines().size());
        assertNotNull(marker(map, "北京"));
    }

    @Test
    public void radarListMovesToStationsAndTrains() {
        Screen.setClock(8, 0);
        Screen screen = new Screen();
        screen.tab(2);
        AMap map = ((MapView) screen.find(R.id.radar_tab_map_view)).getMap();
        RecyclerView list = screen.find(R.id.radar_tab_recycler_view);

        search(screen, "北京南");
        Screen.tapRow(list, 0);
        assertEquals(39.8652, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(16f, map.getCameraPosition().zoom, 0);

        search(screen, "G11"); // under way: its route is drawn and centred
        Screen.tapRow(list, 0);
        // A running train gives zoom 14 and exactly one polyline in all, because the station tap
        // drew none, plus markers for its stops.
        assertEquals(14f, map.getCameraPosition().zoom, 0);
        assertEquals(1, map.getPolylines().size());
        assertNotNull(marker(map, "天津南"));

        search(screen, "G1"); // G1 leaves at 09:00
        Screen.tapRow(list, 0);
        // G1 has not left at 08:00, so the tap asks first; the positive button opens its route
        // detail.
        Screen.dialogButton(DialogInterface.BUTTON_POSITIVE); // 显示
        assertTrue(screen.page() instanceof RouteDetailFragment);
        assertTrue(screen.text().contains("北京南\n09:00\nG1\n"));
    }

    @Test
    public void trainsTabListsTrainsByKindAndOpensOne() {
        Screen screen = new Screen();
        screen.tab(3);
        String text = screen.text();
        assertTrue(text, text.startsWith("车次\nG\nG1\n北京南\n09:00\n--\n上海虹桥\n13:28\nG2\n"));
        // The rows are a G header, then G1, G2 and G11, so row 3 is G11.
        Screen.tapRow(screen.find(R.id.train_recycler_view), 3); // G11
        assertTrue(screen.page() instanceof RouteDetailFragment);
        assertTrue(screen.text().contains("北京\n07:00\nG11\n5小时30分\n上海\n12:30\n"));
    }

    @Test
    public void settingsOpenThePathOverviewTheFullRadarAndFeedback() {
        Screen.setClock(8, 0);
        Screen screen = new Screen();
        screen.tab(4);
        // The settings rows tapped below are: 0 a header, 1 the path overview, 2 the full radar, 3
        // the data version with value 1, and 4 feedback.
        assertTrue(screen.text(), screen.text().startsWith("设置\n设置\n线路总图\n全屏雷达\n数据版本\n1\n意见反馈\n"));
        RecyclerView list = screen.find(R.id.settings_recycler_view);

        Screen.tapRow(list, 1);
        AMap path = ((MapView) screen.find(R.id.path_map_view)).getMap();
        assertEquals(10, path.getPolylines().size()); // every rail, one way
        assertEquals(DataStore.stations.size(), path.getMultiPointOverlays().get(0).getItems().size());
        screen.click(R.id.close_fab);

        Screen.tapRow(screen.find(R.id.settings_recycler_view), 2);
        AMap radar = ((MapView) screen.find(R.id.radar_full_map_view)).getMap();
        assertNotNull(marker(radar, "G11"));
        screen.click(R.id.close_fab);
        assertTrue(screen.text().startsWith("设置\n"));

        Screen.tapRow(screen.find(R.id.settings_recycler_view), 4);
        // Feedback starts a chooser that wraps the mail intent in EXTRA_INTENT; the address is the
        // scheme-specific part of that intent's data.
        Intent chooser = shadowOf(screen.activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("feedback@mail.example", mail.getData().getSchemeSpecificPart());
    }

    @Test
    public void pagesAskForThePermissions() {
        Screen screen = new Screen();
        List<String> wanted = Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        ShadowActivity.PermissionsRequest first = shadowOf(screen.activity).getLastRequestedPermission();
        assertEquals(wanted, Arrays.asList(first.requestedPermissions));
        screen.tab(4);
        Screen.tapRow(screen.find(R.id.settings_recycler_view), 1);
        ShadowActivity.PermissionsRequest path = shadowOf(screen.activity).getLastRequestedPermission();
        // The path overview asks for the same five permissions again, under a different request
        // code, so the two results can be told apart.
        assertNotEquals(first.requestCode, path.requestCode);
        assertEquals(wanted, Arrays.asList(path.requestedPermissions));
    }
}
