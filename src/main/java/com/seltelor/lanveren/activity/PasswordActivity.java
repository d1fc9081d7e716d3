/*
 * Lets the user set a password by typing it twice. When the fields match and are not blank, it
 * posts the trimmed value with the user id. After a status-1 reply it returns the password to the
 * caller as an activity result and closes.
 */
package com.seltelor.lanveren.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import app.chat.net.BaseResponseCallback;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.xbywyltjy.ag.R;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

import java.util.HashMap;
import java.util.Map;

public class PasswordActivity extends SZBaseActivity {

    @BindView(R.id.password_one_tv)
    EditText password_one_tv;
    @BindView(R.id.password_two_tv)
    EditText password_two_tv;

    @BindView(R.id.finish_tv)
    TextView finish_tv;


    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_phone_password_layout);
    }

    @Override
    protected void onContentAdded() {
        setTitle("密码设置");
        // The finish button is the only trigger for the password request.
        finish_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindPassword();
            }
        });
    }

    private void bindPassword() {
        // Mismatch is checked before emptiness, so two blank fields pass this check and are caught
        // by the next one; whitespace-only input trims to empty and counts as blank.
        if (!password_one_tv.getText().toString().trim().equals(password_two_tv.getText().toString().trim())) {//判断两次输入的密码是否一致
            ToastUtil.showToastText("密码不一致");
            return;
        }
        if (TextUtils.isEmpty(password_one_tv.getText().toString().trim())) {
            ToastUtil.showToastText("密码不能为空");
            return;
        }

        Map<String, String> treeMap = new HashMap<String, String>();
        treeMap.put("userId", getLoginUserId());
        // Sends the second field's trimmed text, which at this point equals the first.
        treeMap.put("password", password_two_tv.getText().toString().trim());
        OkHttpUtils.post()
                .url("https://app.example/api/app/bindPassword.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(treeMap))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse<Boolean>>() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors go only to the base callback; this screen stays open with no
                        // extra feedback of its own.
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(SZBaseResponse<Boolean> baseResponse,
                                           int serialVersionUID) {
                        // Any status other than 1, or a null reply, leaves the screen open with no
                        // toast.
                        if (baseResponse != null && baseResponse.m_istatus == 1) {

                            Intent intent = new Intent();
                            // Re-reads the field when the reply arrives, so an edit made during
                            // the request is what the caller receives under "password_modify".
                            intent.putExtra("password_modify", password_two_tv.getText().toString().trim());
                            setResult(RESULT_OK, intent);

                            ToastUtil.showToastText(baseResponse.m_strMessage);
                            finish();
                        }
                    }
                });
    }
}
