// Stand-in for the app's TUIKit build: the gift/gold payload of a custom chat message.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

public class ImCustomMessage {
    public String type;
    public int gift_id;
    public String gift_name;
    public String gift_still_url;
    public String gift_gif_url;
    public int gold_number;
}
