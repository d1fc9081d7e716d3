/*
 * Lets the signed-in user report another user, picked by the "actor_id" extra, with one or more
 * reasons and up to a few evidence images, then posts the complaint as one signed form field.
 * onContentAdded builds the reason list and its adapter, and tapping a row toggles that reason.
 * Picking an image goes through the picker (request code 2), compression into
 * AppConstants.reportPath, a thumbnail in mEvidenceLl and a path in mSelectFilePath. The report
 * tap needs at least one reason; it uploads the stored files one after another, collects their
 * URLs in mCoverImageHttpUrl, and then calls complainUser. onDestroy empties the compression
 * directory.
 */
package com.seltelor.lanveren.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.helper.MediaHelper;
import com.seltelor.lanveren.pause.PauseConfig;
import com.lanveren.util.BitmapUtil;
import com.lanveren.util.DensityUtil;
import com.lanveren.util.FileUtil;
import com.lanveren.util.LogUtils;
import com.lanveren.util.MediaPathUtil;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.seltelor.lanveren.view.recycle.BaseRecycleAdapter;
import com.seltelor.lanveren.view.recycle.RecycleViewHolder;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.xbywyltjy.ag.R;
import com.zhihu.matisse.Matisse;

import app.config.AppConstants;
import app.chat.net.BaseResponseCallback;
import app.net.callback.DoneCallback;
import app.net.callback.DownloadCallback;
import app.cloud.cos.CosManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import okhttp3.Call;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SZReportActivity extends SZBaseActivity {

    /**
     * Gets one 50dp thumbnail per compressed image; onClick checks its child count against four
     * before opening the picker.
     */
    @BindView(R.id.evidence_ll)
    LinearLayout mEvidenceLl;
    @BindView(R.id.reason_rcv)
    RecyclerView mReasonRcv;
    /**
     * Replaced with a different prompt when the pause activity is in use.
     */
    @BindView(R.id.tv_hint)
    TextView tvHint;
    /**
     * Obtained in onContentAdded; its service runs every evidence upload.
     */
    private CosManager mQServiceCfg;
    /**
     * Absolute paths of the compressed images in the order they were picked;
     * uploadReportFileWithQQ walks it by index.
     */
    private List<String> mSelectFilePath = new ArrayList<>();
    private String mCoverImageHttpUrl = "";
    /**
     * Id of the user being reported, 0 when the intent has no "actor_id" extra.
     */
    private int mActorId;

    /**
     * Source for the adapter rows and for the selection checks in onClick and complainUser.
     */
    private List<ReportReason> reasonList;

    /**
     * One row of the reason list; selected starts false and flips on each tap of the row.
     */
    private static class ReportReason {

        public ReportReason(String reasonText) {
            this.reasonText = reasonText;
        }

        public String reasonText;

        public boolean selected;
    }

    @Override
    protected View getContentView() {

        return inflate(R.layout.sz_activity_report_layout);
    }

    @Override
    protected void onContentAdded() {

        setTitle(R.string.complain);

        // A missing extra yields 0, which is still sent as coverUserId.
        mActorId = getIntent().getIntExtra("actor_id", 0);

        mQServiceCfg = CosManager.getInstance(this.getApplicationContext());
        reasonList = new ArrayList<>();
        reasonList.add(new ReportReason("态度恶劣"));
        reasonList.add(new ReportReason("垃圾广告"));
        reasonList.add(new ReportReason("太暴露了"));
        reasonList.add(new ReportReason("违法行为"));
        // Without the pause activity, one more reason is inserted at index 0, so it heads a
        // five-row list; otherwise the list keeps four rows and the hint text changes.
        if (!PauseConfig.shouldUsePauseActivity()) {
            reasonList.add(0, new ReportReason("黑屏看不到人"));
        } else {
            tvHint.setText("请告诉我们您想举报的理由");
        }
        // One item type maps ReportReason objects to the row layout, and bindItem fills a recycled
        // row from its model.
        BaseRecycleAdapter baseRecycleAdapter = new BaseRecycleAdapter(reasonList, new BaseRecycleAdapter.ItemType(R.layout.sz_item_report_layout, ReportReason.class))  {
            @Override
            public void bindItem(RecycleViewHolder holder, Object item) {

                ReportReason reportReason = (ReportReason) item;
                TextView textView = (TextView) holder.findView(R.id.reason_tv);
                textView.setText(reportReason.reasonText);

                // The icon's selected state mirrors the model flag, so a rebind after a toggle
                // redraws the mark.
                holder.findView(R.id.selected_iv).setSelected(reportReason.selected);
            }

            @Override
            public void onViewHolderCreated(RecycleViewHolder holder) {

                ((RecyclerView.ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The position is read at click time, not when the holder is created,
                        // because recycled holders are rebound to other rows.
                        ReportReason reportReason = (ReportReason) getItems().get(holder.getBoundPosition());
                        reportReason.selected = !reportReason.selected;
                        // A full refresh rebinds every row so the toggled icon updates.
                        notifyDataSetChanged();
                    }
                });
            }
        };
        mReasonRcv.setLayoutManager(new LinearLayoutManager(this));
        mReasonRcv.setAdapter(baseRecycleAdapter);
    }

    @OnClick({R.id.upload_iv, R.id.report_tv})
    public void onClick(View view) {

        switch (view.getId()) {
        case R.id.upload_iv:
            // With four thumbnails already shown, no picker is opened.
            if (mEvidenceLl.getChildCount() >= 4) {
                ToastUtil.showToastResIn(SZReportActivity.this.getApplicationContext(), R.string.four_most);
                return;
            }
            // Request code 2 is the one onActivityResult handles.
            MediaHelper.pickImages(this, 2);
            break;
        case R.id.report_tv:
            // Counts selected reasons; with zero, a toast is shown and nothing is sent.
            int selectCount = 0;
            for (ReportReason reason : reasonList) {
                if (reason.selected) {
                    selectCount++;
                }
            }

            if (selectCount == 0) {
                ToastUtil.showToastResIn(SZReportActivity.this.getApplicationContext(), R.string.please_select_reason);
                return;
            }

            // The dialog is dismissed in complainUser's onAfter or, if an upload fails, in the
            // upload's onFail.
            showLoadingDialog();
            // Clearing first stops URLs from an earlier, failed attempt from being sent again.
            mCoverImageHttpUrl = "";
            if (mSelectFilePath != null && mSelectFilePath.size() > 0) {
                // Starts the chain at index 0; onDone runs only after the last file uploads.
                uploadReportFileWithQQ(0, new DoneCallback() {
                    @Override
                    public void onDone() {

                        complainUser();
                    }
                });
            } else {
                complainUser();
            }
            break;
        }
    }

    /**
     * Joins the selected reasons as a comma-terminated list, e.g. two picks give "A,B,", then
     * posts it with the ids and image URLs.
     */
    private void complainUser() {
        StringBuilder comment = new StringBuilder();
        for (ReportReason reason : reasonList) {
            if (reason.selected) {
                comment.append(reason.reasonText);
                comment.append(",");
            }
        }

        Map<String, String> map = new HashMap<>();
        map.put("userId", getLoginUserId());
        map.put("coverUserId", String.valueOf(mActorId));
        map.put("comment", comment.toString());
        map.put("img", mCoverImageHttpUrl);
        // All four fields are signed into a single string, sent as the only form field "param".
        String signed = SignedParamsBuilder.buildSignedParams(map);

        PostFormBuilder params = OkHttpUtils.post();
        params.url("https://api.example/api/app/saveComplaint.html");
        params.addParams("param", signed);
        params.build().execute(new BaseResponseCallback<SZBaseResponse>() {
            @Override
            public void onError(Call request, Exception e, int id) {
                super.onError(request, e, id);
                ToastUtil.showToastResIn(SZReportActivity.this.getApplicationContext(), R.string.complain_fail);
            }

            @Override
            public void onResponse(SZBaseResponse response, int id) {

                // Status 1 is treated as handled. The screen closes only when the message contains
                // the success text; an empty or different message returns with no toast.
                if (response != null && response.m_istatus == 1) {
                    String responseMsg = response.m_strMessage;
                    if (!TextUtils.isEmpty(responseMsg)) {
                        if (responseMsg.contains(getResources().getString(R.string.success_str))) {

                            ToastUtil.showToastTextIn(SZReportActivity.this.getApplicationContext(), responseMsg);
                            // finish runs 300 ms later, posted on the window's decor view after
                            // the toast is shown.
                            SZReportActivity.this.getWindow().getDecorView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 300);
                        }
                    }
                    return;
                }
                // A null response or any status other than 1 shows the failure toast.
                ToastUtil.showToastResIn(SZReportActivity.this.getApplicationContext(), R.string.complain_fail);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Runs after success or error, closing the dialog opened in onClick.
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // Matches the request code passed to MediaHelper.pickImages.
        case 2:
            if (resultCode == RESULT_OK) {
                List<Uri> mSelected = Matisse.obtainResult(data);
                LogUtils.logError("==--", "mSelected: " + mSelected);
                dealFile(mSelected);
            }

            break;
        }
    }

    /**
     * Only the first returned Uri is used. A path that resolves empty is ignored without a
     * message, and an exception shows the picture failure toast.
     */
    private void dealFile(List<Uri> mSelected) {
        if (mSelected != null && mSelected.size() > 0) {
            try {
                Uri uri = mSelected.get(0);
                String path = MediaPathUtil.getFilePath(this, uri);
                if (!TextUtils.isEmpty(path)) {
                    compressImageWithLuBan(path);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToastResIn(SZReportActivity.this.getApplicationContext(), R.string.choose_picture_failed);
            }
        }
    }

    /**
     * Compresses into AppConstants.reportPath. On success the file is recorded and shown as a
     * thumbnail; on failure a toast is shown, and the dialog closes in both cases.
     */
    private void compressImageWithLuBan(String path) {

        MediaHelper.compressImagesKeepDir(this.getApplicationContext(), path, AppConstants.reportPath, new DownloadCallback() {
            @Override
            public void onStart() {

                showLoadingDialog();
            }

            @Override
            public void onDownloaded(File file) {
                // Recorded before the thumbnail is added, so the paths and thumbnails stay in the
                // same order.
                mSelectFilePath.add(file.getAbsolutePath());

                Bitmap bitmap = BitmapUtil.decodeThumbnail(file.getAbsolutePath(), DensityUtil.dp2px(getApplicationContext(), 50), DensityUtil.dp2px(getApplicationContext(), 50));
                addImageToLinearLayout(bitmap);
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtil.showToastResIn(SZReportActivity.this.getApplicationContext(), R.string.choose_picture_failed);
                dismissLoadingDialog();
            }
        });
    }

    private void addImageToLinearLayout(Bitmap bitmap) {
        // The view is 50dp square, but the margins are 15 raw pixels, since LayoutParams fields
        // take pixels.
        LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(DensityUtil.dp2px(this.getApplicationContext(), 50), DensityUtil.dp2px(getApplicationContext(), 50));
        vp.leftMargin = 15;
        vp.rightMargin = 15;
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(vp);
        imageView.setImageBitmap(bitmap);
        mEvidenceLl.addView(imageView);
        // The row is made visible when the first thumbnail is added.
        mEvidenceLl.setVisibility(View.VISIBLE);
    }

    /**
     * 上传文件到腾讯图片服务器
     */
    private void uploadReportFileWithQQ(final int index, final DoneCallback callback) {

        // Uploads the file at index; each success appends its URL and recurses with index + 1
        // until the last file, then calls callback. A failure stops the chain, so complainUser is
        // never reached.
        String imageFilePath = mSelectFilePath.get(index);
        String cosPath = "";
        String fileName = "";
        // Paths shorter than 50 characters keep their last 17 characters as the name. Longer ones
        // get "<millis>.png" when the last four characters contain "png", otherwise
        // "<millis>.jpg".
        if (imageFilePath.length() < 50) {
            fileName = imageFilePath.substring(imageFilePath.length() - 17, imageFilePath.length());
        } else {
            String videoFormat = imageFilePath.substring(imageFilePath.length() - 4, imageFilePath.length());
            if (videoFormat.contains("png")) {
                fileName = System.currentTimeMillis() + ".png";
            } else {
                fileName = System.currentTimeMillis() + ".jpg";
            }
        }
        // Objects are stored under the "/report/" prefix.
        cosPath = "/report/" + fileName;
        PutObjectRequest putObjectRequest =
                new PutObjectRequest("YOUR_BUCKET-YOUR_APPID", cosPath, imageFilePath);
        // Signs the request with a 60 * 10 = 600 second duration.
        putObjectRequest.setSign(60 * 10, null, null);

        putObjectRequest.setProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {

            }
        });

        mQServiceCfg.getService().putObjectAsync(putObjectRequest, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult cosXmlResult) {
                LogUtils.logMessage("腾讯云success =  " + cosXmlResult.accessUrl);
                String accessUrl = cosXmlResult.accessUrl;
                if (!accessUrl.contains("http")) {
                    accessUrl = "https://" + accessUrl;
                }

                mCoverImageHttpUrl = mCoverImageHttpUrl + accessUrl + ",";
                if (mSelectFilePath != null) {
                    if (mSelectFilePath.size() > index + 1) {
                        uploadReportFileWithQQ(index + 1, callback);
                    } else {
                        callback.onDone();
                    }
                }
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                // Logs whichever of the two exceptions is non-null, checking the client exception
                // first.
                LogUtils.logMessage("腾讯云fail: " + (clientException != null ? clientException.toString() : serviceException.toString()));
                ToastUtil.showToastResIn(SZReportActivity.this.getApplicationContext(), R.string.choose_picture_failed);
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Deletes the compressed copies made by compressImageWithLuBan once the screen is gone.
        FileUtil.clearDirectory(AppConstants.reportPath);
    }
}
