/*
 * Lets the user upload three ID-card photos and returns their URLs to the calling page as the
 * result. FRONT, BACK and HOLD serve as indexes into both mUrls and mImages and also as the picker
 * request codes, so onActivityResult can pass its request code straight to upload as the slot.
 * Each pick is checked for an existing file and uploaded asynchronously to object storage. On
 * success, the slot's URL and preview are replaced on the main thread. Submit returns a result
 * only when all three slots hold a URL.
 */
package com.seltelor.lanveren.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveren.util.LogUtils;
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

import java.io.File;
import java.util.List;

import app.cloud.cos.CosManager;

/**
 * Describe:上传身份证照片 (front, back, held in hand). The current ones come in and the uploaded ones
 * go back as t_idcard_front, t_idcard_back and t_idcard_hold.
 */
public class SZApplyVerifyHandActivity extends SZBaseActivity {

    /**
     * These values are both array indexes and picker request codes; index 0 is left unused, so
     * both arrays have four entries.
     */
    private static final int FRONT = 1;
    private static final int BACK = 2;
    private static final int HOLD = 3;

    /**
     * Filled first from the incoming extras and then from finished uploads; a null or empty entry
     * means that slot still needs a photo.
     */
    private final String[] mUrls = new String[4];
    private ImageView[] mImages;
    private CosManager mCosManager;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_apply_verify_hand_layout);
    }

    @Override
    protected void onContentAdded() {
        setTitle("身份认证");
        mCosManager = CosManager.getInstance(getApplicationContext());
        mImages = new ImageView[]{null, (ImageView) findViewById(R.id.front_iv),
                (ImageView) findViewById(R.id.back_iv), (ImageView) findViewById(R.id.hold_iv)};
        // Extra keys in slot order, matching the names used for the result extras.
        String[] keys = {null, "t_idcard_front", "t_idcard_back", "t_idcard_hold"};
        for (int i = FRONT; i <= HOLD; i++) {
            mUrls[i] = getIntent().getStringExtra(keys[i]);
            // An existing photo is previewed only when a URL came in; otherwise the view keeps its
            // layout image.
            if (!TextUtils.isEmpty(mUrls[i])) {
                GlideImageLoader.loadDefaultImage(mContext, mUrls[i], mImages[i]);
            }
            // The loop variable is copied into a final local so each click listener opens the
            // picker with its own slot as the request code.
            final int type = i;
            mImages[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaHelper.pickImages(SZApplyVerifyHandActivity.this, type);
                }
            });
        }
        findViewById(R.id.submit_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three slots need a URL; a single missing one blocks the result and shows a
                // toast.
                if (TextUtils.isEmpty(mUrls[FRONT]) || TextUtils.isEmpty(mUrls[BACK]) || TextUtils.isEmpty(mUrls[HOLD])) {
                    ToastUtil.showToastTextIn(getApplicationContext(), "请上传三张身份证照片");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("t_idcard_front", mUrls[FRONT]);
                intent.putExtra("t_idcard_back", mUrls[BACK]);
                intent.putExtra("t_idcard_hold", mUrls[HOLD]);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or any request code outside 1..3, is ignored, so results from other
        // requests never reach upload.
        if (resultCode != RESULT_OK || requestCode < FRONT || requestCode > HOLD) {
            return;
        }
        List<Uri> selected = Matisse.obtainResult(data);
        if (selected == null || selected.isEmpty()) {
            return;
        }
        String path = MediaPathUtil.getFilePath(this, selected.get(0));
        // A path that can't be resolved or that points to no file on disk stops here with a toast
        // instead of starting an upload.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            ToastUtil.showToastResIn(getApplicationContext(), R.string.file_not_exist);
            return;
        }
        upload(requestCode, path);
    }

    private void upload(final int type, final String path) {
        // The object name is the upload time in milliseconds, with ".png" for paths ending in
        // "png" and ".jpg" otherwise.
        String cosPath = "/idcard/" + System.currentTimeMillis() + (path.endsWith("png") ? ".png" : ".jpg");
        PutObjectRequest request = new PutObjectRequest("YOUR_BUCKET_NAME", cosPath, path);
        // The request is signed for 600 seconds.
        request.setSign(600, null, null);
        mCosManager.getService().putObjectAsync(request, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest cosRequest, final CosXmlResult result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String url = result.accessUrl;
                        if (!url.contains("http")) {
                            url = "https://" + url;
                        }
                        mUrls[type] = url;
                        GlideImageLoader.loadDefaultImage(mContext, url, mImages[type]);
                    }
                });
            }

            @Override
            public void onFail(CosXmlRequest cosRequest, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                // Whichever exception is non-null is logged, checking the client one first. The UI
                // then shows an upload-failure toast, and the slot keeps its previous URL.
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
}
