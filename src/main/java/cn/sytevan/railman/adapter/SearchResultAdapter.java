/*
 * Shows search results as a flat list with one row per Journey in the list given to the
 * constructor. Each row shows the departure and arrival stations and times, the train code, the
 * travel time and two fare fields read from that Journey. The time column that matches the static
 * StationData.sortKey is tinted with the primary color, using colors resolved from the owning
 * fragment's activity. Only view type 1 exists, and both the create and the bind methods branch on
 * it.
 */
package cn.sytevan.railman.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.data.journey.Journey;
import app.data.query.SortKey;

import cn.sytevan.railman.R;
import cn.sytevan.railman.data.StationData;
import cn.sytevan.railman.picker.ResultFragment;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Looks up the eight text views once per inflated row, so rebinding a recycled row only sets
     * text and colors.
     */
    private class ResultViewHolder extends RecyclerView.ViewHolder {
        private ResultViewHolder(View resultView) {
            super(resultView);

            depStation = resultView.findViewById(R.id.result_dep_station);
            depTime = resultView.findViewById(R.id.result_dep_time);
            trainCode = resultView.findViewById(R.id.result_train_cd);
            costTime = resultView.findViewById(R.id.result_cost_time);
            arrStation = resultView.findViewById(R.id.result_arr_station);
            arrTime = resultView.findViewById(R.id.result_arr_time);

            fareMin = resultView.findViewById(R.id.result_fare_min);
            fareAll = resultView.findViewById(R.id.result_fare_all);
        }

        /**
         * index is the adapter position, so it must lie within the current size of results.
         */
        private void bindResult(int index) {
            Journey journey = results.get(index);
            depStation.setText(journey.getDepStation().name);
            depTime.setText(journey.getDepTime());
            trainCode.setText(journey.getLine().code);
            costTime.setText(journey.getCostTime());
            arrStation.setText(journey.getArrStation().name);
            arrTime.setText(journey.getArrTime());

            fareMin.setText(journey.getFareMin());
            fareAll.setText(journey.getFareAll());

            // Colors are resolved again on every bind from the fragment's activity, so the
            // fragment needs an activity while rows are bound.
            int primaryColor = ContextCompat.getColor(fragment.getActivity(),
                    R.color.sytevan_primary);
            int primaryTextColor = ContextCompat.getColor(fragment.getActivity(),
                    R.color.sytevan_primary_text);
            int secondaryTextColor = ContextCompat.getColor(fragment.getActivity(),
                    R.color.sytevan_secondary_text);

            // All three columns are set on every bind, not only the highlighted one, so a recycled
            // row drops a highlight left from an earlier sort key. With sortKey Arr, only arrTime
            // gets the primary color, depTime gets the primary text color and costTime the
            // secondary text color.
            depTime.setTextColor(StationData.sortKey==SortKey.Dep ? primaryColor : primaryTextColor);
            arrTime.setTextColor(StationData.sortKey==SortKey.Arr ? primaryColor : primaryTextColor);
            costTime.setTextColor(StationData.sortKey==SortKey.Cost ? primaryColor : secondaryTextColor);
        }

        private TextView depStation;
        private TextView depTime;
        private TextView trainCode;
        private TextView costTime;
        private TextView arrStation;
        private TextView arrTime;

        private TextView fareMin;
        private TextView fareAll;
    }

    /**
     * Keeps the given list itself, so later changes to it reach getItemCount and binding once the
     * adapter is notified.
     */
    public SearchResultAdapter(ResultFragment fragment, List<Journey> results) {
        this.fragment = fragment;
        this.results = results;
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position uses type 1, the only type that onCreateViewHolder inflates.
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        if (viewType == 1) {
            ResultViewHolder resultViewHolder = (ResultViewHolder) holder;
            resultViewHolder.bindResult(position);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View resultView;
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == 1) {
            resultView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_result, parent, false);
            viewHolder = new ResultViewHolder(resultView);
        }

        return viewHolder;
    }

    private ResultFragment fragment;
    private List<Journey> results;
}
