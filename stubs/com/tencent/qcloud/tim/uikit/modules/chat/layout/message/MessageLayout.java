// Stand-in for TUIKit 4.x MessageLayout: the list of chat messages (position 0 is an empty header row, as in TUIKit).
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageLayout extends RecyclerView {
    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    private List<MessageInfo> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private final Adapter adapter = new Adapter();

    public MessageLayout(Context context) {
        super(context);
        init();
    }

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MessageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        setAdapter(adapter);
    }

    /**
     * Shows this list of messages; call refresh after it changes.
     */
    public void setMessages(List<MessageInfo> messages) {
        data = messages;
        refresh();
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
        if (!data.isEmpty()) {
            scrollToPosition(data.size());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * Copy (text messages) and delete for the message at index.
     */
    public void showItemPopMenu(final int index, final MessageInfo messageInfo, View view) {
        if (messageInfo == null || index < 0 || index >= data.size()) {
            return;
        }
        PopupMenu menu = new PopupMenu(getContext(), view);
        if (messageInfo.getMsgType() == MessageInfo.MSG_TYPE_TEXT) {
            menu.getMenu().add(0, 1, 0, "复制");
        }
        menu.getMenu().add(0, 2, 1, "删除");
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == 1) {
                    ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    if (cm != null) {
                        cm.setPrimaryClip(ClipData.newPlainText("message", String.valueOf(messageInfo.getExtra())));
                    }
                } else {
                    data.remove(messageInfo);
                    refresh();
                }
                return true;
            }
        });
        menu.show();
    }

    private static class Holder extends ViewHolder {
        final LinearLayout row;
        final ImageView icon;
        final TextView text;

        Holder(LinearLayout row, ImageView icon, TextView text) {
            super(row);
            this.row = row;
            this.icon = icon;
            this.text = text;
        }
    }

    private class Adapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public int getItemCount() {
            return data.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View header = new View(parent.getContext());
                header.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
                return new ViewHolder(header) {
                };
            }
            float d = parent.getResources().getDisplayMetrics().density;
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding((int) (10 * d), (int) (6 * d), (int) (10 * d), (int) (6 * d));
            row.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            ImageView icon = new ImageView(parent.getContext());
            icon.setBackgroundColor(Color.LTGRAY);
            icon.setLayoutParams(new LinearLayout.LayoutParams((int) (36 * d), (int) (36 * d)));
            TextView text = new TextView(parent.getContext());
            text.setTextColor(Color.BLACK);
            text.setPadding((int) (10 * d), (int) (8 * d), (int) (10 * d), (int) (8 * d));
            text.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            return new Holder(row, icon, text);
        }

        @Override
        public void onBindViewHolder(ViewHolder vh, int position) {
            // Every kind of message is drawn as the plain text of getExtra beside a grey square,
            // with failure added as words. TUIKit's own rows show images, custom views and avatar
            // pictures, and mark a failed send with an icon.
            if (!(vh instanceof Holder)) {
                return;
            }
            final Holder h = (Holder) vh;
            final MessageInfo info = data.get(position - 1);
            h.row.removeAllViews();
            h.row.setGravity(info.isSelf() ? Gravity.END : Gravity.START);
            h.text.setBackgroundColor(info.isSelf() ? 0xFFB3E5FC : 0xFFF0F0F0);
            String shown = String.valueOf(info.getExtra());
            if (info.getStatus() == MessageInfo.MSG_STATUS_SEND_FAIL) {
                shown += "（发送失败）";
            }
            h.text.setText(shown);
            if (info.isSelf()) {
                h.row.addView(h.text);
                h.row.addView(h.icon);
            } else {
                h.row.addView(h.icon);
                h.row.addView(h.text);
            }
            h.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onUserIconClick(v, h.getAdapterPosition(), info);
                    }
                }
            });
            h.text.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onMessageLongClick(v, h.getAdapterPosition(), info);
                    }
                    return true;
                }
            });
        }
    }
}
