/*
 * Collects a guild application (name, contact person, phone, anchor count) and posts it once the
 * agreement checkbox is ticked. onContentAdded looks up the views by id, links the agreement text
 * to a web page and wires the submit button to submit. submit validates in order and then sends
 * the form behind a loading dialog.
 */
package com.seltelor.lanveren.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lanveren.util.ToastUtil;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.xbywyltjy.ag.R;

import java.util.HashMap;
import java.util.Map;

import app.config.AppConstants;

/**
 * Describe:申请加入公会: the guild's name, a contact, a phone and the number of anchors, sent once
 * the company agreement is accepted
 */
public class SZApplyCompanyActivity extends SZBaseActivity {

    private EditText mNameEt;
    private EditText mContactEt;
    private EditText mPhoneEt;
    private EditText mNumberEt;
    private CheckBox mAgreeCb;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_apply_company_layout);
    }

    @Override
    protected void onContentAdded() {
        setTitle("申请公会");
        mNameEt = (EditText) findViewById(R.id.name_et);
        mContactEt = (EditText) findViewById(R.id.contact_et);
        mPhoneEt = (EditText) findViewById(R.id.phone_et);
        mNumberEt = (EditText) findViewById(R.id.number_et);
        mAgreeCb = (CheckBox) findViewById(R.id.agree_cb);
        // The agreement opens in the shared web-view page, which receives its title and URL as
        // extras.
        findViewById(R.id.agree_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SZCommonWebViewActivity.class);
                intent.putExtra("title", "公会协议");
                intent.putExtra("url", AppConstants.companyAgreementUrl);
                startActivity(intent);
            }
        });
        findViewById(R.id.submit_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String name = mNameEt.getText().toString().trim();
        String contact = mContactEt.getText().toString().trim();
        String phone = mPhoneEt.getText().toString().trim();
        String number = mNumberEt.getText().toString().trim();
        // Every field must be non-empty after trimming. The checkbox is checked only after this,
        // so an incomplete form gets the fill-in message even when the agreement is unticked.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(contact) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(number)) {
            ToastUtil.showToastTextIn(getApplicationContext(), "请填写完整");
            return;
        }
        if (!mAgreeCb.isChecked()) {
            ToastUtil.showToastTextIn(getApplicationContext(), "请先同意公会协议");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        params.put("guildName", name);
        params.put("adminName", contact);
        params.put("adminPhone", phone);
        // The anchor count is sent as typed, with no numeric check here.
        params.put("anchorNumber", number);
        // The loading dialog appears before the request; postFormWithLoading receives the failure
        // message and the done callback.
        showLoadingDialog();
        postFormWithLoading("https://api.chatapp.example/api/app/applyGuild.html", params, R.string.operate_fail, new OnFormDone() {
            @Override
            public void onDone(SZBaseResponse response) {
                // On success, a submitted-for-review message is shown and the page closes.
                ToastUtil.showToastTextIn(getApplicationContext(), "申请已提交，请等待审核");
                finish();
            }
        });
    }
}
