/*
 * Shows an append-only list of room chat lines, styled by message type. addMessage appends one
 * message and announces only that insertion, and getLastPosition gives the index to scroll to
 * afterwards, which is -1 while the list is empty. Type 1 shows the nickname and a separator in
 * green before white content. Type 2 shows the nickname in green before a welcome string in
 * yellow, and any other type shows only the content, in light green.
 */
package app.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.bean.SZBigRoomTextBean;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

public class BigRoomChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private SZBaseActivity activity;
    /**
     * Never reassigned, so addMessage can append to it directly.
     */
    private List<SZBigRoomTextBean> messages = new ArrayList<>();

    public BigRoomChatAdapter(SZBaseActivity activity) {
        this.activity = activity;
    }

    public void addMessage(SZBigRoomTextBean message) {
        messages.add(message);
        // Notifies only the new last row instead of rebinding the whole list.
        notifyItemInserted(messages.size() - 1);
    }

    public int getLastPosition() {
        return messages.size() - 1;
    }

    @Override
    public int getItemCount() {
        return messages != null ? messages.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_item_big_room_chat_text_layout, parent, false);

        return new ChatTextHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SZBigRoomTextBean message = messages.get(position);
        ChatTextHolder viewHolder = (ChatTextHolder) holder;
        if (null != message) {
            String nickName = message.nickName;
            int type = message.type;
            if (type == 1) {
                if (!TextUtils.isEmpty(nickName)) {
                    // The separator is added only when a name exists, so the green span below
                    // covers the name and separator together.
                    nickName += activity.getString(R.string.sign_one);
                }
                // Text color is set on every bind because holders are recycled across message
                // types.
                viewHolder.contentText.setTextColor(activity.getResources().getColor(R.color.white));
                String textStr = nickName + message.content;
                SpannableStringBuilder builder = new SpannableStringBuilder(textStr);
                if (!TextUtils.isEmpty(nickName)) {
                    builder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.green_00ffd8)), 0, nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                viewHolder.contentText.setText(builder);
            } else if (type == 2) {
                viewHolder.contentText.setTextColor(activity.getResources().getColor(R.color.yellow_f9fb44));
                String textStr = nickName + activity.getString(R.string.come_welcome);
                SpannableStringBuilder builder = new SpannableStringBuilder(textStr);
                builder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.green_00ffd8)), 0, nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.contentText.setText(builder);
            } else {
                viewHolder.contentText.setTextColor(activity.getResources().getColor(R.color.green_aaffc4));
                // Shows the content alone, with no nickname and no spans.
                viewHolder.contentText.setText(message.content);
            }
        }
    }

    class ChatTextHolder extends RecyclerView.ViewHolder {

        TextView contentText;

        ChatTextHolder(View itemView) {
            super(itemView);

            contentText = (TextView) itemView.findViewById(R.id.content_tv);
        }
    }
}
