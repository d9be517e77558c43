/*
 * Map for one train's journey between two stops, built from indexes passed as fragment arguments.
 * onCreateView rebuilds the Journey from the arguments, initializes the map and draws the route
 * fitted to the content size. It also creates the one-second refresh timer that moves the train
 * marker while the fragment is shown.
 */
package cn.sytevan.railman.map;

import app.data.journey.Journey;
import app.util.IntentHelper;

import android.os.Bundle;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.sytevan.railman.R;
import cn.sytevan.railman.data.PermissionHelper;

public class RadarRouteFragment extends TrainTrackFragment {
    public static RadarRouteFragment newInstance(int trainIndex, int departureIndex, int arrivalIndex) {
        Bundle args = new Bundle();
        args.putInt("PARAM_TRAIN_ID", trainIndex);
        args.putInt("PARAM_DEP_INDEX", departureIndex);
        args.putInt("PARAM_ARR_INDEX", arrivalIndex);
        RadarRouteFragment fragment = new RadarRouteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Missing keys read as 0 through Bundle.getInt; with no arguments at all, route stays null and
     * the draw methods return without drawing.
     */
    private void loadArguments() {
        Bundle args = getArguments();
        if (args == null) return;

        int trainIndex = args.getInt("PARAM_TRAIN_ID");
        int depIndex = args.getInt("PARAM_DEP_INDEX");
        int arrIndex = args.getInt("PARAM_ARR_INDEX");
        route = new Journey(trainIndex, depIndex, arrIndex);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Runs before drawRoute because drawRoute reads route.
        loadArguments();

        View view = inflater.inflate(R.layout.fragment_radar_route, container, false);

        mapView = view.findViewById(R.id.radar_route_map_view);
        initMap(savedInstanceState);

        Size size = IntentHelper.getContentSize(activity, true, false, false);
        drawRoute(size);
        bindCloseFab(view);

        // Only creates the handler and task; the timer itself starts in onShow.
        initTimer();

        PermissionHelper.requestPermissions(activity);
        return view;
    }
}
