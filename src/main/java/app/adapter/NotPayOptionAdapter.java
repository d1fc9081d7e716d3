/*
 * Shows payment options with icon and name for single choice, using its own row layout. The choice
 * is kept in the isSelected flag of each bean in the supplied list. A tap moves the flag to the
 * tapped row and triggers a full rebind. Any row bound while flagged is drawn selected and passed
 * to the listener.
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

public class NotPayOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private NotPayOptionSelectListener listener;
    /**
     * Holds the caller's list itself; the selection loop below changes flags on those same beans.
     */
    private List<SZPayOptionBean> payOptions = new ArrayList<>();
    private Activity activity;

    public NotPayOptionAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setPayOptions(List<SZPayOptionBean> payOptions) {
        this.payOptions = payOptions;
        notifyDataSetChanged();
    }

    public void setPayOptionSelectListener(NotPayOptionSelectListener listener) {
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
        NotPayOptionViewHolder holder1 = (NotPayOptionViewHolder) holder;
        if (payOption != null) {
            GlideImageLoader.loadDefaultImage(activity, payOption.payIcon, holder1.iconView);
            holder1.nameView.setText(payOption.payName);
            // The listener runs from binding, so the same selected bean can be reported several
            // times, for example after scrolling or any notifyDataSetChanged.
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
                    // An early return keeps a tap on the current choice from rebinding the list or
                    // reporting again.
                    if (payOption.isSelected) {
                        return;
                    }
                    // Sets true only at the tapped index and false everywhere else; e.g. tapping
                    // position 1 in a list of 3 yields false, true, false.
                    for (int i = 0; i < payOptions.size(); i++) {
                        SZPayOptionBean bean = payOptions.get(i);
                        if (i == position) {
                            bean.isSelected = true;
                        } else {
                            bean.isSelected = false;
                        }
                    }
                    // Rebinding everything redraws both the old and the new selected rows, and it
                    // is that rebind which reports the new choice.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_item_new_not_pay_option_layout, parent, false);
        NotPayOptionViewHolder holder = new NotPayOptionViewHolder(view);
        return holder;
    }

    /**
     * Receives each bean bound while selected.
     */
    public interface NotPayOptionSelectListener {
        void onPayOptionSelected(SZPayOptionBean payOption);
    }

    class NotPayOptionViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout contentLayout;
        ImageView iconView;
        TextView nameView;

        NotPayOptionViewHolder(View itemView) {
            super(itemView);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.content_rl);
            iconView = (ImageView) itemView.findViewById(R.id.icon_iv);
            nameView = (TextView) itemView.findViewById(R.id.name_tv);
        }
    }
}
