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
 * Posts one change of the signed-in user's relation to another user: a success calls onSuccess
 * with the state asked for; a failure only shows a toast.
 */
abstract class UserStateCallback {

    /** The request fields, with the signed-in user as userId. */
    final Map<String, String> userParams() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(SZAppManager.getInstance().getUserInfo().t_id));
        return params;
    }

    final void post(String url, Map<String, String> params, final boolean state) {
        OkHttpUtils.post()
                .url(url)
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse>() {
                    @Override
                    public void onResponse(SZBaseResponse response, int id) {
                        if (response != null && response.m_istatus == 1) {
                            onSuccess(response, state);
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

    abstract void onSuccess(SZBaseResponse response, boolean state);
}
