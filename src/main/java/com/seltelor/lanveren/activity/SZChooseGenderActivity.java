/*
 * Makes a first-time user pick a gender before entering the app. Taps on the two pictures go
 * through select, which stores the choice in mSex and changes how the pictures look. The confirm
 * text sends mSex to saveSex, which posts it to the server. On success the choice is stored in the
 * cached login user and the app moves on to MainActivity. Confirming before any pick only shows a
 * reminder.
 */
package com.seltelor.lanveren.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import app.chat.net.BaseResponseCallback;

import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.LanveRenUserInfo;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.xbywyltjy.ag.R;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 首次登录选择性别（t_sex 0 女，1 男）：点头像选中，右上角确定后保存到服务器并进入首页。
 */
public class SZChooseGenderActivity extends SZBaseActivity {

    @BindView(R.id.girl_iv)
    ImageView mGirlIv;
    @BindView(R.id.boy_iv)
    ImageView mBoyIv;

    /**
     * These values are sent as "sex" and stored in t_sex.
     */
    private static final int GIRL = 0;
    private static final int BOY = 1;

    /**
     * -1 until a picture is tapped.
     */
    private int mSex = -1;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_choose_gender_layout);
    }

    @Override
    protected void onContentAdded() {
        setTitle(R.string.choose_gender);
        setRightText(R.string.confirm);
        // The header's back area is hidden, so confirming is the only way forward.
        mLeftFl.setVisibility(View.GONE);
        // Starts with no choice: with -1 neither picture is selected and both stay at full
        // strength.
        select(-1);
    }

    @OnClick({R.id.girl_iv, R.id.boy_iv, R.id.right_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.girl_iv:
                select(GIRL);
                break;
            case R.id.boy_iv:
                select(BOY);
                break;
            case R.id.right_text:
                // mSex stays -1 until a picture is tapped, so the reminder shows instead of a
                // request being sent.
                if (mSex < 0) {
                    ToastUtil.showToastResIn(getApplicationContext(), R.string.please_choose_gender);
                } else {
                    saveSex(mSex);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The chosen picture shows at full strength, the other faded.
     */
    private void select(int sex) {
        mSex = sex;
        mGirlIv.setSelected(sex == GIRL);
        mBoyIv.setSelected(sex == BOY);
        // Example: select(GIRL) leaves the girl picture selected at alpha 1 and the boy picture
        // unselected at 0.4. select(-1) matches neither value, so both pictures stay at 1.
        mGirlIv.setAlpha(sex == BOY ? 0.4f : 1f);
        mBoyIv.setAlpha(sex == GIRL ? 0.4f : 1f);
    }

    /**
     * sex is final so the callback writes the same value to the cached user that was sent to the
     * server.
     */
    private void saveSex(final int sex) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", getLoginUserId());
        paramsMap.put("sex", String.valueOf(sex));
        OkHttpUtils.post()
                .url("https://api.example/api/app/updateSex.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(paramsMap))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse>() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The loading dialog opens when the request starts and is dismissed on
                        // both the error path and the response path.
                        showLoadingDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        dismissLoadingDialog();
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.system_error);
                    }

                    @Override
                    public void onResponse(SZBaseResponse response, int id) {
                        dismissLoadingDialog();
                        if (response != null && response.m_istatus == 1) {
                            // The stored user takes the new sex, so the next start goes straight
                            // to the home page.
                            LanveRenUserInfo userInfo = SZAppManager.getInstance().getUserInfo();
                            userInfo.t_sex = sex;
                            SharedPrefsHelper.saveLoginUser(getApplicationContext(), userInfo);
                            startActivity(new Intent(getApplicationContext(), MainActivity.class));
                            finish();
                        } else if (response != null && !TextUtils.isEmpty(response.m_strMessage)) {
                            ToastUtil.showToastTextIn(getApplicationContext(), response.m_strMessage);
                        } else {
                            ToastUtil.showToastResIn(getApplicationContext(), R.string.system_error);
                        }
                    }
                });
    }
}
