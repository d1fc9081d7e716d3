package lib.chat.api.callback;

import android.text.TextUtils;

import com.lanveren.util.ToastUtil;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.xbywyltjy.ag.R;

import java.util.Map;

/**
 * Follows or unfollows one user for the signed-in user: saveFollow.html to follow,
 * delFollow.html to unfollow. A success calls onFollowResult with the new state; a failure only
 * shows a toast.
 */
public class FollowCallback extends UserStateCallback {

    public final void follow(int actorId, final boolean follow) {
        Map<String, String> params = userParams();
        String url;
        if (follow) {
            params.put("coverFollowUserId", String.valueOf(actorId));
            url = "https://api.chatapp.example/api/app/saveFollow.html";
        } else {
            params.put("coverFollow", String.valueOf(actorId));
            url = "https://api.chatapp.example/api/app/delFollow.html";
        }
        post(url, params, follow);
    }

    @Override
    final void onSuccess(SZBaseResponse response, boolean state) {
        onFollowResult(response, state);
    }

    /**
     * isFollow is the state now stored on the server. Shows the server's message, or the
     * follow / unfollow text when it sends none.
     */
    public void onFollowResult(SZBaseResponse response, boolean isFollow) {
        if (!TextUtils.isEmpty(response.m_strMessage)) {
            ToastUtil.showToastText(response.m_strMessage);
        } else {
            ToastUtil.showToastRes(isFollow ? R.string.follow_success : R.string.follow_cancel);
        }
    }
}
