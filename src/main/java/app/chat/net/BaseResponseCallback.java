package app.chat.net;

import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.lanveren.util.LogUtils;
import com.xbywyltjy.ag.R;

import g.c0;
import g.e_2;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Parses the body into the subclass's first type argument. Any failure yields null, so onResponse
 * must accept a null response.
 */
public abstract class BaseResponseCallback<T> extends b.s.a.a.c.a_2<T> {

    private Type[] types;

    /**
     * Needs a subclass with a concrete type argument. Otherwise the cast to ParameterizedType
     * throws at construction.
     */
    public BaseResponseCallback() {
        Type mySuperClass = this.getClass().getGenericSuperclass();
        types = ((ParameterizedType) mySuperClass)
                .getActualTypeArguments();
    }

    @Override
    public T parseNetworkResponse(c0 response, int id) throws Exception {
        if (response.w()) {
            if (types != null && types.length > 0) {
                String string = response.n().w();
                LogUtils.logMessage(response.G().i().toString() + ": " + string);
                try {
                    // A first, untyped parse only checks for status -1020, which forces a logout.
                    // A failure here is ignored.
                    SZBaseResponse baseResponse = b.a.a.a_2.m(string, SZBaseResponse.class);
                    if (baseResponse != null && baseResponse.m_istatus == -1020) {
                        SZAppManager.getInstance().logout2(SZAppManager.getInstance().getString(R.string.token_invalid), true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    return b.a.a.a_2.s(string, types[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.logError("==--", "数据解析失败- " + response.G().i() + "  message:  " + e.getMessage());
                    return null;
                }
            }
        }
        return null;
    }

    @Override
    public void onError(e_2 call, Exception e, int id) {
        LogUtils.logError("请求数据失败==--", call.n().i().toString() + "   Exception:  " + e.getMessage());
    }
}
