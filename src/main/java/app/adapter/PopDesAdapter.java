/*
 * Loads each PopDesBean's logo URL into the logo view of an image_item row with rounded corners,
 * passing the SZAppManager instance rather than an activity as the loader's context.
 */
package app.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.bean.PopDesBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.xbywyltjy.ag.R;

public class PopDesAdapter extends BaseQuickAdapter<PopDesBean, BaseViewHolder> {
    public PopDesAdapter() {
        super(R.layout.image_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, PopDesBean item) {
        GlideImageLoader.loadImageRounded(SZAppManager.getInstance(), item.logo, (ImageView)  helper.getView(R.id.logo));
    }

}
