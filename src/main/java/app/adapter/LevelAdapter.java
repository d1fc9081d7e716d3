package app.adapter;

import android.widget.ImageView;

import com.seltelor.lanveren.bean.LevelListBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.xbywyltjy.ag.R;

import b.d.a.c.a.a_2;
import b.d.a.c.a.b_2;

/**
 * Row adapter for level entries, built on the user_level_item_layout row.
 */
public class LevelAdapter extends a_2<LevelListBean, b_2> {

    public LevelAdapter() {
        super(R.layout.user_level_item_layout);
    }

    @Override
    protected void m(b_2 helper, LevelListBean item) {
        helper.h(R.id.tv_level,item.configTitle);
        // A configLevel above 0 shows t_gold with the 亲密度 suffix. Otherwise the value gets the 金币
        // suffix.
        if(item.configLevel>0){
            helper.h(R.id.tv_gold,item.t_gold+"亲密度");
            helper.h(R.id.tv_levels,""+item.configLevel);
            // Both branches pass a value for each of the three ids, so a reused row gets a fresh
            // one for each, whatever the previous item held.
            helper.j(R.id.in_iv_level, false);
            helper.j(R.id.tv_levels, true);
            helper.j(R.id.iv_level, true);
            ImageView iv_level=(ImageView) helper.e(R.id.iv_level);
            GlideImageLoader.loadDefaultImage(w,item.configLevelIcon,iv_level);
        }else{
            helper.h(R.id.tv_gold,item.t_gold+"金币");
            helper.j(R.id.tv_levels,false);
            helper.j(R.id.iv_level, false);
            helper.j(R.id.in_iv_level, true);
            ImageView in_iv_level=(ImageView) helper.e(R.id.in_iv_level);
            GlideImageLoader.loadDefaultImage(w,item.configLevelIcon,in_iv_level);
        }
        ImageView iv_level=(ImageView) helper.e(R.id.iv_level);
        GlideImageLoader.loadDefaultImage(w,item.configLevelIcon,iv_level);
    }
}
