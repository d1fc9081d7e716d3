/*
 * TabHolder that always inflates the sz_item_find_holder layout for its tab.
 */
package com.seltelor.lanveren.view.tab;

import com.xbywyltjy.ag.R;

public class FindTabHolder extends TabHolder {

    public FindTabHolder() {
        super(R.layout.sz_item_find_holder);
    }
}
