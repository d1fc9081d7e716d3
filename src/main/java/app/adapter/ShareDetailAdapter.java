/*
 * Displays ShareDetailBean items in a fixed row layout, copying each item's userInfo and goldInfo
 * text into two text views; BaseQuickAdapter holds the data and calls convert for each row.
 */
package app.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltelor.lanveren.bean.ShareDetailBean;
import com.xbywyltjy.ag.R;

public class ShareDetailAdapter extends BaseQuickAdapter<ShareDetailBean, BaseViewHolder> {

    public ShareDetailAdapter() {
        super(R.layout.share_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareDetailBean item) {
        helper.setText(R.id.tv_id, item.userInfo);
        helper.setText(R.id.tv_gold, item.goldInfo);
    }
}
