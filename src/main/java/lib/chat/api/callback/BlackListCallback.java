package lib.chat.api.callback;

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
 * Puts one user on the signed-in user's blacklist (addBlackUser.html) or takes them off it
 * (delBlackUser.html). A success calls onBlackResult with the new state; a failure only shows a
 * toast.
 */
public class BlackListCallback {

    public final void setBlack(int userId, final boolean black) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(SZAppManager.getInstance().getUserInfo().t_id));
        params.put("coverUserId", String.valueOf(userId));
        String url = black ? "https://api.chatapp.example/api/app/addBlackUser.html"
                : "https://api.chatapp.example/api/app/delBlackUser.html";
        OkHttpUtils.post()
                .url(url)
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse>() {
                    @Override
                    public void onResponse(SZBaseResponse response, int id) {
                        if (response != null && response.m_istatus == 1) {
                            onBlackResult(response, black);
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
     * isBlocked is the state now stored on the server.
     */
    public void onBlackResult(SZBaseResponse response, boolean isBlocked) {
    }
}
