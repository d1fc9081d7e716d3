// Stand-in for the app's server: the other side of a voice call, auto-match of a call partner and
// the anchors offered to pick from.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class VoiceEndpoints {

    private VoiceEndpoints() {
    }

    static void install(final Backend backend) {
        final State state = backend.state;

        // The name and head of the other side of a call.
        backend.signedIn("/api/app/getUserInfoById.html", request -> {
            State.User user = state.user(request.integer("userId", 0));
            if (user == null) {
                return Backend.Reply.fail(0, "用户不存在");
            }
            JSONObject info = new JSONObject(true);
            info.put("t_nickName", user.nickName);
            info.put("t_handImg", user.headUrl);
            return Backend.Reply.ok(info);
        });

        // Another anchor for the pick-to-chat page in place of anotherId: from the end of the list,
        // one not handed to this user before; no object when none is left.
        final Map<Integer, Set<Integer>> handedOut = new HashMap<>();
        backend.signedIn("/api/app/getSelectCharAnother.html", request -> {
            state.seedAnchorsIfNone();
            Set<Integer> given = handedOut.computeIfAbsent(request.user.t_id, id -> new HashSet<>());
            given.add(request.integer("anotherId", 0));
            List<State.User> users = new ArrayList<>(state.users.values());
            Collections.reverse(users);
            for (State.User anchor : users) {
                if (anchor.t_role == 1 && anchor.t_id != request.user.t_id && given.add(anchor.t_id)) {
                    JSONObject row = new JSONObject(true);
                    row.put("t_id", anchor.t_id);
                    row.put("t_nickName", anchor.nickName);
                    row.put("t_handImg", anchor.headUrl);
                    row.put("t_cover_img", anchor.headUrl);
                    row.put("t_state", anchor.onlineState);
                    row.put("t_video_gold", anchor.videoGold);
                    return Backend.Reply.ok(row);
                }
            }
            return Backend.Reply.ok(null);
        });

        // Auto-match (chatType 5 video, 6 voice): a user is matched with a free online anchor.
        // -7 when a user without VIP has used the free calls, -4 when short of the anchor's price.
        backend.signedIn("/api/app/getOnlineAnoInfos.html", request -> {
            State.User me = request.user;
            if (me.t_is_vip != 0 && state.callsPlaced.getOrDefault(me.t_id, 0) >= state.freeCalls) {
                return Backend.Reply.fail(-7, "免费拨打次数已用完");
            }
            State.User anchor = free(backend, me, true);
            if (anchor == null) {
                return Backend.Reply.fail(-1, "暂无在线主播");
            }
            boolean voice = request.integer("chatType", 5) == 6;
            if (me.gold < VideoCallEndpoints.price(state, anchor, voice ? 2 : 1)) {
                return Backend.Reply.fail(-4, "金币不足");
            }
            state.callsPlaced.merge(me.t_id, 1, Integer::sum);
            return match(backend, me, anchor, voice);
        });

        // Auto-match for an anchor (chatType 3 video, 4 voice): a free online VIP user.
        backend.signedIn("/api/app/getVIPUserInfos.html", request -> {
            State.User user = free(backend, request.user, false);
            if (user == null) {
                return Backend.Reply.fail(-1, "暂无在线用户");
            }
            return match(backend, request.user, user, request.integer("chatType", 3) == 4);
        });
    }

    /** A connected user not in a call: a free anchor, or a VIP user when anchor is false. */
    private static State.User free(Backend backend, State.User me, boolean anchor) {
        State state = backend.state;
        synchronized (state) {
            for (State.User user : state.users.values()) {
                boolean fits = anchor ? user.t_role == 1 && user.onlineState == 0
                        : user.t_role != 1 && user.t_is_vip == 0;
                if (fits && user.t_id != me.t_id && SocketServer.of(backend).connected(user.t_id) && !busy(state, user.t_id)) {
                    return user;
                }
            }
        }
        return null;
    }

    private static boolean busy(State state, int userId) {
        for (State.Room room : state.rooms.values()) {
            if (!room.ended && (room.callerId == userId || room.calleeId == userId)) {
                return true;
            }
        }
        return false;
    }

    /** A room from me to the other side, rung as a video or voice call (VideoCallEndpoints.ring); the room as text. */
    private static Backend.Reply match(Backend backend, State.User me, State.User other, boolean voice) {
        State state = backend.state;
        State.Room room = new State.Room();
        synchronized (state) {
            room.roomId = state.nextRoomId++;
            room.callerId = me.t_id;
            room.calleeId = other.t_id;
            state.rooms.put(room.roomId, room);
        }
        VideoCallEndpoints.ring(backend, room, voice ? 2 : 1, me.t_role == 1);
        JSONObject found = new JSONObject(true);
        found.put("roomId", room.roomId);
        found.put("t_id", other.t_id);
        return Backend.Reply.ok(found.toJSONString());
    }
}
