/*
 * Lists stations in sections: section i has groupTitles[i] as its header and stationGroups[i] as
 * its rows. Tapping a station sets the departure station (type 0) or the arrival station (any
 * other type) in StationData. It stores the station name in SearchPrefs, saves, and goes back. The
 * tap is mapped to its station through the adapter's section and row.
 */
package cn.sytevan.railman.picker;

import transit.timetable.model.StopInfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sytevan.railman.R;
import cn.sytevan.railman.adapter.ExpandableAdapter;
import cn.sytevan.railman.adapter.ItemClickTouchListener;
import cn.sytevan.railman.data.SearchPrefs;
import cn.sytevan.railman.data.StationData;
import cn.sytevan.railman.ui.BaseFragment;

/** 车站选择. */
public class StationFragment extends BaseFragment implements ItemClickTouchListener.ItemClickCallback {

    /**
     * Read from the arguments in onCreateView, before the toolbar title and the tap handler use
     * it.
     */
    private int type; // 0 出发站, 1 到达站
    private ExpandableAdapter adapter;

    /**
     * 创建实例.
     */
    public static StationFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("PARAM_TYPE", type);
        StationFragment fragment = new StationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 车站列表: 热门, 然后按字母分组.
     */
    private void setupList(RecyclerView list) {
        // groupTitles and stationGroups must have the same length and order. The adapter's section
        // i, row r is then stationGroups.get(i).get(r); for example, the first station under the
        // second header is section 1, row 0.
        adapter = new ExpandableAdapter(1);
        for (int i = 0; i < StationData.groupTitles.size(); i++) {
            adapter.addSection(StationData.groupTitles.get(i));
            for (StopInfo station : StationData.stationGroups.get(i)) {
                adapter.addItem(station.name);
            }
        }
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        list.addOnItemTouchListener(new ItemClickTouchListener(context, this));
    }

    /**
     * 选中车站, 返回.
     */
    @Override
    public void onItemClick(View childView, int position) {
        int row = adapter.getRowInSection(position);
        // Header rows give a negative row and are ignored.
        if (row < 0) { // 分组标题
            return;
        }
        // This lookup works only because setupList added the sections and items in the same order
        // as stationGroups.
        StopInfo station = StationData.stationGroups.get(adapter.getSectionOf(position)).get(row);
        if (type == 0) {
            StationData.depStation = station;
            // SearchPrefs keeps the station's name, while StationData keeps the StopInfo itself.
            SearchPrefs.searchDep = station.name;
        } else {
            StationData.arrStation = station;
            SearchPrefs.searchArr = station.name;
        }
        SearchPrefs.saveSearch(false);
        activity.onBackPressed();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        type = getArguments().getInt("PARAM_TYPE");
        View view = inflater.inflate(R.layout.fragment_station, container, false);
        showToolbar(view, true, type == 0 ? "出发站" : "到达站");
        setupList(view.findViewById(R.id.station_recycler_view));
        return view;
    }
}
