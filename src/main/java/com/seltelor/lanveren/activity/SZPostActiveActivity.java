/*
 * Keeps the post's attachments in mItems, fed by the launch extras or by the Matisse picker
 * through addFile. showItems redraws them and adds a trailing add slot while more pictures may
 * still be added. Publishing walks pickedFiles through upload, which chains itself through the COS
 * async callback one file at a time and collects each access URL in mUploadedUrls in file order.
 * Once every file is up, release pairs those URLs with the files by index and posts the signed
 * request; any failure dismisses the loading dialog and shows a toast.
 */
package com.seltelor.lanveren.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanveren.util.MediaPathUtil;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZActiveLocalBean;
import com.seltelor.lanveren.helper.MediaHelper;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.xbywyltjy.ag.R;
import com.zhihu.matisse.Matisse;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.ActiveLocalAdapter;
import app.chat.net.BaseResponseCallback;
import app.cloud.cos.CosManager;
import okhttp3.Call;

/**
 * Writes a post: text plus up to nine pictures or one video, each with a price in gold (free by
 * default). Opened with "pass_type" 17 and "post_image_path" after a photo, 18 and
 * "post_video_url" after a recording, or empty. Publishing uploads the files to the picture store
 * one by one, then sends releaseDynamic.html.
 */
public class SZPostActiveActivity extends SZBaseActivity {

    /**
     * showItems stops offering the add slot once this many items are present.
     */
    private static final int MAX_PICTURES = 9;
    private static final int PICK_REQUEST_CODE = 2;
    /**
     * The dialog row index equals the index here; 0 is shown as free.
     */
    private static final int[] PRICES = {0, 5, 10, 20, 50};

