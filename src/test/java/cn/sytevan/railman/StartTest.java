/*
 * Starts MainActivity under Robolectric through Screen and checks what the home page shows. The
 * checks cover the saved stations and today's date on the first tab, the bottom bar's five labels,
 * and that exactly one tab child is visible after each switch. The tab choice has to survive an
 * activity recreation. Two back presses on a tab finish the activity, and the first only shows a
 * toast.
 */
package cn.sytevan.railman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import cn.sytevan.railman.helper.TrainQuery;
import cn.sytevan.railman.ui.BaseFragment;
import cn.sytevan.railman.ui.HomeFragment;
import cn.sytevan.railman.view.BottomBar;

/** The start shows the search tab with the saved stations and today, five tabs, and back twice exits. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsSearchTabAndTabsSwitch() {
        Screen screen = new Screen();
        String text = screen.text();
        // Prints the screen text, so a failed check can be compared with what was shown.
        System.out.println("== first screen ==\n" + text);
        // Texts are collected in view order, one per line, so each label is followed directly by
        // its value.
        assertTrue(text, text.contains("出发\n北京\n"));
        assertTrue(text, text.contains("到达\n上海\n"));
        assertTrue(text, text.contains("日期\n" + TrainQuery.formatDate(new Date()) + "\n"));
        assertTrue(text, text.contains("搜索\n"));
        // The bottom bar is collected last, so its five labels end the text.
        assertTrue(text, text.endsWith("搜索\n高铁图\n雷达\n车次\n设置\n"));

        HomeFragment home = (HomeFragment) screen.page();
        // A null skips the title check for tabs 1 and 2.
        String[] titles = {"高铁通", null, null, "车次", "设置"};
        for (int tab = 1; tab < 5; tab++) {
            screen.tab(tab);
            BaseFragment shown = (BaseFragment) home.getShownChild();
            // After each switch exactly one child of the home page may be visible.
            assertEquals(1, home.getChildFragmentManager().getFragments().stream().filter(f -> !f.isHidden()).count());
            assertFalse(shown.isHidden());
            if (titles[tab] != null) {
                assertTrue(screen.text().startsWith(titles[tab]));
            }
        }
        screen.tab(0);
        assertTrue(screen.text().startsWith("高铁通"));
    }

    @Test
    public void chosenTabIsKeptWhenTheActivityIsRecreated() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        new Screen(controller.get()).tab(3);
        // Recreation rebuilds the activity and its fragments, and the Screen is rebound to the new
        // activity.
        Screen screen = new Screen(controller.recreate().get());
        BottomBar bar = screen.find(R.id.bottom_bar);
        assertTrue(bar.getChildAt(3).isSelected());
        assertFalse(bar.getChildAt(0).isSelected());
        HomeFragment home = (HomeFragment) screen.page();
        screen.tab(4);
        // After recreation, switching still leaves one visible child, so restored children are not
        // left visible next to the chosen tab.
        assertEquals(1, home.getChildFragmentManager().getFragments().stream().filter(f -> !f.isHidden()).count());
        assertTrue(screen.text().startsWith("设置"));
        screen.tab(0);
        assertEquals(1, home.getChildFragmentManager().getFragments().stream().filter(f -> !f.isHidden()).count());
        assertTrue(screen.text().startsWith("高铁通"));
    }

    @Test
    public void backTwiceOnATabExits() {
        Screen screen = new Screen();
        screen.tab(3);
        screen.back();
        assertEquals("再按一次退出程序。", ShadowToast.getTextOfLatestToast());
        // The first back press only shows the toast, and the activity keeps running.
        assertFalse(screen.activity.isFinishing());
        screen.back();
        assertTrue(screen.activity.isFinishing());
    }
}
