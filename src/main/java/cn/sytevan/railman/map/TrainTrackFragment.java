/*
 * Moves a single marker for the current route's train once per second. initTimer creates the
 * Handler and a task that calls tick and reposts itself after 1000 ms. onShow starts the task and
 * onHide removes it, so initTimer must run before the fragment is shown or hidden. tick places or
 * moves the marker while route.runsOn the current time, and removes it otherwise.
 */
package cn.sytevan.railman.map;

import app.data.journey.TrainPosition;
import cn.sytevan.railman.util.MarkerUtils;

import android.os.Handler;

import com.amap.api.maps.model.Marker;

import java.util.Date;

public class TrainTrackFragment extends RouteMapFragment {
    private Marker trainMarker;

    protected Handler handler;
    protected Runnable refreshTask;

    protected void updateTrainMarker(TrainPosition coordinate) {
        // The marker is created on first use and moved afterwards; its rotation follows the
        // position's heading on every update.
        if (trainMarker == null) {
            trainMarker = addStationMarker(route.getLine().code, route.getStatusText(), coordinate.lat, coordinate.lon,
              currentIcon());
        } else {
            MarkerUtils.setPosition(trainMarker, coordinate.lat, coordinate.lon);
        }
        MarkerUtils.setRotation(trainMarker, coordinate.heading);
    }

    @Override
    public void onShow() {
        super.onShow();
        startTimer();
    }

    @Override
    public void onHide() {
        super.onHide();
        stopTimer();
    }

    protected void removeTrainMarker() {
        if (trainMarker != null) {
            trainMarker.remove();
            trainMarker = null;
        }
    }

    protected void initTimer() {
        handler = new Handler();

        // refresh the train position every second
        refreshTask = new Runnable() {
            @Override
            public void run() {
            // Exceptions from tick are printed, so the task still reposts itself and the loop
            // keeps running.
            try {
                tick();
            } catch (Exception e) {
                e.printStackTrace();
            }

            handler.postDelayed(this, 1000L);
            }
        };
    }
    
    
    protected void stopTimer() {
        handler.removeCallbacks(refreshTask);
    }

    protected void tick() {
        Date now = new Date();

        if (route.runsOn(now)) {
            updateTrainMarker(route.positionAt(now));
        } else {
            removeTrainMarker();
        }
    }
    
    protected void startTimer() {
        handler.postDelayed(refreshTask, 1000L);
    }
}
