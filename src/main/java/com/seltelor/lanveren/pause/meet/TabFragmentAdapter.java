/*
 * Serves a fixed list of fragments to a ViewPager, one page for each title.
 */
package com.seltelor.lanveren.pause.meet;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.seltelor.lanveren.base.SZBaseFragment;

import java.util.List;

/**
 * @Description: 见面Tab适配器
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {

    private List<SZBaseFragment> fragments;
    private List<String> titles;

    public TabFragmentAdapter(List<String> titles, List<SZBaseFragment> fragments, FragmentManager fm) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // The page count comes from titles, so fragments must hold at least as many entries, or
        // getItem throws for the extra positions.
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

}
