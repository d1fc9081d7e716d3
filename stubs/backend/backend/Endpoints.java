// Stand-in for the app's server: the endpoints, one handler per path.
package backend;

import com.alibaba.fastjson.JSONObject;

final class Endpoints {

    private Endpoints() {
    }

    static void install(final Backend backend) {
        final State state = backend.state;

        Backend.Endpoint config = request -> Backend.Reply.ok(state.config.clone());
        backend.on("/api/app/getAppConfig.html", config);
        backend.on("/api/app/queryReviewStatus.html", config);

        // The user center of the signed-in user.
        backend.signedIn("/api/app/index.html", request -> {
            State.User user = request.user;
            JSONObject center = new JSONObject(true);
            center.put("t_id", user.t_id);
            center.put("nickName", user.nickName);
            center.put("handImg", user.headUrl);
            center.put("t_sex", user.t_sex);
            center.put("t_role", user.t_role);
            center.put("t_is_vip", user.t_is_vip);
            return Backend.Reply.ok(center);
        });
    }
}
