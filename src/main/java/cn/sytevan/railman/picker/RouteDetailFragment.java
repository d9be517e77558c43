/*
 * Shows the details of one ride: a train between a departure stop index and an arrival stop index.
 * It is rebuilt from the three ints stored by newInstance. onCreateView restores the journey,
 * fills the text views, and then hands the map setup, drawing and timer to the TrainTrackFragment
 * base class. The three buttons open the rail diagram, the timetable or the radar for the same
 * journey, each given the same three ints.
 */
package cn.sytevan.railman.picker;

import app.data.journey.Journey;
import app.util.IntentHelper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.sytevan.railman.R;
import cn.sytevan.railman.data.PermissionHelper;
import cn.sytevan.railman.map.RadarRouteFragment;
import cn.sytevan.railman.map.TrainTrackFragment;
import cn.sytevan.railman.rail.RouteRailFragment;
import cn.sytevan.railman.ui.BaseFragment;

/** 车次详情. */
public class RouteDetailFragment extends TrainTrackFragment implements View.OnClickListener {

    private TextView departureStation;
    private TextView departureTime;
    private TextView trainCode;
    private TextView costTime;
    private TextView arrivalStation;
    private TextView arrivalTime;
    private TextView fare;
    private Button timetableButton;
    private Button railButton;
    private Button radarButton;

    /**
     * 创建实例.
     */
    public static RouteDetailFragment newInstance(int trainId, int depIndex, int arrIndex) {
        // These keys must match the ones read in loadArguments. The same three values are passed
        // on unchanged to every child screen opened from onClick.
        Bundle bundle = new Bundle();
        bundle.putInt("PARAM_TRAIN_ID", trainId);
        bundle.putInt("PARAM_DEP_INDEX", depIndex);
        bundle.putInt("PARAM_ARR_INDEX", arrIndex);
        RouteDetailFragment fragment = new RouteDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 加载参数.
     */
    private void loadArguments() {
        // Without arguments the route is left as it was.
        if (getArguments() == null) {
            return;
        }
        int trainId = getArguments().getInt("PARAM_TRAIN_ID");
        int depIndex = getArguments().getInt("PARAM_DEP_INDEX");
        int arrIndex = getArguments().getInt("PARAM_ARR_INDEX");
        // route is the field inherited from TrainTrackFragment. It is rebuilt from the ids, not
        // passed as an object.
        route = new Journey(trainId, depIndex, arrIndex);
    }

    /**
     * 绑定组件.
     */
    private void bindViews() {
        // This needs route to be set and the views to be found first. onCreateView calls it after
        // both.
        departureStation.setText(route.getDepStation().name); // 出发车站名
        departureTime.setText(route.getDepTime()); // 出发时间
        trainCode.setText(route.getLine().code); // 列车编码
        costTime.setText(route.getCostTime()); // 耗时
        arrivalStation.setText(route.getArrStation().name); // 到达车站名
        arrivalTime.setText(route.getArrTime()); // 到达时间
        fare.setText(route.getFareAll()); // 总价格

        railButton.setText("高铁图");
        timetableButton.setText("时刻表");
        radarButton.setText("雷达");

        railButton.setOnClickListener(this); // 高铁图按钮监听
        timetableButton.setOnClickListener(this); // 时刻表按钮监听
        radarButton.setOnClickListener(this); // 雷达按钮监听
    }

    /**
     * 响应按钮事件.
     */
    @Override
    public void onClick(View view) {
        // A click on the toolbar button (labelled 分享) falls outside this branch, so nothing is
        // dispatched for it.
        if (view.getId() != R.id.toolbar_button) {
            BaseFragment fragment;
            if (view.getId() == R.id.route_rail) {
                fragment = RouteRailFragment.newInstance(route.trainId, route.depIndex, route.arrIndex); // 打开铁路图
            } else if (view.getId() == R.id.route_timetable) {
                fragment = TimetableFragment.newInstance(route.trainId, route.depIndex, route.arrIndex); // 打开时刻表
            } else if (view.getId() == R.id.route_radar) {
                fragment = RadarRouteFragment.newInstance(route.trainId, route.depIndex, route.arrIndex); // 打开雷达
            } else { // 按钮无法识别
                return;
            }

            // dispatchEvent is reached only after one of the three known buttons has set fragment.
            // Any other id returns above.
            dispatchEvent(fragment);
        }
    }

    /**
     * 初始化.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // This must come before bindViews and the map calls, because both read route.
        loadArguments();
        View view = inflater.inflate(R.layout.fragment_route, container, false);
        departureStation = view.findViewById(R.id.route_dep_station);
        departureTime = view.findViewById(R.id.route_dep_time);
        trainCode = view.findViewById(R.id.route_train_cd);
        costTime = view.findViewById(R.id.route_cost_time);
        arrivalStation = view.findViewById(R.id.route_arr_station);
        arrivalTime = view.findViewById(R.id.route_arr_time);
        fare = view.findViewById(R.id.route_fare_all);
        railButton = view.findViewById(R.id.route_rail);
        timetableButton = view.findViewById(R.id.route_timetable);
        radarButton = view.findViewById(R.id.route_radar);
        // mapView is an inherited field. It has to be assigned before initMap uses it.
        mapView = view.findViewById(R.id.route_map_view);
        showToolbarWithAction(view, true, "车次详情", "分享", this);
        bindViews();
        initMap(savedInstanceState);
        // drawRoute is given a size computed by IntentHelper.computeContentSize from the context
        // and these arguments.
        drawRoute(IntentHelper.computeContentSize(context, true, true, true, 0, 160)); // 初始化高德地图
        initTimer(); // 定时器
        PermissionHelper.requestPermissions(context);
        return view;
    }
}
