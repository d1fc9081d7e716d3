/*
 * Collects a payout account and real name, plus an optional payment-code picture, and posts them
 * to the server as a type-0 forward-data record. Picking a picture goes through the Matisse result
 * in onActivityResult, which shows a preview and starts an asynchronous object-storage upload.
 * While the upload runs, submit is disabled, and the resulting URL is kept in mMoneyCodeUrl for
 * submit to send. A sequence counter drops callbacks from uploads that a newer pick has replaced,
 * and every upload callback applies its changes on the main thread.
 */
package com.seltelor.lanveren.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lanveren.util.MediaPathUtil;
import com.lanveren.util.ToastUtil;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.seltelor.lanveren.helper.MediaHelper;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.xbywyltjy.ag.R;
import com.zhihu.matisse.Matisse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.cloud.cos.CosManager;

/**
 * Binds the Alipay account withdrawals go to: account, real name and a picture of the payment
 * code.
 */
public class SZAlipayAccountActivity extends SZBaseActivity {

    /**
     * Request code for the image picker; onActivityResult compares against it to tell this result
     * apart from others.
     */
    private static final int REQUEST_CODE_IMAGE = 2;

    @BindView(R.id.alipay_account_et)
    EditText mAlipayAccountEt;
    @BindView(R.id.real_name_et)
    EditText mRealNameEt;
    @BindView(R.id.submit_tv)
    TextView mSubmitTv;
    @BindView(R.id.money_code_iv)
    ImageView mMoneyCodeIv;
    @BindView(R.id.money_des_tv)
    TextView mMoneyDesTv;

    /** The uploaded payment-code picture, null until one is uploaded. */
    private String mMoneyCodeUrl;

    /** Counts uploads so only the latest one's result is used. */
    private int mUploadSeq;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_alipay_account_layout);
    }

    @Override
    protected void onContentAdded() {
        setTitle(R.string.bind_alipay);
    }

    /**
     * Handles clicks on the picture frame and the submit button; any other id does nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.code_fl:
                MediaHelper.pickImages(this, REQUEST_CODE_IMAGE);
                break;
            case R.id.submit_tv:
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick with this request code is handled; a cancelled pick leaves the
        // current picture and URL as they are.
        if (requestCode == REQUEST_CODE_IMAGE && resultCode == RESULT_OK) {
            List<Uri> selected = Matisse.obtainResult(data);
            if (selected != null && selected.size() > 0) {
                // Only the first selected image is used, and when no file path can be resolved
                // nothing is previewed or uploaded.
                String path = MediaPathUtil.getFilePath(this, selected.get(0));
                if (!TextUtils.isEmpty(path)) {
                    GlideImageLoader.loadUriImage(this, selected.get(0), mMoneyCodeIv);
                    // The hint text is hidden once a preview is shown.
                    mMoneyDesTv.setVisibility(View.GONE);
                    uploadMoneyCode(path);
                }
            }
        }
    }

    /**
     * Uploads the payment-code picture; submit sends its URL once the upload is done.
     */
    private void uploadMoneyCode(String path) {
        // Each call raises the counter and captures the new value. For example, two picks give seq
        // 1 and then 2; if upload 1 finishes after upload 2 has started, its callback sees 1 != 2
        // and returns, so the older URL never overwrites the newer one.
        final int seq = ++mUploadSeq;
        // Clearing the old URL and disabling submit keep a submit from sending a picture that has
        // just been replaced.
        mMoneyCodeUrl = null;
        mSubmitTv.setEnabled(false);
        // The object name is the current time in milliseconds with ".png" when the path ends in
        // "png" and ".jpg" otherwise, so a path ending "photo.png" becomes "/alipay/<millis>.png".
        String fileName = System.currentTimeMillis() + (path.endsWith("png") ? ".png" : ".jpg");
        PutObjectRequest request = new PutObjectRequest("YOUR_BUCKET-YOUR_APPID", "/alipay/" + fileName, path);
        // The request signature is set to last 600 seconds (60 × 10).
        request.setSign(60 * 10, null, null);
        CosManager.getInstance(getApplicationContext()).getService().putObjectAsync(request, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest cosXmlRequest, final CosXmlResult result) {
                // The storage callbacks arrive off the main thread, so field and view changes are
                // posted with runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (seq != mUploadSeq) {
                            return;
                        }
                        String url = result.accessUrl;
                        mMoneyCodeUrl = url.contains("http") ? url : "https://" + url;
                        mSubmitTv.setEnabled(true);
                    }
                });
            }

            @Override
            public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (seq != mUploadSeq) {
                            return;
                        }
                        // After a failure the URL stays null, so submit is enabled again but sends
                        // no t_money_code.
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.choose_picture_failed);
                        mSubmitTv.setEnabled(true);
                    }
                });
            }
        });
    }

    /**
     * Checks the account and then the name, showing a toast and stopping at the first empty one,
     * before building the form.
     */
    private void submit() {
        String account = mAlipayAccountEt.getText().toString().trim();
        String realName = mRealNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToastResIn(this, R.string.input_alipay_account);
            return;
        }
        if (TextUtils.isEmpty(realName)) {
            ToastUtil.showToastResIn(this, R.string.input_real_name);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        // t_type is always "0" from this page.
        params.put("t_type", "0");
        params.put("t_account_number", account);
        params.put("t_real_name", realName);
        // The picture is optional: t_money_code is added only after an upload has finished.
        if (mMoneyCodeUrl != null) {
            params.put("t_money_code", mMoneyCodeUrl);
        }
        // postForm receives the success message and a callback that closes the page.
        postForm("https://server.example/api/app/modifyPutForwardData.html", params, R.string.bind_success, new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }
}
