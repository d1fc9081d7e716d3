/*
 * Fills item_guide rows from SZIMListBean entries through BaseQuickAdapter: each bind loads the
 * avatar URL into img_photo with the default loader and shows the nickname.
 */
package app.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import android.widget.ImageView;

import com.seltelor.lanveren.bean.SZIMListBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.xbywyltjy.ag.R;

public class GuideAdapter extends BaseQuickAdapter<SZIMListBean, BaseViewHolder> {
    public GuideAdapter() {
        super(R.layout.item_guide);
    }

    @Override
    protected void convert(BaseViewHolder holder, SZIMListBean item) {
        ImageView iv = (ImageView) holder.getView(R.id.img_photo);
        String t_handImg = item.t_handImg;

        // The URL is passed as is, empty or not, so GlideImageLoader decides what an unset avatar
        // shows.
        GlideImageLoader.loadDefaultImage(mContext, item.t_handImg, iv);
        holder.setText(R.id.tv_signed, item.t_nickName);

    }
}
