/*
 * Shows the direct trains for the departure station, arrival station and date held in StationData,
 * and lets the user change the day or the sort order. onCreateView finds the views, sets up the
 * date bar and list, and then calls loadTrains. Every later change writes new state into
 * StationData and calls loadTrains again. loadTrains re-runs the query, sets the date bar and
 * replaces the list's adapter. Tapping a row opens RouteDetailFragment for that journey.
 */
package cn.sytevan.railman.picker;

import app.data.journey.Journey;
import app.data.query.SortKey;
import app.util.DateUtils;
import app.util.DialogUtils;
import app.util.StringUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sytevan.railman.R;
import cn.sytevan.railman.adapter.ItemClickTouchListener;
import cn.sytevan.railman.adapter.SearchResultAdapter;
import cn.sytevan.railman.data.StationData;
import cn.sytevan.railman.helper.TrainQuery;
import cn.sytevan.railman.ui.BaseFragment;

import java.util.Date;
import java.util.List;

/** 搜索结果. */
public class ResultFragment extends BaseFragment implements View.OnClickListener, ItemClickTouchListener.ItemClickCallback {

    /**
     * These three views form the date bar. prev and next move the shared search date by one day,
     * and curr shows the current date and opens the date picker.
     */
    private TextView prevButton;
    private TextView currButton;
    private TextView nextButton;
    private SearchResultAdapter adapter; // 适配器
    private RecyclerView resultList; // 行车列表
    /**
     * This is the same list given to the adapter in loadTrains, so a row position from the
     * recycler indexes straight into it. It is replaced on every reload together with the adapter.
     */
    private List<Journey> trains; // 列车段列表

    /**
     * 创建实例.
     */
    public static ResultFragment newInstance() {
        Bundle bundle = new Bundle();
        ResultFragment fragment = new ResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 配置列表.
     */
    private void setupList() {
        resultList.setLayoutManager(new LinearLayoutManager(context)); // 设置为线性列表
        // Row taps go through ItemClickTouchListener back to onItemClick with the tapped position.
        resultList.addOnItemTouchListener(new ItemClickTouchListener(context, this)); // 设置单击监听器
    }

    /**
     * 配置按钮.
     */
    private void setupButtons() {
        prevButton.setText("前一天");
        currButton.setText("");
        nextButton.setText("后一天");

        prevButton.setOnClickListener(this); // 绑定监听器
        currButton.setOnClickListener(this); // 绑定监听器
        nextButton.setOnClickListener(this); // 绑定监听器
    }

    /**
     * 车列项目点击响应.
     */
    @Override
    public void onItemClick(View childView, int position) {
        Journey route = trains.get(position); // 选择的行车线路
        dispatchEvent(RouteDetailFragment.newInstance(route.trainId, route.depIndex, route.arrIndex)); // 乘车导航
    }

    /**
     * 加载列车段列表数据.
     */
    public void loadTrains() {
        // All three dates go through the same compact formatting and are parsed to ints, so the
        // range check below is a plain integer comparison.
        int curr = Integer.parseInt(DateUtils.formatCompactDate(StationData.searchDate)); // 查询日期
        int first = Integer.parseInt(DateUtils.formatCompactDate(TrainQuery.getFirstDate())); // 最早可查询日期
        int last = Integer.parseInt(DateUtils.formatCompactDate(TrainQuery.getLastDate())); // 最晚可查询日期
        // INVISIBLE keeps the button's space, so the bar does not shift. When the search date
        // equals the first queryable date, curr > first is false and prev is hidden, so the user
        // cannot step before the range. next works the same way against the last date.
        prevButton.setVisibility(curr > first ? View.VISIBLE : View.INVISIBLE); // 前一天按钮可见性
        currButton.setText(TrainQuery.formatDate(StationData.searchDate));
        nextButton.setVisibility(curr < last ? View.VISIBLE : View.INVISIBLE); // 后一天按钮可见性
        trains = TrainQuery.queryTrains(); // 查询高铁行车路线
        // A fresh adapter is built for each query. Even an empty result is set, so the rows from
        // the previous date are cleared before the toast shows.
        adapter = new SearchResultAdapter(this, trains); // 适配器
        resultList.setAdapter(adapter); // 更新列表数据
        if (trains.size() == 0) { // 没有直达列车
            Toast.makeText(getActivity(), "没有直达的高速列车", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 响应切换查询日期.
     */
    @Override
    public void onClick(View view) {
        // The toolbar action set up in onCreateView (labelled 排序) opens a single-choice sort
        // dialog with nothing preselected.
        if (view.getId() == R.id.toolbar_button) { // 排序
            int checked = -1;
            CharSequence[] items = new CharSequence[]{"早出发", "早到达", "耗时短"};
            DialogUtils.createAlertBuilder(context, "排序", null)
                    .setSingleChoiceItems(items, checked, (dialog, which) -> {
                        // which is the index of the chosen row in items: 0, 1 and 2 map to Dep,
                        // Arr and Cost. Each choice writes the shared sort key and rebuilds the
                        // list, and the dialog closes either way.
                        if (which == 0) {
                            StationData.sortKey = SortKey.Dep; // 按发车时间排序
                            loadTrains();
                        } else if (which == 1) {
                            StationData.sortKey = SortKey.Arr; // 按到达时间排序
                            loadTrains();
                        } else if (which == 2) {
                            StationData.sortKey = SortKey.Cost; // 按耗时时间排序
                            loadTrains();
                        }
                        dialog.dismiss();
                    })
                    .setNegativeButton("取消", null)
                    .show();
        } else { // 改变时间
            Date date;
            if (view.getId() == R.id.result_prev) {
                date = DateUtils.addDays(StationData.searchDate, -1); // 更新搜索日期
            } else if (view.getId() == R.id.result_curr) {
                // The date picker changes the date itself, so this branch returns without
                // reloading here.
                dispatchEvent(DateFragment.newInstance(2)); // 显示日期对话框，自选日期
                return;
            } else if (view.getId() == R.id.result_next) {
                date = DateUtils.addDays(StationData.searchDate, 1); // 更新搜索日期
            } else {
                return;
            }
            // The date is written first, so that loadTrains recomputes the button visibility and
            // the list for the new day.
            StationData.searchDate = date; // 更新搜索日期
            loadTrains();
        }

    }

    /**
     * 初始化.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_result, container, false);
        prevButton = view.findViewById(R.id.result_prev);
        currButton = view.findViewById(R.id.result_curr);
        nextButton = view.findViewById(R.id.result_next);
        resultList = view.findViewById(R.id.result_recycler_view);

        // Both stations must be non-null here. SearchFragment and RailMapFragment both check this
        // before they open this screen.
        String title = StringUtils.format("%s - %s", StationData.depStation.name, StationData.arrStation.name); // 标题文字
        showToolbarWithAction(view, true, title, "排序", this);

        // The buttons and the list must be set up before loadTrains, because it sets their text,
        // visibility and adapter.
        setupButtons();
        setupList();
        loadTrains();
        return view;
    }

}
