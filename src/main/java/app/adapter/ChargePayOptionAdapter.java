/*
 * Shows payment options as a single-choice list, drawing each option's icon and name and
 * highlighting the row whose bean has isSelected set. The selection lives in the beans themselves.
 * A click sets isSelected on the tapped position, clears it on every other bean and rebinds the
 * whole list. Binding a selected row reports that option to the OnSelectListener. The listener
 * therefore hears the current choice on the first bind after setItems and again after each change.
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

public class ChargePayOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<SZPayOptionBean> items = new ArrayList<>();
    private Activity activity;

    public ChargePayOptionAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the caller's list rather than a copy, so clicks write isSelected into the caller's own
     * beans; a null list shows no rows.
     */
    public void setItems(List<SZPayOptionBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    private OnSelectListener listener;

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SZPayOptionBean option = items.get(position);
        PayOptionViewHolder viewHolder = (PayOptionViewHolder) holder;
        if(option != null) {
            GlideImageLoader.loadDefaultImage(activity,option.payIcon,viewHolder.iconImage);
            viewHolder.nameText.setText(option.payName);
            // Because the callback runs during binding and not only on a click, the listener fires
            // whenever this row is rebound and may receive the same option more than once.
            if(option.isSelected) {
                viewHolder.contentLayout.setSelected(true);
                if(listener != null) {
                    listener.onSelected(option);
                }
            } else {
                viewHolder.contentLayout.setSelected(false);
            }
            viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click on the row that is already chosen does nothing, which avoids a
                    // needless full rebind.
                    if(option.isSelected) {
                        return;
                    }
                    // Example: with three options and a click at position 1, the loop leaves the
                    // flags false, true, false, whatever they held before.
                    for(int i=0;i<items.size();i++) {
                        items.get(i).isSelected = i == position;
                    }
                    // A full rebind redraws both the old and the new selected rows and fires
                    // onSelected for the new one.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_item_new_pay_option_layout,parent,false);
        return new PayOptionViewHolder(view);
    }

    class PayOptionViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout contentLayout;

        ImageView iconImage;

        TextView nameText;

        PayOptionViewHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.content_rl);
            iconImage = itemView.findViewById(R.id.icon_iv);
            nameText = itemView.findViewById(R.id.name_tv);
        }
    }

    public interface OnSelectListener {
        void onSelected(SZPayOptionBean option);
    }
}
