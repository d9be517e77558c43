/*
 * Tab version of the live train map with a search box. Text typed in the toolbar filters stations
 * and trains into a list under the map, and tapping an item moves the camera to that station or
 * train. onCreateView only inflates and finds views; lazyInit later sets up the map, list, first
 * filter, camera and click handler, and registers this fragment with the main activity as the
 * radar. For a train that has a position, its route is drawn; for one that doesn't, a dialog
 * offers to open its detail page.
 */
package cn.sytevan.railman.map;

import app.data.journey.TrainPosition;
import app.data.journey.Journey;
import app.util.DialogUtils;
import app.util.StringUtils;
import cn.sytevan.railman.adapter.ItemClickTouchListener;
import cn.sytevan.railman.adapter.StringListAdapter;
import cn.sytevan.railman.helper.StationFilter;
import cn.sytevan.railman.picker.RouteDetailFragment;
import transit.timetable.model.Line;
import transit.timetable.model.StopInfo;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sytevan.railman.R;
import cn.sytevan.railman.data.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class RadarTabFragment extends TrainMarkerFragment implements ItemClickTouchListener.ItemClickCallback {
    protected RecyclerView recyclerView;

    private String query = null; // null until the first filter, which loads every station
    /**
     * StationFilter refills both lists for the current query, and they are shown together,
     * stations first, then train codes.
     */
    private List<StopInfo> stationList = new ArrayList<>();
    private List<Line> trainList = new ArrayList<>();

    /**
     * Trimmed text equal to the last query does nothing, so repeated change and submit events for
     * the same text don't rebuild the adapter.
     */
    private void filterStations(String text) {
        text = text.trim();

        if (!StringUtils.equalsText(text, query)) {
            query = text;
            StationFilter.filter(query, stationList, trainList);
            refreshList();
        }
    }

    public static RadarTabFragment newInstance() {
        Bundle args = new Bundle();
        RadarTabFragment fragment = new RadarTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private SearchView.OnQueryTextListener createQueryListener() {
        return new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                recyclerView.setVisibility(View.VISIBLE);
                filterStations(newText);
                // Returning false leaves the SearchView's default handling in place; typing also
                // shows the list again after a tap has hidden it.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                filterStations(query);
                return false;
            }
        };
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        recyclerView.addOnItemTouchListener(new ItemClickTouchListener(activity, this));
        recyclerView.addOnScrollListener(createScrollListener());
    }

    /**
     * A new adapter is built on every call. Row p matches stationList index p for the first
     * stationList.size() rows, and the train rows follow.
     */
    private void refreshList() {
        List<String> items = new ArrayList<>();

        for (StopInfo info : stationList) {
            items.add(info.name);
        }

        for (Line line : trainList) {
            items.add(line.code);
        }

        StringListAdapter adapter = new StringListAdapter(items);

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void lazyInit(@Nullable Bundle savedInstanceState) {
        super.lazyInit(savedInstanceState);

        initMap(savedInstanceState);
        initRecyclerView();

        // With query still null, this first call runs the filter on the empty string.
        filterStations("");
        refreshList();

        moveCameraTo(9.0f,
          39.864881, 116.379092);
        setMarkerClickListener();

        getMainActivity().attachRadar(this);
        PermissionHelper.requestPermissions(activity);
    }

    @Override
    public void onItemClick(View view, int position) {
        // If any stations matched, the position is read from stationList; trains are used only
        // when no station matched.
        if (!stationList.isEmpty()) {
            hideKeyboard();
            recyclerView.setVisibility(View.INVISIBLE);

            StopInfo station = stationList.get(position);
            moveCameraTo(16.0f, station.lat, station.lon);
        } else if (!trainList.isEmpty()) {
            hideKeyboard();
            recyclerView.setVisibility(View.INVISIBLE);
            final Line line = trainList.get(position);

            // A code found in trainPositions means the train currently has a position. Its old
            // route is then cleared and replaced by this train's line and stops, with the camera
            // at zoom 14 on the train. drawStationMarkers gets null, so the camera only moves
            // again for a single-stop route.
            if (trainPositions.containsKey(line.code)) {
                clearRoute();
                TrainPosition coordinate = trainPositions.get(line.code);
                moveCameraTo(14.0f, coordinate.lat, coordinate.lon);

                route = new Journey(line.index);
                drawPolyline();
              drawStationMarkers(null);
            } else {
                // Otherwise the dialog says the train has not started running and offers to show
                // its details; confirming opens RouteDetailFragment for the journey built from the
                // line index.
                DialogInterface.OnClickListener onClickListener = (dialog, which) -> {
                    Journey journey = new Journey(line.index);
                    startFragment(
                      RouteDetailFragment.newInstance(journey.trainId, journey.depIndex, journey.arrIndex));
                };

                DialogUtils.showAlertDialog(
                  activity,
                  line.code,
                  "列车目前尚未开始运营，显示列车详细？",
                  "显示",
                  "取消",
                  onClickListener,
                  null
                );
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        return super.handleExit();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_radar_tab, container, false);

        mapView = view.findViewById(R.id.radar_tab_map_view);
        recyclerView = view.findViewById(R.id.radar_tab_recycler_view);

        showSearchToolbar(view, "车站车次(例: 北京, G1)", createQueryListener());

        return view;
    }
}
