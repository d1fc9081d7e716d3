/*
 * Shows the gifts in a pack as rows of image, name and count. setGifts replaces the list and
 * redraws. Each bind loads the still image cropped to a 65 dp square, sets the name, and writes
 * the count after the multi string resource.
 */
package app.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.bean.SZGiftPackBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.lanveren.util.DensityUtil;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

public class GiftPackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private SZBaseActivity activity;
    /**
     * Starts empty so counting works before data arrives; a null list from setGifts counts as zero
     * rows.
     */
    private List<SZGiftPackBean> gifts = new ArrayList<>();

    public GiftPackAdapter (SZBaseActivity activity) {
        this.activity = activity;
    }

    public void setGifts(List<SZGiftPackBean> gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return gifts != null ? gifts.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_item_gift_pack_recycler_layout, parent, false);
        return new GiftPackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SZGiftPackBean bean = gifts.get(position);
        GiftPackViewHolder holder = (GiftPackViewHolder) viewHolder;
        if (bean != null) {
            String url = bean.t_gift_still_url;
            // With an empty URL no image is loaded and the view keeps whatever it already held.
            if (!TextUtils.isEmpty(url)) {
                // 65 dp is converted to pixels for the screen density; both sides match, so the
                // gift is cropped to a square.
                int widthSize = DensityUtil.dp2px(activity, 65.0F);
                int heightSize = DensityUtil.dp2px(activity, 65.0F);
                GlideImageLoader.loadImageCropped(activity, url, holder.ivGift, widthSize, heightSize);
            }

            String name = bean.t_gift_name;
            // As with the image, an empty name leaves tvName unchanged.
            if (!TextUtils.isEmpty(name)) {
                holder.tvName.setText(name);
            }

            int number = bean.totalCount;
            // The count is appended straight after the multi text with no separator, so a count of
            // 3 shows as that prefix followed by 3; a count of 0 is still shown.
            String totalStr = activity.getResources().getString(R.string.multi) + number;
            holder.tvNumber.setText(totalStr);
        }
    }

    /**
     * Holds the three views looked up once per inflated row.
     */
    class GiftPackViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivGift;
        private TextView tvName;
        private TextView tvNumber;

        GiftPackViewHolder(View view) {
            super(view);

            ivGift = view.findViewById(R.id.gift_iv);
            tvName = view.findViewById(R.id.name_tv);
            tvNumber = view.findViewById(R.id.number_tv);
        }
    }
}
