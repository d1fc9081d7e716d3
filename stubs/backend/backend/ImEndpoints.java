// Stand-in for the app's server: text chat (what the chat shows about the partner, message charges,
// contacts for sale, follows, gifts), the message tab's quick entries and the system and comment
// notices.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

final class ImEndpoints {

    /** Rows per page of the notice lists (the screens ask for more while a page is full). */
    static final int NOTICE_PAGE = 10;

    private ImEndpoints() {
    }

    static void install(final Backend backend) {
        final State state = backend.state;
        if (state.gifts.isEmpty()) {
            String[][] gifts = {{"1", "玫瑰", "10"}, {"2", "棒棒糖", "20"}, {"3", "跑车", "500"}};
            for (String[] g : gifts) {
                JSONObject gift = new JSONObject(true);
                gift.put("t_gift_id", Integer.parseInt(g[0]));
                gift.put("t_gift_name", g[1]);
                gift.put("t_gift_gold", Integer.parseInt(g[2]));
                gift.put("t_gift_still_url", "https://img.example/gift/" + g[0] + ".png");
                gift.put("t_gift_gif_url", "");
                state.gifts.add(gift);
            }
        }
        if (state.quickAccess.isEmpty()) {
            // linkType 1 opens the match screen, 2 the nearby list, 3 the live list.
            String[][] entries = {{"1", "速配", "一键匹配，马上视频"}, {"2", "附近的人", "看看谁在你附近"},
                    {"3", "直播", "正在直播的主播"}};
            for (String[] e : entries) {
                JSONObject entry = new JSONObject(true);
                entry.put("pictures", Arrays.asList("https://img.example/quick/" + e[0] + ".png"));
                entry.put("title", e[1]);
                entry.put("remark", e[2]);
                entry.put("linkType", Integer.parseInt(e[0]));
                state.quickAccess.add(entry);
            }
        }

        // The follow bar, quick replies, intimacy icons and contacts of the chat partner.
        backend.signedIn("/api/app/imContentInfo.html", request -> {
            int coverId = request.integer("coverUserId", 0);
            State.User cover = state.user(coverId);
            if (cover == null) {
                return Backend.Reply.fail(0, "用户不存在");
            }
            int me = request.user.t_id;
            JSONObject info = new JSONObject(true);
            // 0: not followed yet, so the chat shows the follow button.
            info.put("follow", state.followsOf(me).contains(coverId) ? 1 : 0);
            info.put("online", cover.onlineState);
            info.put("chatupList", Arrays.asList("你好呀", "在干嘛呢", "可以认识一下吗"));
            info.put("intimacyLevelIcon", "https://img.example/intimacy/icon.png");
            info.put("intimacyLevelPicture", "https://img.example/intimacy/picture.png");
            State.Profile profile = state.profile(coverId);
            Set<String> bought = state.boughtContacts.getOrDefault(me, Collections.emptySet());
            info.put("anchorWeixin", profile.weixin.isEmpty() ? null : profile.weixin);
            info.put("anchorQQ", profile.qq.isEmpty() ? null : profile.qq);
            info.put("isWeixin", bought.contains(coverId + ":weixin") ? 1 : 0);
            info.put("isQQ", bought.contains(coverId + ":qq") ? 1 : 0);
            info.put("weixinGold", profile.weixinGold);
            info.put("qqGold", profile.qqGold);
            return Backend.Reply.ok(info);
        });

        // The intimacy icon in the title and the intimacy button's picture.
        backend.on("/intimacy/icon.png", request -> png(0xFF6699));
        backend.on("/intimacy/picture.png", request -> png(0xFF3377));

        // Asked before every text: anchors send free (2), other senders need VIP (-5) and pay
        // textGold per message (1), or -1 when their gold is short.
        backend.signedIn("/api/app/sendTextConsume.html", request -> {
            State.User user = request.user;
            int coverId = request.integer("coverConsumeUserId", 0);
            if (user.t_role == 1) {
                return Backend.Reply.fail(2, "");
            }
            if (user.t_is_vip != 0) {
                return Backend.Reply.fail(-5, "开通VIP后才能发消息");
            }
            if (!state.charge(user, coverId, "text", state.textGold)) {
                return Backend.Reply.fail(-1, "金币不足");
            }
            return Backend.Reply.ok(null);
        });

        // The message tab's quick entries.
        backend.signedIn("/api/app/getQuickAccessList.html", request -> Backend.Reply.ok(new ArrayList<>(state.quickAccess)));

        // Gifts and red envelopes: the gold is taken and the receiver gets a notice.
        backend.signedIn("/api/app/getGiftList.html", request -> Backend.Reply.ok(new ArrayList<>(state.gifts)));
        backend.signedIn("/api/app/userGiveGift.html", request -> {
            int coverId = request.integer("coverConsumeUserId", 0);
            JSONObject gift = null;
            for (JSONObject g : state.gifts) {
                if (g.getIntValue("t_gift_id") == request.integer("giftId", 0)) {
                    gift = g;
                }
            }
            int count = Math.max(1, request.integer("giftNum", 1));
            if (gift == null || state.user(coverId) == null) {
                return Backend.Reply.fail(0, "礼物不存在");
            }
            if (!state.charge(request.user, coverId, "gift", gift.getIntValue("t_gift_gold") * count)) {
                return Backend.Reply.fail(-1, "金币不足");
            }
            state.charges.get(state.charges.size() - 1).fluentPut("giftId", gift.getIntValue("t_gift_id")).put("giftNum", count);
            state.changeGold(state.user(coverId), gift.getIntValue("t_gift_gold") * count, 2, "收到礼物");
            state.notice(coverId, request.user.nickName + "送给你" + count + "个" + gift.getString("t_gift_name"), 0);
            return Backend.Reply.ok(null);
        });
        backend.signedIn("/api/app/sendRedEnvelope.html", request -> {
            int coverId = request.integer("coverConsumeUserId", 0);
            int gold = request.integer("gold", 0);
            if (gold <= 0 || state.user(coverId) == null) {
                return Backend.Reply.fail(0, "红包金额不正确");
            }
            if (!state.charge(request.user, coverId, "red", gold)) {
                return Backend.Reply.fail(-1, "金币不足");
            }
            state.changeGold(state.user(coverId), gold, 2, "收到红包");
            state.notice(coverId, request.user.nickName + "给你发了" + gold + "金币的红包，点击和TA聊聊", request.user.t_id);
            return Backend.Reply.ok(null);
        });

        // The signed-in user's system notices, newest first, NOTICE_PAGE a page.
        backend.signedIn("/api/app/getMessageList.html", request -> {
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject message : state.systemMessages) {
                if (message.getIntValue("userId") == request.user.t_id) {
                    mine.add(0, message);
                }
            }
            return Backend.Reply.ok(Backend.pageBean(Backend.page(mine, request.integer("page", 1), NOTICE_PAGE)));
        });
        backend.signedIn("/api/app/setupRead.html", request -> {
            for (JSONObject message : state.systemMessages) {
                if (message.getIntValue("userId") == request.user.t_id) {
                    message.put("read", true);
                }
            }
            return Backend.Reply.ok(null);
        });
        // Comments on the signed-in user's posts, newest first.
        backend.signedIn("/api/app/getCommentMessageList.html", request -> {
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject comment : state.commentMessages) {
                if (comment.getIntValue("userId") == request.user.t_id) {
                    mine.add(0, comment);
                }
            }
            return Backend.Reply.ok(Backend.pageBean(Backend.page(mine, request.integer("page", 1), NOTICE_PAGE)));
        });
    }

    /** A small solid PNG of this colour. */
    private static Backend.Reply png(int rgb) throws java.io.IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(40, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(rgb));
        g.fillRect(0, 0, 40, 40);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return Backend.Reply.raw("image/png", out.toByteArray());
    }
}
