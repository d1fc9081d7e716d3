package lib.chat.api.callback;

import android.text.TextUtils;

import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.xbywyltjy.ag.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import app.chat.net.BaseResponseCallback;
import okhttp3.Call;

/**
 * Follows or unfollows one user for the signed-in user: saveFollow.html to follow,
 * delFollow.html to unfollow. A success calls onFollowResult with the new state; a failure only
 * shows a toast.
 */
public class FollowCallback {

    public final void follow(int actorId, final boolean follow) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(SZAppManager.getInstance().getUserInfo().t_id));
        String url;
        if (follow) {
            params.put("coverFollowUserId", String.valueOf(actorId));
            url = "https://api.chatapp.example/api/app/saveFollow.html";
        } else {
            params.put("coverFollow", String.valueOf(actorId));
            url = "https://api.chatapp.example/api/app/delFollow.html";
        }
        OkHttpUtils.post()
                .url(url)
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse>() {
                    @Override
                    public void onResponse(SZBaseResponse response, int id) {
                        if (response != null && response.m_istatus == 1) {
                            onFollowResult(response, follow);
                        } else {
                            ToastUtil.showToastRes(R.string.system_error);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        ToastUtil.showToastRes(R.string.system_error);
                    }
                });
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
