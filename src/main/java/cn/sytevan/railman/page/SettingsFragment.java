/*
 * Builds a settings list with one header and four rows. A tapped row maps to an action: 0 opens
 * the line map, 1 opens the full-screen radar, 3 sends a feedback email. Row 2 shows the latest
 * data version and does nothing when tapped. Back presses go through handleExit.
 */
package cn.sytevan.railman.page;

import app.util.IntentHelper;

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
import cn.sytevan.railman.data.MapFiles;
import cn.sytevan.railman.map.PathFragment;
import cn.sytevan.railman.map.RadarFullFragment;
import cn.sytevan.railman.ui.BaseFragment;

/** 设置: 线路总图, 全屏雷达, 数据版本, 意见反馈. */
public class SettingsFragment extends BaseFragment implements ItemClickTouchListener.ItemClickCallback {

    private ExpandableAdapter adapter;

    /**
     * The arguments bundle is empty.
     */
    public static SettingsFragment newInstance() {
        Bundle bundle = new Bundle();
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onItemClick(View childView, int position) {
        // Rows are numbered within the section. A header gives a negative row, as in the other
        // pickers, which matches no branch here.
        int row = adapter.getRowInSection(position);
        if (row == 0) {
            startFragment(PathFragment.newInstance()); // 线路总图
        } else if (row == 1) {
            startFragment(RadarFullFragment.newInstance()); // 全屏雷达
        } else if (row == 3) {
            IntentHelper.sendFeedbackEmail(activity, "高铁通 意见反馈"); // 意见反馈
        }
    }

    @Override
    public boolean onBackPressed() {
        return super.handleExit();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        showToolbar(view, false, "设置");
        adapter = new ExpandableAdapter(3);
        adapter.addSection("设置");
        adapter.addItem("线路总图");
        adapter.addItem("全屏雷达");
        // The order of these calls fixes the row numbers tested in onItemClick; adding or moving a
        // row means renumbering there.
        adapter.addItemWithSubtitle("数据版本", String.valueOf(MapFiles.latestVersion));
        adapter.addItem("意见反馈");
        RecyclerView list = view.findViewById(R.id.settings_recycler_view);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        // The listener consumes each tap it recognises, and only then calls onItemClick with the
        // adapter position.
        list.addOnItemTouchListener(new ItemClickTouchListener(context, this));
        return view;
    }
}
