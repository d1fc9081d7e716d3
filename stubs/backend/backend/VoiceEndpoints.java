// Stand-in for the app's server: the other side of a voice call, auto-match of a call partner and
// the anchors offered to pick from.
package backend;

import com.alibaba.fastjson.JSONObject;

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
    }
}
