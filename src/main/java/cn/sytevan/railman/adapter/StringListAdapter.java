/*
 * Shows each string of the given list as one row inflated from list_item_default, binding position
 * n to items.get(n).
 */
package cn.sytevan.railman.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.sytevan.railman.R;

import java.util.List;

/**
 * Adapter displaying an ordinary list of strings.
 */

public class StringListAdapter extends RecyclerView.Adapter<StringListAdapter.StringViewHolder> {
    class StringViewHolder extends RecyclerView.ViewHolder {
        private StringViewHolder(TextView view) {
            super(view);
            label = view;
        }

        private void bindText(String text) {
            label.setText(text);
        }

        private TextView label;
    }

    /**
     * The list is kept, not copied, so changes to it show once the adapter is notified.
     */
    public StringListAdapter(List<String> items) {
        this.items = items;
    }
    @Override
    public void onBindViewHolder(@NonNull StringViewHolder holder, int position) {
        holder.bindText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public StringViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cast requires list_item_default to have a TextView as its root, which
        // ExpandableAdapter's mode 1 rows also rely on.
        TextView view = (TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_default, parent, false);
        return new StringViewHolder(view);
    }

    private List<String> items;
}
