/*
 * A horizontal strip of tabs that share its width equally. Each added tab takes the next position,
 * and a click on it calls setCurrentItem. That call flips the selected states and notifies the
 * listener: unselected, then selected. A click on the current tab only reports a reselect. The
 * current position is saved in the view state and selected again on restore.
 */
package cn.sytevan.railman.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/** 底部标签栏. It starts on tab 0, and keeps its tab with the view state when the activity is recreated. */
public class BottomBar extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int previousPosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }

    /**
     * A tab's position is its index in this list.
     */
    private List<TabItem> tabs = new ArrayList<>();
    private int currentPosition = 0;
    private OnTabSelectedListener listener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBar addTab(TabItem tab) {
        // Taken before the add, so it equals the new tab's index and stays fixed inside the click
        // lambda.
        final int position = tabs.size();
        tabs.add(tab);
        // Only the tab at currentPosition, which is 0 until changed, starts selected.
        tab.setSelected(position == currentPosition);
        tab.setOnClickListener(v -> setCurrentItem(position));
        // Width 0 with weight 1 gives every tab an equal share of the bar.
        addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return this;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * position must be a valid index into tabs; nothing checks its bounds.
     */
    public void setCurrentItem(int position) {
        if (position == currentPosition) {
            if (listener != null) {
                listener.onTabReselected(position);
            }
            return;
        }
        int previous = currentPosition;
        currentPosition = position;
        // For example, moving from 0 to 2 calls onTabUnselected(0), then onTabSelected(2, 0).
        tabs.get(previous).setSelected(false);
        tabs.get(position).setSelected(true);
        if (listener != null) {
            listener.onTabUnselected(previous);
            listener.onTabSelected(position, previous);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        // The superclass state is nested under "super" so it can be handed back in
        // onRestoreInstanceState.
        state.putParcelable("super", super.onSaveInstanceState());
        state.putInt("position", currentPosition);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("super"));
        // The tabs must already be added before a restore, or tabs.get fails. Restoring does not
        // notify the listener.
        tabs.get(currentPosition).setSelected(false);
        currentPosition = bundle.getInt("position");
        tabs.get(currentPosition).setSelected(true);
    }
}
