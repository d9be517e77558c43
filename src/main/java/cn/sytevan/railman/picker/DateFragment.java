/*
 * Shows a calendar limited to TrainQuery's date window, opening on the current search date.
 * Choosing a day stores it in StationData.searchDate and in SearchPrefs as a compact date, then
 * saves it. When opened from the results page (type 2), the picker reloads every ResultFragment
 * before going back.
 */
package cn.sytevan.railman.picker;

import app.util.DateUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.sytevan.railman.R;
import cn.sytevan.railman.data.SearchPrefs;
import cn.sytevan.railman.data.StationData;
import cn.sytevan.railman.helper.TrainQuery;
import cn.sytevan.railman.ui.BaseFragment;

import java.util.Calendar;
import java.util.Date;

/** 日期选择. */
public class DateFragment extends BaseFragment implements CalendarView.OnDateChangeListener {

    /**
     * Read from the arguments in onCreateView, then tested in onSelectedDayChange.
     */
    private int type; // 1 搜索页, 2 搜索结果

    /**
     * 创建实例.
     */
    public static DateFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("PARAM_TYPE", type);
        DateFragment fragment = new DateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 选中日期, 返回.
     */
    @Override
    public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // clear() empties every field first, so the date is midnight of the chosen day, like
        // getFirstDate, with no time carried over from now. month comes zero-based from
        // CalendarView, as Calendar.set expects.
        calendar.clear();
        calendar.set(year, month, dayOfMonth);
        Date date = calendar.getTime();
        StationData.searchDate = date;
        SearchPrefs.searchTime = DateUtils.formatCompactDate(date);
        SearchPrefs.saveSearch(false);
        if (type == 2) { // 搜索结果显示所选日期
            // Reloading happens before onBackPressed, so the results page already shows the new
            // date when it comes back into view.
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof ResultFragment) {
                    ((ResultFragment) fragment).loadTrains();
                }
            }
        }
        activity.onBackPressed();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        type = getArguments().getInt("PARAM_TYPE");
        View view = inflater.inflate(R.layout.fragment_date, container, false);
        showToolbar(view, true, "选择日期");
        CalendarView calendar = view.findViewById(R.id.date_calendar);
        // Both limits are milliseconds since the epoch: today at midnight through 29 days later.
        calendar.setMinDate(TrainQuery.getFirstDate().getTime());
        calendar.setMaxDate(TrainQuery.getLastDate().getTime());
        // StationData.searchDate must be non-null before this page opens.
        calendar.setDate(StationData.searchDate.getTime());
        calendar.setOnDateChangeListener(this);
        return view;
    }
}
