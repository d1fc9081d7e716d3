/*
 * Shows payment choices as rows with an icon, a name and a check mark. The selection state lives
 * in the beans' isSelected flags. A tap on an unselected row makes its bean the selected one,
 * clears every other bean and redraws the list. Binding a selected row marks its check icon and
 * reports the bean to the listener, so the listener hears of a choice when rows are bound rather
 * than from the tap, and hears again on each rebind.
 */
package app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltelor.lanveren.bean.SZPayOptionBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

public class PayOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnPayOptionSelectedListener listener;
    private Activity activity;
    private List<SZPayOptionBean> items = new ArrayList<>();

    public PayOptionAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * The list is kept by reference, so taps change isSelected on the caller's own beans.
     */
    public void setItems(List<SZPayOptionBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(OnPayOptionSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SZPayOptionBean item = items.get(position);
        PayOptionAdapter.PayOptionViewHolder viewHolder = (PayOptionAdapter.PayOptionViewHolder) holder;
        if (item != null) {
            GlideImageLoader.loadDefaultImage(activity, item.payIcon, viewHolder.iconView);
            viewHolder.nameText.setText(item.payName);
            // If several beans arrive already selected, each one is reported as it is bound until
            // a tap clears the others.
            if (item.isSelected) {
                viewHolder.checkIcon.setSelected(true);
                if (listener != null) {
                    listener.onSelected(item);
                }
            } else {
                viewHolder.checkIcon.setSelected(false);
            }
            viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row that is already selected does nothing.
                    if (item.isSelected) {
                        return;
                    }
                    // Uses the position captured at bind time; with four items and position 2,
                    // only the third bean ends up selected.
                    for(int i = 0;i < items.size(); i++){
                        items.get(i).isSelected = i == position;
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.sz_item_pay_option_layout, parent, false);
        return new PayOptionAdapter.PayOptionViewHolder(itemView);
    }

    class PayOptionViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        ImageView iconView;
        TextView nameText;
        ImageView checkIcon;

        PayOptionViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.content_rl);
            iconView = (ImageView) itemView.findViewById(R.id.icon_iv);
            nameText = (TextView) itemView.findViewById(R.id.name_tv);
            checkIcon = (ImageView) itemView.findViewById(R.id.check_iv);
        }
    }

    public interface OnPayOptionSelectedListener {
        void onSelected(SZPayOptionBean item);
    }
}
