/*
 * Lists the trains in sections from StationData.lineNames and lineGroups, shown through a
 * TrainListAdapter. Tapping a train builds a Journey over the whole train, first stop to last, and
 * opens its route detail. Back presses go through handleExit.
 */
package cn.sytevan.railman.ui.train;

import app.data.journey.Journey;
import transit.timetable.model.Line;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sytevan.railman.R;
import cn.sytevan.railman.adapter.ItemClickTouchListener;
import cn.sytevan.railman.adapter.TrainListAdapter;
import cn.sytevan.railman.data.StationData;
import cn.sytevan.railman.picker.RouteDetailFragment;
import cn.sytevan.railman.ui.BaseFragment;

/** 车次列表, 按类型字母分组. */
public class TrainFragment extends BaseFragment implements ItemClickTouchListener.ItemClickCallback {

    private TrainListAdapter adapter;

    public static TrainFragment newInstance() {
        Bundle bundle = new Bundle();
        TrainFragment fragment = new TrainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 打开车次详情.
     */
    @Override
    public void onItemClick(View childView, int position) {
        // Header rows give a negative row and are ignored.
        int row = adapter.getRowInSection(position);
        if (row < 0) { // 分组标题
            return;
        }
        // lineGroups is the same list the adapter was built with, so section i, row r here is the
        // train the user tapped.
        Line line = StationData.lineGroups.get(adapter.getSectionOf(position)).get(row);
        // The one-argument Journey covers every stop: depIndex 0 to arrIndex lastIdx - firstIdx.
        // For example, firstIdx 100 and lastIdx 112 give 0 to 12, which is 13 stops.
        Journey journey = new Journey(line.index);
        startFragment(RouteDetailFragment.newInstance(journey.trainId, journey.depIndex, journey.arrIndex));
    }

    @Override
    public boolean onBackPressed() {
        return super.handleExit();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_train, container, false);
        showToolbar(view, false, "车次");
        RecyclerView list = view.findViewById(R.id.train_recycler_view);
        adapter = new TrainListAdapter(StationData.lineNames, StationData.lineGroups);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        list.addOnItemTouchListener(new ItemClickTouchListener(context, this));
        return view;
    }
}
