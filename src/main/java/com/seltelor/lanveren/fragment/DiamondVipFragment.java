/*
 * Lists diamond-tier VIP privileges in a three-column grid. initView wires the grid and adapter,
 * then calls getImageList. That method posts a signed request with type "2" and fills the grid and
 * the counter text from the returned VipImageBean. Tapping a privilege opens a throwaway dialog
 * that shows the image at that item's des value.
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
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.UserIdUtil;
import com.xbywyltjy.ag.R;

import java.util.HashMap;
import java.util.Map;
import com.alibaba.fastjson.JSON;
import okhttp3.Call;

public class DiamondVipFragment extends SZBaseFragment {

    /**
     * Counter label; it is made visible once data arrives and hidden when a success response has
     * no object.
     */
    private TextView tv_num;
    private RecyclerView privilegeRv;
    private PopDesAdapter adapter;

    @Override
    protected int initLayout() {
        return R.layout.diamond_vip_fragment;
    }

    /**
     * The type "2" is what separates this list from the plain tier's request.
     */
    private void getImageList() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", UserIdUtil.getCurrentUserId());
        map.put("type", "2");
        PostFormBuilder formBuilder = OkHttpUtils.post();
        formBuilder.url("https://api.chatapp.example/api/app/getLevelAuth.html");
        formBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(map));
        formBuilder.build()
                .execute(new BaseResponseCallback<SZBaseResponse<VipImageBean>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // After the base callback handles the error, nothing else happens, so the
                        // grid stays empty.
                        super.onError(call, e, id);
                        String str= (call.request().url().toString() + "   Exception:  " + e.getMessage());
                    }

                    @Override
                    public void onResponse(SZBaseResponse<VipImageBean> response, final int id) {
                        JSON.toJSONString(response);
                        // Only status 1 changes the UI; a null response or any other status leaves
                        // the empty grid as it is.
                        if (response != null && response.m_istatus == 1) {
                            VipImageBean vipImageBean = response.m_object;
                            if (vipImageBean != null) {
                                //数据处理
                                tv_num.setVisibility(View.VISIBLE);
                                adapter.setNewData(vipImageBean.t_popup_desc);
                                // For example, currentSize 3 and totalSize 10 show "专属特权 3/10 项".
                                tv_num.setText("专属特权 "+vipImageBean.currentSize+"/"+vipImageBean.totalSize+" 项");
                            } else {
                                // Hides the counter so an empty count is not shown when the object
                                // is missing.
                                tv_num.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * Builds a new dialog on each tap and loads the URL into its image through GlideImageLoader,
     * with the app instance as the loading context.
     */
    private void showHomeActivityView(Context context, String url) {
        final Dialog dialog = new Dialog(context, R.style.DialogStyle_Dark_Background);
        View layout = LayoutInflater.from(context).inflate(R.layout.home_activity_item, null);
        ImageView img = (ImageView) layout.findViewById(R.id.img);
        GlideImageLoader.loadDefaultImage(SZAppManager.getInstance(), url, img);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Tapping the image closes the dialog, as does tapping outside it.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    @Override
    protected void onFirstVisible() {
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        tv_num=view.findViewById(R.id.tv_num);
        privilegeRv = (RecyclerView) view.findViewById(R.id.privilege_rv);
        // Three privilege cells per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        privilegeRv.setLayoutManager(gridLayoutManager);
        adapter=new PopDesAdapter();
        privilegeRv.setAdapter(adapter);
        // Starts with no items until the response fills the adapter.
        adapter.setNewData(null);
        // Nested scrolling is turned off so the grid moves with its scrolling parent.
        privilegeRv.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // The item's des value is used as the URL of the image to show.
                PopDesBean image= (PopDesBean) adapter.getData().get(position);
                showHomeActivityView(mContext, image.des);
            }
        });
        // Runs last, because the callback uses tv_num and adapter, which are assigned above.
        getImageList();
    }
}
