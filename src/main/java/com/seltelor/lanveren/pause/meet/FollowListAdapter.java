/*
 * Binds each user dynamic to a follow_item_mj row: avatar, name, sex icon, age with address, and
 * content text, plus five tappable child views whose clicks the hosting fragment handles. The
 * row's isFollow flag decides which controls appear, and updateFollowState changes that flag in
 * place and redraws just that row.
 */
package com.seltelor.lanveren.pause.meet;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltelor.lanveren.bean.SZActiveBean;
import com.seltelor.lanveren.bean.SZActiveFileBean;
import com.xbywyltjy.ag.R;

public class FollowListAdapter extends BaseQuickAdapter<SZActiveBean<SZActiveFileBean>, BaseViewHolder> {

    public FollowListAdapter() {
        super(R.layout.follow_item_mj);
    }

    @Override
    protected void convert(BaseViewHolder helper, SZActiveBean<SZActiveFileBean> item) {

        ImageView iv = (ImageView) helper.getView(R.id.head_img);
        Glide.with(mContext).load(item.t_handImg).into(iv);

        helper.setText(R.id.tv_name,item.t_nickName);
        // setGone with true makes the tip visible; false would hide it as GONE.
        helper.setGone(R.id.tv_tip, true);

        // Only a t_sex of 1 gets the male icon; every other value, 0 included, gets the female
        // one.
        if (item.t_sex == 1) {
            helper.setImageResource(R.id.iv_sex, R.drawable.sz_actor_pager_sex_man);
        } else {
            helper.setImageResource(R.id.iv_sex, R.drawable.sz_actor_sex_women);
        }
        helper.setText(R.id.tv_tip,item.t_age+" "+item.t_address);

        helper.setText(R.id.tv_signed,item.t_content);
        // These five ids are the ones the fragment's second listener switches on.
        helper.addOnClickListener(R.id.head_img);
        helper.addOnClickListener(R.id.tv_signed);
        helper.addOnClickListener(R.id.iv_un_love);
        helper.addOnClickListener(R.id.iv_love);
        helper.addOnClickListener(R.id.ll_chat);

        // When isFollow is 0 the like/dislike bar shows and chat is hidden; any other value
        // reverses this.
        if (item.isFollow==0){
            helper.setGone(R.id.ll_chat,false);
            helper.setGone(R.id.rl_bottom,true);
        }else{
            helper.setGone(R.id.rl_bottom,false);
            helper.setGone(R.id.ll_chat,true);
        }

    }

    public void  updateFollowState(FollowListAdapter adapter,final int position, int type){
        FollowListAdapter adapters = adapter;
        adapters.getData().get(position).isFollow = type;
        notifyItemChanged(position);
    }
}
