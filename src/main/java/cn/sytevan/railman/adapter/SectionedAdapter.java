/*
 * Flattens a list of sections into the single position range a RecyclerView expects, with a header
 * row before each section's children. Subclasses supply section and child counts and bind headers
 * and rows, while the final overrides here turn each flat position into a section and a row.
 * getItemCount rebuilds sectionPositions, a map from header position to section index, and the
 * view type and bind methods read that map, so they follow the counts seen by the last
 * getItemCount call. A section with no children gets no header and no rows.
 */
package cn.sytevan.railman.adapter;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import androidx.annotation.IntRange;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

public abstract class SectionedAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
{
    /**
     * By default, rows report view type -1 and headers -2; subclasses that keep these defaults
     * tell the two apart by these values.
     */
    @IntRange(from = 0, to = Integer.MAX_VALUE) public int getItemType(int section, int localPos, int globalPos) { return -1; }
    @IntRange(from = 0, to = Integer.MAX_VALUE) public int getSectionViewType(int section) { return -2; }
    public abstract void bindSectionHeader(VH holder, int section);
    public abstract void bindItem(VH holder, int section, int localPos, int globalPos);
    public abstract int getSectionCount();
    public abstract int getChildCount(int section);

    /**
     * True only for positions recorded as headers by the last getItemCount.
     */
    public final boolean isSectionHeader(int globalPos) { return sectionPositions.get(globalPos) != null; }
    private final ArrayMap<Integer, Integer> sectionPositions = new ArrayMap<>();
    private boolean showEmptySections = false;

    @Override
    public final @Deprecated int getItemViewType(int globalPos)
    {
        // Headers pass the section index stored for their position to getSectionViewType; rows
        // pass the section and row that locate finds to getItemType.
        if (isSectionHeader(globalPos))
            return getSectionViewType(sectionPositions.get(globalPos));
        else
        {
            int[] ints = locate(globalPos);
            return getItemType(ints[0], ints[1], globalPos - (ints[0] + 1));
        }
    }

    @Override
    public final int getItemCount()
    {
        // The map is rebuilt on every count, so header positions follow the current section sizes.
        // With child counts [2, 0, 3], section 0's header lands at 0 and the count becomes 3,
        // section 1 is skipped, and section 2's header lands at 3, giving a count of 7 and the map
        // {0: 0, 3: 2}.
        sectionPositions.clear();
        int count = 0;
        for (int i = 0; i < getSectionCount(); i++)
        {
            int localCount = getChildCount(i);
            if (showEmptySections || localCount > 0)
            {
                sectionPositions.put(count, i);
                count += localCount + 1;
            }
        }
        return count;
    }

    /**
     * Takes the last header position below globalPos, which needs the keys scanned in ascending
     * order, and returns that header's section with the row offset after it. With the map {0: 0,
     * 3: 2}, globalPos 5 passes keys 0 and 3, so the result is {2, 5 - 3 - 1} = {2, 1}. Both
     * callers pass only positions that are not headers.
     */
    private int[] locate(int globalPos)
    {
        synchronized (sectionPositions)
        {
            Integer section = -1;
            for (Integer n : sectionPositions.keySet())
            {
                if (globalPos <= n)
                    break;
                section = n;
            }
            return new int[] { sectionPositions.get(section), globalPos - section - 1 };
        }
    }

    @Override
    public final @Deprecated void onBindViewHolder(VH holder, int globalPos)
    {
        // Under GridLayoutManager the item gets new staggered-grid params, under
        // StaggeredGridLayoutManager its own params are reused, and under any other layout manager
        // the params are left alone.
        StaggeredGridLayoutManager.LayoutParams layoutParams = null;

        if (holder.itemView.getLayoutParams() instanceof GridLayoutManager.LayoutParams) layoutParams = new StaggeredGridLayoutManager.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)
            layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();

        // In a staggered grid, headers span the full width while rows take a single span.
        if (isSectionHeader(globalPos))
        {
            if (layoutParams != null) layoutParams.setFullSpan(true);
            bindSectionHeader(holder, sectionPositions.get(globalPos));
        }
        else
        {
            if (layoutParams != null) layoutParams.setFullSpan(false);
            int[] ints = locate(globalPos);
            bindItem(holder, ints[0], ints[1], globalPos - (ints[0] + 1));
        }

        // Setting the params back on the view applies the span change, which a newly created
        // params object needs.
        if (layoutParams != null) holder.itemView.setLayoutParams(layoutParams);
    }

    // Payloads are ignored; binding falls through to the two-argument version.
    @Override
    @Deprecated
    public final void onBindViewHolder(VH holder, int position, List<Object> payloads) { super.onBindViewHolder(holder, position, payloads); }
}
