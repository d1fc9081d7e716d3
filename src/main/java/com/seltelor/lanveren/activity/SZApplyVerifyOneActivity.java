/*
 * Runs the first step of anchor verification: the user uploads a head photo and a selfie, and
 * submitting sends both URLs to the server, then moves on to the verifying page. Clicks are bound
 * by annotation, and the two image views open the picker with HEAD or SELF as the request code.
 * onActivityResult checks the file and passes that code to upload. upload's callback stores the
 * URL in mHeadUrl or mSelfUrl on the main thread. Submit goes ahead only when both URLs are
 * non-empty.
 */
package com.seltelor.lanveren.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanveren.util.LogUtils;
import com.lanveren.util.MediaPathUtil;
import com.lanveren.util.ToastUtil;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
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

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.cloud.cos.CosManager;
import app.config.AppConstants;

/**
 * Describe:主播认证第一步: a head photo and a selfie, sent as an anchor application
 */
public class SZApplyVerifyOneActivity extends SZBaseActivity {

    @BindView(R.id.head_img_iv)
    ImageView mHeadImgIv;
    @BindView(R.id.self_iv)
    ImageView mSelfIv;

    /**
     * Picker request codes that also tell upload which photo it is handling. Any code other than
     * HEAD would take the SELF branch in upload's callback, but onActivityResult lets only these
     * two through.
     */
    private static final int HEAD = 3;
    private static final int SELF = 4;

    /**
     * Both start empty, so the submit check treats "" as not yet uploaded.
     */
    private String mHeadUrl = "";
    private String mSelfUrl = "";

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_apply_verify_one_layout);
    }

    @Override
    protected void onContentAdded() {
        setTitle("主播认证");
    }

    @OnClick({R.id.head_img_iv, R.id.self_iv, R.id.submit_now_tv, R.id.agree_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_img_iv:
                MediaHelper.pickImages(this, HEAD);
                break;
            case R.id.self_iv:
                MediaHelper.pickImages(this, SELF);
                break;
            // The agreement page opens in the shared web view, with its title taken from
            // resources.
            case R.id.agree_tv:
                Intent greenIntent = new Intent(getApplicationContext(), SZCommonWebViewActivity.class);
                greenIntent.putExtra("title", getResources().getString(R.string.green_agree));
                greenIntent.putExtra("url", AppConstants.greenHtmlUrl);
                startActivity(greenIntent);
                break;
            case R.id.submit_now_tv:
                // Both photos must be uploaded first; otherwise a toast is shown and nothing is
                // sent.
                if (TextUtils.isEmpty(mHeadUrl) || TextUtils.isEmpty(mSelfUrl)) {
                    ToastUtil.showToastTextIn(getApplicationContext(), "请上传头像和自拍照");
                    return;
                }
                submit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results for other request codes return early.
        if (resultCode != RESULT_OK || (requestCode != HEAD && requestCode != SELF)) {
            return;
        }
        List<Uri> selected = Matisse.obtainResult(data);
        if (selected == null || selected.isEmpty()) {
            return;
        }
        String path = MediaPathUtil.getFilePath(this, selected.get(0));
        // An unresolvable path, or a file missing on disk, ends with a toast and no upload.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            ToastUtil.showToastResIn(getApplicationContext(), R.string.file_not_exist);
            return;
        }
        upload(requestCode, path);
    }

    private void upload(final int type, String path) {
        // The folder depends on the slot: HEAD goes under "/head/" and SELF under "/verify/". The
        // name is the upload time in milliseconds, with ".png" or ".jpg" chosen by whether the
        // path ends in "png".
        String cosPath = (type == HEAD ? "/head/" : "/verify/") + System.currentTimeMillis() + (path.endsWith("png") ? ".png" : ".jpg");
        PutObjectRequest request = new PutObjectRequest("YOUR_BUCKET_NAME", cosPath, path);
        // The request is signed for 600 seconds.
        request.setSign(600, null, null);
        CosManager.getInstance(getApplicationContext()).getService().putObjectAsync(request, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest cosRequest, final CosXmlResult result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String url = result.accessUrl;
                        if (!url.contains("http")) {
                            url = "https://" + url;
                        }
                        // The head photo is previewed with the head-image loader and the selfie
                        // with the default loader.
                        if (type == HEAD) {
                            mHeadUrl = url;
                            GlideImageLoader.loadHeadImage(mContext, url, mHeadImgIv);
                        } else {
                            mSelfUrl = url;
                            GlideImageLoader.loadDefaultImage(mContext, url, mSelfIv);
                        }
                    }
                });
            }

            @Override
            public void onFail(CosXmlRequest cosRequest, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                // The non-null exception is logged, checking the client one first. The stored URL
                // is left in place, so a failed retry keeps the earlier photo.
                LogUtils.logMessage("腾讯云fail: " + (clientException != null ? clientException.toString() : serviceException.toString()));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.upload_fail);
                    }
                });
            }
        });
    }

    private void submit() {
        Map<String, String> params = new HashMap<>();
        // The head photo is sent as t_handImg and the selfie as t_self_img.
        params.put("userId", getLoginUserId());
        params.put("t_handImg", mHeadUrl);
        params.put("t_self_img", mSelfUrl);
        showLoadingDialog();
        postFormWithLoading("https://api.example/api/app/submitAnchorData.html", params, R.string.edit_fail, new OnFormDone() {
            @Override
            public void onDone(SZBaseResponse response) {
                // On success the verifying page opens and this one finishes, so going back does
                // not return to the form.
                startActivity(new Intent(getApplicationContext(), SZActorVerifyingActivity.class));
                finish();
            }
        });
    }
}
