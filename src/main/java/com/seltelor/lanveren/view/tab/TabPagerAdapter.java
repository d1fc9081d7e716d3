/*
 * Serves one Fragment page per TabItem, creating each fragment from its class on first request and
 * caching it by position. instantiateItem records whichever fragment the pager actually attaches.
 * Lookups through getFragmentAt or findFragment then return that instance.
 */
package com.seltelor.lanveren.view.tab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * Keyed by page position; entries are never removed.
     */
    private TreeMap<Integer, Fragment> fragments = new TreeMap<>();
    private List<TabItem> tabs = new ArrayList<TabItem>();

    public TabPagerAdapter(FragmentManager fm, TabItem... items) {
        super(fm);
        for (int i = 0, len = items.length; i < len; i++) {
            tabs.add(items[i]);
        }
    }

    public Fragment getFragmentAt(int position) {
        return getItem(position);
    }

    /**
     * Compares classes exactly and returns the page of the first matching tab, creating its
     * fragment if needed. Returns null when no tab uses cls.
     */
    public Fragment findFragment(Class cls) {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getFragmentClass() == cls) {
                return getFragmentAt(i);
            }
        }
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment f = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, f);
        return f;
    }

    /**
     * Empty override: the base class's detach is skipped, so pages scrolled away stay attached.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    /**
     * Needs a public no-argument constructor. If reflection fails, the exception is printed and a
     * RuntimeException naming the class is thrown.
     */
    @Override
    public Fragment getItem(int i) {
        Fragment f = fragments.get(i);
        if (f == null) {
            try {
                TabItem tab = tabs.get(i);
                f = tab.getFragmentClass().newInstance();
                if (tab.getArguments() != null) {
                    f.setArguments(tab.getArguments());
                }
                fragments.put(i, f);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
            if (f == null) {
                throw new RuntimeException(tabs.get(i).getFragmentClass() + " newInstance failed!");
            }
        }
        return f;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return tabs.get(i).getTitle();
    }

}
