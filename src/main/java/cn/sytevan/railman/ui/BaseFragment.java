/*
 * Base for the app's screens, adding toolbar setup, a close button, toasts, event forwarding,
 * keyboard hiding on list drags and a double-press exit. Each show*Toolbar call goes through
 * configureToolbar, which rebinds the views from the given layout and then sets the back icon,
 * title, action button and search box. Any part given no value is hidden, and any view the layout
 * lacks is skipped.
 */
package cn.sytevan.railman.ui;

import app.util.DialogUtils;
import app.util.StringUtils;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import uikit.nav.fragment.Event;
import uikit.nav.fragment.NavFragment;

import cn.sytevan.railman.MainActivity;
import cn.sytevan.railman.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class BaseFragment extends NavFragment {

    protected Toolbar toolbar;
    protected TextView titleView;

    protected Button actionButton;

    protected SearchView searchView;
    protected FloatingActionButton closeFab;

    /**
     * Time of the last back press that showed the exit toast; 0 until then.
     */
    protected long mExitTime = 0;

    /**
     * The fab is optional, so layouts without close_fab are left alone; a tap behaves like the
     * back key.
     */
    protected void bindCloseFab(View layout) {
        closeFab = layout.findViewById(R.id.close_fab);
        if (closeFab != null) {
            closeFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
        }
    }

    /**
     * Passes null for the button and search arguments, so both are hidden.
     */
    protected void showToolbar(View layout, Boolean showBackIcon, CharSequence title) {
        configureToolbar(layout, showBackIcon, title, null, null, null, null);
    }

    protected void showToolbarWithAction(View layout, Boolean showBackIcon, CharSequence title, String buttonText, View.OnClickListener buttonListener) {
        configureToolbar(layout, showBackIcon, title, buttonText, buttonListener, null, null);
    }

    /**
     * Passes false for the back icon and a null title, so the title is hidden and only the search
     * box can show, provided both hint and listener are set.
     */
    protected void showSearchToolbar(View layout, String hint, SearchView.OnQueryTextListener listener) {
        configureToolbar(layout, false, null, null, null, hint, listener);
    }

    private void configureToolbar(View layout, Boolean showBackIcon, CharSequence title, String buttonText, View.OnClickListener buttonListener,
                                  String hint, SearchView.OnQueryTextListener searchListener) {
        bindToolbarViews(layout);
        setNavigationBack(showBackIcon);
        setToolbarTitle(title);
        setActionButton(buttonText, buttonListener);
        setSearchView(hint, searchListener);
    }

    /**
     * showBackIcon must not be null, since it is unboxed when tested.
     */
    private void setNavigationBack(Boolean showBackIcon) {
        if (toolbar != null) {
            if (showBackIcon) {
                toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.onBackPressed();
                    }
                });
            } else {
                toolbar.setNavigationIcon(null);
            }
        }
    }

    private void setToolbarTitle(CharSequence title) {
        if (titleView != null) {
            if (StringUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }
        }
    }

    private void setActionButton(String buttonText, View.OnClickListener buttonListener) {
        if (actionButton != null) {
            // The button shows only when it has both text and a listener.
            if (StringUtils.isEmpty(buttonText) || buttonListener == null) {
                actionButton.setVisibility(View.GONE);
            } else {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(buttonText);
                actionButton.setOnClickListener(buttonListener);
            }
        }
    }

    private void setSearchView(String hint, SearchView.OnQueryTextListener searchListener) {
        if (searchView != null) {
            if (searchListener == null || StringUtils.isEmpty(hint)) {
                searchView.setVisibility(View.GONE);
            } else {
                searchView.setVisibility(View.VISIBLE);
                searchView.setIconifiedByDefault(false);
                searchView.setQueryHint(hint);
                searchView.setOnQueryTextListener(searchListener);
                // Focus is cleared after setup so the field does not start focused even though
                // setIconifiedByDefault(false) keeps it expanded.
                searchView.clearFocus();
            }
        }
    }

    /**
     * The title, button and search views are looked up inside the toolbar; when the layout has no
     * toolbar these fields keep whatever an earlier call bound.
     */
    private void bindToolbarViews(View layout) {
        toolbar = layout.findViewById(R.id.toolbar);
        if (toolbar != null) {
            titleView = toolbar.findViewById(R.id.toolbar_title);
            actionButton = toolbar.findViewById(R.id.toolbar_button);
            searchView = toolbar.findViewById(R.id.toolbar_search);
        }
    }

    /**
     * Posts to the UI thread, so callers on other threads can use it.
     */
    protected void showToast (String content) {
        activity.runOnUiThread(() -> DialogUtils.showToast(activity, content));
    }

    protected void dispatchEvent(Event event) {
        postEvent(event);
    }

    /**
     * Casts the parent to HomeFragment, so a parent of another type throws ClassCastException;
     * with no parent the event is dropped.
     */
    protected void forwardToParent(Event event) {
        NavFragment home = (HomeFragment) getParentFragment();
        if (home != null) {
            home.postEvent(event);
        }
    }

    protected MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    /**
     * Only the dragging state triggers anything; the idle state and scroll offsets are ignored.
     */
    protected RecyclerView.OnScrollListener createScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        onScrollDragging();
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        };
    }

    // a drag on a list hides the keyboard
    protected void onScrollDragging() {
        hideKeyboard();
    }

    // A second back press within two seconds closes the app
    protected boolean handleExit() {
        // Because mExitTime starts at 0, the first press always shows the toast. A second press
        // under 2000 ms later finishes the activity, and a slower one restarts the window.
        // Returning true reports the back press as handled.
        if ((System.currentTimeMillis() - mExitTime) < 2000){
            activity.finish();
        } else {
            mExitTime = System.currentTimeMillis();
            showToast("再按一次退出程序。");
        }
        return true;
    }
}
