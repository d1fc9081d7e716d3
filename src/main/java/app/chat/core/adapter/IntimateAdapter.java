/*
 * Shows SZIntimateDetailBean entries as single images whose source depends on the type fixed in
 * the constructor. Type 0 loads t_handImg and any other type loads t_gift_still_url, both through
 * the head-image loader, with a default drawable when the url is empty. setData swaps the list
 * reference and redraws. The click listener may be set or replaced at any time, because it is read
 * when the row is tapped.
 */
package app.chat.core.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seltelor.lanveren.bean.SZIntimateDetailBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a profile's ranking: type 0 shows the closest users' heads, type 1 the gifts the
 * actor received. A tap reports the row's type (0 or 1) as the position, so the whole row leads
 * to one list.
 */
public class IntimateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    private final int type;
    /**
     * Starts as an empty list so nothing shows before setData; setData may replace it with null,
     * which getItemCount treats as empty.
     */
    private List<SZIntimateDetailBean> beans = new ArrayList<>();
    private OnItemClickListener listener;

    public IntimateAdapter(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public void setData(List<SZIntimateDetailBean> beans) {
        // Keeps the caller's list itself, not a copy, so later changes to that list appear only
        // after another notifyDataSetChanged.
        this.beans = beans;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return beans != null ? beans.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_item_intimate_layout, parent, false);
        return new IntimateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SZIntimateDetailBean bean = beans.get(position);
        IntimateViewHolder viewHolder = (IntimateViewHolder) holder;
        // Example: with type 0, a bean whose t_handImg is empty gives an empty url and the default
        // drawable, even if t_gift_still_url is set. A null bean gives null, which
        // TextUtils.isEmpty also treats as empty.
        String url = bean == null ? null : type == 0 ? bean.t_handImg : bean.t_gift_still_url;
        if (!TextUtils.isEmpty(url)) {
            GlideImageLoader.loadHeadImage(activity, url, viewHolder.contentImage);
        } else {
            viewHolder.contentImage.setImageResource(R.drawable.sz_default_head_img);
        }
        // Registered on itemView rather than contentImage, so a tap anywhere in the row counts.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(type);
                }
            }
        });
    }

    static class IntimateViewHolder extends RecyclerView.ViewHolder {
        final ImageView contentImage;

        IntimateViewHolder(View itemView) {
            super(itemView);
            contentImage = itemView.findViewById(R.id.content_iv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
