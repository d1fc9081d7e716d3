/*
 * Shows each string in the list as the title text of one flexbox_item row through
 * BaseQuickAdapter, with no tap handling.
 */
package app.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.xbywyltjy.ag.R;

public class FlexboxAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public FlexboxAdapter() {
        super(R.layout.flexbox_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_title, item);
    }

}
