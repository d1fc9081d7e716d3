/*
 * Shows a single-choice list of FirstBean options, each drawn with its t_money amount and title
 * and highlighted when isSelected is true. The selection state lives in the beans. A tap on an
 * unselected row sets isSelected on that position, clears it on every other row and redraws the
 * whole list. Binding a selected row then reports it to the listener and stores it as
 * selectedItem, so both learn of a choice only when rows are bound, not from the tap itself.
 */
package app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltelor.lanveren.bean.FirstBean;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

public class FirstOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnFirstOptionSelectedListener listener;
    private Activity activity;
    /**
     * Set only when a selected row is bound; it is null until then and keeps its old value when no
     * selected row is bound again.
     */
    private FirstBean selectedItem;

    private List<FirstBean> items = new ArrayList<>();

    public FirstOptionAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the last selected item that was bound, which can lag a tap until the list redraws.
     */
    public FirstBean getSelectedItem() {
        return selectedItem;
    }

    /**
     * selectedItem is not reset here, so it can still refer to a bean from the previous list.
     */
    public void setItems(List<FirstBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(OnFirstOptionSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final FirstBean item = items.get(position);
        FirstOptionAdapter.FirstOptionViewHolder viewHolder = (FirstOptionAdapter.FirstOptionViewHolder) holder;
        if (item != null) {
            if (item.isSelected) {
                viewHolder.descText.setTextColor(activity.getResources().getColor(R.color.black));
                viewHolder.moneyText.setTextColor(activity.getResources().getColor(R.color.first_ff347d));
                viewHolder.rootLayout.setSelected(true);
                // Fires on every bind of a selected row, including rebinds after scrolling, so the
                // listener can receive the same item many times.
                if (listener != null) {
                    listener.onSelected(item);
                }
                selectedItem = item;
            } else {
                viewHolder.descText.setTextColor(activity.getResources().getColor(R.color.white));
                viewHolder.moneyText.setTextColor(activity.getResources().getColor(R.color.white));
                viewHolder.rootLayout.setSelected(false);
            }

            // For example, t_money 30 shows as "30元".
            viewHolder.moneyText.setText(item.t_money + "元");
            viewHolder.descText.setText(item.title);

            viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row that is already selected returns early, so a tap cannot
                    // clear the selection.
                    if (item.isSelected) {
                        return;
                    }
                    // Uses the position captured at bind time; with three items and position 1,
                    // the flags become false, true, false.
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
        View itemView = LayoutInflater.from(activity).inflate(R.layout.sz_item_first_option_layout, parent, false);
        return new FirstOptionAdapter.FirstOptionViewHolder(itemView);
    }

    class FirstOptionViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        TextView moneyText;
        TextView descText;

        FirstOptionViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.content_rl);
            moneyText = (TextView) itemView.findViewById(R.id.tv_money);
            descText = (TextView) itemView.findViewById(R.id.tv_des);
        }
    }

    public interface OnFirstOptionSelectedListener {
        void onSelected(FirstBean item);
    }
}
