// Stand-in for TUIKit 4.x: builds MessageInfo objects from user input and from received TIMMessages.
package com.tencent.qcloud.tim.uikit.modules.message;

import android.net.Uri;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.ImCustomMessage;


public class MessageInfoUtil {
    static final String IMAGE_TEXT = "[图片]";
    static final String GIFT_TEXT = "[礼物]";

    public static MessageInfo buildTextMessage(String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        return build(elem, MessageInfo.MSG_TYPE_TEXT, text);
    }

    /**
     * The compressed flag is kept for the caller's sake; the local path is sent as it is.
     */
    public static MessageInfo buildImageMessage(Uri uri, boolean compressed) {
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(uri == null ? "" : (uri.getPath() == null ? uri.toString() : uri.getPath()));
        MessageInfo info = build(elem, MessageInfo.MSG_TYPE_IMAGE, IMAGE_TEXT);
        info.setDataUri(uri);
        return info;
    }

    /**
     * data is the JSON form of the payload; the gift name, when there is one, is the description.
     */
    public static MessageInfo buildCustomMessage(ImCustomMessage message, String data) {
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(data == null ? new byte[0] : data.getBytes());
        String desc = message != null && message.gift_name != null ? GIFT_TEXT + message.gift_name : GIFT_TEXT;
        elem.setDesc(desc);
        return build(elem, MessageInfo.MSG_TYPE_CUSTOM, desc);
    }

    /**
     * Null when the message holds no element the panel can show.
     */
    public static MessageInfo TIMMessage2MessageInfo(TIMMessage msg) {
        if (msg == null || msg.getElementCount() == 0) {
            return null;
        }
        // Reads only the first element and knows three kinds. TUIKit's converter also turns sound,
        // video, file, face and group-tips elements into rows, where this stub gives null for
        // them.
        TIMElem elem = msg.getElement(0);
        MessageInfo info = new MessageInfo();
        if (elem.getType() == TIMElemType.Text) {
            info.setMsgType(MessageInfo.MSG_TYPE_TEXT);
            info.setExtra(((TIMTextElem) elem).getText());
        } else if (elem.getType() == TIMElemType.Image) {
            info.setMsgType(MessageInfo.MSG_TYPE_IMAGE);
            info.setExtra(IMAGE_TEXT);
            info.setDataUri(Uri.parse(((TIMImageElem) elem).getPath()));
        } else if (elem.getType() == TIMElemType.Custom) {
            info.setMsgType(MessageInfo.MSG_TYPE_CUSTOM);
            String desc = ((TIMCustomElem) elem).getDesc();
            info.setExtra(desc == null || desc.isEmpty() ? GIFT_TEXT : desc);
        } else {
            return null;
        }
        info.setTIMMessage(msg);
        info.setSelf(msg.isSelf());
        info.setFromUser(msg.getSender());
        info.setMsgTime(msg.timestamp());
        // Every converted message is marked as sent, while TUIKit takes the status from the
        // message itself, so a failed send shows as failed there.
        info.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
        return info;
    }

    private static MessageInfo build(TIMElem elem, int type, String shown) {
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        MessageInfo info = new MessageInfo();
        info.setTIMMessage(msg);
        info.setMsgType(type);
        info.setExtra(shown);
        info.setSelf(true);
        info.setMsgTime(System.currentTimeMillis() / 1000);
        return info;
    }
}
