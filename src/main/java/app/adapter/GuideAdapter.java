package app.adapter;

import android.widget.ImageView;

import com.seltelor.lanveren.bean.SZIMListBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.xbywyltjy.ag.R;

/**
 * Guide grid item. It shows the avatar and nickname, and the avatar URL goes to the loader even
 * when it is empty.
 */
public class GuideAdapter extends b.d.a.c.a.a_2<SZIMListBean, b.d.a.c.a.b_2> {
    public GuideAdapter() {
        super(R.layout.item_guide);
    }

    @Override
    protected void m(b.d.a.c.a.b_2 holder, SZIMListBean item) {
        ImageView iv = (ImageView) holder.e(R.id.img_photo);
        String t_handImg = item.t_handImg;

        GlideImageLoader.loadImage(w, item.t_handImg, iv);
        holder.h(R.id.tv_signed, item.t_nickName);

    }
}
