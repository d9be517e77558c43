/*
 * Home search form for picking a departure station, an arrival station and a date, all held in the
 * shared StationData. Each row opens a picker screen that writes into StationData. onShow calls
 * refreshStations, so the form shows those choices when the user comes back. The switch button
 * swaps the two stations in place. Search checks the choices and then forwards to ResultFragment,
 * which reads the same StationData.
 */
package cn.sytevan.railman.picker;

import app.util.IntentHelper;
import transit.timetable.model.StopInfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.sytevan.railman.R;
import cn.sytevan.railman.data.PermissionHelper;
import cn.sytevan.railman.data.StationData;
import cn.sytevan.railman.helper.TrainQuery;
import cn.sytevan.railman.ui.BaseFragment;

/** 车次搜索. */
public class SearchFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Each layout is a click target. The label views hold fixed text, and the text views mirror
     * the current StationData.
     */
    private RelativeLayout depLayout;
    private TextView depLabel;
    private TextView depText;
    private RelativeLayout arrLayout;
    private TextView arrLabel;
    private TextView arrText;
    private RelativeLayout timeLayout;
    private TextView timeLabel;
    private TextView timeText;
    private ImageView switchButton;
    private RelativeLayout searchLayout;
    private TextView searchLabel;

    /**
     * 创建实例.
     */
    public static SearchFragment newInstance() {
        Bundle bundle = new Bundle();
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 显示出发到达站名.
     */
    private void refreshStations() {
        // A null station shows as empty text, so the form can be shown before any station is
        // chosen.
        String dep = StationData.depStation == null ? "" : StationData.depStation.name;
        depText.setText(dep);
        String arr = StationData.arrStation == null ? "" : StationData.arrStation.name;
        arrText.setText(arr);
        // The date is shown with TrainQuery.formatDate, the same formatting ResultFragment uses on
        // its date button.
        timeText.setText(TrainQuery.formatDate(StationData.searchDate)); // 日期
    }

    /**
     * 设置标签.
     */
    private void setupLabels() {
        depLabel.setText("出发");
        arrLabel.setText("到达");
        timeLabel.setText("日期");
        searchLabel.setText("搜索");

        // All five targets share onClick, which tells them apart by view id.
        depLayout.setOnClickListener(this);
        arrLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
    }

    /**
     * 初始化.
     */
    @Override
    public void onInitialize(@Nullable Bundle savedInstanceState) {
        // setupLabels and refreshStations use views looked up in onCreateView, so this must run
        // after those views exist.
        super.onInitialize(savedInstanceState);
        setupLabels(); // 设置标签
        refreshStations(); // 刷新车站
        PermissionHelper.requestPermissions(context);
    }

    /**
     * 响应物理按钮返回事件.
     */
    @Override
    public boolean onBackPressed() {
        return super.handleExit();
    }

    /**
     * 初始化.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        depLayout = view.findViewById(R.id.search_dep);
        depLabel = view.findViewById(R.id.search_dep_label);
        depText = view.findViewById(R.id.search_dep_text);
        arrLayout = view.findViewById(R.id.search_arr);
        arrLabel = view.findViewById(R.id.search_arr_label);
        arrText = view.findViewById(R.id.search_arr_text);
        timeLayout = view.findViewById(R.id.search_time);
        timeLabel = view.findViewById(R.id.search_time_label);
        timeText = view.findViewById(R.id.search_time_text);
        switchButton = view.findViewById(R.id.search_switch);
        searchLayout = view.findViewById(R.id.search_search);
        searchLabel = view.findViewById(R.id.search_search_label);
        showToolbarWithAction(view, false, "高铁通", "更新日志", this);
        return view;
    }

    /**
     * 重新显示时刷新.
     */
    @Override
    public void onShow() {
        // The station and date pickers change StationData, so the form is redrawn each time it is
        // shown again.
        super.onShow();
        refreshStations();
    }

    /**
     * 响应搜索按钮事件.
     */
    @Override
    public void onClick(View view) {
        BaseFragment fragment;
        if (view.getId() == R.id.toolbar_button) { // 更新日志
            IntentHelper.openUrl(context, "https://app.example/md/changelog_cn.html");
            return;
        } else if (view.getId() == R.id.search_dep) { // 出发站
            // The two station rows open the same picker and differ only in the int passed, 0 for
            // the departure row and 1 for the arrival row.
            fragment = StationFragment.newInstance(0); // 出发站
        } else if (view.getId() == R.id.search_arr) { // 到达站
            fragment = StationFragment.newInstance(1); // 到达站
        } else if (view.getId() == R.id.search_time) { // 日期按钮
            fragment = DateFragment.newInstance(1); // 日期对话框
        } else if (view.getId() == R.id.search_switch) { // 出发到达站切换按钮
            // The swap goes through a temporary, and nulls are swapped too. For example, with only
            // the departure set, after the swap only the arrival is set.
            StopInfo tmp = StationData.depStation;
            StationData.depStation = StationData.arrStation;
            StationData.arrStation = tmp;
            refreshStations();
            return;
        } else if (view.getId() == R.id.search_search) { // 搜索按钮
            String msg;
            // Checks run in this order and the first failure shows its toast and stops. The date
            // is checked before comparing stations, so choosing the same station twice only shows
            // the same-station message once a date is set.
            if (StationData.depStation == null) {
                msg = "请选择出发站"; // 出发站为空
                showToast(msg); // 提示信息
                return;
            } else if (StationData.arrStation == null) {
                msg = "请选择到达站"; // 到达站为空
                showToast(msg); // 提示信息
                return;
            } else if (StationData.searchDate == null) {
                msg = "请选择日期"; // 日期为空
                showToast(msg); // 提示信息
                return;
            } else if (StationData.depStation.index == StationData.arrStation.index) {
                msg = "请选择不同的出发站和到达站"; // 出发站和到达站相同
                showToast(msg); // 提示信息
                return;
            } else {
                fragment = ResultFragment.newInstance(); // 搜索结果
            }
        } else { // 无法识别
            return;
        }
        // Only the station, date and search branches reach here. The toolbar, swap and failed
        // checks return earlier.
        forwardToParent(fragment);
    }

}
