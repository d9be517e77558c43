/*
 * Shows the timetable of one journey. The train id and the stop range are stored as int arguments,
 * rebuilt into a Journey each time the view is created, and passed to a TimetableAdapter. The
 * toolbar shows the train code followed by 时刻表.
 */
package cn.sytevan.railman.picker;

import app.data.journey.Journey;
import app.util.StringUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sytevan.railman.R;
import cn.sytevan.railman.adapter.TimetableAdapter;
import cn.sytevan.railman.ui.BaseFragment;

/** 时刻表. */
public class TimetableFragment extends BaseFragment {

    /**
     * 创建实例.
     */
    public static TimetableFragment newInstance(int trainId, int depIndex, int arrIndex) {
        // depIndex and arrIndex are positions in the train's stop list; for example, 2 and 5 cover
        // 5 - 2 + 1 = 4 stops.
        Bundle bundle = new Bundle();
        bundle.putInt("PARAM_TRAIN_ID", trainId);
        bundle.putInt("PARAM_DEP_INDEX", depIndex);
        bundle.putInt("PARAM_ARR_INDEX", arrIndex);
        TimetableFragment fragment = new TimetableFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Built from the arguments alone, so the same journey comes back after the fragment is
        // recreated.
        Journey route = new Journey(getArguments().getInt("PARAM_TRAIN_ID"), getArguments().getInt("PARAM_DEP_INDEX"),
                getArguments().getInt("PARAM_ARR_INDEX"));
        View view = inflater.inflate(R.layout.fragment_timetable, container, false);
        showToolbar(view, true, StringUtils.format("%s %s", route.getLine().code, "时刻表"));
        RecyclerView list = view.findViewById(R.id.timetable_recycler_view);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new TimetableAdapter(route));
        return view;
    }
}
