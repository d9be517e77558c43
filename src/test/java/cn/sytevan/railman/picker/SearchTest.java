/*
 * Robolectric tests for the search tab: the station and date pickers, the swap button, the checks
 * made before a search, the results list with its sorting and day buttons, and opening a result.
 * The search inputs live in static StationData fields. The tests also set these fields directly,
 * then trigger the effect with a click or a direct loadTrains call. pick replaces a tap on the
 * calendar by calling the date page's callback.
 */
package cn.sytevan.railman.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.data.DataStore;
import app.util.DateUtils;

import android.content.Intent;
import android.view.View;
import android.widget.CalendarView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Date;

import cn.sytevan.railman.R;
import cn.sytevan.railman.Screen;
import cn.sytevan.railman.data.StationData;
import cn.sytevan.railman.helper.TrainQuery;
import cn.sytevan.railman.ui.HomeFragment;

/** The search tab with its pickers, and the results. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Splits the date into year, zero-based month and day, the form CalendarView passes to its
     * listener, then idles so the work this posts has run.
     */
    private static void pick(Screen screen, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        ((DateFragment) screen.page()).onSelectedDayChange((CalendarView) screen.find(R.id.date_calendar),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        Screen.idle();
    }

    @Test
    public void pickersSetStationsAndDateAndSwapExchanges() {
        Screen screen = new Screen();
        screen.click(R.id.search_dep);
        // A 热门 group of four stations comes first, then the lettered groups, so row 3 counts as
        // header 0, 北京 1, 上海 2 and 南京南 3.
        assertTrue(screen.text(), screen.text().startsWith("出发站\n热门\n北京\n上海\n南京南\n杭州东\nB\n北京\n"));
        Screen.tapRow(screen.find(R.id.station_recycler_view), 3); // 南京南
        assertTrue(screen.page() instanceof HomeFragment);
        // The arrival keeps its earlier value, 上海.
        assertTrue(screen.text().contains("出发\n南京南\n到达\n上海\n"));

        screen.click(R.id.search_arr);
        assertTrue(screen.text().startsWith("到达站\n热门\n"));
        Screen.tapRow(screen.find(R.id.station_recycler_view), 8); // V: 北京南
        assertTrue(screen.text().contains("出发\n南京南\n到达\n北京南\n"));

        screen.click(R.id.search_switch);
        assertTrue(screen.text().contains("出发\n北京南\n到达\n南京南\n"));

        // an empty group shows no header, and the rows after it still pick their own station
        StationData.stationGroups.get(0).clear();
        screen.click(R.id.search_dep);
        // Row 0 is now the B header, so row 1 must be 北京.
        assertTrue(screen.text().startsWith("出发站\nB\n北京\n"));
        Screen.tapRow(screen.find(R.id.station_recycler_view), 1);
        assertTrue(screen.text().contains("出发\n北京\n到达\n南京南\n"));

        screen.click(R.id.search_time);
        CalendarView calendar = screen.find(R.id.date_calendar);
        // The calendar spans thirty days, from TrainQuery's first date to 29 days after it, with
        // both ends included.
        assertEquals(TrainQuery.getFirstDate().getTime(), calendar.getMinDate());
        assertEquals(DateUtils.addDays(TrainQuery.getFirstDate(), 29).getTime(), calendar.getMaxDate());
        Date picked = DateUtils.addDays(TrainQuery.getFirstDate(), 3);
        pick(screen, picked);
        // The date field shows the Chinese month and day, a space, then the weekday.
        assertTrue(screen.text().contains("日期\n" + DateUtils.formatChineseMonthDay(picked) + " "
                + DateUtils.formatChineseWeekday(picked) + "\n"));
    }

    @Test
    public void searchChecksItsFieldsWithToasts() {
        Screen screen = new Screen();
        // The checks run in order: missing departure, missing arrival, then the same station at
        // both ends, each with its own toast. Each step sets up only what lets the previous check
        // pass.
        StationData.depStation = null;
        screen.click(R.id.search_search);
        assertEquals("请选择出发站", ShadowToast.getTextOfLatestToast());
        StationData.depStation = DataStore.findStation("北京");
        StationData.arrStation = null;
        screen.click(R.id.search_search);
        assertEquals("请选择到达站", ShadowToast.getTextOfLatestToast());
        StationData.arrStation = DataStore.findStation("北京");
        screen.click(R.id.search_search);
        assertEquals("请选择不同的出发站和到达站", ShadowToast.getTextOfLatestToast());
        // A failed check keeps the home page.
        assertTrue(screen.page() instanceof HomeFragment);
    }

    @Test
    public void resultsListSortAndMoveByDay() throws Exception {
        Screen screen = new Screen();
        StationData.searchDate = DateUtils.parseCompactDate("20261218"); // a Friday
        screen.click(R.id.search_search);
        String text = screen.text();
        assertTrue(text, text.startsWith("北京 - 上海\n排序\n"));
        assertTrue(text, text.contains("12月18日 周五\n"));
        // first row: G101 北京南 06:30 to 上海虹桥 11:00
        assertTrue(text, text.contains("06:30\n北京南\nG101\n4小时30分\n11:00\n上海虹桥\n¥553\n商务座¥1748 一等座¥933 二等座¥553\n"));

        screen.click(R.id.toolbar_button);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        // Picks the third sort entry by position. After sorting by duration, G1 at 4小时28分 comes
        // first, and its duration is shown in the primary colour.
        items.performItemClick(null, 2, 2); // 耗时短
        Screen.idle();
        RecyclerView list = screen.find(R.id.result_recycler_view);
        TextView firstCost = list.getChildAt(0).findViewById(R.id.result_cost_time);
        assertEquals("4小时28分", firstCost.getText().toString()); // G1 is the shortest
        assertEquals(ContextCompat.getColor(screen.activity, R.color.sytevan_primary), firstCost.getCurrentTextColor());

        // today is the first day: no 前一天; 后一天 moves one day on
        StationData.searchDate = TrainQuery.getFirstDate();
        ((ResultFragment) screen.page()).loadTrains();
        assertEquals(View.INVISIBLE, screen.find(R.id.result_prev).getVisibility());
        screen.click(R.id.result_next);
        assertEquals(TrainQuery.formatDate(DateUtils.addDays(TrainQuery.getFirstDate(), 1)),
                ((TextView) screen.find(R.id.result_curr)).getText().toString());
        // Once the list has moved past the first day, 前一天 shows again.
        assertEquals(View.VISIBLE, screen.find(R.id.result_prev).getVisibility());
        // Starting from the last date, one step back and one step forward return to it, and there
        // 后一天 is hidden.
        StationData.searchDate = TrainQuery.getLastDate();
        screen.click(R.id.result_prev);
        screen.click(R.id.result_next);
        assertEquals(View.INVISIBLE, screen.find(R.id.result_next).getVisibility());

        // the date button opens the picker, and the list then shows the picked day
        screen.click(R.id.result_curr);
        pick(screen, DateUtils.parseCompactDate("20261219"));
        assertTrue(screen.page() instanceof ResultFragment);
        assertTrue(screen.text().contains("12月19日 周六\n"));
        // On 12月19日, a Saturday, three trains are listed.
        assertEquals(3, ((RecyclerView) screen.find(R.id.result_recycler_view)).getAdapter().getItemCount());

        // a day with no train
        StationData.depStation = DataStore.findStation("北京南");
        StationData.arrStation = DataStore.findStation("杭州东");
        ((ResultFragment) screen.page()).loadTrains();
        assertEquals("没有直达的高速列车", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRowOpensItsDetailAndTheChangelogOpens() {
        Screen screen = new Screen();
        // On the home page, the toolbar button opens the changelog as a VIEW intent.
        screen.click(R.id.toolbar_button); // 更新日志
        Intent intent = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://app.example/md/changelog_cn.html", intent.getDataString());

        StationData.searchDate = DateUtils.parseCompactDate("20261218");
        screen.click(R.id.search_search);
        Screen.tapRow(screen.find(R.id.result_recycler_view), 1); // G11
        assertTrue(screen.page() instanceof RouteDetailFragment);
        assertTrue(screen.text(), screen.text().contains("G11\n"));
    }
}
