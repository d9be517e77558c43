/*
 * Builds a sectioned list of strings on top of SectionedAdapter, keeping each section's title in
 * titles and its rows in matching entries of children and subtitles. Callers call addSection
 * first, then addItem or addItemWithSubtitle, which always append to the most recently added
 * section. The mode given to the constructor picks one row layout for the whole adapter: a single
 * label, a title with a subtitle, or a name with a value. The position helpers walk the same
 * section sizes the base adapter uses, skipping empty sections, to map a flat list position back
 * to a section and a row.
 */
package cn.sytevan.railman.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.sytevan.railman.R;

import java.util.ArrayList;
import java.util.List;

public class ExpandableAdapter extends SectionedAdapter<ExpandableAdapter.BaseHolder> {
    /**
     * The mode stays fixed for the adapter's life; bindItem and onCreateViewHolder both branch on
     * the values 1, 2 and 3.
     */
    public ExpandableAdapter(int mode) {
        this.mode = mode;
        titles = new ArrayList<>();
        children = new ArrayList<>();
        subtitles = new ArrayList<>();
    }

    @Override
    public int getSectionCount() {
        return titles.size();
    }

    @Override
    public void bindSectionHeader(BaseHolder holder, int section) {
        // The cast holds because onCreateViewHolder builds a SectionHolder for view type -2, which
        // the base adapter's default getSectionViewType returns for every header position.
        SectionHolder sectionHolder = (SectionHolder) holder;
        sectionHolder.label.setText(titles.get(section));
    }

    @Override
    public void bindItem(BaseHolder holder, int section, int row, int offset) {
        // children and subtitles are read with the same section and row, which works because every
        // add appends to both together; mode 1 shows only the title even though a subtitle is
        // stored.
        if (mode == 1) {
            DefaultHolder defaultHolder = (DefaultHolder) holder;
            defaultHolder.label.setText(children.get(section).get(row));
        } else if (mode == 2) {
            SubtitleHolder subtitleHolder = (SubtitleHolder) holder;
            subtitleHolder.title.setText(children.get(section).get(row));
            subtitleHolder.subtitle.setText(subtitles.get(section).get(row));
        } else if (mode == 3) {
            DetailHolder detailHolder = (DetailHolder) holder;
            detailHolder.name.setText(children.get(section).get(row));
            detailHolder.value.setText(subtitles.get(section).get(row));
        }
    }

    /**
     * Stores an empty subtitle so subtitles keeps exactly one entry per child row.
     */
    public void addItem(String str) {
        addItemWithSubtitle(str, "");
    }

    /**
     * Appends to the last section, so addSection must come first; with no sections,
     * children.size() - 1 is -1 and get throws an IndexOutOfBoundsException.
     */
    public void addItemWithSubtitle(String title, String subtitle) {
        children.get(children.size() - 1).add(title);
        // The index comes from children.size(), not subtitles.size(); both outer lists grow
        // together in addSection, so it names the same section in each.
        subtitles.get(children.size() - 1).add(subtitle);
    }

    @Override
    public int getChildCount(int section) {
        // An empty section reports 0, and the base adapter then gives it no header row.
        return children.get(section).size();
    }

    /**
     * Adds all three per-section entries at once, which keeps titles, children and subtitles the
     * same length.
     */
    public void addSection(String sectionTitle) {
        titles.add(sectionTitle);
        children.add(new ArrayList<>());
        subtitles.add(new ArrayList<>());
    }

    /**
     * Walks the sections, subtracting each header and then its rows. An empty section is hidden by
     * the base adapter and has no header, so it subtracts nothing. With sizes [2, 3], position 4
     * gives 4-1=3, 3-2=1, 1-1=0, so row 0; sizes [0, 2, 3] give the same. A header position yields
     * -1, and a position past the end throws.
     */
    public int getRowInSection(int position) {
        int section = 0;

        while (true) {
            // skip the section header; a hidden empty section has none
            position -= children.get(section).isEmpty() ? 0 : 1;
            List<String> currChild = children.get(section);
            if (position < currChild.size()) { return position; }

            position -= currChild.size();
            section += 1;
        }
    }

    /**
     * Same walk as getRowInSection, but it returns the section index. A header position returns
     * its own section, because subtracting the header takes the position to -1, below the row
     * count. With sizes [2, 3], position 3 gives 3-1=2, 2-2=0, then 0-1=-1, so section 1. A
     * position past the last row throws once children.get runs out of sections.
     */
    public int getSectionOf(int position) {
        int section = 0;

        while (true) {
            // skip the section header; a hidden empty section has none
            position -= children.get(section).isEmpty() ? 0 : 1;
            List<String> currChild = children.get(section);
            if (position < currChild.size()) { return section; }

            position -= currChild.size();
            section += 1;
        }
    }

    /**
     * Global position of the section's header. Sizes [2, 3] give 0 for section 0 and 1+2=3 for
     * section 1; a hidden empty section before it counts nothing.
     */
    public int getSectionStart(int section) {
        int row = 0;
        for (int i = 0; i < section; ++i) {
            row += children.get(i).isEmpty() ? 0 : 1;
            row += children.get(i).size();
        }
        return row;
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseHolder holder = null;

        // -2 is the base adapter's header view type; any other type is a row, built from the
        // layout that mode selects.
        if (viewType == -2) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_section, parent, false);
            holder = new SectionHolder(view);
        } else {
            if (mode == 1) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_default, parent, false);
                holder = new DefaultHolder(view);
            } else if (mode == 2) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_subtitle, parent, false);
                holder = new SubtitleHolder(view);
            } else if (mode == 3) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_detail, parent, false);
                holder = new DetailHolder(view);
            }
        }

        return holder;
    }

    /**
     * The whole item view is cast, so the list_item_section layout must have a TextView as its
     * root.
     */
    private class SectionHolder extends BaseHolder {
        SectionHolder(View itemView) {
            super(itemView);

            label = (TextView) itemView;
        }

        TextView label;
    }

    /**
     * Like the header holder, this needs a TextView at the root of list_item_default.
     */
    private class DefaultHolder extends BaseHolder {
        DefaultHolder(View itemView) {
            super(itemView);

            label = (TextView) itemView;
        }

        TextView label;
    }

    /**
     * Finds the platform ids text1 and text2 inside the subtitle layout.
     */
    private class SubtitleHolder extends BaseHolder {
        SubtitleHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(android.R.id.text1);
            subtitle = itemView.findViewById(android.R.id.text2);
        }

        TextView title;
        TextView subtitle;
    }

    /**
     * Finds the platform ids text1 and text2 inside the detail layout, shown as a name and its
     * value.
     */
    private class DetailHolder extends BaseHolder {
        DetailHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(android.R.id.text1);
            value = itemView.findViewById(android.R.id.text2);
        }

        TextView name;
        TextView value;
    }

    /**
     * Indexed by section; children and subtitles are also indexed by row and hold the same number
     * of entries in each section.
     */
    private List<String> titles;
    private List<List<String>> children;
    private List<List<String>> subtitles;

    private int mode;

    /**
     * Common holder type, so the generic base adapter can pass any of the four holder kinds to the
     * bind methods.
     */
    class BaseHolder extends RecyclerView.ViewHolder {
        BaseHolder(View itemView) {
            super(itemView);
        }
    }
}
