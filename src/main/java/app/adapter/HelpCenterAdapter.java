/*
 * Shows help entries as collapsible rows, each with a title, a hidden answer text and an arrow
 * icon. Tapping the title area toggles the answer's visibility and the arrow's selected state
 * together. The open or closed state lives only in the views, not in the data, so it is reset on
 * each bind.
 */
package app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.bean.SZHelpCenterBean;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

public class HelpCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private SZBaseActivity activity;
    private List<SZHelpCenterBean> items = new ArrayList<>();

    public HelpCenterAdapter(SZBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Takes the list reference as given and redraws all rows; null yields an empty list.
     */
    public void setItems(List<SZHelpCenterBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SZHelpCenterBean bean = items.get(position);
        final HelpHolder helpHolder = (HelpHolder) holder;

        // For a null entry the recycled row keeps its old texts, state and click handler.
        if (bean != null) {
            helpHolder.titleText.setText(bean.t_title);
            helpHolder.contentText.setText(bean.t_content);
            // Every bind starts collapsed with the arrow unselected, because holders are reused;
            // an entry opened earlier closes when its row scrolls off and is bound again.
            helpHolder.arrowIcon.setSelected(false);
            helpHolder.contentText.setVisibility(View.GONE);
            helpHolder.titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The current visibility decides the direction: anything but VISIBLE opens the
                    // answer and selects the arrow, while VISIBLE closes it and clears the
                    // selection.
                    if (helpHolder.contentText.getVisibility() != View.VISIBLE) {
                        helpHolder.arrowIcon.setSelected(true);
                        helpHolder.contentText.setVisibility(View.VISIBLE);
                    } else {
                        helpHolder.arrowIcon.setSelected(false);
                        helpHolder.contentText.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_item_help_center_recycler_layout, parent, false);
        return new HelpHolder(view);
    }

    class HelpHolder extends RecyclerView.ViewHolder {

        ImageView arrowIcon;
        TextView titleText;
        TextView contentText;
        RelativeLayout titleLayout;


        HelpHolder(View itemView) {
            super(itemView);
            arrowIcon = (ImageView) itemView.findViewById(R.id.arrow_iv);
            titleText = (TextView) itemView.findViewById(R.id.title_tv);
            contentText = (TextView) itemView.findViewById(R.id.content_tv);
            titleLayout = (RelativeLayout) itemView.findViewById(R.id.title_rl);
        }
    }
}
