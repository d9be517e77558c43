/*
 * Shows one ride, a train between two stop indexes, drawn as a route on the rail diagram.
 * newInstance stores the three ints, and onCreateView first rebuilds the Journey from them and
 * then sets up the view. setupRouteView loads the diagram image, draws the route's points and
 * moves the view to the first point.
 */
package cn.sytevan.railman.rail;

import app.data.journey.Journey;

import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.sytevan.railman.R;
import cn.sytevan.railman.helper.RailGeometry;
import cn.sytevan.railman.ui.BaseFragment;
import cn.sytevan.railman.view.RailView;

import java.util.List;

/** 线路图(路策乘车引导). */
public class RouteRailFragment extends BaseFragment {

    protected RailView routeView;
    private Journey route;

    /**
     * 创建实例.
     */
    public static RouteRailFragment newInstance(int trainId, int depIndex, int arrIndex) {
        Bundle bundle = new Bundle();
        // These keys must match the ones read in loadArguments.
        bundle.putInt("PARAM_TRAIN_ID", trainId);
        bundle.putInt("PARAM_DEP_INDEX", depIndex);
        bundle.putInt("PARAM_ARR_INDEX", arrIndex);
        RouteRailFragment fragment = new RouteRailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 加载参数.
     */
    private void loadArguments() {
        if (getArguments() == null) {
            return;
        }
        int trainId = getArguments().getInt("PARAM_TRAIN_ID");
        int depIndex = getArguments().getInt("PARAM_DEP_INDEX");
        int arrIndex = getArguments().getInt("PARAM_ARR_INDEX");
        route = new Journey(trainId, depIndex, arrIndex);
    }

    /**
     * 设置高铁路线图.
     */
    private void setupRouteView() {
        routeView.setMinimumScaleType(RailView.SCALE_TYPE_CENTER_CROP); // 最小缩放方式
        routeView.setImage(RailGeometry.getImageSource()); // 加载线路图图片

        // 设置乘车路线
        List<PointF> points = RailGeometry.getRoutePoints(route); // 乘车区间坐标
        routeView.showRoute(points);
        routeView.moveTo(points.get(0)); // 定位到起始车站
    }

    /**
     * 生成界面.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // This must run before setupRouteView, which reads route to draw the points.
        loadArguments();
        View view = inflater.inflate(R.layout.fragment_rail_route, container, false);
        routeView = view.findViewById(R.id.rail_route_view);
        setupRouteView();
        bindCloseFab(view);
        return view;
    }

}
