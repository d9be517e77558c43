package cn.sytevan.railman;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.TimeZone;

import app.util.DateUtils;
import cn.sytevan.railman.view.BottomBar;
import uikit.nav.fragment.NavFragment;

/** Test helper: starts the app and reads and drives what its screen shows. */
public final class Screen {
    public final MainActivity activity;

    public Screen() {
        this(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /** Reads and drives the given activity, e.g. one that ActivityController.recreate() made. */
    public Screen(MainActivity activity) {
        this.activity = activity;
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs what is due in the given time, e.g. the radar's and the train marker's one-second ticks. */
    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static final TimeZone ZONE = TimeZone.getDefault();

    /** Makes the local time now hour:minute, by moving the time zone: the app reads the real clock. */
    public static void setClock(int hour, int minute) {
        long utcMinute = System.currentTimeMillis() / 60000 % 1440;
        long offset = ((hour * 60 + minute - utcMinute) % 1440 + 1440) % 1440;
        offset = offset > 720 ? offset - 1440 : offset;
        setZone(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }

    public static void resetClock() {
        setZone(ZONE);
    }

    private static void setZone(TimeZone zone) {
        TimeZone.setDefault(zone);
        DateUtils.compactDateFormat.setTimeZone(zone);
        DateUtils.dateFormat.setTimeZone(zone);
    }

    /** The page on top of the activity. */
    public Fragment page() {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** The view with the id, looked up first in the shown tab of the page. */
    public <T extends View> T find(int id) {
        NavFragment tab = ((NavFragment) page()).getShownChild();
        T view = tab == null ? null : tab.getView().findViewById(id);
        return view != null ? view : page().getView().findViewById(id);
    }

    /** The shown texts of the page, tab content and bottom bar included, one per line. */
    public String text() {
        StringBuilder builder = new StringBuilder();
        collect(page().getView(), builder);
        return builder.toString();
    }

    private static void collect(View view, StringBuilder builder) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            builder.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), builder);
            }
        }
    }

    public void click(int id) {
        find(id).performClick();
        idle();
    }

    public void tab(int position) {
        ((BottomBar) find(R.id.bottom_bar)).getChildAt(position).performClick();
        idle();
    }

    public void back() {
        activity.onBackPressed();
        idle();
    }

    /** Taps the view at (x, y) of its own coordinates, as a finger would. */
    public static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        pass(500);
    }

    /** Clicks an item of the shown dialog's list, or its button (DialogInterface.BUTTON_...). */
    public static void dialogItem(int position) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, position);
        idle();
    }

    public static void dialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    /** Taps a list row as a finger would, through the list's touch listener. */
    public static void tapRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
