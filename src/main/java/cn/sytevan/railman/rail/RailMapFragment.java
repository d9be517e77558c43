/*
 * Interactive rail diagram with station and line search. Taps on the image are turned from view
 * coordinates into diagram coordinates to find a station. The user then picks it as departure or
 * arrival, and once both are set and differ, a confirm dialog writes them to StationData and opens
 * ResultFragment. Text typed in the search toolbar fills two lists, stations and segments, shown
 * as one list. Tapping an entry either marks a via station or highlights a line on the diagram.
 * setSelection is the single place that stores the four selection fields, redraws the markers and
 * shows or hides the clear button.
 */
package cn.sytevan.railman.rail;

import app.util.DialogUtils;
import app.util.PointMath;
import app.util.StringUtils;
import transit.timetable.model.Line;
import transit.timetable.model.StopInfo;

import android.content.DialogInterface;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sytevan.railman.R;
import cn.sytevan.railman.adapter.ItemClickTouchListener;
import cn.sytevan.railman.adapter.StringListAdapter;
import cn.sytevan.railman.data.StationData;
import cn.sytevan.railman.helper.RailGeometry;
import cn.sytevan.railman.helper.StationFilter;
import cn.sytevan.railman.picker.ResultFragment;
import cn.sytevan.railman.ui.BaseFragment;
import cn.sytevan.railman.view.RailView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** 列车线路图. */
public class RailMapFragment extends BaseFragment implements ItemClickTouchListener.ItemClickCallback {

    protected RailView railView;
    protected FloatingActionButton clearButton;
    protected RecyclerView resultList;
    private String query = null; // null until the first filter, which loads every station
    /**
     * The selection is either this highlighted line or some mix of start, end and via stations.
     * setSelection writes all four fields together.
     */
    private Line highlight; // 高亮区间
    private StopInfo startStation; // 起点站
    private StopInfo endStation; // 终点站
    private StopInfo viaStation; // 途径站
    /**
     * These two lists are given to StationFilter and read by refreshList and onItemClick. List
     * positions run through the stations first and then the segments.
     */
    private List<StopInfo> stations = new ArrayList<>(); // 列车站点
    private List<Line> segments = new ArrayList<>(); // 列车区间

    /**
     * 创建实例.
     */
    public static RailMapFragment newInstance() {
        Bundle bundle = new Bundle();
        RailMapFragment fragment = new RailMapFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 处理单击事件.
     */
    private GestureDetector.SimpleOnGestureListener createGestureListener() {
        return new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) { // 处理单击事件
                // Taps before the image is ready are ignored but still reported as handled.
                if (railView.isReady()) { // 高铁图控件已初始化
                    // A null result means the tap could not be mapped to the image.
                    PointF viewPos = railView.viewToSourceCoord(e.getX(), e.getY()); // 转换成高铁图坐标系
                    if (viewPos != null) {
                        // Dividing by RailGeometry.SCALE converts image coordinates into the
                        // coordinates findStation works in. A null stop means no station was found
                        // at the tap, and nothing happens.
                        PointF rawPos = PointMath.divideBy(viewPos, RailGeometry.SCALE); // 转换到原始概念坐标系
                        StopInfo stop = RailGeometry.findStation(rawPos); // 判断当前是哪个车站
                        if (stop != null) {
                            chooseRole(stop); // 操作车站
                        }
                    }
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return false;
            }
        };
    }

