package app.adapter;

import android.widget.ImageView;

import com.seltelor.lanveren.bean.ConfigListBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.xbywyltjy.ag.R;

import b.d.a.c.a.a_2;
import b.d.a.c.a.b_2;

/**
 * Row adapter for config levels, built on the user_item_layout row.
 */
public class ConfigLevelAdapter  extends a_2<ConfigListBean, b_2> {

    public ConfigLevelAdapter() {
        super(R.layout.user_item_layout);
    }

    @Override
    protected void m(b_2 helper, ConfigListBean item) {
        // A configLevel above 0 passes true for tv_levels and iv_level and false for in_iv_level.
        // 0 or below reverses this, and the icon goes into in_iv_level instead.
        if(item.configLevel>0){
            helper.h(R.id.tv_levels,""+item.configLevel);
            helper.j(R.id.in_iv_level, false);
            helper.j(R.id.iv_level, true);
            helper.j(R.id.tv_levels, true);
            ImageView iv_level=(ImageView) helper.e(R.id.iv_level);
            GlideImageLoader.loadDefaultImage(w,item.configLevelIcon,iv_level);
        }else{
            helper.j(R.id.tv_levels,false);
            helper.j(R.id.iv_level, false);
            helper.j(R.id.in_iv_level, true);
            ImageView in_iv_level=(ImageView) helper.e(R.id.in_iv_level);
            GlideImageLoader.loadDefaultImage(w,item.configLevelIcon,in_iv_level);
        }
        helper.h(R.id.tv_level,item.configTitle);
        helper.h(R.id.tv_des,item.configContent);
    }
}
