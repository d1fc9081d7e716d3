/*
 * Turns each Message into a list row; convert binds the body text into the row's content text
 * view.
 */
package com.seltelor.lanveren.pause.message;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xbywyltjy.ag.R;

public class MessageAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {
    public MessageAdapter() {
        // Every item uses the same item_text_send layout, whatever its sender or target id.
        super(R.layout.item_text_send);
    }

    @Override
    protected void convert(BaseViewHolder holder, Message item) {

        bindContentText(holder, item);
        bindExtra(holder, item);

    }

    /**
     * 额外处理
     */
    private void bindExtra(BaseViewHolder holder, Message item) {
    }

    /**
     * 文本类型消息
     */
    private void bindContentText(BaseViewHolder holder, Message item) {
        holder.setText(R.id.chat_item_content_text, item.getBody());
    }

}
