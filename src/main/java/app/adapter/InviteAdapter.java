/*
 * Lists invited users as a ranked list. Each row shows its 1-based rank, an avatar, a nickname and
 * the bean's totalCount in the gold slot. Tapping a row opens SZActorInfoOneActivity for that
 * user's t_id. setItems swaps in a new list and redraws every row, and a null list shows as empty.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltelor.lanveren.activity.SZActorInfoOneActivity;
import com.seltelor.lanveren.bean.SZManBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.lanveren.util.DensityUtil;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

public class InviteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * Starts empty so getItemCount and binding work before setItems is first called.
     */
    private List<SZManBean> items = new ArrayList<>();

    public InviteAdapter(Activity activity){
        this.activity = activity;
    }


    public void setItems(List<SZManBean> items){
        this.items = items;
        notifyDataSetChanged();
    }

    class InviteViewHolder extends RecyclerView.ViewHolder {

        TextView numberText;
        ImageView headImage;
        TextView nameText;
        TextView goldText;
        View contentLayout;

        InviteViewHolder(View view){
            super(view);
            numberText = (TextView) view.findViewById(R.id.number_tv);
            headImage = (ImageView) view.findViewById(R.id.head_iv);
            nameText = (TextView) view.findViewById(R.id.name_tv);
            goldText = (TextView) view.findViewById(R.id.gold_tv);
            contentLayout = view.findViewById(R.id.content_rl);
        }
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_item_invite_man_recycler_layout, parent, false);
        return new InviteViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list set through setItems counts as zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final SZManBean bean = items.get(position);
        InviteViewHolder holder = (InviteViewHolder) viewHolder;
        if(bean != null){
            // The rank comes from the adapter position, not from the bean, so the first row shows
            // "1" and the tenth shows "10".
            holder.numberText.setText(String.valueOf(position + 1));
            //头像
            String headImg = bean.t_handImg;
            if(!TextUtils.isEmpty(headImg)){
                // The 50×50 dp size goes through DensityUtil.dp2px to give the pixel target size
                // handed to the loader.
                int width = DensityUtil.dp2px(activity, 50);
                int height = DensityUtil.dp2px(activity, 50);
                GlideImageLoader.loadImageWithSizeBlur(activity, headImg, holder.headImage, width, height);
            }else{
                // A row with no avatar URL gets the default head image, so a recycled row never
                // keeps the previous user's picture.
                holder.headImage.setImageResource(R.drawable.sz_default_head_img);
            }

            //名字
            String nick = bean.t_nickName;
            if(!TextUtils.isEmpty(nick)){
                holder.nameText.setText(nick);
            }else{
                // Clearing the text keeps a recycled row from showing the previous user's name.
                holder.nameText.setText(null);
            }

            //金币
            String gold = String.valueOf(bean.totalCount);
            holder.goldText.setText(gold);


            //点击
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int actorId = bean.t_id;
                    // A t_id of zero or less means the tap does nothing. Otherwise the id goes to
                    // the profile screen as the "actor_id" extra.
                    if(actorId > 0){
                        //跳转
                        Intent intent = new Intent(activity, SZActorInfoOneActivity.class);
                        intent.putExtra("actor_id", actorId);
                        activity.startActivity(intent);
                    }
                }
            });
        }
    }
}
