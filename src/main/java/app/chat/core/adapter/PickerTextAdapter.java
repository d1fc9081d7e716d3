package app.chat.core.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanveren.util.DensityUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * The texts of one picker wheel, one centred row each.
 */
public class PickerTextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> texts = new ArrayList<>();

    private Activity activity;

    public PickerTextAdapter(Activity activity) {
        this.activity = activity;
    }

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
        ((TextView) holder.itemView).setText(texts.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(activity);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil2.dp2px(activity, 40.0F)));
        text.setGravity(Gravity.CENTER);
        text.setTextSize(16);
        text.setTextColor(0xFF333333);
        return new RecyclerView.ViewHolder(text) {
        };
    }
}
