// Stand-in for the app's server: placing a video call (room, launch, token), the anchor offered
// instead of a busy one, per-minute billing of a call and the rating after it.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

final class VideoCallEndpoints {

    private VideoCallEndpoints() {
    }

    static void install(final Backend backend) {
        final State state = backend.state;

        // A new room for a call the signed-in user places (to userId or anthorId, the other one).
        // A user with neither VIP nor an anchor's role has state.freeCalls calls.
        backend.signedIn("/api/app/getVideoChatAutograph.html", request -> {
            int me = request.user.t_id;
            int userId = request.integer("userId", 0);
            int other = userId == me ? request.integer("anthorId", 0) : userId;
            if (state.user(other) == null) {
                return Backend.Reply.fail(0, "用户不存在");
            }
            if (request.user.t_is_vip != 0 && request.user.t_role != 1
                    && state.callsPlaced.getOrDefault(me, 0) >= state.freeCalls) {
                return Backend.Reply.fail(-7, "免费拨打次数已用完");
            }
            State.Room room = new State.Room();
            synchronized (state) {
                room.roomId = state.nextRoomId++;
                room.callerId = me;
                room.calleeId = other;
                state.rooms.put(room.roomId, room);
            }
            JSONObject sign = new JSONObject(true);
            sign.put("roomId", room.roomId);
            return Backend.Reply.ok(sign);
        });

        // A user calls an anchor: -1 unreachable, -2 busy, -4 short of a minute's gold.
        backend.signedIn("/api/app/launchVideoChat.html", request -> {
            State.Room room = state.rooms.get(request.integer("roomId", 0));
            State.User anchor = state.user(request.integer("coverLinkUserId", 0));
            if (room == null || room.ended || anchor == null) {
                return Backend.Reply.fail(0, "房间不存在");
            }
            if (anchor.onlineState == 2 || !SocketServer.of(backend).connected(anchor.t_id)) {
                return Backend.Reply.fail(-1, "对方不在线");
            }
            if (anchor.onlineState == 1 || inCall(state, anchor.t_id, room.roomId)) {
                return Backend.Reply.fail(-2, "对方忙碌中");
            }
            if (request.user.gold < price(state, anchor, request.integer("chatType", 1))) {
                return Backend.Reply.fail(-4, "金币不足");
            }
            state.callsPlaced.merge(request.user.t_id, 1, Integer::sum);
            ring(backend, room, request.integer("chatType", 1), false);
            return Backend.Reply.ok(null);
        });

        // An anchor calls a user: -1 when the user is not connected.
        backend.signedIn("/api/app/anchorLaunchVideoChat.html", request -> {
            State.Room room = state.rooms.get(request.integer("roomId", 0));
            State.User user = state.user(request.integer("userId", 0));
            if (room == null || room.ended || user == null) {
                return Backend.Reply.fail(0, "房间不存在");
            }
            if (request.user.t_role != 1) {
                return Backend.Reply.fail(0, "只有主播可以发起");
            }
            if (!SocketServer.of(backend).connected(user.t_id)) {
                return Backend.Reply.fail(-1, "对方不在线");
            }
            if (inCall(state, user.t_id, room.roomId)) {
                return Backend.Reply.fail(-2, "对方忙碌中");
            }
            ring(backend, room, request.integer("chatType", 1), true);
            return Backend.Reply.ok(null);
        });

        // The RTC token of one side of a room.
        backend.signedIn("/api/app/getVideoToken.html", request -> {
            State.Room room = state.rooms.get(request.integer("roomId", 0));
            int userId = request.integer("userId", 0);
            if (room == null || room.ended || (userId != room.callerId && userId != room.calleeId)) {
                return Backend.Reply.fail(-1, "房间已结束");
            }
            JSONObject token = new JSONObject(true);
            token.put("token", "rtc-" + room.roomId + "-" + userId);
            return Backend.Reply.ok(token);
        });

        // A free anchor offered in place of the one the user just called; -1 when none.
        backend.signedIn("/api/app/getPushUserData.html", request -> {
            state.seedAnchorsIfNone();
            int called = 0;
            synchronized (state) {
                for (State.Room room : state.rooms.values()) {
                    if (room.callerId == request.user.t_id) {
                        called = room.calleeId;
                    }
                }
            }
            for (State.User anchor : state.users.values()) {
                if (anchor.t_role == 1 && anchor.onlineState == 0 && anchor.t_id != request.user.t_id
                        && anchor.t_id != called && !inCall(state, anchor.t_id, 0)) {
                    JSONObject info = new JSONObject(true);
                    info.put("t_id", anchor.t_id);
                    info.put("t_nickName", anchor.nickName);
                    info.put("t_handImg", anchor.headUrl);
                    info.put("t_age", anchor.age);
                    info.put("t_onLine", anchor.onlineState);
                    info.put("t_role", anchor.t_role);
                    JSONObject charge = new JSONObject(true);
                    charge.put("t_video_gold", anchor.videoGold);
                    charge.put("t_voice_gold", state.profile(anchor.t_id).voiceGold);
                    List<JSONObject> setup = new ArrayList<>();
                    setup.add(charge);
                    info.put("anchorSetup", setup);
                    return Backend.Reply.ok(info);
                }
            }
            return Backend.Reply.fail(-1, "暂无在线主播");
        });

        // The rating of a call: a review on the rated user's page, newest first.
        backend.signedIn("/api/app/saveComment.html", request -> {
            State.User rated = state.user(request.integer("coverCommUserId", 0));
            int score = request.integer("commScore", 0);
            if (rated == null || score < 1 || score > 5) {
                return Backend.Reply.fail(0, "评价失败");
            }
            JSONObject review = new JSONObject(true);
            review.put("t_user_hand", request.user.headUrl);
            review.put("t_user_nick", request.user.nickName);
            review.put("t_score", score);
            review.put("t_label_name", "");
            state.reviews.computeIfAbsent(rated.t_id, id -> new ArrayList<>()).add(0, review);
            return Backend.Reply.ok(null);
        });
    }

