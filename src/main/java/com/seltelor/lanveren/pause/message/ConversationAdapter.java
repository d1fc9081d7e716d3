package com.seltelor.lanveren.pause.message;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveren.util.TimeUtil;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.bean.SZMessageBean;
import com.seltelor.lanveren.bean.SZUnReadBean;
import com.seltelor.lanveren.bean.SZUnReadMessageBean;
import com.seltelor.lanveren.helper.ChatHelper;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.seltelor.lanveren.pause.SZPauseActivity;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation list: the other user's head, name and the last message with its time. A tap
 * opens the chat with that user: the local one (MineChatActivity) in the pause home.
 */
public class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.ConversationHolder> {

    private final SZBaseActivity mContext;
    private List<SZMessageBean> mMessages = new ArrayList<>();

    public ConversationAdapter(SZBaseActivity context) {
        mContext = context;
    }

    /** Shows these rows in place of the ones shown; null shows none. */
    public void loadData(List<SZMessageBean> messages) {
        mMessages = messages == null ? new ArrayList<SZMessageBean>() : messages;
        notifyDataSetChanged();
    }

    /**
     * The pause list keeps only the local chats; it has no row for system messages, so they are
     * not shown here.
     */
    public void loadSystemMessage(SZUnReadBean<SZUnReadMessageBean> data) {
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    @Override
    public ConversationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ConversationHolder(LayoutInflater.from(mContext).inflate(R.layout.sz_item_conversation_recycler_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ConversationHolder holder, int position) {
        final SZMessageBean bean = mMessages.get(position);
        holder.nickText.setText(TextUtils.isEmpty(bean.nickName) ? bean.t_id : bean.nickName);
        holder.contentText.setText(bean.lastMessage);
        holder.timeText.setText(bean.t_create_time > 0 ? TimeUtil.formatTime(bean.t_create_time) : "");
        if (!TextUtils.isEmpty(bean.headImg)) {
            GlideImageLoader.loadHeadImage(mContext, bean.headImg, holder.headImage);
        } else {
            holder.headImage.setImageResource(R.drawable.sz_default_head_img);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pause home lists the local chats kept on this device; the main one lists IM
                // conversations.
                if (mContext instanceof SZPauseActivity) {
                    Intent intent = new Intent(mContext, MineChatActivity.class);
                    intent.putExtra("name", bean.nickName);
                    intent.putExtra("id", bean.t_id);
                    intent.putExtra("img", bean.headImg);
                    mContext.startActivity(intent);
                } else {
                    ChatHelper.startChat(mContext, bean.nickName, Integer.parseInt(bean.t_id));
                }
            }
        });
    }

    static class ConversationHolder extends RecyclerView.ViewHolder {
        final ImageView headImage;
        final TextView nickText;
        final TextView contentText;
        final TextView timeText;

        ConversationHolder(View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.head_iv);
            nickText = itemView.findViewById(R.id.nick_tv);
            contentText = itemView.findViewById(R.id.content_tv);
            timeText = itemView.findViewById(R.id.time_tv);
        }
    }
}
