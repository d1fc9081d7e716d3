/*
 * Binds level configuration entries into rows of user_item_layout through BaseQuickAdapter, which
 * supplies the holder and mContext; each row shows a title, a description and a level icon.
 */
package app.adapter;

import android.widget.ImageView;

import com.seltelor.lanveren.bean.ConfigListBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.xbywyltjy.ag.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ConfigLevelAdapter  extends BaseQuickAdapter<ConfigListBean, BaseViewHolder> {

    public ConfigLevelAdapter() {
        super(R.layout.user_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConfigListBean item) {
        // A positive configLevel shows the level number and the icon in iv_level and hides
        // in_iv_level. Zero or a negative level hides both of those and loads the same icon URL
        // into in_iv_level instead.
        if(item.configLevel>0){
            helper.setText(R.id.tv_levels,""+item.configLevel);
            helper.setGone(R.id.in_iv_level, false);
            helper.setGone(R.id.iv_level, true);
            helper.setGone(R.id.tv_levels, true);
            ImageView iv_level=(ImageView) helper.getView(R.id.iv_level);
            GlideImageLoader.loadDefaultImage(mContext,item.configLevelIcon,iv_level);
        }else{
            helper.setGone(R.id.tv_levels,false);
            helper.setGone(R.id.iv_level, false);
            helper.setGone(R.id.in_iv_level, true);
            ImageView in_iv_level=(ImageView) helper.getView(R.id.in_iv_level);
            GlideImageLoader.loadDefaultImage(mContext,item.configLevelIcon,in_iv_level);
        }
        helper.setText(R.id.tv_level,item.configTitle);
        helper.setText(R.id.tv_des,item.configContent);
    }
}
