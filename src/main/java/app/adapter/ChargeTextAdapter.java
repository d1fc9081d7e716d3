/*
 * Shows a list of strings, one per row, in the set-charge item layout. setTexts swaps in the
 * caller's list and redraws, and a null list gives zero rows.
 */
package app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanveren.util.DensityUtil;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain text list. Each row is stretched to the width returned by DensityUtil.getScreenWidth.
 */
public class ChargeTextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> texts = new ArrayList<>();

    private Activity activity;

    public ChargeTextAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Stores the caller's list itself, so the rows reflect that object from this point on.
     */
    public void setTexts(List<String> texts) {
        this.texts = texts;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return texts != null ? texts.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each row only sets its text, because the row width is fixed once when the holder is
        // created.
        String text = texts.get(position);
        ChargeTextViewHolder viewHolder = (ChargeTextViewHolder) holder;
        viewHolder.text.setText(text);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, because RecyclerView attaches item views
        // itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_item_set_charge_recycler_layout, parent, false);
        return new ChargeTextViewHolder(view);
    }

    class ChargeTextViewHolder extends RecyclerView.ViewHolder {
        LinearLayout contentLayout;
        TextView text;

        ChargeTextViewHolder(View view) {
            super(view);

            // The layout params are replaced once per holder, at creation and not on each bind, so
            // recycled rows keep that width while the height wraps the content.
            contentLayout = (LinearLayout) view.findViewById(R.id.content_ll);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.getScreenWidth(activity), ViewGroup.LayoutParams.WRAP_CONTENT);
            contentLayout.setLayoutParams(lp);

            text = (TextView) view.findViewById(R.id.content_tv);
        }
    }
}
