// Stand-in for the app's server: live rooms (the room list, entry checks, viewers, top
// contributors, an anchor opening and closing their live, an anchor's speed-dating room and the
// anchors waiting in those rooms).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LiveEndpoints {

    /** Rooms per page of the room list. */
    static final int PAGE = 10;

    private LiveEndpoints() {
    }

    static void install(final Backend backend) {
        final State state = backend.state;

        backend.signedIn("/api/app/getBigRoomList.html", request -> {
            seedRooms(state);
            List<JSONObject> rows = new ArrayList<>();
            for (State.LiveRoom room : state.liveRooms.values()) {
                JSONObject row = anchorRow(state.user(room.anchorId), room.roomId);
                row.put("t_chat_room_id", room.chatRoomId);
                row.put("viewerCount", room.viewers.size());
                row.put("t_is_debut", room.live ? 1 : 0);
                rows.add(row);
            }
            return Backend.Reply.ok(Backend.pageBean(Backend.page(rows, request.integer("page", 1), PAGE)));
        });

        // Anchors and VIPs may watch; others need VIP (-1), or gold first when they have none (-2).
        backend.signedIn("/api/app/getOpenRoomStatus.html", request -> {
            State.User user = request.user;
            if (user.t_role == 1 || user.t_is_vip == 0) {
                return Backend.Reply.ok(null);
            }
            if (user.gold <= 0) {
                return Backend.Reply.fail(-2, "金币不足");
            }
            return Backend.Reply.fail(-1, "需要VIP");
        });

        // Entering a room (or an anchor loading their own): the viewer is counted in the room.
        backend.signedIn("/api/app/userMixBigRoom.html", request -> {
            int anchorId = request.integer("anchorId", 0);
            State.LiveRoom room = state.liveRooms.get(anchorId);
            State.User anchor = state.user(anchorId);
            if (room == null || anchor == null) {
                return Backend.Reply.fail(0, "房间不存在");
            }
            int me = request.user.t_id;
            if (me != anchorId) {
                leave(state, me);
                room.viewers.add(me);
            }
            JSONObject info = new JSONObject(true);
            info.put("t_nickName", anchor.nickName);
            info.put("t_handImg", anchor.headUrl);
            info.put("liveUrl", "rtmp://live.example/live/" + room.roomId);
            info.put("liveId", room.live ? String.valueOf(room.roomId) : "");
            int followers = 0;
            for (Map.Entry<Integer, java.util.Set<Integer>> e : state.follows.entrySet()) {
                if (e.getValue().contains(anchorId)) {
                    followers++;
                }
            }
            info.put("followNumber", followers);
            info.put("isFollow", state.followsOf(me).contains(anchorId) ? 1 : 0);
            info.put("viewer", room.viewers.size());
            info.put("warning", "请文明聊天，禁止发布违规内容");
            info.put("isDebut", room.live ? 1 : 0);
            info.put("devoteList", devoteList(state, anchorId));
            return Backend.Reply.ok(info);
        });

        backend.signedIn("/api/app/userQuitBigRoom.html", request -> {
            leave(state, request.user.t_id);
            return Backend.Reply.ok(null);
        });

        backend.signedIn("/api/app/getUserCoverImg.html", request -> {
            State.Profile profile = state.profile(request.user.t_id);
            JSONObject cover = new JSONObject(true);
            cover.put("t_cover_img", profile.covers.isEmpty() ? request.user.headUrl : profile.covers.get(0));
            return Backend.Reply.ok(cover);
        });

        // Only anchors open a live; their room (made at the first opening) goes on air.
        backend.signedIn("/api/app/openLiveTelecast.html", request -> {
            State.User user = request.user;
            if (user.t_role != 1) {
                return Backend.Reply.fail(0, "只有主播才能开播");
            }
            State.LiveRoom room = roomOf(state, user.t_id);
            room.live = true;
            JSONObject start = new JSONObject(true);
            start.put("roomId", room.roomId);
            start.put("chatRoomId", room.chatRoomId);
            return Backend.Reply.ok(start);
        });

        // The live list's banner: an anchor gets their speed-dating room (made at the first ask),
        // where they wait for users to come to video.
        backend.signedIn("/api/app/getSpeedDatingRoom.html", request -> {
            State.User user = request.user;
            if (user.t_role != 1) {
                return Backend.Reply.fail(0, "只有主播才能开快速约");
            }
            return Backend.Reply.ok(state.speedRooms.computeIfAbsent(user.t_id, id -> state.nextRoomId++));
        });

        // The quick view: the anchors waiting in the speed-dating rooms handed out above.
        backend.signedIn("/api/app/getSpeedDatingList.html", request -> {
            List<JSONObject> rows = new ArrayList<>();
            for (Map.Entry<Integer, Integer> room : state.speedRooms.entrySet()) {
                rows.add(anchorRow(state.user(room.getKey()), room.getValue()));
            }
            return Backend.Reply.ok(Backend.pageBean(Backend.page(rows, request.integer("page", 1), PAGE)));
        });

        backend.signedIn("/api/app/closeLiveTelecast.html", request -> {
            State.LiveRoom room = state.liveRooms.get(request.user.t_id);
            if (room == null || !room.live) {
                return Backend.Reply.fail(0, "未在直播");
            }
            room.live = false;
            room.viewers.clear();
            return Backend.Reply.ok(null);
        });
    }

    /** A room list's row (SZBigRoomListBean) of the anchor in the room. */
    private static JSONObject anchorRow(State.User anchor, int roomId) {
        JSONObject row = new JSONObject(true);
        row.put("t_user_id", anchor.t_id);
        row.put("t_room_id", roomId);
        row.put("t_nickName", anchor.nickName);
        row.put("t_handImg", anchor.headUrl);
        row.put("t_cover_img", anchor.headUrl);
        return row;
    }

    /** Each seeded anchor gets a room; every other one is on air. */
    private static void seedRooms(State state) {
        if (!state.liveRooms.isEmpty()) {
            return;
        }
        state.seedAnchorsIfNone();
        int i = 0;
        for (State.User user : new ArrayList<>(state.users.values())) {
            if (user.t_role == 1) {
                roomOf(state, user.t_id).live = i++ % 2 == 0;
            }
        }
    }

    static State.LiveRoom roomOf(State state, int anchorId) {
        State.LiveRoom room = state.liveRooms.get(anchorId);
        if (room == null) {
            room = new State.LiveRoom();
            room.anchorId = anchorId;
            room.roomId = 30000 + state.liveRooms.size() + 1;
            room.chatRoomId = 40000 + state.liveRooms.size() + 1;
            state.liveRooms.put(anchorId, room);
        }
        return room;
    }

    private static void leave(State state, int userId) {
        for (State.LiveRoom room : state.liveRooms.values()) {
            room.viewers.remove(userId);
        }
    }

    /** Who gave the anchor most (gifts and red envelopes), highest first. */
    private static List<JSONObject> devoteList(State state, int anchorId) {
        Map<Integer, Integer> totals = new LinkedHashMap<>();
        for (JSONObject charge : state.charges) {
            String kind = charge.getString("kind");
            if (charge.getIntValue("coverUserId") == anchorId && ("gift".equals(kind) || "red".equals(kind))) {
                totals.merge(charge.getIntValue("userId"), charge.getIntValue("gold"), Integer::sum);
            }
        }
        List<JSONObject> list = new ArrayList<>();
        totals.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> {
            State.User user = state.user(e.getKey());
            JSONObject row = new JSONObject(true);
            row.put("t_id", e.getKey());
            row.put("t_handImg", user == null ? "" : user.headUrl);
            row.put("total", e.getValue());
            list.add(row);
        });
        return list;
    }
}
