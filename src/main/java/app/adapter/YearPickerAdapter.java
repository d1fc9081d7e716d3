/*
 * Shows a list of year strings, one per row, with each row's container set to half the screen
 * width. setYears replaces the list and rebinds every row.
 */
package app.adapter;

import android.content.Context;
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

public class YearPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Starts empty; setYears stores the given list reference, and null gives zero rows.
     */
    private List<String> years = new ArrayList<>();

    public YearPickerAdapter(Context context) {
        this.context = context;
    }

    public void setYears(List<String> years) {
        this.years = years;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return years != null ? years.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The string is set on the view as is, with no formatting.
        String year = years.get(position);
        YearViewHolder holder1 = (YearViewHolder) holder;
        if (holder1 != null) {
            holder1.yearView.setText(year);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sz_item_year_picker_recycler_layout, parent, false);
        YearViewHolder holder = new YearViewHolder(view);
        return holder;
    }

    class YearViewHolder extends RecyclerView.ViewHolder {

        LinearLayout contentLayout;
        TextView yearView;

        YearViewHolder(View itemView) {
            super(itemView);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.content_ll);
            // Example: on a 1080px-wide screen the container is 540px wide, and its height follows
            // the content.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.getScreenWidth(context) / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentLayout.setLayoutParams(params);
            yearView = (TextView) itemView.findViewById(R.id.content_tv);
        }
    }
}
