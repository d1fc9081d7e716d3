/*
 * Sends two kinds of signed form POST and reports the results to a GirlListView. loadPage requests
 * one page of the home list, and onSwipeRight requests a follow for the swiped bean. Both requests
 * put their key/value map through SignedParamsBuilder into a single "param" field. The callbacks
 * run asynchronously: a list page goes to onListLoaded, list failures go to onFail, and a
 * successful follow goes to onFollowResult, while follow failures are not reported.
 */
package com.seltelor.lanveren.pause.main;

import com.google.gson.Gson;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZGirlListBean;
import com.seltelor.lanveren.bean.SZPageBean;
import com.lanveren.util.SignedParamsBuilder;

import okhttp3.Call;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import app.chat.net.BaseResponseCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

public class GirlListPresenter {
    /**
     * The view is kept for the presenter's lifetime and is called from the network callbacks.
     */
    private GirlListView listener;

    public GirlListPresenter(GirlListView listener) {
        this.listener = listener;
    }

    public void onSwipeRight(final Object dataObject) {
        // Objects that are not an SZGirlListBean are ignored, so no request is sent for them.
        if (dataObject instanceof SZGirlListBean) {
            followGirl((SZGirlListBean) dataObject);
        }
    }
    private void followGirl(final SZGirlListBean girl) {
        Map<String, String> map = new HashMap<>();
        // The user id is taken from the view when the request is built, not when the presenter is
        // created.
        map.put("userId", listener.getUserId());
        map.put("coverFollowUserId", String.valueOf(girl.t_id));

        PostFormBuilder builder = OkHttpUtils.post();
        builder.url("https://api.example/api/app/saveFollow.html");
        builder.addParams("param", SignedParamsBuilder.buildSignedParams(map));
        builder.build()
                .execute(new BaseResponseCallback<SZBaseResponse>() {
                    @Override
                    public void onResponse(SZBaseResponse response, int id) {
                        // Only status 1 counts as success, so onFollowResult is only ever called
                        // with true here.
                        if (response != null && response.m_istatus == 1 && listener != null) {
                            listener.onFollowResult(true, girl);
                        }
                    }
                });
    }




    public void loadPage(String userId, int page) {
        // Passes the stored view explicitly, and the anonymous callback captures that reference.
        fetchPage(userId, page , listener);
    }

    private void fetchPage(String userId, int page , final GirlListView listener) {


        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("page", String.valueOf(page));
        // queryType and review are always sent as 1, so only the user id and page number vary.
        map.put("queryType", String.valueOf(1));
        map.put("review", String.valueOf(1));

        PostFormBuilder builder = OkHttpUtils.post();
        builder.url("https://api.example/api/app/getHomePageList.html");
        builder.addParams("param", SignedParamsBuilder.buildSignedParams(map));
        builder.build()
                .execute(new BaseResponseCallback<SZBaseResponse<SZPageBean<SZGirlListBean>>>() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        if (listener != null) {
                            // The failure message includes the request id and the exception
                            // message.
                            listener.onFail("\u62c9\u53d6\u5973\u795e\u5931\u8d25----id---"+id+"---"+e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(SZBaseResponse<SZPageBean<SZGirlListBean>> response, int id) {
                        // Status 1 with a null m_object or null data produces neither onListLoaded
                        // nor onFail.
                        if (response != null && response.m_istatus == 1) {
                            if (response.m_object != null) {
                                List<SZGirlListBean> girls = response.m_object.data;
                                String log = "\u62c9\u53d6\u5973\u795e\u4fe1\u606f\u6b63\u5e38----"+new Gson().toJson(girls);
                                if (girls != null && listener != null) {
                                    listener.onListLoaded(girls);
                                }
                            }
                        } else {
                            if (listener != null) {
                                // Any other status, or a null response, is reported with the whole
                                // response serialized by Gson, which writes a null response as
                                // "null".
                                listener.onFail("\u62c9\u53d6\u5973\u795e\u5f02\u5e38-----"+new Gson().toJson(response));
                            }
                        }
                    }
                });
    }
}
