package uikit.nav.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * A page of the app. Pages are stacked in the activity (back returns to the one below), and a page
 * may hold child pages of which one is shown at a time (tabs). onShow and onHide follow what the
 * user sees: a tab switch, a page started over it or popped, its parent shown or hidden.
 */
public class NavFragment extends Fragment implements Event {

    // both are the host activity
    protected AppCompatActivity activity;
    protected AppCompatActivity context;

    private boolean shown = false;
    private boolean initialized = false;
    private Bundle savedState;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.activity = (AppCompatActivity) context;
        this.context = this.activity;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        savedState = savedInstanceState;
        onInitialize(savedInstanceState);
    }

    /**
     * Called once the view exists.
     */
    public void onInitialize(@Nullable Bundle savedInstanceState) {
    }

    /**
     * Called after the first onShow.
     */
    public void lazyInit(@Nullable Bundle savedInstanceState) {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    /**
     * Asked of the visible page first; false when the back press is not consumed.
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateShown();
    }

    @Override
    public void onPause() {
        super.onPause();
        setShown(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateShown();
    }

    public boolean isShown() {
        return shown;
    }

    private void updateShown() {
        NavFragment parent = getParentFragment() instanceof NavFragment ? (NavFragment) getParentFragment() : null;
        setShown(isResumed() && !isHidden() && (parent == null || parent.isShown()));
    }

    private void setShown(boolean shown) {
        if (this.shown == shown) {
            return;
        }
        this.shown = shown;
        if (shown) {
            onShow();
            if (!initialized) {
                initialized = true;
                lazyInit(savedState);
            }
        } else {
            onHide();
        }
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof NavFragment) {
                ((NavFragment) child).updateShown();
            }
        }
    }

    /**
     * Shows the page over the current one in the activity; back returns.
     */
    public void startFragment(NavFragment fragment) {
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment top = manager.findFragmentById(android.R.id.content);
        if (top != null) {
            transaction.hide(top);
        }
        transaction.add(android.R.id.content, fragment).addToBackStack(null).commit();
    }

    public void postEvent(Event event) {
        startFragment((NavFragment) event);
    }

    /**
     * Adds the child pages to the container and shows the one at showPosition.
     */
    public void loadRootFragments(int containerId, int showPosition, NavFragment... fragments) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            transaction.add(containerId, fragments[i]);
            if (i != showPosition) {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commit();
    }

    public void showAndHide(NavFragment show, NavFragment hide) {
        getChildFragmentManager().beginTransaction().show(show).hide(hide).commit();
    }

    @SuppressWarnings("unchecked")
    public <T extends NavFragment> T findChild(Class<T> type) {
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (type.isInstance(child)) {
                return (T) child;
            }
        }
        return null;
    }

    /**
     * The shown child page, if any.
     */
    public NavFragment getShownChild() {
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof NavFragment && ((NavFragment) child).isShown()) {
                return (NavFragment) child;
            }
        }
        return null;
    }

    public void hideKeyboard() {
        View focus = activity.getCurrentFocus();
        View view = focus != null ? focus : getView();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
