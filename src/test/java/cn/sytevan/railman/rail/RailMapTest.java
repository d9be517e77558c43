/*
 * Robolectric tests for the rail map tab: finding stations or trains in its list and marking them
 * on the map, and tapping two stations to search between them. The rail view loads its image in
 * the background, so ready polls until the image is drawn before any tap. The expected points are
 * station positions scaled by 2.5, as for 南京南 below.
 */
package cn.sytevan.railman.rail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.data.DataStore;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.sytevan.railman.R;
import cn.sytevan.railman.Screen;
import cn.sytevan.railman.helper.RailGeometry;
import cn.sytevan.railman.picker.ResultFragment;
import cn.sytevan.railman.view.RailView;

/** The rail map tab. */
@RunWith(RobolectricTestRunner.class)
public class RailMapTest {

    /** Waits until the rail map image is loaded and drawn. */
    private static RailView ready(Screen screen) throws InterruptedException {
        RailView rail = screen.find(R.id.rail_view);
        // Tries up to 100 rounds of drawing, sleeping 20 ms and idling, about two seconds in all,
        // and fails if the view is still not ready. The bitmap is at least 1 by 1 because
        // createBitmap rejects a zero width or height.
        for (int i = 0; i < 100 && !rail.isReady(); i++) {
            rail.draw(new Canvas(Bitmap.createBitmap(Math.max(1, rail.getWidth()), Math.max(1, rail.getHeight()), Bitmap.Config.ARGB_8888)));
            Thread.sleep(20);
            Screen.idle();
        }
        assertTrue(rail.isReady());
        return rail;
    }

    private static void tapStation(RailView rail, String name) {
        // Converts the station's image point to view coordinates, so the tap lands on the station
        // at the current scale and offset.
        PointF at = rail.sourceToViewCoord(RailGeometry.getStationPoint(DataStore.findStation(name)));
        Screen.tap(rail, at.x, at.y);
    }

    @Test
    public void listFindsStationsOrTrainsAndPicksMarkTheMap() throws Exception {
        Screen screen = new Screen();
        screen.tab(1);
        RailView rail = ready(screen);
        RecyclerView list = screen.find(R.id.rail_recycler_view);
        // With no query, the list holds one row per station.
        assertEquals(DataStore.stations.size(), list.getAdapter().getItemCount());

        SearchView search = screen.find(R.id.toolbar_search);
        search.setQuery("南京", false);
        Screen.idle();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertTrue(screen.text(), screen.text().contains("\n南京南\n"));
        assertEquals(1, list.getAdapter().getItemCount());
        Screen.tapRow(list, 0);
        // Picking a station hides the list and marks that station as the via point.
        assertEquals(View.INVISIBLE, list.getVisibility());
        assertEquals(new PointF(650, 725), rail.viaPoint); // 南京南 at (260, 290) times 2.5

        search.setQuery("g1", false); // no station matches: the enabled trains, in any case
        Screen.idle();
        assertTrue(screen.text(), screen.text().contains("\nG1\nG11\nG12\nG101\n"));
        Screen.tapRow(list, 0); // G1: 北京南, 南京南, 上海虹桥
        // G1 has three stops, so there are three route points; the first, 北京南, is at (475, 200).
        // Choosing the train also clears the via point.
        assertEquals(3, rail.routePoints.size());
        assertEquals(new PointF(475, 200), rail.routePoints.get(0));
        assertNull(rail.viaPoint);

        FloatingActionButton clear = screen.find(R.id.rail_clear_fab);
        // The clear button shows while a route is marked; clicking it drops the route and hides
        // the button.
        assertFalse(clear.isOrWillBeHidden());
        clear.performClick();
        Screen.idle();
        assertNull(rail.routePoints);
        assertTrue(clear.isOrWillBeHidden());
    }

    @Test
    public void tappingTwoStationsSearchesBetweenThem() throws Exception {
        Screen screen = new Screen();
        screen.tab(1);
        RailView rail = ready(screen);
        Object before = ShadowDialog.getLatestDialog();
        Screen.tap(rail, 2, 2); // away from any station
        // A tap away from any station opens no dialog, so the latest dialog is still the same
        // object.
        assertSame(before, ShadowDialog.getLatestDialog());

        tapStation(rail, "北京南");
        Screen.dialogItem(0); // 出发
        assertEquals(new PointF(475, 200), rail.startPoint);
        tapStation(rail, "上海虹桥");
        Screen.dialogItem(1); // 到达
        assertEquals(new PointF(825, 837.5f), rail.endPoint);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // Once both ends are set, the dialog shows the departure and arrival joined by an arrow,
        // and its positive button opens the results.
        assertEquals("北京南→上海虹桥", message.getText().toString());
        Screen.dialogButton(DialogInterface.BUTTON_POSITIVE); // 搜索
        assertTrue(screen.page() instanceof ResultFragment);
        assertTrue(screen.text().startsWith("北京南 - 上海虹桥\n"));

        screen.back();
        screen.tab(0);
        // The picked stations carry over to the search tab's fields.
        assertTrue(screen.text(), screen.text().contains("出发\n北京南\n到达\n上海虹桥\n"));
    }
}
