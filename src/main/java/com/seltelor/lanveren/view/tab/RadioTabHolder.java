/*
 * TabHolder that always inflates the sz_item_radio_holder layout for its tab.
 */
package com.seltelor.lanveren.view.tab;

import com.xbywyltjy.ag.R;

public class RadioTabHolder extends TabHolder {

    public RadioTabHolder() {
        super(R.layout.sz_item_radio_holder);
    }
}
