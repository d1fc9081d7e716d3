package lib.chat.api.callback;

import com.seltelor.lanveren.base.SZBaseResponse;

import java.util.Map;

/**
 * Puts one user on the signed-in user's blacklist (addBlackUser.html) or takes them off it
 * (delBlackUser.html). A success calls onBlackResult with the new state; a failure only shows a
 * toast.
 */
public class BlackListCallback extends UserStateCallback {

    public final void setBlack(int userId, final boolean black) {
        Map<String, String> params = userParams();
        params.put("coverUserId", String.valueOf(userId));
        String url = black ? "https://api.chatapp.example/api/app/addBlackUser.html"
                : "https://api.chatapp.example/api/app/delBlackUser.html";
        post(url, params, black);
    }

    @Override
    final void onSuccess(SZBaseResponse response, boolean state) {
        onBlackResult(response, state);
    }

    /**
     * isBlocked is the state now stored on the server.
     */
    public void onBlackResult(SZBaseResponse response, boolean isBlocked) {
    }
}
