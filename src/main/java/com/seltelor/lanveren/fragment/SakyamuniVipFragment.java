/*
 * Shows a three-column grid of privilege items fetched from the server, each of which opens a
 * full-image dialog when tapped. initView binds the count label and grid, installs an empty
 * adapter and click listener, and then calls getImageList. That method posts the current user id
 * and a type of "3", signed into one "param" form field. On a successful reply, the callback fills
 * the adapter and writes the unlocked/total count into tv_num. Tapping an item passes its des
 * value to showHomeActivityView, which loads it as an image.
 */
package com.seltelor.lanveren.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.PopDesAdapter;
import app.chat.net.BaseResponseCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseFragment;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.PopDesBean;
import com.seltelor.lanveren.bean.VipImageBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.lanveren.util.UserIdUtil;
import com.lanveren.util.SignedParamsBuilder;
import com.xbywyltjy.ag.R;

import java.util.HashMap;
import java.util.Map;
import com.alibaba.fastjson.JSON;
import okhttp3.Call;

public class SakyamuniVipFragment extends SZBaseFragment {

    /**
     * Assigned in initView before getImageList runs, because the network callback writes into it.
     */
    private PopDesAdapter adapter;
    /*专属特权*/
    private TextView tv_num;
    private RecyclerView privilegeRv;

    @Override
    protected int initLayout() {
        return R.layout.sakyamuni_vip_fragment;
    }


    /**
     * Only a response with m_istatus 1 and a non-null m_object changes the screen. An error, a
     * null response or any other status leaves the grid empty and the label as laid out.
     */
    private void getImageList() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userId", UserIdUtil.getCurrentUserId());
        paramsMap.put("type", "3");
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url("https://prd.app.example/api/app/getLevelAuth.html");
        // The cast holds only while OkHttpUtils.post() returns a PostFormBuilder; otherwise it throws
        // ClassCastException.
        builder.addParams("param", SignedParamsBuilder.buildSignedParams(paramsMap));
        builder.build().execute(new BaseResponseCallback<SZBaseResponse<VipImageBean>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                String errorUrl = call.request().url().toString();
                String error = errorUrl + "   Exception:  " + e.getMessage();
            }

            @Override
            public void onResponse(SZBaseResponse<VipImageBean> response, int id) {
                JSON.toJSONString(response);
                if (response != null) {
                    if (response.m_istatus == 1) {
                        VipImageBean result = response.m_object;
                        if (result != null) {
                            adapter.setNewData(result.t_popup_desc);
                            // For example, currentSize 4 and totalSize 9 give "专属特权 4/9 项".
                            tv_num.setText("专属特权 " + result.currentSize + "/" + result.totalSize + " 项");
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        tv_num = view.findViewById(R.id.tv_num);

        privilegeRv = view.findViewById(R.id.privilege_rv);
        // Three items per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        privilegeRv.setLayoutManager(gridLayoutManager);
        adapter = new PopDesAdapter();
        privilegeRv.setAdapter(adapter);

        // Starts from an empty list, so the grid shows nothing until the request succeeds.
        adapter.setNewData(null);

        privilegeRv.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter1, View view, int position) {
                // The item at the tapped position is one of the t_popup_desc entries set by the
                // callback.
                PopDesBean bean = (PopDesBean) adapter1.getData().get(position);
                // des is used as the image source for the dialog, not as text.
                showHomeActivityView(mContext, bean.des);
            }
        });
        // Called last so that tv_num and adapter are already set when the response arrives.
        getImageList();
    }

    /**
     * Left empty; loading happens once in initView instead.
     */
    @Override
    protected void onFirstVisible() {

    }

    /**
     * Builds a new dialog on each tap. desc goes to GlideImageLoader with the application-wide
     * SZAppManager instance rather than the dialog's context.
     */
    private void showHomeActivityView(Context context, String desc) {
        Dialog dialog = new Dialog(context, R.style.DialogStyle_Dark_Background);
        View showView = LayoutInflater.from(context).inflate(R.layout.home_activity_item, null);
        ImageView showImg = showView.findViewById(R.id.img);
        GlideImageLoader.loadDefaultImage(SZAppManager.getInstance(), desc, showImg);
        dialog.setContentView(showView);
        dialog.setCanceledOnTouchOutside(true);
        // After show, the dialog closes on a tap outside it or on the image itself.
        dialog.show();
        showImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


}
