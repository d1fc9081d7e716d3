package com.seltelor.lanveren.pause.message;

import com.xbywyltjy.ag.R;

/**
 * Every item uses the item_text_send layout, so all messages are shown as sent.
 */
public class MessageAdapter extends b.d.a.c.a.a_2<Message, b.d.a.c.a.b_2> {
    public MessageAdapter() {
        super(R.layout.item_text_send);
    }

    @Override
    protected void m(b.d.a.c.a.b_2 holder, Message item) {

        bindContentText(holder, item);
        bindExtra(holder, item);

    }

    /**
     * 额外处理
     */
    private void bindExtra(b.d.a.c.a.b_2 holder, Message item) {
    }

    /**
     * 文本类型消息
     */
    private void bindContentText(b.d.a.c.a.b_2 holder, Message item) {
        // Only the message body is shown. The other fields of Message are not displayed.
        holder.h(R.id.chat_item_content_text, item.getBody());
    }

}
