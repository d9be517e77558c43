/*
 * Full-screen live train map. It inflates its own layout, initializes the inherited map and
 * centers it at zoom 9 on a fixed point. It then installs the click handler that draws the route
 * of a clicked train marker; the train markers come from TrainMarkerFragment's data.
 */
package cn.sytevan.railman.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.sytevan.railman.R;
import cn.sytevan.railman.data.PermissionHelper;

public class RadarFullFragment extends TrainMarkerFragment {

    public static RadarFullFragment newInstance() {
        Bundle args = new Bundle();
        RadarFullFragment fragment = new RadarFullFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_radar_full, container, false);

        mapView = view.findViewById(R.id.radar_full_map_view);
        initMap(savedInstanceState);

        // setMarkerClickListener needs aMap, so it has to follow initMap.
        moveCameraTo(9.0f, 39.864881, 116.379092);
        setMarkerClickListener();
        bindCloseFab(view);

        PermissionHelper.requestPermissions(activity);
        return view;
    }
}
