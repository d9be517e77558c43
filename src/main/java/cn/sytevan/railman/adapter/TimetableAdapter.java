/*
 * Lists the stops of one Journey as a timetable: getItemCount comes from its stopCount, and each
 * row is bound from the TimePoint at that index. Each row shows a stop number counted from one,
 * the station name found in DataStore.stations by the point's stopId, the arrival and departure
 * times as times of day, and the stop length between them. Only view type 1 exists, and both the
 * create and the bind methods branch on it.
 */
package cn.sytevan.railman.adapter;

import app.data.DataStore;
import app.data.journey.Journey;
import app.util.DateUtils;
import app.util.StringUtils;

import transit.timetable.model.TimePoint;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.sytevan.railman.R;

public class TimetableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private class TimetableHolder extends RecyclerView.ViewHolder {
        private TimetableHolder(View rowView) {
            super(rowView);

            noView = rowView.findViewById(R.id.timetable_no);
            station = rowView.findViewById(R.id.timetable_station);

            arrTime = rowView.findViewById(R.id.timetable_arr);
            depTime = rowView.findViewById(R.id.timetable_dep);
            stopTime = rowView.findViewById(R.id.timetable_stop);
        }

        private void bindRow(int index) {
            TimePoint timePoint = itinerary.getTimePoint(index);

            // Rows are numbered from 1, so position 0 shows "1".
            noView.setText(StringUtils.format("%d", index + 1));
            // The stopId is used directly as the key into DataStore.stations, and the name is read
            // from the result.
            station.setText(DataStore.stations.get(timePoint.stopId).name);

            // Either time may be null, and then its column shows "--".
            Integer arr = timePoint.arrivalTime;
            Integer dep = timePoint.departureTime;

            arrTime.setText(arr==null ? "--" : DateUtils.formatMinuteOfDay(arr));
            depTime.setText(dep==null ? "--" : DateUtils.formatMinuteOfDay(dep));

            // The stop length needs both times, so a row missing either one also shows "--" here;
            // otherwise the column shows DateUtils.minutesUntil from arrival to departure,
            // followed by 分.
            if (arr == null || dep == null)
                stopTime.setText("--");
            else {
                stopTime.setText(StringUtils.format("%d%s", DateUtils.minutesUntil(arr, dep), "分"));
            }
        }

        private TextView noView;
        private TextView station;

        private TextView arrTime;
        private TextView depTime;
        private TextView stopTime;
    }

    /**
     * The journey is kept and read again on every bind.
     */
    public TimetableAdapter(Journey itinerary) {
        this.itinerary = itinerary;
    }

    @Override
    public int getItemCount() {
        return itinerary.stopCount();
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        if (viewType == 1) {
            TimetableHolder itineraryHolder = (TimetableHolder) holder;
            itineraryHolder.bindRow(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itineraryView;
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == 1) {
            itineraryView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_timetable, parent, false);
            viewHolder = new TimetableHolder(itineraryView);
        }

        return viewHolder;
    }

    private Journey itinerary;
}