    /**
     * Billing of a room that starts: the payer pays the anchor's price (video or voice, by the
     * room's chatType) now and at the start of each next minute (state.billingMinuteMs), and the
     * anchor gets it, as a gift's receiver does, with an earnings record. When the gold left is
     * short of the next minute the payer hears 30010; when a minute cannot be paid the call ends
     * and both sides hear the hang-up (hangUp). A room already billed is left as it is.
     */
    static void startBilling(final Backend backend, final State.Room room, final State.User payer, final State.User anchor) {
        final State state = backend.state;
        synchronized (state) {
            if (room.started) {
                return;
            }
            room.started = true;
        }
        if (!bill(backend, room, payer, anchor)) {
            return;
        }
        final Timer timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (room.ended || !bill(backend, room, payer, anchor)) {
                    timer.cancel();
                }
            }
        }, state.billingMinuteMs, state.billingMinuteMs);
    }

    private static boolean bill(Backend backend, State.Room room, State.User payer, State.User anchor) {
        State state = backend.state;
        SocketServer sockets = SocketServer.of(backend);
        synchronized (state) {
            if (room.ended || sockets == null) {
                return false;
            }
            int price = price(state, anchor, room.chatType);
            String detail = room.chatType == 2 ? "语音聊天" : "视频聊天";
            if (!state.changeGold(payer, -price, 1, detail)) {
                room.ended = true;
                sockets.push(room.callerId, hangUp(room));
                sockets.push(room.calleeId, hangUp(room));
                return false;
            }
            state.changeGold(anchor, price, 2, detail);
            JSONObject earning = new JSONObject(true);
            earning.put("userId", anchor.t_id);
            earning.put("payerId", payer.t_id);
            earning.put("gold", price);
            earning.put("t_change_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
            state.earnings.add(earning);
            if (payer.gold < price) {
                sockets.push(payer.t_id, SocketServer.message(30010, "roomId", room.roomId));
            }
            return true;
        }
    }

    /** The anchor's price a minute: of voice for chatType 2, else of video. */
    static int price(State state, State.User anchor, int chatType) {
        return chatType == 2 ? state.profile(anchor.t_id).voiceGold : anchor.videoGold;
    }

    /** The hang-up each call screen reads: 30018 for a voice room, 30005 for a video one. */
    static JSONObject hangUp(State.Room room) {
        return SocketServer.message(room.chatType == 2 ? 30018 : 30005, "roomId", room.roomId);
    }

    /**
     * Video rings with 30004 for a user's call, 30008 for an anchor's (byAnchor); voice (chatType
     * 2) with 30015 to an anchor, 30016 to a user. The room keeps its chatType.
     */
    static void ring(Backend backend, State.Room room, int chatType, boolean byAnchor) {
        State.User callee = backend.state.user(room.calleeId);
        room.chatType = chatType == 2 ? 2 : 1;
        int mid = chatType != 2 ? (byAnchor ? 30008 : 30004) : callee.t_role == 1 ? 30015 : 30016;
        SocketServer.of(backend).push(room.calleeId, SocketServer.message(mid, "roomId", room.roomId,
                "connectUserId", room.callerId, "t_virtual_flag", "0"));
    }

    /** Whether the user is in a started room that has not ended, other than this one. */
    private static boolean inCall(State state, int userId, int roomId) {
        synchronized (state) {
            for (State.Room room : state.rooms.values()) {
                if (room.roomId != roomId && room.started && !room.ended
                        && (room.callerId == userId || room.calleeId == userId)) {
                    return true;
                }
            }
        }
        return false;
    }
}
