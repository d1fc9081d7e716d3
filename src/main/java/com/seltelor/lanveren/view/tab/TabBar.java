/*
 * Keeps a list of buttons whose index is the tab position, plus a selected index that starts at -1
 * for none. A selection begins when a button is checked in the group, which calls onTabChecked
 * with that button's id. The id is mapped back to a position, and listeners hear that the old tab
 * was unselected and the new one selected. select only checks a button, so listeners are notified
 * through the group's callback and not directly.
 */
package com.seltelor.lanveren.view.tab;

import android.view.View;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of tabs inside an SZNestedRadioGroup: builds one button per TabItem through the item's
 * holder and tells its listeners which tab became selected and which one stopped being selected.
 */
public class TabBar implements SZNestedRadioGroup.OnTabCheckedListener {

    public interface TabSelectionListener {
        void onTabSelected(int position, CompoundButton tabButton);

        void onTabUnselected(int position, CompoundButton tabButton);
    }

    private final SZNestedRadioGroup group;
    private final List<CompoundButton> buttons = new ArrayList<>();
    private final List<TabSelectionListener> listeners = new ArrayList<>();
    private int selected = -1;

    public TabBar(SZNestedRadioGroup group) {
        this.group = group;
        group.setOnCheckedChangeListener(this);
    }

    public void addSelectionListener(TabSelectionListener listener) {
        listeners.add(listener);
    }

    /**
     * Replaces the tabs; every new tab starts unselected, so call select to pick one.
     */
    public void setTabs(List<TabItem> items) {
        group.getViewGroup().removeAllViews();
        buttons.clear();
        selected = -1;
        for (int i = 0; i < items.size(); i++) {
            TabItem item = items.get(i);
            // The holder returns two views: index 0 is added to the group as the tab's view, and
            // index 1 is the checkable button inside it.
            View[] views = item.getHolder().createView(group.getContext(), group.getViewGroup(), item, i);
            CompoundButton button = (CompoundButton) views[1];
            button.setChecked(false);
            buttons.add(button);
            group.addView(views[0]);
            // Each listener hears an unselect for every new tab, so it can style all of them as
            // unselected from the start. A listener added after setTabs misses these calls.
            for (TabSelectionListener l : listeners) {
                l.onTabUnselected(i, button);
            }
        }
    }

    public void select(int position) {
        buttons.get(position).setChecked(true);
    }

    @Override
    public void onTabChecked(SZNestedRadioGroup group, int checkedId) {
        int position = -1;
        // There is no break, so if ids repeat, the last matching position wins.
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i).getId() == checkedId) {
                position = i;
            }
        }
        // An id that matches no button, or checking the tab that is already selected, notifies no
        // one.
        if (position == -1 || position == selected) {
            return;
        }
        int old = selected;
        selected = position;
        for (TabSelectionListener l : listeners) {
            // Each listener hears the old tab's unselect before the new tab's select. On the first
            // selection old is -1, so only the select is sent.
            if (old != -1) {
                l.onTabUnselected(old, buttons.get(old));
            }
            l.onTabSelected(position, buttons.get(position));
        }
    }
}
