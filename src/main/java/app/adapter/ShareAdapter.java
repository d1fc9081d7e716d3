/*
 * Shows share targets as an icon with a name and forwards taps to an OnShareClickListener by
 * position only, so the listener must map the position back to its own list. setShares replaces
 * the held list and redraws, and a null list gives no rows.
 */
package app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltelor.lanveren.bean.SZShareLayoutBean;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SZShareLayoutBean> shares = new ArrayList<>();

    private Activity activity;

    /**
     * Null until setOnShareClickListener is called, and taps are ignored while it is null.
     */
    private OnShareClickListener listener;

    public ShareAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setShares(List<SZShareLayoutBean> shares) {
        this.shares = shares;
        notifyDataSetChanged();
    }

    public void setOnShareClickListener(OnShareClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the adapter position that was bound when the row was drawn.
     */
    public interface OnShareClickListener {

        void onShareClick(int position);
    }

    @Override
    public int getItemCount() {
        return shares != null ? shares.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SZShareLayoutBean share = shares.get(position);
        ShareViewHolder viewHolder = (ShareViewHolder) holder;

        // A null entry binds nothing, so the recycled row keeps its previous icon, name and click
        // handler.
        if (share != null) {
            viewHolder.nameText.setText(share.name);
            // The icon goes in as the view background from resId, not as the ImageView's image
            // source.
            viewHolder.icon.setBackgroundResource(share.resId);

            // A new listener is set on each bind so the captured position matches the row now
            // shown.
            viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onShareClick(position);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, because RecyclerView attaches item views
        // itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_item_share_layout, parent, false);
        return new ShareViewHolder(view);
    }

    class ShareViewHolder extends RecyclerView.ViewHolder {

        View contentLayout;
        ImageView icon;
        TextView nameText;

        ShareViewHolder(View view) {
            super(view);

            contentLayout = view.findViewById(R.id.content_ll);
            icon = (ImageView) view.findViewById(R.id.content_iv);
            nameText = (TextView) view.findViewById(R.id.content_tv);
        }
    }
}
