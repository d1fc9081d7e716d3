// Stand-in for the app's server: editing the profile and applying to be a verified anchor.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class EditEndpoints {

    /** The fields of an anchor application that getAnchorAuthData.html hands back. */
    private static final String[] APPLICATION = {"t_nickName", "t_phone", "t_height", "t_weight", "t_video_auth",
            "t_idcard_back", "t_idcard_front", "t_idcard_hold", "t_cover_img", "t_autograph", "t_birthday", "t_weixin"};

    /** The profile fields kept in State.personalData. */
    private static final String[] PERSONAL = {"t_constellation", "t_height", "t_weight", "t_label"};

    private EditEndpoints() {
    }

    static void install(final Backend backend) {
        final State state = backend.state;

        // A user's personal data: of the userId asked (a caller), else of the signed-in user.
        backend.signedIn("/api/app/getPersonalData.html", request -> {
            State.User asked = state.user(request.integer("userId", 0));
            State.User user = asked == null ? request.user : asked;
            State.Profile profile = state.profile(user.t_id);
            JSONObject personal = state.personal(user.t_id);
            JSONObject data = new JSONObject(true);
            data.put("t_nickName", user.nickName);
            data.put("t_handImg", user.headUrl);
            data.put("t_phone", user.phone);
            data.put("t_age", user.age);
            data.put("t_autograph", user.autograph);
            data.put("t_vocation", user.vocation);
            putFigure(data, personal);
            data.put("t_city", profile.city);
            data.put("t_weixin", profile.weixin);
            data.put("t_qq", profile.qq);
            List<JSONObject> labels = new ArrayList<>();
            for (String name : split(personal.getString("t_label"))) {
                JSONObject label = new JSONObject(true);
                label.put("t_label_name", name);
                labels.add(label);
            }
            data.put("lable", labels);
            List<JSONObject> covers = new ArrayList<>();
            for (String url : profile.covers) {
                JSONObject cover = new JSONObject(true);
                cover.put("t_id", covers.size() + 1);
                cover.put("t_img_url", url);
                cover.put("t_first", covers.isEmpty() ? 0 : 1);
                covers.add(cover);
            }
            data.put("coverList", covers);
            return Backend.Reply.ok(data);
        });

        // m_object true when no other user has the nickname.
        backend.signedIn("/api/app/getNickRepeat.html", request -> {
            String nick = request.string("nickName");
            for (State.User other : state.users.values()) {
                if (other != request.user && other.nickName.equals(nick)) {
                    return Backend.Reply.ok(false);
                }
            }
            return Backend.Reply.ok(true);
        });

        // Stores the fields sent; an empty head keeps the old one.
        backend.signedIn("/api/app/updatePersonalData.html", request -> {
            State.User user = request.user;
            String nick = request.string("t_nickName");
            for (State.User other : state.users.values()) {
                if (other != user && nick != null && other.nickName.equals(nick)) {
                    return Backend.Reply.fail(-1, "昵称已被使用");
                }
            }
            if (nick != null && !nick.isEmpty()) {
                user.nickName = nick;
            }
            String head = request.string("t_handImg");
            if (head != null && !head.isEmpty()) {
                user.headUrl = head;
            }
            String age = request.string("t_age");
            if (age != null && age.matches("\\d+")) {
                user.age = Integer.parseInt(age);
            }
            if (request.string("t_autograph") != null) {
                user.autograph = request.string("t_autograph");
            }
            if (request.string("t_vocation") != null) {
                user.vocation = request.string("t_vocation");
            }
            if (request.string("t_phone") != null && !request.string("t_phone").isEmpty()) {
                user.phone = request.string("t_phone");
            }
            State.Profile profile = state.profile(user.t_id);
            if (request.string("t_city") != null) {
                profile.city = request.string("t_city");
            }
            if (request.string("t_weixin") != null) {
                profile.weixin = request.string("t_weixin");
            }
            if (request.string("t_qq") != null) {
                profile.qq = request.string("t_qq");
            }
            if (request.string("t_cover_img") != null) {
                profile.covers.clear();
                profile.covers.addAll(split(request.string("t_cover_img")));
            }
            JSONObject personal = state.personal(user.t_id);
            for (String key : PERSONAL) {
                if (request.param.containsKey(key)) {
                    personal.put(key, request.string(key));
                }
            }
            return Backend.Reply.ok(null, "修改成功");
        });

        // The upload address of the verification video.
        backend.signedIn("/api/app/getVoideSign.html", request ->
                Backend.Reply.ok("https://video.example/auth/" + request.user.t_id + "_" + System.nanoTime() + ".mp4"));

        // The application goes into review (state 0).
        backend.signedIn("/api/app/submitAnchorData.html", request -> {
            JSONObject application = new JSONObject(true);
            application.putAll(request.param);
            for (String key : new String[]{"userId", "tokenId", "t_token"}) {
                application.remove(key);
            }
            state.anchorApplications.put(request.user.t_id, application);
            state.anchorReview.put(request.user.t_id, 0);
            return Backend.Reply.ok(null, "提交成功，请等待审核");
        });

        // A request to join a guild, kept for review.
        backend.signedIn("/api/app/applyGuild.html", request -> {
            JSONObject application = new JSONObject(true);
            for (String key : new String[]{"guildName", "adminName", "adminPhone", "anchorNumber"}) {
                String value = request.string(key);
                if (value == null || value.isEmpty()) {
                    return Backend.Reply.fail(-1, "请填写完整");
                }
                application.put(key, value);
            }
            state.guildApplications.put(request.user.t_id, application);
            return Backend.Reply.ok(null);
        });

        // The application as sent, with its review state; status 0 when the user never applied.
        backend.signedIn("/api/app/getAnchorAuthData.html", request -> {
            Integer review = state.anchorReview.get(request.user.t_id);
            if (review == null) {
                return Backend.Reply.fail(0, "未申请");
            }
            State.User user = request.user;
            JSONObject sent = state.anchorApplications.get(user.t_id);
            JSONObject data = new JSONObject(true);
            data.put("t_examine_state", review);
            data.put("t_reject", review != 2 ? "" : sent != null && sent.containsKey("t_reject") ? sent.getString("t_reject") : "资料不完整");
            for (String key : APPLICATION) {
                data.put(key, sent != null && sent.getString(key) != null ? sent.getString(key) : "");
            }
            if (sent == null) {
                data.put("t_cover_img", user.headUrl);
                data.put("t_nickName", user.nickName);
                data.put("t_phone", user.phone);
                data.put("t_autograph", user.autograph);
            }
            return Backend.Reply.ok(data);
        });
    }

    /** Height, weight and star sign of a user's personal data, as the pages read them. */
    static void putFigure(JSONObject data, JSONObject personal) {
        data.put("t_height", personal.getIntValue("t_height"));
        data.put("t_weight", personal.getDoubleValue("t_weight"));
        data.put("t_constellation", personal.getString("t_constellation") == null ? "" : personal.getString("t_constellation"));
    }

    private static List<String> split(String joined) {
        List<String> parts = new ArrayList<>();
        for (String part : joined == null ? new String[0] : joined.split(",")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        return parts;
    }
}
