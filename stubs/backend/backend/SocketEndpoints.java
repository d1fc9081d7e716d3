// Stand-in for the app's server: its socket (SocketServer), and the endpoints of an incoming call and of a recommended anchor.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class SocketEndpoints {

    private SocketEndpoints() {
    }

    static void install(final Backend backend) {
        final State state = backend.state;
        final SocketServer sockets = SocketServer.start(backend);
        // The app config tells the app where the socket is.
        state.config.put("socketPort", sockets.port());

        // Answering starts billing, whichever side asks: the room's user side pays its anchor's
        // price a minute (of the room's kind), needs it now (-1 otherwise) and pays it each minute
        // (VideoCallEndpoints.startBilling). A room of two users or two anchors has its callee
        // as the anchor.
        backend.signedIn("/api/app/videoCharBeginTiming.html", request -> {
            State.Room room = state.rooms.get(request.integer("roomId", 0));
            if (room == null || room.ended) {
                return Backend.Reply.fail(0, "对方已挂断");
            }
            State.User caller = state.user(room.callerId);
            State.User callee = state.user(room.calleeId);
            if (caller == null || callee == null) {
                return Backend.Reply.fail(0, "用户不存在");
            }
            State.User anchor = caller.t_role == 1 && callee.t_role != 1 ? caller : callee;
            State.User payer = anchor == caller ? callee : caller;
            if (payer.gold < VideoCallEndpoints.price(state, anchor, room.chatType)) {
                return Backend.Reply.fail(-1, "余额不足");
            }
            VideoCallEndpoints.startBilling(backend, room, payer, anchor);
            return Backend.Reply.ok(null);
        });

        // Hanging up ends the room, and the other side hears it (30005 video, 30018 voice).
        backend.signedIn("/api/app/breakLink.html", request -> {
            State.Room room = state.rooms.get(request.integer("roomId", 0));
            if (room != null && !room.ended) {
                room.ended = true;
                int other = room.callerId == request.user.t_id ? room.calleeId : room.callerId;
                sockets.push(other, VideoCallEndpoints.hangUp(room));
            }
            return Backend.Reply.ok(null);
        });

        // An online anchor (free or busy), another one than the last each time; -1 when none.
        backend.signedIn("/api/app/getRecommentUserData.html", request -> {
            state.seedAnchorsIfNone();
            List<State.User> online = new ArrayList<>();
            for (State.User user : state.users.values()) {
                if (user.t_role == 1 && user.onlineState != 2 && user.t_id != request.user.t_id) {
                    online.add(user);
                }
            }
            if (online.isEmpty()) {
                return Backend.Reply.fail(-1, "暂无在线主播");
            }
            State.User anchor = online.get(0);
            for (int i = 0; i < online.size(); i++) {
                if (online.get(i).t_id == state.lastRecommended) {
                    anchor = online.get((i + 1) % online.size());
                }
            }
            state.lastRecommended = anchor.t_id;
            State.Profile profile = state.profile(anchor.t_id);
            JSONObject info = new JSONObject(true);
            info.put("t_id", anchor.t_id);
            info.put("t_nickName", anchor.nickName);
            info.put("t_handImg", anchor.headUrl);
            info.put("t_sex", anchor.t_sex);
            info.put("t_age", anchor.age);
            info.put("t_city", profile.city);
            info.put("t_vocation", anchor.vocation);
            info.put("t_autograph", anchor.autograph);
            info.put("t_role", anchor.t_role);
            info.put("t_onLine", anchor.onlineState);
            info.put("t_virtual_flag", 0);
            EditEndpoints.putFigure(info, state.personal(anchor.t_id));
            JSONObject charge = new JSONObject(true);
            charge.put("t_video_gold", anchor.videoGold);
            charge.put("t_voice_gold", profile.voiceGold);
            List<JSONObject> setup = new ArrayList<>();
            setup.add(charge);
            info.put("anchorSetup", setup);
            return Backend.Reply.ok(info);
        });
    }
}
