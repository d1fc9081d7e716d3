/*
 * Fills a ranking list in a RecyclerView from SZRankBean rows, showing rank number, avatar,
 * nickname and a gold figure whose label depends on the isCost flag fixed at construction. Taps
 * are not handled here but forwarded: the point icon goes to OnPointClickListener, while the info
 * area and the avatar both go to OnInfoClickListener. Listeners may be set at any time, since each
 * click handler reads the field when tapped, and a missing listener makes the tap do nothing.
 */
package app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltelor.lanveren.bean.SZRankBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.lanveren.util.DensityUtil;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜列表
 */
public class CostRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Chosen once in the constructor: true labels amounts with the cost_des string, false with
     * earn_rank.
     */
    private boolean isCost = false;
    private Activity activity;
    private List<SZRankBean> items = new ArrayList<>();
    private OnPointClickListener pointListener;
    private OnInfoClickListener infoListener;

    public CostRankAdapter(Activity activity, boolean isCost) {
        this.activity = activity;
        this.isCost = isCost;
    }

    public void setItems(List<SZRankBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setInfoListener(OnInfoClickListener infoListener) {
        this.infoListener = infoListener;
    }

    public void setPointListener(OnPointClickListener pointListener) {
        this.pointListener = pointListener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SZRankBean bean = items.get(position);
        RankHolder rankHolder = (RankHolder) holder;

        if (bean != null) {
            // The displayed rank is the list index plus four, so the first row reads 4 and the
            // tenth reads 13.
            rankHolder.numberText.setText(String.valueOf(position + 4));

            String headImg = bean.t_handImg;
            if (!TextUtils.isEmpty(headImg)) {
                // The avatar is requested at 40dp square, converted to pixels for this device; an
                // empty URL falls back to the default head drawable, so a recycled row does not
                // keep another user's picture.
                int width = DensityUtil.dp2px(activity, 40);
                int height = DensityUtil.dp2px(activity, 40);
                GlideImageLoader.loadImageWithSizeBlur(activity, headImg, rankHolder.headImage, width, height);
            } else {
                rankHolder.headImage.setImageResource(R.drawable.sz_default_head_img);
            }

            String nickName = bean.t_nickName;
            if (!TextUtils.isEmpty(nickName)) {
                rankHolder.nickText.setText(nickName);
            } else {
                rankHolder.nickText.setText("");
            }

            // Only a positive gold value gets text; zero or negative clears the field. With gold
            // 120 and isCost true, the label is the cost_des string immediately followed by 120.
            int earn = bean.gold;
            if (earn > 0) {
                //消费榜
                String text = "";
                if (isCost) {
                    text = activity.getResources().getString(R.string.cost_des) + bean.gold;
                } else {
                    text = activity.getResources().getString(R.string.earn_rank) + bean.gold;
                }

                rankHolder.earnText.setText(text);
            } else {
                rankHolder.earnText.setText("");
            }

            // Handlers are recreated on every bind and capture this row's bean, so a tap reports
            // the item bound most recently to the holder.
            rankHolder.pointImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (pointListener != null) {
                        pointListener.onPointClick(bean);
                    }
                }
            });

            rankHolder.infoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (infoListener != null) {
                        infoListener.onInfoClick(bean);
                    }
                }
            });

            // The avatar shares the info listener, so tapping either the avatar or the info area
            // fires the same callback with the same bean.
            rankHolder.headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (infoListener != null) {
                        infoListener.onInfoClick(bean);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_item_beauty_rank_recycler_content_layout, parent, false);
        return new RankHolder(view);
    }

    class RankHolder extends RecyclerView.ViewHolder {

        View infoLayout;
        TextView numberText;
        ImageView headImage;
        TextView nickText;
        TextView earnText;
        ImageView pointImage;

        RankHolder(View itemView) {
            super(itemView);
            infoLayout = itemView.findViewById(R.id.info_ll);
            numberText = (TextView) itemView.findViewById(R.id.number_tv);
            headImage = (ImageView) itemView.findViewById(R.id.head_iv);
            nickText = (TextView) itemView.findViewById(R.id.nick_tv);
            earnText = (TextView) itemView.findViewById(R.id.earn_tv);
            pointImage = (ImageView) itemView.findViewById(R.id.point_iv);
        }
    }

    /**
     * Receives the bean of the row whose point icon was tapped.
     */
    public interface OnPointClickListener {
        void onPointClick(SZRankBean bean);
    }

    public interface OnInfoClickListener {
        void onInfoClick(SZRankBean bean);
    }
}
