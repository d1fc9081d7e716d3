/*
 * Lists SZCpsUserBean rows, each showing an avatar, a nickname and an amount taken from
 * t_devote_value. setCpsUsers replaces the whole list and redraws it. Each row is bound from one
 * bean, and an empty avatar URL falls back to the default head image. The activity provides
 * inflation, dp-to-pixel conversion and string resources.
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
import com.seltelor.lanveren.bean.SZCpsUserBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.lanveren.util.DensityUtil;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

public class CpsUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, and a null list set later is counted as zero rows.
     */
    private List<SZCpsUserBean> cpsUsers = new ArrayList<>();
    private SZBaseActivity activity;

    public CpsUserAdapter(SZBaseActivity activity) {
        this.activity = activity;
    }

    public void setCpsUsers(List<SZCpsUserBean> cpsUsers) {
        this.cpsUsers = cpsUsers;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cpsUsers != null ? cpsUsers.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SZCpsUserBean cpsUser = cpsUsers.get(position);
        CpsUserViewHolder viewHolder = (CpsUserViewHolder) holder;
        if(cpsUser != null){
            String nick  = cpsUser.t_nickName;
            // An empty nickname clears the text view, so a recycled row does not keep the
            // nickname it showed before.
            if(!TextUtils.isEmpty(nick)){
                viewHolder.nickText.setText(nick);
            }else{
                viewHolder.nickText.setText("");
            }

            String url = cpsUser.t_handImg;
            if(!TextUtils.isEmpty(url)){
                // Avatars are requested at 40 dp converted to pixels, the size passed to
                // loadImageWithSizeBlur.
                int width = DensityUtil.dp2px(activity, 40);
                int height = DensityUtil.dp2px(activity, 40);
                GlideImageLoader.loadImageWithSizeBlur(activity, url, viewHolder.headImage, width, height);
            }else{
                // Setting the default image keeps a recycled row from showing the previous user's
                // avatar.
                viewHolder.headImage.setImageResource(R.drawable.sz_default_head_img);
            }

            // The amount is appended to the month_every_one prefix by plain string concatenation,
            // so no rounding or number formatting is applied here.
            String moneyText = activity.getResources().getString(R.string.month_every_one) + cpsUser.t_devote_value;
            viewHolder.moneyText.setText(moneyText);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false; RecyclerView attaches the row itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_item_my_cps_user_recycler_layout, parent, false);
        return new CpsUserViewHolder(view);
    }

    class CpsUserViewHolder extends RecyclerView.ViewHolder{
        ImageView headImage;
        TextView nickText, timeText, moneyText;
        CpsUserViewHolder(View itemView){
            super(itemView);

            headImage = (ImageView) itemView.findViewById(R.id.head_iv);
            nickText = (TextView) itemView.findViewById(R.id.nick_tv);
            timeText = (TextView) itemView.findViewById(R.id.time_tv);
            moneyText = (TextView) itemView.findViewById(R.id.money_tv);
        }
    }
}