    private EditText mContentEt;
    private ActiveLocalAdapter mAdapter;
    /** The picked files, then one empty item (the add slot) while more may be picked. */
    private final List<SZActiveLocalBean> mItems = new ArrayList<>();
    /**
     * True while the single item is a video; it hides the add slot and sets every file's type to 1
     * on release.
     */
    private boolean mIsVideo;
    /**
     * Access URLs of the files uploaded so far, in the same order as the list being uploaded;
     * cleared at each publish.
     */
    private final List<String> mUploadedUrls = new ArrayList<>();

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_post_active_layout);
    }

    @Override
    protected void onContentAdded() {
        setTitle(R.string.post_active);
        setRightText(R.string.post_publish);
        mRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
        mContentEt = findViewById(R.id.content_et);
        RecyclerView contentRv = findViewById(R.id.content_rv);
        contentRv.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new ActiveLocalAdapter(this);
        mAdapter.setListener(new ActiveLocalAdapter.ActiveItemListener() {
            @Override
            public void onContentClick(SZActiveLocalBean item, int position) {
                // Tapping a shown item removes it; a video was the only item, so clearing the flag
                // brings the add slot back.
                mItems.remove(position);
                if (mIsVideo) {
                    mIsVideo = false;
                }
                showItems();
            }

            @Override
            public void onAddClick(int position) {
                MediaHelper.pickImages(SZPostActiveActivity.this, PICK_REQUEST_CODE);
            }

            @Override
            public void onChargeClick(SZActiveLocalBean item, int position) {
                showPriceDialog(item);
            }
        });
        contentRv.setAdapter(mAdapter);

        Intent intent = getIntent();
        int passType = intent.getIntExtra("pass_type", 0);
        // 17 and 18 only choose which extra holds the path; addFile decides between picture and
        // video by the file extension, not by the pass type.
        if (passType == 17) {
            addFile(intent.getStringExtra("post_image_path"));
        } else if (passType == 18) {
            addFile(intent.getStringExtra("post_video_url"));
        } else {
            // With no file to add, this still puts the add slot into the empty grid.
            showItems();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first picked item is used, so each trip to the picker adds at most one file.
        if (requestCode == PICK_REQUEST_CODE && resultCode == RESULT_OK) {
            List<Uri> selected = Matisse.obtainResult(data);
            if (selected != null && selected.size() > 0) {
                addFile(MediaPathUtil.getFilePath(this, selected.get(0)));
            }
        }
    }

    private void addFile(String path) {
        // A missing file leaves the current items as they are and only redraws them.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            ToastUtil.showToastResIn(getApplicationContext(), R.string.file_invalidate);
            showItems();
            return;
        }
        boolean video = isVideo(path);
        // A video is posted alone; pictures cannot join it.
        if (video || mIsVideo) {
            mItems.clear();
        }
        mIsVideo = video;
        // The add slot must come out before appending, or the new file would land after it;
        // showItems puts the slot back at the end.
        removeAddSlot();
        SZActiveLocalBean bean = new SZActiveLocalBean();
        bean.localPath = path;
        mItems.add(bean);
        showItems();
    }

    /**
     * Judges only by the name's ending, ignoring case, so PHOTO.MOV counts as a video and any
     * other ending as a picture.
     */
    public static boolean isVideo(String path) {
        String lower = path.toLowerCase();
        return lower.endsWith(".mp4") || lower.endsWith(".3gp") || lower.endsWith(".mov");
    }

    private void removeAddSlot() {
        // Walks backwards so that removing an entry does not shift the entries still to be
        // checked.
        for (int i = mItems.size() - 1; i >= 0; i--) {
            if (TextUtils.isEmpty(mItems.get(i).localPath)) {
                mItems.remove(i);
            }
        }
    }

    private void showItems() {
        removeAddSlot();
        // With eight pictures the slot is added as the ninth item; with nine, none is added, so
        // the grid never offers a tenth.
        if (!mIsVideo && mItems.size() < MAX_PICTURES) {
            mItems.add(new SZActiveLocalBean());
        }
        mAdapter.setItems(mItems);
    }

    private void showPriceDialog(final SZActiveLocalBean item) {
        String[] names = new String[PRICES.length];
        for (int i = 0; i < PRICES.length; i++) {
            // A price of 0 reads as free; the others read as the number followed by the gold
            // label, e.g. 20 and then the gold string.
            names[i] = PRICES[i] == 0 ? getString(R.string.free_one) : PRICES[i] + getString(R.string.gold);
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.post_set_price)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The price is stored on the bean itself and is read back by release as
                        // t_gold.
                        item.gold = PRICES[which];
                        mAdapter.notifyDataSetChanged();
                    }
                })
                .show();
    }

    /**
     * Returns only the items that have a path, which leaves out the add slot.
     */
    private List<SZActiveLocalBean> pickedFiles() {
        List<SZActiveLocalBean> files = new ArrayList<>();
        for (SZActiveLocalBean item : mItems) {
            if (!TextUtils.isEmpty(item.localPath)) {
                files.add(item);
            }
        }
        return files;
    }

    private void publish() {
        String content = mContentEt.getText().toString().trim();
        List<SZActiveLocalBean> files = pickedFiles();
        // Text alone or files alone are enough to post; only both empty is refused.
        if (TextUtils.isEmpty(content) && files.isEmpty()) {
            ToastUtil.showToastResIn(getApplicationContext(), R.string.post_empty);
            return;
        }
        showLoadingDialog();
        // Cleared so that URLs from an earlier failed attempt do not shift the indexes release
        // relies on.
        mUploadedUrls.clear();
        upload(files, 0, content);
    }

    /** Uploads the files in order; after the last one the post is sent. */
    private void upload(final List<SZActiveLocalBean> files, final int index, final String content) {
        // Also reached at once when there are no files, so a text-only post goes straight to
        // release with an empty file list.
        if (index >= files.size()) {
            release(files, content);
            return;
        }
        String path = files.get(index).localPath;
        // For example, a.jpg becomes /active/ followed by the millisecond time, an underscore and
        // a.jpg.
        String cosPath = "/active/" + System.currentTimeMillis() + "_" + new File(path).getName();
        PutObjectRequest request = new PutObjectRequest("YOUR_BUCKET-YOUR_APPID", cosPath, path);
        // The signature is requested for 60 × 10 = 600 seconds; the two nulls name no extra
        // headers or query parameters to sign.
        request.setSign(60 * 10, null, null);
        CosManager.getInstance(getApplicationContext()).getService().putObjectAsync(request, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest cosXmlRequest, final CosXmlResult result) {
                // COS callbacks arrive off the UI thread, so the result is handled on it; the next
                // upload starts only from here, which keeps the files in order.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String url = result.accessUrl;
                        if (!url.contains("http")) {
                            url = "https://" + url;
                        }
                        mUploadedUrls.add(url);
                        upload(files, index + 1, content);
                    }
                });
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                // A failed file stops the chain: no later file is sent and release is not called.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.post_fail);
                    }
                });
            }
        });
    }

    private void release(List<SZActiveLocalBean> files, String content) {
        List<JSONObject> fileList = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            JSONObject file = new JSONObject();
            // The type comes from mIsVideo for every entry: 1 for the video, 0 for pictures.
            file.put("t_file_type", mIsVideo ? 1 : 0);
            // Relies on mUploadedUrls holding one URL per file in the same order, which the
            // one-at-a-time upload chain produces.
            file.put("t_file_url", mUploadedUrls.get(i));
            file.put("t_gold", files.get(i).gold);
            fileList.add(file);
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        params.put("content", content);
        params.put("files", JSON.toJSONString(fileList));
        OkHttpUtils.post().url("https://api.chatapp.example/api/app/releaseDynamic.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build().execute(new BaseResponseCallback<SZBaseResponse<String>>() {
                    @Override
                    public void onResponse(SZBaseResponse<String> response, int id) {
                        dismissLoadingDialog();
                        // Only status 1 counts as success; anything else, including a null
                        // response, keeps the screen open with the post still filled in.
                        if (response != null && response.m_istatus == 1) {
                            ToastUtil.showToastResIn(getApplicationContext(), R.string.post_success);
                            finish();
                        } else {
                            ToastUtil.showToastResIn(getApplicationContext(), R.string.post_fail);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        dismissLoadingDialog();
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.post_fail);
                    }
                });
    }
}
