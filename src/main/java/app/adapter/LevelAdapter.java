/*
 * Binds level entries into rows of user_level_item_layout through BaseQuickAdapter, showing the
 * title, a gold amount with a unit word and the level icon.
 */
package app.adapter;

import android.widget.ImageView;

import com.seltelor.lanveren.bean.LevelListBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.xbywyltjy.ag.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class LevelAdapter extends BaseQuickAdapter<LevelListBean, BaseViewHolder> {

    public LevelAdapter() {
        super(R.layout.user_level_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, LevelListBean item) {
        helper.setText(R.id.tv_level,item.configTitle);
        // A positive configLevel labels t_gold with the intimacy unit and shows the level number
        // along with iv_level. Zero or below labels it with the gold-coin unit, hides those two
        // views and shows in_iv_level.
        if(item.configLevel>0){
            helper.setText(R.id.tv_gold,item.t_gold+"亲密度");
            helper.setText(R.id.tv_levels,""+item.configLevel);
            helper.setGone(R.id.in_iv_level, false);
            helper.setGone(R.id.tv_levels, true);
            helper.setGone(R.id.iv_level, true);
            ImageView iv_level=(ImageView) helper.getView(R.id.iv_level);
            GlideImageLoader.loadDefaultImage(mContext,item.configLevelIcon,iv_level);
        }else{
            helper.setText(R.id.tv_gold,item.t_gold+"金币");
            helper.setGone(R.id.tv_levels,false);
            helper.setGone(R.id.iv_level, false);
            helper.setGone(R.id.in_iv_level, true);
            ImageView in_iv_level=(ImageView) helper.getView(R.id.in_iv_level);
            GlideImageLoader.loadDefaultImage(mContext,item.configLevelIcon,in_iv_level);
        }
        ImageView iv_level=(ImageView) helper.getView(R.id.iv_level);
        GlideImageLoader.loadDefaultImage(mContext,item.configLevelIcon,iv_level);
    }
}
