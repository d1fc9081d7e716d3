/*
 * Lists payment options, each with an icon and a name, and lets the user pick one by tapping.
 * Selection lives in each bean's isSelected flag, written directly into the list the caller
 * supplied. A tap rewrites every flag and rebinds the whole list. Binding then marks the row's
 * layout as selected and tells the listener about each selected bean it draws.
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

public class FirstPayOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private PayOptionSelectListener listener;
    /**
     * The beans in this list are mutated in place on selection, so the caller's copy sees the same
     * flags.
     */
    private List<SZPayOptionBean> payOptions = new ArrayList<>();
    private Activity activity;

    public FirstPayOptionAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setPayOptions(List<SZPayOptionBean> payOptions) {
        this.payOptions = payOptions;
        notifyDataSetChanged();
    }

    public void setPayOptionSelectListener(PayOptionSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return payOptions != null ? payOptions.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SZPayOptionBean payOption = payOptions.get(position);
        FirstPayOptionViewHolder holder1 = (FirstPayOptionViewHolder) holder;
        if (payOption != null) {
            GlideImageLoader.loadDefaultImage(activity, payOption.payIcon, holder1.iconView);
            holder1.nameView.setText(payOption.payName);
            // The listener is told during binding, not on the tap. It fires each time a selected
            // row is bound, including after scrolling back into view and after every full refresh.
            if (payOption.isSelected) {
                holder1.contentLayout.setSelected(true);
                if (listener != null) {
                    listener.onPayOptionSelected(payOption);
                }
            } else {
                holder1.contentLayout.setSelected(false);
            }
            holder1.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the option that is already selected does nothing, so there is no
                    // refresh and no repeated callback.
                    if (payOption.isSelected) {
                        return;
                    }
                    // Example: with options A, B, C and A selected, tapping C (position 2) leaves
                    // only C true; the following rebind then reports C through the listener when
                    // its row is drawn.
                    for (int i = 0; i < payOptions.size(); i++) {
                        SZPayOptionBean bean = payOptions.get(i);
                        if (i == position) {
                            bean.isSelected = true;
                        } else {
                            bean.isSelected = false;
                        }
                    }
                    // A full refresh is needed because the row that was previously selected may be
                    // anywhere in the list and must redraw as unselected.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_item_new_first_pay_option_layout, parent, false);
        FirstPayOptionViewHolder holder = new FirstPayOptionViewHolder(view);
        return holder;
    }

    /**
     * Called with the bean of each row that is bound while flagged as selected.
     */
    public interface PayOptionSelectListener {
        void onPayOptionSelected(SZPayOptionBean payOption);
    }

    class FirstPayOptionViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout contentLayout;
        ImageView iconView;
        TextView nameView;

        FirstPayOptionViewHolder(View itemView) {
            super(itemView);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.content_rl);
            iconView = (ImageView) itemView.findViewById(R.id.icon_iv);
            nameView = (TextView) itemView.findViewById(R.id.name_tv);
        }
    }
}
