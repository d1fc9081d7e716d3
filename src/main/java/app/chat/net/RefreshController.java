/*
 * Sends one signed POST per page request. The params from addParam, the current user's id when one
 * is known, and page and size are merged into a fresh map and sent as the single form field param.
 * A loading flag lets only one request run at a time. page advances only when a response parses,
 * so after a failed loadMore the next loadMore asks for the same page again. The optional
 * RefreshCallback is told how each request ended.
 */
package app.chat.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.ParameterizedTypeImpl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import com.lanveren.util.SignedParamsBuilder;
import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.LanveRenUserInfo;
import com.seltelor.lanveren.bean.SZPageBean;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Pages through a list endpoint that answers SZBaseResponse&lt;SZPageBean&lt;T&gt;&gt;: refresh()
 * asks for page 1, loadMore() for the page after the last one loaded. Each page goes to
 * onDataLoaded; a page shorter than the page size ends the list. T is read from the subclass's
 * type argument.
 */
public abstract class RefreshController<T> {

    /** What a refresh layout does when a request ends. */
    public interface RefreshCallback {
        void finishRefresh();

        void finishLoadMore();

        void finishLoadMoreWithNoMoreData();

        void cancelRefresh();
    }

    /**
     * Must be set before refresh or loadMore; while it is null, request returns without sending
     * anything or calling the callback.
     */
    private String url;
    private final Map<String, Object> params = new HashMap<>();
    /**
     * Sent as size, and also used as the threshold: a page with fewer items than this ends the
     * list.
     */
    private int pageSize = 10;
    /**
     * The last page that loaded successfully. It starts at 1, so a loadMore before any refresh
     * asks for page 2.
     */
    private int page = 1;
    /**
     * Set before the request is sent and cleared in both callbacks; a call made while it is set is
     * dropped silently, with no callback.
     */
    private boolean loading;
    private RefreshCallback callback;

    public abstract void onDataLoaded(List<T> items, boolean isLoadMore);

    public void setUrl(String url) {
        this.url = url;
    }

    public void addParam(String key, Object value) {
        params.put(key, value);
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setRefreshCallback(RefreshCallback callback) {
        this.callback = callback;
    }

    public void refresh() {
        request(1, false);
    }

    public void loadMore() {
        request(page + 1, true);
    }

    private void request(final int requestPage, final boolean isLoadMore) {
        if (loading || url == null) {
            return;
        }
        loading = true;
        // Copies params so the per-request keys added below never end up in the shared map.
        Map<String, Object> body = new HashMap<>(params);
        // userId is added only when both the app manager and its user info exist; otherwise the
        // request goes out without it.
        LanveRenUserInfo user = SZAppManager.getInstance() != null ? SZAppManager.getInstance().getUserInfo() : null;
        if (user != null) {
            body.put("userId", String.valueOf(user.t_id));
        }
        // Put after the copy, so these replace any page or size keys passed through addParam.
        body.put("page", String.valueOf(requestPage));
        body.put("size", String.valueOf(pageSize));
        OkHttpUtils.post()
                .url(url)
                .addParams("param", SignedParamsBuilder.buildSignedParams(body))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loading = false;
                        if (callback != null) {
                            if (isLoadMore) {
                                callback.finishLoadMore();
                            } else {
                                callback.cancelRefresh();
                            }
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loading = false;
                        List<T> items = parse(response);
                        if (items == null) {
                            // An unparsable or rejected response is handled like a network error:
                            // a load-more is finished, a refresh is cancelled, and page stays
                            // unchanged.
                            onError(null, null, id);
                            return;
                        }
                        // page changes only here, after a usable response: refresh sets it back to
                        // 1, and loadMore moves it forward by one.
                        page = requestPage;
                        onDataLoaded(items, isLoadMore);
                        if (callback != null) {
                            // Example with pageSize 10: a refresh returning 4 items finishes the
                            // refresh and marks no more data, while 10 items finishes the refresh
                            // only and leaves load-more open.
                            if (items.size() < pageSize) {
                                if (!isLoadMore) {
                                    callback.finishRefresh();
                                }
                                callback.finishLoadMoreWithNoMoreData();
                            } else if (isLoadMore) {
                                callback.finishLoadMore();
                            } else {
                                callback.finishRefresh();
                            }
                        }
                    }
                });
    }

    private List<T> parse(String text) {
        try {
            Type itemType = Object.class;
            // T is read from the direct superclass of the runtime class, so a subclass that fixes
            // T gets that item type; otherwise Object is used as the item type.
            Type superType = getClass().getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                itemType = ((ParameterizedType) superType).getActualTypeArguments()[0];
            }
            Type pageType = new ParameterizedTypeImpl(new Type[]{itemType}, null, SZPageBean.class);
            Type responseType = new ParameterizedTypeImpl(new Type[]{pageType}, null, SZBaseResponse.class);
            SZBaseResponse<SZPageBean<T>> response = JSON.parseObject(text, responseType);
            // Only status 1 is accepted. Any other status, or a missing page or data list, returns
            // null so the caller reports an error.
            if (response == null || response.m_istatus != 1 || response.m_object == null || response.m_object.data == null) {
                return null;
            }
            return response.m_object.data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
