// Stand-in for the app's server: what the pause mode asks beyond the main lists, the anchors'
// cover pictures for the square, the count of comment notices and the deletion of one's own
// account.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class PauseEndpoints {

    private PauseEndpoints() {
    }

    static void install(final Backend backend) {
        final State state = backend.state;

        // One cover per anchor, as the square's banner pages them.
        backend.on("/api/app/getAnoCoverImg.html", request -> {
            state.seedAnchorsIfNone();
            List<JSONObject> covers = new ArrayList<>();
            for (State.User user : state.users.values()) {
                if (user.t_role == 1) {
                    JSONObject cover = new JSONObject(true);
                    cover.put("t_cover_img", user.headUrl);
                    covers.add(cover);
                }
            }
            return Backend.Reply.ok(covers);
        });

        // How many comment notices wait for the user, with the user's role: the dynamics page
        // shows the count to anchors.
        backend.signedIn("/api/app/getUserDynamicNotice.html", request -> {
            int count = 0;
            for (JSONObject comment : state.commentMessages) {
                if (comment.getIntValue("userId") == request.user.t_id) {
                    count++;
                }
            }
            JSONObject notice = new JSONObject(true);
            notice.put("t_mesg_count", count);
            notice.put("t_role", request.user.t_role);
            List<JSONObject> notices = new ArrayList<>();
            notices.add(notice);
            return Backend.Reply.ok(notices);
        });

        // The account goes with its follows and blacklist; its token no longer signs in.
        backend.signedIn("/api/app/delUser.html", request -> {
            int userId = request.user.t_id;
            state.users.remove(userId);
            state.follows.remove(userId);
            state.blacklists.remove(userId);
            return Backend.Reply.ok(null);
        });
    }
}
