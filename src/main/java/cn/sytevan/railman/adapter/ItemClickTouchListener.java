/*
 * Watches every touch event a RecyclerView offers for interception through a GestureDetector. When
 * the detector reports a single tap over a child view, it calls back with that row's adapter
 * position and consumes the event. Every other event returns false and passes on to the list
 * untouched.
 */
package cn.sytevan.railman.adapter;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns a tap on a list row into onItemClick with the row's adapter position.
 */
public class ItemClickTouchListener implements RecyclerView.OnItemTouchListener {

    public interface ItemClickCallback {
        void onItemClick(View childView, int position);
    }

    private GestureDetector detector;
    private ItemClickCallback callback;

    public ItemClickTouchListener(Context context, ItemClickCallback callback) {
        this.callback = callback;
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        if (child != null && detector.onTouchEvent(e)) {
            int position = view.getChildAdapterPosition(child);
            // NO_POSITION comes back when the row has no adapter position, for example while it is
            // being removed. The tap is still consumed, but no callback is made.
            if (position != RecyclerView.NO_POSITION) {
                callback.onItemClick(child, position);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