    /**
     * 创建搜索框监听器.
     */
    private SearchView.OnQueryTextListener createQueryListener() {
        return new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                filterStations(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The list is shown again on any text change, because choosing an entry hides it.
                resultList.setVisibility(View.VISIBLE); // 显示搜索列表
                filterStations(newText);
                return false;
            }
        };
    }

    /**
     * 创建触模监听器.
     */
    private View.OnTouchListener createTouchListener() {
        GestureDetector detector = new GestureDetector(context, createGestureListener());
        // Every touch first hides the keyboard and calls performClick, and then lets the gesture
        // detector decide whether the event is consumed.
        return (v, e) -> {
            hideKeyboard();
            v.performClick();
            return detector.onTouchEvent(e);
        };
    }

    /**
     * 绑定清空按钮.
     */
    private void bindClearButton() {
        clearButton.setOnClickListener(v -> {
            // Clearing all four fields also hides this button through updateClearButton.
            setSelection(null, null, null, null); // 取消所有选择
        });
    }

    /**
     * 设置线路图.
     */
    private void setupRailView() {
        railView.setMinimumScaleType(RailView.SCALE_TYPE_CENTER_CROP); // 最小缩放方式
        railView.setImage(RailGeometry.getImageSource()); // 加载线路图图片
        railView.setOnTouchListener(createTouchListener()); // 添加触屏监听器
    }

    /**
     * 设置列表.
     */
    private void setupRecycler() {
        RecyclerView.LayoutManager manager = new LinearLayoutManager(context);
        resultList.setLayoutManager(manager);
        resultList.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        resultList.addOnItemTouchListener(new ItemClickTouchListener(context, this));
        resultList.addOnScrollListener(createScrollListener());
    }

    /**
     * 设定高铁路线图上被选择的线路和车站.
     */
    private void setSelection(Line highlight, StopInfo start, StopInfo end, StopInfo via) {
        // The fields are stored before drawing, so updateClearButton below sees the new state.
        this.highlight = highlight; // 设置为高亮方式
        this.startStation = start; // 出发站
        this.endStation = end; // 终点站
        this.viaStation = via; // 途径站

        // 设置线路图路线或车站显示
        if (highlight != null) { // 路线有值
            List<PointF> points = RailGeometry.getLinePoints(highlight);
            railView.showRoute(points);
        } else if (start != null || end != null || via != null) { // 任意车站有值
            // getStationPoint is called for each station, even a null one, and showStations
            // receives all three positions.
            PointF startPos = RailGeometry.getStationPoint(start);
            PointF endPos = RailGeometry.getStationPoint(end);
            PointF viaPos = RailGeometry.getStationPoint(via);
            railView.showStations(startPos, endPos, viaPos);
        } else {
            railView.clearMarkers(); // 清空所有标记
        }

        updateClearButton();
    }

    /**
     * 更新清空按钮显示状态
     */
    private void updateClearButton() {
        // The button shows when any one of the four fields is set.
        boolean hasSelection = (highlight != null) | (startStation != null) | (endStation != null) | (viaStation != null);
        if (hasSelection) {
            clearButton.show(); // 显示清空按钮
        } else {
            clearButton.hide(); // 隐藏清空按钮
        }
    }

    /**
     * 过滤车站.
     */
    private void filterStations(String query) {
        // The trimmed text is compared with the last query, so typing "北京 " after "北京" does not
        // filter again.
        query = query.trim(); // 去除文本前后的空白字符
        if (StringUtils.equalsText(query, this.query)) { // 查询文本没有变化
            return;
        } else {
            this.query = query; // 更新查询文本
        }
        // StationFilter.filter gets the same two lists that refreshList and onItemClick read.
        StationFilter.filter(query, stations, segments); // 过滤车站列表和区间列表
        refreshList();
    }

    /**
     * 刷新列表信息.
     */
    private void refreshList() {
        // Stations go in first and segments after them, matching the order onItemClick uses to map
        // a position.
        List<String> items = new ArrayList<>();
        for (StopInfo stop : stations) { // 设置车站列表
            items.add(stop.name);
        }
        for (Line segment : segments) { // 设置区间列表
            items.add(segment.code);
        }
        StringListAdapter adapter = new StringListAdapter(items);
        resultList.setAdapter(adapter);
    }

    /**
     * 选择出发站或者终点站.
     *
     * @param station 指定车站
     */
    private void chooseRole(StopInfo station) {
        int checked = -1;
        CharSequence[] items = new CharSequence[]{"出发", "到达"}; // 选择对话框选项
        DialogUtils.createAlertBuilder(context, station.name, null) // 创建对话框
                .setSingleChoiceItems(items, checked, (dialog, which) -> { // 处理选择按钮事件
                    // which is 0 for departure and 1 for arrival.
                    if (which == 0) { // 作为出发站
                        // A station takes only one role, so choosing it as the start drops it from
                        // end or via when the index matches. For example, tapping the current end
                        // and choosing 出发 clears the end, and confirmSearch then returns without a
                        // dialog.
                        if (endStation != null && endStation.index == station.index) {
                            endStation = null;
                        }
                        if (viaStation != null && viaStation.index == station.index) {
                            viaStation = null;
                        }
                        setSelection(null, station, endStation, viaStation);
                        confirmSearch();
                    } else if (which == 1) { // 作为终点站
                        if (startStation != null && startStation.index == station.index) {
                            startStation = null;
                        }
                        if (viaStation != null && viaStation.index == station.index) {
                            viaStation = null;
                        }
                        setSelection(null, startStation, station, viaStation);
                        confirmSearch();
                    }
                    dialog.dismiss();
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 确认搜索.
     */
    private void confirmSearch() {
        // A search is offered only when both ends are set and they are different stations.
        if (startStation == null || endStation == null) {
            return;
        }
        if (startStation.index == endStation.index) {
            return;
        }

        String title = "开始搜索？"; // 对话框标题
        String content = StringUtils.format("%s%s%s", startStation.name, "→", endStation.name); // 对话框内容
        String positiveText = "搜索"; // 肯定按钮文本
        String negativeText = "取消"; // 取消按钮文本

        // 创建按钮监听器
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            StationData.depStation = startStation; // 锁定出发站
            StationData.arrStation = endStation; // 锁定终点站
            // The current date is used only when no date was set. A date chosen earlier is kept.
            if (StationData.searchDate == null) { // 未设日期
                StationData.searchDate = new Date(); // 查询时间为今天
            }

            forwardToParent(ResultFragment.newInstance()); // 跳转到结果列表
        };

        // 显示确定对话框
        DialogUtils.showAlertDialog(context, title, content, positiveText, negativeText, listener, null);
    }

    /**
     * 初始化.
     */
    @Override
    public void onInitialize(@Nullable Bundle savedInstanceState) {
        super.onInitialize(savedInstanceState);
        setupRailView(); // 设置高铁路线图
        bindClearButton(); // 绑定取消选择按钮
        setupRecycler(); // 设置搜索列表
        // The first filtering loads the full station and line lists. refreshList runs again below,
        // so the adapter is set even if filterStations returned early on unchanged text.
        filterStations(""); // 加载高铁车站和区间
        setSelection(null, null, null, null); // 清空选择
        refreshList(); // 刷新列表
    }

    /**
     * 响应物理按钮返回事件.
     */
    @Override
    public boolean onBackPressed() {
        return super.handleExit();
    }

    /**
     * 加载高铁路线图界面.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_rail, container, false);
        railView = view.findViewById(R.id.rail_view);
        clearButton = view.findViewById(R.id.rail_clear_fab);
        resultList = view.findViewById(R.id.rail_recycler_view);
        // Query changes from the toolbar go to createQueryListener's filterStations calls.
        showSearchToolbar(view, "车站车次(例: 北京, G1)", createQueryListener());
        return view;
    }

    /**
     * 处理车站或者线路点击事件.
     */
    @Override
    public void onItemClick(View childView, int position) {
        List<PointF> positions; // 区间坐标
        // The position is read as an index into stations whenever stations is non-empty, and into
        // segments only when no stations are listed.
        if (!stations.isEmpty()) { // 显示车站
            hideKeyboard();
            resultList.setVisibility(View.INVISIBLE); // 隐藏搜索列表
            StopInfo station = stations.get(position); // 选择的车站
            // A tapped list station becomes the via station, so it is removed from start or end
            // when the index matches.
            if (startStation != null && startStation.index == station.index) {
                startStation = null;
            }
            if (endStation != null && endStation.index == station.index) {
                endStation = null;
            }
            setSelection(null, startStation, endStation, station);
            railView.moveTo(RailGeometry.getStationPoint(station)); // 定位到车站
        } else if (!segments.isEmpty()) { // 显示区间
            hideKeyboard();
            resultList.setVisibility(View.INVISIBLE); // 隐藏搜索列表
            Line segment = segments.get(position); // 选择的区间
            setSelection(segment, null, null, null);
            positions = RailGeometry.getLinePoints(segment);
            // This guard avoids get(0) on a line that has no points.
            if (positions.isEmpty()) {
                return;
            }
            railView.moveTo(positions.get(0)); // 定位到起点
        }
    }

}
