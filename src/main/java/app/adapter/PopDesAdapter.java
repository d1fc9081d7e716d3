package app.adapter;

import android.widget.ImageView;

import b.d.a.c.a.a_2;
import b.d.a.c.a.b_2;

import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.bean.PopDesBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.xbywyltjy.ag.R;

public class PopDesAdapter extends a_2<PopDesBean, b_2> {
    public PopDesAdapter() {
        super(R.layout.image_item);
    }

    @Override
    protected void m(b_2 helper, PopDesBean item) {
        // Loads through the SZAppManager instance because this adapter keeps no activity. logo is
        // the only field used.
        GlideImageLoader.loadImageRounded(SZAppManager.getInstance(), item.logo, (ImageView)  helper.e(R.id.logo));
    }

}
