/*
 * Hosts the five main tabs under a bottom bar and switches between them. onCreateView adds the
 * tabs and the selection listener, and onActivityCreated fills tabFragments, either creating fresh
 * fragments or reusing the ones restored with saved state. The bar's tab order and the array's
 * indices must match, since a tab position is used directly as an index.
 */
package cn.sytevan.railman.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import uikit.nav.fragment.NavFragment;

import cn.sytevan.railman.R;
import cn.sytevan.railman.map.RadarTabFragment;
import cn.sytevan.railman.rail.RailMapFragment;
import cn.sytevan.railman.picker.SearchFragment;
import cn.sytevan.railman.page.SettingsFragment;
import cn.sytevan.railman.ui.train.TrainFragment;
import cn.sytevan.railman.view.BottomBar;
import cn.sytevan.railman.view.TabItem;

public class HomeFragment extends BaseFragment {

    /**
     * Index i holds the fragment for bottom bar tab i, in the order SearchFragment,
     * RailMapFragment, RadarTabFragment, TrainFragment, SettingsFragment.
     */
    protected NavFragment[] tabFragments = new NavFragment[5];

    protected BottomBar bottomBar;

    /**
     * Arguments are an empty Bundle.
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View layout = inflater.inflate(R.layout.fragment_main, container, false);
        bottomBar = layout.findViewById(R.id.bottom_bar);
        setupBottomBar();

        return layout;
    }

    private void setupBottomBar() {
        bottomBar.addTab(new TabItem(activity, R.drawable.tab_search, "搜索"))
                .addTab(new TabItem(activity, R.drawable.tab_rail, "高铁图"))
                .addTab(new TabItem(activity, R.drawable.tab_map, "雷达"))
                .addTab(new TabItem(activity, R.drawable.tab_train, "车次"))
                .addTab(new TabItem(activity, R.drawable.tab_setting, "设置"));

        bottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int previousPosition) {
                // Shows the fragment of the newly selected tab and hides the previous one;
                // reselecting the current tab does nothing.
                showAndHide(tabFragments[position], tabFragments[previousPosition]);
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {

            }
        });
        bottomBar.setCurrentItem(0);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadTabFragments();
    }

    // Reuses the tab fragments restored with the saved state, else creates them
    private void loadTabFragments() {
        // A restored SearchFragment is taken to mean all five tabs were restored. In that case the
        // array is refilled from the existing children instead of adding new ones, so it points at
        // the instances already attached.
        NavFragment searchTab = findChild(SearchFragment.class);
        if (searchTab == null) {
            tabFragments[0] = SearchFragment.newInstance();
            tabFragments[1] = RailMapFragment.newInstance();
            tabFragments[2] = RadarTabFragment.newInstance();
            tabFragments[3] = TrainFragment.newInstance();
            tabFragments[4] = SettingsFragment.newInstance();

            // Passes 0, the same start position the bottom bar is set to in setupBottomBar.
            loadRootFragments(R.id.tab_container, 0, tabFragments);
        } else {
            tabFragments[0] = findChild(SearchFragment.class);
            tabFragments[1] = findChild(RailMapFragment.class);
            tabFragments[2] = findChild(RadarTabFragment.class);
            tabFragments[3] = findChild(TrainFragment.class);
            tabFragments[4] = findChild(SettingsFragment.class);
        }
    }

}
