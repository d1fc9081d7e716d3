/*
 * Binds each SZGirlListBean to an item_meet_mj row, loading its cover image into img_photo with
 * Glide and writing the nickname into the tv_signed view.
 */
package com.seltelor.lanveren.pause.meet;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltelor.lanveren.bean.SZGirlListBean;
import com.xbywyltjy.ag.R;

public class GirlListAdapter extends BaseQuickAdapter<SZGirlListBean, BaseViewHolder> {

    public GirlListAdapter() {
        super(R.layout.item_meet_mj);
    }

    @Override
    protected void convert(BaseViewHolder helper, SZGirlListBean item) {

        ImageView iv = (ImageView) helper.getView(R.id.img_photo);
        Glide.with(mContext).load(item.t_cover_img).into(iv);
        helper.setText(R.id.tv_signed,item.t_nickName);
    }
}
