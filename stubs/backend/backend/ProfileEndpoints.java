// Stand-in for the app's server: profiles, follows, blacklist, contact purchase, albums, reviews
// and the share link.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class ProfileEndpoints {

    private ProfileEndpoints() {
    }

    static void install(final Backend backend) {
        final State state = backend.state;

        // One user's page as the signed-in user sees it (SZActorInfoBean).
        backend.signedIn("/api/app/getUserData.html", request -> {
            State.User user = state.user(request.integer("coverUserId", 0));
            if (user == null) {
                return Backend.Reply.fail(0, "用户不存在");
            }
            State.Profile profile = state.profile(user.t_id);
            state.visit(request.user.t_id, user.t_id);
            Set<String> bought = state.boughtContacts.getOrDefault(request.user.t_id, new HashSet<>());
            JSONObject page = new JSONObject(true);
            page.put("t_id", user.t_id);
            page.put("t_idcard", user.t_id);
            page.put("t_nickName", user.nickName);
            page.put("t_handImg", user.headUrl);
            page.put("t_sex", user.t_sex);
            page.put("t_age", user.age);
            page.put("t_city", profile.city);
            page.put("t_autograph", user.autograph);
            page.put("t_vocation", user.vocation);
            page.put("t_role", user.t_role);
            page.put("t_onLine", user.onlineState);
            page.put("t_phone", profile.phone);
            page.put("t_weixin", profile.weixin);
            page.put("t_qq", profile.qq);
            page.put("isPhone", bought.contains(user.t_id + ":phone") ? 1 : 0);
            page.put("isWeixin", bought.contains(user.t_id + ":weixin") ? 1 : 0);
            page.put("isQQ", bought.contains(user.t_id + ":qq") ? 1 : 0);
            page.put("isFollow", state.followsOf(request.user.t_id).contains(user.t_id) ? 1 : 0);
            page.put("totalCount", fans(state, user.t_id));
            page.put("score", profile.score);
            List<JSONObject> covers = new ArrayList<>();
            for (String url : profile.covers) {
                JSONObject cover = new JSONObject(true);
                cover.put("t_img_url", url);
                covers.add(cover);
            }
            page.put("lunbotu", covers);
            page.put("lable", new ArrayList<>());
            JSONObject charge = new JSONObject(true);
            charge.put("t_video_gold", user.videoGold);
            charge.put("t_voice_gold", profile.voiceGold);
            charge.put("t_phone_gold", profile.phoneGold);
            charge.put("t_weixin_gold", profile.weixinGold);
            charge.put("t_qq_gold", profile.qqGold);
            List<JSONObject> setups = new ArrayList<>();
            setups.add(charge);
            page.put("anchorSetup", setups);
            return Backend.Reply.ok(page);
        });

        // The video page of an actor (SZActorPlayBean): prices and follow state.
        backend.signedIn("/api/app/getAnchorPlayPage.html", request -> {
            State.User user = state.user(request.integer("coverConsumeUserId", 0));
            if (user == null) {
                return Backend.Reply.fail(0, "用户不存在");
            }
            State.Profile profile = state.profile(user.t_id);
            JSONObject play = new JSONObject(true);
            play.put("t_nickName", user.nickName);
            play.put("t_handImg", user.headUrl);
            play.put("t_onLine", user.onlineState);
            JSONObject video = profile.publicVideo();
            play.put("t_addres_url", video == null ? "" : video.getString("t_addres_url"));
            play.put("isFollow", state.followsOf(request.user.t_id).contains(user.t_id) ? 1 : 0);
            play.put("videoGold", user.videoGold);
            play.put("laudtotal", state.laudsOf(user.t_id).size());
            play.put("isLaud", state.laudsOf(user.t_id).contains(request.user.t_id) ? 1 : 0);
            play.put("voiceGold", profile.voiceGold);
            for (JSONObject album : profile.videos) {
                if (album.getIntValue("t_id") == request.integer("albumId", 0)) {
                    play.put("t_title", album.getString("t_title"));
                    play.put("t_addres_url", album.getString("t_addres_url"));
                }
            }
            return Backend.Reply.ok(play);
        });

        backend.signedIn("/api/app/saveFollow.html", request -> {
            State.User user = state.user(request.integer("coverFollowUserId", 0));
            if (user == null || user.t_id == request.user.t_id) {
                return Backend.Reply.fail(0, "关注失败");
            }
            state.followsOf(request.user.t_id).add(user.t_id);
            return Backend.Reply.ok(null, "关注成功");
        });
        backend.signedIn("/api/app/delFollow.html", request -> {
            state.followsOf(request.user.t_id).remove(request.integer("coverFollow", 0));
            return Backend.Reply.ok(null, "取消关注成功");
        });

        backend.signedIn("/api/app/addBlackUser.html", request -> {
            State.User user = state.user(request.integer("coverUserId", 0));
            if (user == null || user.t_id == request.user.t_id) {
                return Backend.Reply.fail(0, "操作失败");
            }
            state.blacklistOf(request.user.t_id).add(user.t_id);
            return Backend.Reply.ok(null);
        });
        backend.signedIn("/api/app/delBlackUser.html", request -> {
            state.blacklistOf(request.user.t_id).remove(request.integer("coverUserId", 0));
            return Backend.Reply.ok(null);
        });

        // A contact once bought shows again for free; VIPs see it free (2); without the gold
        // the answer is -1.
        backend.signedIn("/api/app/seeWeiXinConsume.html", request -> consume(state, request, "weixin"));
        backend.signedIn("/api/app/seeQQConsume.html", request -> consume(state, request, "qq"));
        backend.signedIn("/api/app/seePhoneConsume.html", request -> consume(state, request, "phone"));

        backend.on("/api/app/getEvaluationList.html", request ->
                Backend.Reply.ok(new ArrayList<>(state.reviews.getOrDefault(request.integer("userId", 0), new ArrayList<>()))));

        // The givers to userId, most gold first, and the gifts userId received.
        backend.on("/api/app/getIntimateAndGift.html", request -> {
            int userId = request.integer("userId", 0);
            List<JSONObject> intimates = new ArrayList<>();
            for (int giver : ListsEndpoints.givers(state, userId).keySet()) {
                JSONObject row = new JSONObject(true);
                row.put("t_handImg", state.user(giver).headUrl);
                intimates.add(row);
            }
            JSONObject ranks = new JSONObject(true);
            ranks.put("intimates", intimates);
            ranks.put("gifts", ListsEndpoints.receivedGifts(state, userId));
            return Backend.Reply.ok(ranks);
        });

        // type 1 videos, 0 photos; ten to a page.
        backend.signedIn("/api/app/getAlbumList.html", request -> {
            State.Profile profile = state.profile(request.integer("coverUserId", 0));
            JSONObject page = new JSONObject(true);
            page.put("data", Backend.page("1".equals(request.string("type")) ? profile.videos : profile.photos,
                    request.integer("page", 1), 10));
            return Backend.Reply.ok(page);
        });

        backend.signedIn("/api/share/getSpreadUrl.html", request -> {
            JSONObject link = new JSONObject(true);
            link.put("shareUrl", "https://www.example.com/share?uid=" + request.user.t_id);
            return Backend.Reply.ok(link);
        });
    }

    private static int fans(State state, int userId) {
        int count = 0;
        for (Set<Integer> followed : state.follows.values()) {
            if (followed.contains(userId)) {
                count++;
            }
        }
        return count;
    }

    private static Backend.Reply consume(State state, Backend.Request request, String kind) {
        State.User user = state.user(request.integer("coverConsumeUserId", 0));
        if (user == null) {
            return Backend.Reply.fail(0, "用户不存在");
        }
        State.Profile profile = state.profile(user.t_id);
        String number = "weixin".equals(kind) ? profile.weixin : "qq".equals(kind) ? profile.qq : profile.phone;
        int price = "weixin".equals(kind) ? profile.weixinGold : "qq".equals(kind) ? profile.qqGold : profile.phoneGold;
        Set<String> bought = state.boughtContacts.computeIfAbsent(request.user.t_id, id -> new LinkedHashSet<>());
        String key = user.t_id + ":" + kind;
        if (bought.contains(key)) {
            return Backend.Reply.ok(number, "");
        }
        if (request.user.t_is_vip == 0) {
            bought.add(key);
            JSONObject free = new JSONObject(true);
            free.put("m_istatus", 2);
            free.put("m_strMessage", "");
            free.put("m_object", number);
            return Backend.Reply.raw("application/json;charset=utf-8", free.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        if (!state.changeGold(request.user, -price, 1, "查看联系方式")) {
            return Backend.Reply.fail(-1, "金币不足");
        }
        bought.add(key);
        return Backend.Reply.ok(number, "");
    }
}
