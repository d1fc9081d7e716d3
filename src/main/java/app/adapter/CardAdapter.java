/*
 * Renders card entries through BaseQuickAdapter, one cards_item layout per entry, filling the
 * title, validity and remark text and then styling the row by item.status. Status 1 uses the
 * active background and card_yes colors with a text badge. Statuses 2 and 3 use the inactive
 * background and card_no colors with an image badge, and each of them sets a different badge
 * image.
 */
package app.adapter;

import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.seltelor.lanveren.bean.InvalidCradsBean;
import com.xbywyltjy.ag.R;

public class CardAdapter extends BaseQuickAdapter<InvalidCradsBean, BaseViewHolder> {
    public CardAdapter() {
        super(R.layout.cards_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, InvalidCradsBean item) {
        helper.setText(R.id.tv_tips, item.title);
        helper.setText(R.id.tv_time, item.validity);
        helper.setText(R.id.tv_type, item.remark);
        LinearLayout rl_bg = (LinearLayout) helper.getView(R.id.rl_bg);

        // Any other status leaves the background, badges and colors as the reused row last had
        // them.
        switch (item.status){
            case  1:
                rl_bg.setBackground(mContext.getResources().getDrawable(R.drawable.mine_radius10_bg));
                helper.setText(R.id.tv_status, "自动使用");
                // In BaseViewHolder, setGone(id, true) makes the view visible and false makes it
                // gone, so the text badge shows here and the image badge is hidden.
                helper.setGone(R.id.tv_status, true);
                helper.setGone(R.id.iv_status, false);
                helper.setTextColor(R.id.tv_num, mContext.getResources().getColor(R.color.card_yes));

                helper.setTextColor(R.id.tv_z, mContext.getResources().getColor(R.color.card_yes));
                break;
            case  2:
                rl_bg.setBackground(mContext.getResources().getDrawable(R.drawable.card_no_radius10_bg));
                // The badge image is the only difference between status 2 and status 3; the rest
                // of the styling is the same.
                helper.setImageResource(R.id.iv_status, R.mipmap.yihsiyong);
                helper.setGone(R.id.tv_status, false);
                helper.setGone(R.id.iv_status, true);

                helper.setTextColor(R.id.tv_num, mContext.getResources().getColor(R.color.card_no));
                helper.setTextColor(R.id.tv_z, mContext.getResources().getColor(R.color.card_no));

                break;
            case  3:
                rl_bg.setBackground(mContext.getResources().getDrawable(R.drawable.card_no_radius10_bg));
                helper.setImageResource(R.id.iv_status, R.mipmap.yiguoqi);
                helper.setGone(R.id.tv_status, false);
                helper.setGone(R.id.iv_status, true);

                helper.setTextColor(R.id.tv_num, mContext.getResources().getColor(R.color.card_no));
                helper.setTextColor(R.id.tv_z, mContext.getResources().getColor(R.color.card_no));

                break;
        }
    }

}
