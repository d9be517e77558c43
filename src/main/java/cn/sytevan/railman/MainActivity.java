/*
 * Sets up the app context and station data when the activity is created, and shows the home page
 * on a fresh start. Back presses go first to the visible NavFragment's shown child, then to the
 * page itself. While a TrainMarkerFragment is attached, a self-reposting task runs once a second.
 * Each run collects every trip running today that has a position right now, then hands those
 * trips, their positions and their status texts to the radar. attachRadar must come before the
 * task first runs, and detachRadar stops it.
 */
package cn.sytevan.railman;

import app.data.TripSearch;
import app.data.journey.Journey;
import app.data.journey.TrainPosition;
import app.util.AppContext;

import android.os.Bundle;
import android.os.Handler;
import android.util.ArrayMap;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import cn.sytevan.railman.data.StationData;
import cn.sytevan.railman.map.TrainMarkerFragment;
import cn.sytevan.railman.ui.HomeFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import uikit.nav.fragment.NavFragment;

/** 启动页: 加载数据, 显示主页. */
public class MainActivity extends AppCompatActivity {

    /**
     * Created with no explicit looper, so it posts to the looper of the thread that builds the
     * activity; radarTask runs there.
     */
    private Handler handler = new Handler();
    private TrainMarkerFragment radar; // 接收列车位置的雷达
    /**
     * Each run reposts itself 1000 ms later, so once posted it repeats until
     * handler.removeCallbacks(radarTask) is called.
     */
    private Runnable radarTask = new Runnable() {
        @Override
        public void run() {
            feedRadar();
            handler.postDelayed(this, 1000L);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.setAppContext(getApplicationContext());
        StationData.init();
        // After recreation the fragment manager restores the home page itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, HomeFragment.newInstance())
                    .commit();
        }
    }

    /**
     * 返回键先交给可见的页面.
     */
    @Override
    public void onBackPressed() {
        Fragment top = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (top instanceof NavFragment) {
            NavFragment page = (NavFragment) top;
            NavFragment child = page.getShownChild();
            // Short-circuit order: the page sees the press only if it has no shown child or the
            // child declines it; if both decline, the activity handles it.
            if ((child != null && child.onBackPressed()) || page.onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * 每秒把运行中列车的位置交给雷达.
     */
    public void attachRadar(TrainMarkerFragment fragment) {
        // Removing first leaves a single chain of the task, so calling attachRadar twice does not
        // double the rate.
        handler.removeCallbacks(radarTask);
        radar = fragment;
        handler.post(radarTask);
    }

    public void detachRadar() {
        handler.removeCallbacks(radarTask);
        radar = null;
    }

    private void feedRadar() {
        Date now = new Date();
        List<Journey> running = new ArrayList<>();
        ArrayMap<String, TrainPosition> positions = new ArrayMap<>();
        ArrayMap<String, String> statusTexts = new ArrayMap<>();
        // Trips whose positionAt returns null are not under way and are left out. Both maps are
        // keyed by line code, so a later trip with the same code replaces the earlier entry, while
        // running keeps both.
        for (Journey trip : TripSearch.findTripsOn(now)) {
            TrainPosition position = trip.positionAt(now);
            if (position != null) {
                running.add(trip);
                positions.put(trip.getLine().code, position);
                statusTexts.put(trip.getLine().code, trip.getStatusText());
            }
        }
        // radar is non-null here: only attachRadar posts the task, and it sets radar first;
        // detachRadar removes the task before clearing radar.
        radar.setData(running, positions, statusTexts);
        radar.refreshMarkers();
    }
}
