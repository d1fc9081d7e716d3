/*
 * Describes one tab: the Fragment class created for its page, optional arguments, title, icon
 * style and the TabHolder that builds its button. TabPagerAdapter reads the class and arguments;
 * TabHolder reads the title and style.
 */
package com.seltelor.lanveren.view.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class TabItem {

    private Bundle arguments;
    private Class<? extends Fragment> fragmentClass;
    private String title;
    private TabStyle style;
    private TabHolder holder;

    /**
     * Only this constructor sets a holder; the others leave it null until setHolder is called.
     */
    public TabItem(Class<? extends Fragment> fragmentClass, String title, TabHolder holder) {
        this.title = title;
        this.fragmentClass = fragmentClass;
        this.holder = holder;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public final Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }

    public final TabStyle getStyle() {
        return style;
    }

    public final String getTitle() {
        return title;
    }

    public TabHolder getHolder() {
        return holder;
    }

    public void setHolder(TabHolder holder) {
        this.holder = holder;
    }

    /**
     * The arguments are attached to the fragment when TabPagerAdapter creates it.
     */
    public TabItem(Class<? extends Fragment> fragmentClass, Bundle arguments, String title) {
        this.fragmentClass = fragmentClass;
        this.arguments = arguments;
        this.title = title;
    }

    public TabItem(Class<? extends Fragment> fragmentClass, String title) {
        this.fragmentClass = fragmentClass;
        this.title = title;
    }

    public TabItem(Class<? extends Fragment> fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    /**
     * Each getter returns a drawable resource id; TabHolder treats 0 as no icon on that side.
     */
    public static abstract class TabStyle {
        public abstract int getTopIcon();

        public abstract int getLeftIcon();

        public abstract int getRightIcon();

        public abstract int getBottomIcon();
    }
}
