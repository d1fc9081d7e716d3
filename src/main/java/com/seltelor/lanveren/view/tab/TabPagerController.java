package com.seltelor.lanveren.view.tab;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.CompoundButton;

import java.util.List;

/**
 * Keeps a TabBar and a ViewPager on the same page: tapping a tab turns the pager, and swiping the
 * pager checks the tab.
 */
public class TabPagerController {

    private final FragmentManager fragmentManager;
    private final ViewPager viewPager;
    private final TabBar tabBar;
    private TabBar.TabSelectionListener styler;

    public TabPagerController(FragmentManager fragmentManager, ViewPager viewPager, SZNestedRadioGroup group) {
        this.fragmentManager = fragmentManager;
        this.viewPager = viewPager;
        this.tabBar = new TabBar(group);
    }

    /**
     * Styles the tabs as they are selected and unselected; set it before setupTabs.
     */
    public void setStyler(TabBar.TabSelectionListener styler) {
        this.styler = styler;
    }

    /**
     * Builds the tabs and pages and opens the one at position.
     */
    public void setupTabs(int position, List<TabItem> items) {
        if (styler != null) {
            tabBar.addSelectionListener(styler);
        }
        tabBar.addSelectionListener(new TabBar.TabSelectionListener() {
            @Override
            public void onTabSelected(int position, CompoundButton tabButton) {
                if (viewPager.getCurrentItem() != position) {
                    viewPager.setCurrentItem(position);
                }
            }

            @Override
            public void onTabUnselected(int position, CompoundButton tabButton) {
            }
        });
        tabBar.setTabs(items);
        viewPager.setAdapter(new TabPagerAdapter(fragmentManager, items.toArray(new TabItem[0])));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabBar.select(position);
            }
        });
        viewPager.setCurrentItem(position, false);
        tabBar.select(position);
    }
}
