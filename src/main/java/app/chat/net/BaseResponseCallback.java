/*
 * Parses HTTP responses for the request library's callback into the JSON type given as the
 * subclass's generic argument. The constructor captures that type once. parseNetworkResponse then
 * reads the body, checks the shared status field for an expired token, and deserializes the body.
 * onError only logs.
 */
package app.chat.net;

import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.lanveren.util.LogUtils;
import com.xbywyltjy.ag.R;

import okhttp3.Response;
import okhttp3.Call;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import com.alibaba.fastjson.JSON;
import com.zhy.http.okhttp.callback.Callback;

public abstract class BaseResponseCallback<T> extends Callback<T> {

    private Type[] types;

    public BaseResponseCallback() {
        // Requires the runtime class to extend this class directly with concrete type arguments,
        // as the anonymous subclasses in this code do; otherwise the cast fails.
        Type mySuperClass = this.getClass().getGenericSuperclass();
        types = ((ParameterizedType) mySuperClass)
                .getActualTypeArguments();
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        if (response.isSuccessful()) {
            if (types != null && types.length > 0) {
                // The body can be read only once, so the text is kept and parsed twice.
                String string = response.body().string();
                LogUtils.logMessage(response.request().url().toString() + ": " + string);
                try {
                    SZBaseResponse baseResponse = JSON.parseObject(string, SZBaseResponse.class);
                    // Status -1020 triggers a logout with the token_invalid message. Parse
                    // failures here are ignored, so the typed parse below still runs.
                    if (baseResponse != null && baseResponse.m_istatus == -1020) {
                        SZAppManager.getInstance().logout2(SZAppManager.getInstance().getString(R.string.token_invalid), true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    return JSON.parseObject(string, types[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.logError("==--", "数据解析失败- " + response.request().url() + "  message:  " + e.getMessage());
                    return null;
                }
            }
        }
        // Returns null for a non-2xx status or failed parsing, so the onResponse implementations
        // here test for null.
        return null;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        LogUtils.logError("请求数据失败==--", call.request().url().toString() + "   Exception:  " + e.getMessage());
    }
}
