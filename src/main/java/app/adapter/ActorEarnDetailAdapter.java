/*
 * Shows an actor's earnings history in a RecyclerView, one row per SZActorEarnDetailListBean with
 * a gold amount and a change time. The caller supplies rows through setItems, which swaps the list
 * and redraws. Every row uses one view type, inflated in onCreateViewHolder and filled in
 * onBindViewHolder.
 */
package app.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.bean.SZActorEarnDetailListBean;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

public class ActorEarnDetailAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private SZBaseActivity activity;

    private List<SZActorEarnDetailListBean> items = new ArrayList<>();

    public ActorEarnDetailAdapter(SZBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the given list reference itself and redraws all rows; passing null is allowed and
     * makes getItemCount report 0.
     */
    public void setItems(List<SZActorEarnDetailListBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SZActorEarnDetailListBean bean = items.get(position);
        EarnDetailHolder detailHolder = (EarnDetailHolder) holder;
        // A null entry leaves the recycled row showing whatever it held before.
        if (bean != null) {
            // The amount is the number followed directly by the gold string resource, so totalGold
            // 50 shows as 50 plus that text with no space between.
            String gold = bean.totalGold + activity.getResources().getString(R.string.gold);
            detailHolder.goldText.setText(gold);
            String time = bean.t_change_time;
            if (!TextUtils.isEmpty(time)) {
                detailHolder.timeText.setText(time);
            } else {
                detailHolder.timeText.setText("");
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_item_actor_earn_detail_recycler_layout, parent, false);
        return new EarnDetailHolder(view);
    }

    class EarnDetailHolder extends RecyclerView.ViewHolder {

        TextView goldText;
        TextView timeText;

        EarnDetailHolder(View itemView) {
            super(itemView);
            goldText = (TextView) itemView.findViewById(R.id.gold_tv);
            timeText = (TextView) itemView.findViewById(R.id.time_tv);
        }
    }
}
