/*
 * Horizontally scrolling radio group that unchecks the previously checked RadioButton whenever
 * another is checked, even when buttons sit inside nested layouts. Views passed to addView(View)
 * go into an inner horizontal LinearLayout, whose hierarchy listener gives new buttons ids and
 * routes their check events to CheckedChangeForwarder. Both addView and the forwarder uncheck the
 * old button under the ignoreCheckChange guard before calling setCheckedId. setCheckedId records
 * the id, notifies the OnTabCheckedListener and scrolls the button toward the centre. Buttons
 * removed from the container lose the forwarder.
 */
package com.seltelor.lanveren.view.tab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

public class SZNestedRadioGroup extends HorizontalScrollView {

    // holds the checked id; the selection is empty by default
    private int checkedId = -1;
    // tracks children radio buttons checked state
    private CompoundButton.OnCheckedChangeListener childCheckListener;
    // notified when the checked radio button changes
    private OnTabCheckedListener checkedChangeListener;
    /**
     * Real parent of all tab views; the scroll view itself holds only this layout.
     */
    private LinearLayout container;
    private ChildChangeDispatcher hierarchyListener;
    // when true, childCheckListener discards events
    private boolean ignoreCheckChange = false;

    public SZNestedRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Depth-first walk that collects every RadioButton in v, including v itself; a view with no
     * buttons gives an empty list, never null.
     */
    private List<RadioButton> findRadioButtons(View v) {
        List<RadioButton> result = new ArrayList<RadioButton>();
        if (v instanceof RadioButton) { // found it!
            result.add((RadioButton) v);
        } else if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            int childCount = vg.getChildCount();
            for (int i = 0; i < childCount; i++) {
                List<RadioButton> found = findRadioButtons(vg.getChildAt(i));
                result.addAll(found);
            }
        }
        return result;
    }

    /**
     * Runs from the constructor, so the container and its hierarchy listener exist before the
     * first addView arrives.
     */
    private void initView() {
        setScrollBarSize(0);
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.RIGHT);
        FrameLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        super.addView(container, lp);
        childCheckListener = new CheckedChangeForwarder();
        hierarchyListener = new ChildChangeDispatcher();
        container.setOnHierarchyChangeListener(hierarchyListener);
    }

    /**
     * Looks the id up inside the container and sets the first match if it is a RadioButton; an
     * unknown id does nothing.
     */
    private void setButtonChecked(int id, boolean checked) {
        View ret = container.findViewById(id);
        if (ret != null && ret instanceof RadioButton) {
            ((RadioButton) ret).setChecked(checked);
        }
    }

    /**
     * The listener is told of the new id before the scroll, including -1 when the selection is
     * emptied.
     */
    private void setCheckedId(int id) {
        checkedId = id;
        final View checkedView = container.findViewById(id);
        if (checkedChangeListener != null) {
            checkedChangeListener.onTabChecked(this, checkedId);
        }
        // centre the checked button horizontally
        post(new Runnable() {
            @Override
            public void run() {
                if (checkedView != null) {
                    // Places the button's midpoint at the middle of the viewport: left 300 and
                    // width 100 in a 400-wide group gives 300 + 50 - 200 = 150.
                    smoothScrollTo(checkedView.getLeft() + checkedView.getWidth() / 2 - getWidth() / 2, 0);
                }
            }
        });
    }

    /**
     * Only this one-argument overload is redirected to the container. Adding the child fires
     * onChildViewAdded first, which wires its buttons, so the loop below handles only buttons that
     * were already checked and never reported a change.
     */
    @Override
    public void addView(View child) {
        container.addView(child);
        List<RadioButton> ls = findRadioButtons(child);
        if (ls != null && ls.size() > 0) {
            for (RadioButton i : ls) {
                if (i.isChecked()) {
                    // The guard keeps the old button's uncheck from reaching the forwarder. If
                    // several added buttons are checked, each one unchecks the one before it,
                    // leaving the last in depth-first order checked.
                    ignoreCheckChange = true;
                    if (checkedId != -1) {
                        setButtonChecked(checkedId, false);
                    }
                    ignoreCheckChange = false;
                    setCheckedId(i.getId());
                }
            }
        }
    }

    public int getAllChildCount() {
        return container.getChildCount();
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public ViewGroup getViewGroup() {
        return container;
    }

    /**
     * Walks the whole tree on each call and indexes buttons in depth-first order; an index past
     * the last button throws.
     */
    public RadioButton getRadioButton(int position) {
        List<RadioButton> ls = findRadioButtons(this);
        if (ls != null && ls.size() > 0) {
            return ls.get(position);
        }
        return null;
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(SZNestedRadioGroup.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(SZNestedRadioGroup.class.getName());
    }

    public void setOnCheckedChangeListener(OnTabCheckedListener listener) {
        this.checkedChangeListener = listener;
    }

    /**
     * Stores the caller's listener inside the dispatcher, which stays installed on the container
     * and forwards each add and remove after doing its own wiring.
     */
    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        hierarchyListener.listener = listener;
    }

    private class CheckedChangeForwarder implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // An unguarded uncheck of the checked button empties the selection; any other
            // unguarded check makes buttonView the checked id.
            if (ignoreCheckChange) {
                return;
            }
            if (!isChecked) {
                if (buttonView.getId() == checkedId) {
                    setCheckedId(-1);
                }
                return;
            }

            // Without the guard, the old button's uncheck would re-enter this method and reset the
            // selection to -1 before the new id is stored.
            ignoreCheckChange = true;
            if (checkedId != -1) {
                setButtonChecked(checkedId, false);
            }
            ignoreCheckChange = false;

            int id = buttonView.getId();
            setCheckedId(id);
        }
    }

    /**
     * Wires buttons as they are added and unwires them as they are removed, then forwards the
     * event to the caller's listener if one is set.
     */
    private class ChildChangeDispatcher implements OnHierarchyChangeListener {

        private OnHierarchyChangeListener listener;

        @SuppressLint("NewApi")
        @Override
        public void onChildViewAdded(View parent, View child) {
            if (parent == SZNestedRadioGroup.this.container) {
                List<RadioButton> ls = findRadioButtons(child);
                if (ls != null && ls.size() > 0) {
                    for (RadioButton i : ls) {
                        int id = i.getId();
                        // checkedId tracks buttons by id, so on API 17 and later a missing id is
                        // generated; below that the button keeps View.NO_ID.
                        if (id == View.NO_ID && Build.VERSION.SDK_INT >= 17) {
                            id = View.generateViewId();
                            i.setId(id);
                        }
                        i.setOnCheckedChangeListener(childCheckListener);
                    }
                }
            }

            if (listener != null) {
                listener.onChildViewAdded(parent, child);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            if (parent == SZNestedRadioGroup.this.container) {
                List<RadioButton> ls = findRadioButtons(child);
                if (ls != null && ls.size() > 0) {
                    for (RadioButton i : ls) {
                        // A removed button can no longer change checkedId, but checkedId itself is
                        // left unchanged.
                        i.setOnCheckedChangeListener(null);
                    }
                }
            }

            if (listener != null) {
                listener.onChildViewRemoved(parent, child);
            }
        }
    }

    /**
     * <p>
     * Interface definition for a callback to be invoked when the checked radio
     * button changed in this group.
     */
    public interface OnTabCheckedListener {
        /**
         * <p>
         * Called when the checked radio button has changed.
         *
         * @param group     the group in which the checked radio button has changed
         * @param checkedId the unique identifier of the newly checked radio button
         */
        void onTabChecked(SZNestedRadioGroup group, int checkedId);
    }
}
