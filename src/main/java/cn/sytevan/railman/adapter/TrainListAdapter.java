/*
 * Shows trains grouped into titled sections on top of SectionedAdapter, with the titles and the
 * lists of Line entries held in two lists indexed by section. Each train row builds a Journey from
 * its Line's index to read the departure and arrival stations and times, while the train code
 * comes from the Line itself. The position helpers count one header for every section, empty or
 * not, so their results match the base adapter's layout only when no section is empty.
 */
package cn.sytevan.railman.adapter;

import app.data.journey.Journey;

import transit.timetable.model.Line;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.sytevan.railman.R;

import java.util.List;

public class TrainListAdapter extends SectionedAdapter<TrainListAdapter.TrainBaseHolder> {
    /**
     * Shared holder type for the header and train holders, so the generic base can pass either one
     * to the bind methods.
     */
    class TrainBaseHolder extends RecyclerView.ViewHolder {
        TrainBaseHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The whole item view is cast, so the section layout must have a TextView as its root.
     */
    private class TrainSectionHolder extends TrainBaseHolder {
        TrainSectionHolder(View itemView) {
            super(itemView);

            header = (TextView) itemView;
        }

        TextView header;
    }

    private class TrainHolder extends TrainBaseHolder {
        TrainHolder(View itemView) {
            super(itemView);

            trainCode = itemView.findViewById(R.id.train_cd);
            depStation = itemView.findViewById(R.id.train_dep_station);
            depTime = itemView.findViewById(R.id.train_dep_time);
            hyphen = itemView.findViewById(R.id.train_hyphen);
            arrStation = itemView.findViewById(R.id.train_arr_station);
            arrTime = itemView.findViewById(R.id.train_arr_time);
        }

        private void bindTrain(int section, int row) {
            // section and row come from the base adapter's locate, so they index sectionRows
            // directly.
            Line trainLine = sectionRows.get(section).get(row);
            // A new Journey is built on every bind from the line's index; the stations and times
            // come from it, not from the Line.
            Journey journey = new Journey(trainLine.index);

            trainCode.setText(trainLine.code);
            depStation.setText(journey.getDepStation().name);
            depTime.setText(journey.getDepTime());
            hyphen.setText("--");
            arrStation.setText(journey.getArrStation().name);
            arrTime.setText(journey.getArrTime());
        }

        TextView trainCode;

        TextView depStation;
        TextView depTime;
        TextView hyphen;
        TextView arrStation;
        TextView arrTime;
    }

    /**
     * titles and trains must have one entry per section, in the same order; both lists are kept,
     * not copied.
     */
    public TrainListAdapter(List<String> titles, List<List<Line>> trains) {
        this.sectionTitles = titles;
        this.sectionRows = trains;
    }

    @Override
    public int getSectionCount() {
        return sectionTitles.size();
    }

    @Override
    public void bindSectionHeader(TrainBaseHolder holder, int section) {
        // The cast holds because view type -2, which the base reports for headers, always gets a
        // TrainSectionHolder.
        TrainSectionHolder sectionHolder = (TrainSectionHolder) holder;
        sectionHolder.header.setText(sectionTitles.get(section));
    }

    @Override
    public void bindItem(TrainBaseHolder holder, int section, int localPos, int globalPos) {
        TrainHolder trainHolder = (TrainHolder) holder;
        trainHolder.bindTrain(section, localPos);
    }

    @Override
    public int getChildCount(int section) {
        return sectionRows.get(section).size();
    }

    /**
     * Subtracts one header for every section, even an empty one. With sizes [2, 3], position 4
     * gives 4-1=3, 3-2=1, 1-1=0, so row 0. A header position gives -1, and a position past the
     * last row throws once sectionRows.get runs out of sections.
     */
    public int getRowInSection(int globalPos) {
        int section = 0;

        while (true) {
            // skip the section header
            globalPos -= 1;
            List<Line> currChild = sectionRows.get(section);
            if (globalPos < currChild.size()) { return globalPos; }

            globalPos -= currChild.size();
            section += 1;
        }
    }

    /**
     * Same walk, but it returns the section. A header position returns its own section because the
     * header step takes it to -1. With sizes [2, 3], position 3 gives 3-1=2, 2-2=0, 0-1=-1, so
     * section 1.
     */
    public int getSectionOf(int globalPos) {
        int section = 0;

        while (true) {
            // skip the section header
            globalPos -= 1;
            List<Line> currChild = sectionRows.get(section);
            if (globalPos < currChild.size()) { return section; }

            globalPos -= currChild.size();
            section += 1;
        }
    }

    /**
     * A section's header sits after one header plus the rows of each earlier section, so sizes [2,
     * 3] put section 1 at 3; an empty earlier section still adds 1 here.
     */
    public int getSectionStart(int section) {
        int row = 0;
        for (int i = 0; i < section; ++i) {
            row += 1;
            row += sectionRows.get(i).size();
        }
        return row;
    }

    @NonNull
    @Override
    public TrainBaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TrainBaseHolder holder;

        // -2 is the base adapter's header view type; any other type, including the default row
        // type -1, gets a train row.
        if (viewType == -2) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_section, parent, false);
            holder = new TrainSectionHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_train, parent, false);
            holder = new TrainHolder(view);
        }

        return holder;
    }

    private List<String> sectionTitles;
    private List<List<Line>> sectionRows;
}
