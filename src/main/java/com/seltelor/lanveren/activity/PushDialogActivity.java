/*
 * Shows one recommended profile fetched from the server, with its photo, name, age, height,
 * weight, star sign and signature. It closes at once if any of four chat screens reports an active
 * chat. One button reloads a new recommendation, and another hands the loaded profile to
 * ChatLauncher to start a chat. A status of -1 from the server shows a notice and closes the
 * screen.
 */
package com.seltelor.lanveren.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import app.chat.net.BaseResponseCallback;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZActorInfoBean;
import com.seltelor.lanveren.bean.SZChargeBean;
import com.seltelor.lanveren.bean.SZCoverUrlBean;
import com.seltelor.lanveren.bean.SZInfoRoomBean;
import com.seltelor.lanveren.bean.SZLabelBean;
import com.seltelor.lanveren.helper.ChatLauncher;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.xbywyltjy.ag.R;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

import java.util.HashMap;
import java.util.Map;

public class PushDialogActivity extends SZBaseActivity {

    @BindView(R.id.iv_push_img)
    ImageView iv_push_img;//头像
    @BindView(R.id.tv_name)
    TextView tv_name;//名字
    @BindView(R.id.tv_age)
    TextView tv_age;//年龄
    @BindView(R.id.tv_constellatory)
    TextView tv_constellatory;
    @BindView(R.id.tv_height)
    TextView tv_height;//身高
    @BindView(R.id.tv_weight)
    TextView tv_weight;//体重
    @BindView(R.id.tv_sign)
    TextView tv_sign;//签名
    @BindView(R.id.tv_sj)
    TextView tv_sj;
    @BindView(R.id.tv_sp)
    TextView tv_sp;

    @BindView(R.id.iv_back)
    ImageView iv_back;

    /**
     * Holds the latest loaded profile. It stays null until the first successful reply, and the
     * chat button passes whatever is stored at the time of the tap.
     */
    SZActorInfoBean<SZCoverUrlBean, SZLabelBean, SZChargeBean, SZInfoRoomBean> bean;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_push_layout);
    }


    @Override
    protected void onContentAdded() {
        needHeader(false);

        // Checks the static isChatting flags of four chat screens before any request, so this
        // screen never loads while one of them is active.
        if(SZVideoChatPOOneActivity.isChatting || SZVideoChatIOOneActivity.isChatting || SZAudioChatIOActivity.isChatting || SZChargeActivity.isChatting) {
            finish();
            return;
        }

        // Requests the first recommendation; the views show layout defaults until the reply
        // arrives.
        showRecommendDialog();

        tv_sp.setOnClickListener(view -> ChatLauncher.launchAnchorChat(PushDialogActivity.this, bean));

        // Each tap issues a fresh request, and its reply replaces bean and the displayed fields.
        tv_sj.setOnClickListener(view -> {

            showRecommendDialog();
        });

        iv_back.setOnClickListener(view -> finish());
    }


    /**
     * Posts the signed user id and handles three outcomes. Status 1 with a non-null object stores
     * and displays it, and status -1 toasts and finishes. Any other status, a null reply or an
     * error changes nothing.
     */
    public void showRecommendDialog() {

        Map<String, String> treeMap = new HashMap<>();
        treeMap.put("userId", getLoginUserId());
        OkHttpUtils.post()
                .url("https://app.example/api/app/getRecommentUserData.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(treeMap))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse<SZActorInfoBean<SZCoverUrlBean, SZLabelBean, SZChargeBean, SZInfoRoomBean>>>() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(
                            SZBaseResponse<SZActorInfoBean<SZCoverUrlBean, SZLabelBean, SZChargeBean, SZInfoRoomBean>> baseResponse,
                            int serialVersionUID) {

                        // Replies can land after the screen closed, so they are dropped then
                        // instead of updating views.
                        if (isDestroyed() || isFinishing()) {

                            return;
                        }

                        if (baseResponse != null && baseResponse.m_istatus == 1) {
                            bean = baseResponse.m_object;
                            if (bean != null) {
                                // The image loads only for a non-empty URL, so the previous image
                                // stays when a new profile has none.
                                if (!TextUtils.isEmpty(bean.t_handImg)) {
                                    // Uses the application context and a fixed 130 by 198 crop for
                                    // the photo.
                                    GlideImageLoader.loadImageCropped(getApplicationContext(),
                                            bean.t_handImg, iv_push_img,130,198);
                                }

                                tv_name.setText(bean.t_nickName);//名字
                                tv_age.setText("年龄:" + bean.t_age + "岁");//年龄
                                tv_height.setText("身高:" + bean.t_height + "cm");//身高
                                tv_weight.setText("体重:" + bean.t_weight + "kg");//体重
                                tv_constellatory.setText("星座:" + bean.t_constellation);
                                tv_sign.setText("签名:" + bean.t_autograph);//签名
                            }

                        }else if(baseResponse != null && baseResponse.m_istatus==-1){
                            ToastUtil.showToastText("暂无在线主播");
                            finish();
                        }
                    }
                });
    }
}
