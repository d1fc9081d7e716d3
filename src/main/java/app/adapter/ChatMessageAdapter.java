/*
 * Keeps chat text for a RecyclerView in one mixed list. addMessage and addHint append to the end
 * and notify only the new position, and onBindViewHolder tells the two kinds apart by their
 * runtime type. Every line uses the same one-TextView layout and differs only in colour: green for
 * the user's own messages, white for the peer's and yellow for hints.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltelor.lanveren.bean.LanveRenMessageBean;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Text lines of a call screen: the user's own messages, the peer's messages and server hints, in
 * the order they arrive. Lines are only appended.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.TextHolder> {

    private Context context;
    /**
     * A LanveRenMessageBean for a chat message, a String for a hint.
     */
    private List<Object> lines = new ArrayList<>();

    public ChatMessageAdapter(Context context) {
        this.context = context;
    }

    public void addMessage(LanveRenMessageBean message) {
        lines.add(message);
        // The index is taken after the add, so size minus one is the new line. Notifying just that
        // index animates one insertion instead of rebinding every row.
        notifyItemInserted(lines.size() - 1);
    }

    public void addHint(String hint) {
        lines.add(hint);
        notifyItemInserted(lines.size() - 1);
    }

    /**
     * Returns -1 when the list is empty.
     */
    public int getLastPosition() {
        return lines.size() - 1;
    }

    @Override
    public int getItemCount() {
        return lines.size();
    }

    @Override
    public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sz_item_big_room_chat_text_layout, parent, false);
        return new TextHolder(view);
    }

    @Override
    public void onBindViewHolder(TextHolder holder, int position) {
        // Any element that is not a LanveRenMessageBean is cast to String below, so only
        // addMessage and addHint may put elements into lines.
        Object line = lines.get(position);
        if (line instanceof LanveRenMessageBean) {
            LanveRenMessageBean message = (LanveRenMessageBean) line;
            // isSelf alone picks the colour; the text itself is shown as given.
            int color = message.isSelf ? R.color.green_00ffd8 : R.color.white;
            holder.contentText.setTextColor(context.getResources().getColor(color));
            holder.contentText.setText(message.textContent);
        } else {
            holder.contentText.setTextColor(context.getResources().getColor(R.color.yellow_f9fb44));
            holder.contentText.setText((String) line);
        }
    }

    static class TextHolder extends RecyclerView.ViewHolder {

        TextView contentText;

        TextHolder(View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(R.id.content_tv);
        }
    }
}
