/*
 * Loads the user's profile from getPersonalData into the text views, the tag list and the cover
 * list, and saves it all back through updatePersonalData. Text fields are edited in
 * SZModifyTwoActivity and the phone in SZPhoneVerifyActivity, both returning in onActivityResult.
 * Job, age, star sign, height, weight and tags use one-wheel bottom pickers, and the city uses a
 * two-wheel picker. Images go from Matisse picking (request 2 cover, 3 head) to UCrop (12 cover,
 * 15 head) to a COS upload. A cover is uploaded and added at once. A head is only shown locally
 * until submit, where it is uploaded first and uploadInfo then runs from the upload callback.
 * Cropped files are deleted in onDestroy.
 */
package com.seltelor.lanveren.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanveren.util.AssetTextReader;
import com.lanveren.util.DensityUtil;
import com.lanveren.util.FileUtil;
import com.lanveren.util.LogUtils;
import com.lanveren.util.MediaPathUtil;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZCoverUrlBean;
import com.seltelor.lanveren.bean.SZLabelBean;
import com.seltelor.lanveren.bean.SZPersonBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.seltelor.lanveren.helper.MediaHelper;
import com.seltelor.lanveren.layoutmanager.SZPickerLayoutManager;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.xbywyltjy.ag.R;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.ChargeTextAdapter;
import app.adapter.CoverAdapter;
import app.chat.net.BaseResponseCallback;
import app.cloud.cos.CosManager;
import app.config.AppConstants;
import butterknife.BindView;
import butterknife.OnClick;

/**
 * Describe:主播编辑资料页面 (nick, job, mobile, WeChat, height, age, weight, star sign, city, tags,
 * signature, QQ, covers, head)
 */
public class SZModifyUserInfoActivity extends SZBaseActivity {

    @BindView(R.id.nick_tv)
    TextView mNickTv;
    @BindView(R.id.job_tv)
    TextView mJobTv;
    @BindView(R.id.mobile_tv)
    TextView mMobileTv;
    @BindView(R.id.we_chat_tv)
    TextView mWeChatTv;
    @BindView(R.id.high_tv)
    TextView mHighTv;
    @BindView(R.id.age_tv)
    TextView mAgeTv;
    @BindView(R.id.body_tv)
    TextView mBodyTv;
    @BindView(R.id.star_tv)
    TextView mStarTv;
    @BindView(R.id.city_tv)
    TextView mCityTv;
    @BindView(R.id.tag_tv)
    TextView mTagTv;
    @BindView(R.id.sign_tv)
    TextView mSignTv;
    @BindView(R.id.qq_chat_tv)
    TextView mQqTv;
    @BindView(R.id.submit_tv)
    TextView mSubmitTv;
    @BindView(R.id.evidence_rv)
    RecyclerView mEvidenceRv;
    @BindView(R.id.upload_iv)
    ImageView mUploadIv;
    @BindView(R.id.tags_ll)
    LinearLayout mTagLl;
    @BindView(R.id.head_img_iv)
    ImageView mHeadImgIv;
    @BindView(R.id.scrollView)
    LinearLayout mScrollView;
    @BindView(R.id.tag_rl)
    RelativeLayout tag_rl;

    /**
     * Dialog types of showOptionDialog.
     */
    private final int JOB = 0;
    /**
     * Each of JOB to BODY is also an index into the titles and targets arrays inside
     * showOptionDialog, so their order must match those arrays.
     */
    private final int AGE = 1;
    private final int STAR = 2;
    private final int HIGH = 3;
    private final int BODY = 4;
    /**
     * TAG (5) lies past both five-entry arrays, which is how showOptionDialog tells the tag picker
     * from the single-value fields.
     */
    private final int TAG = 5;

    /**
     * Request codes: 2 and 3 pick a cover and a head, 12 and 15 crop them.
     */
    private final int SET_PHONE_NUMBER = 8;
    /**
     * These codes differ from the image codes 2, 3, 12 and 15, so onActivityResult can route every
     * result by code alone.
     */
    private final int SET_NICK = 9;
    private final int SET_WE_CHAT = 16;
    private final int SET_SIGN = 17;
    private final int SET_QQ = 18;

    private final String[] mJobs = {"网红", "模特", "白领", "护士", "空姐", "学生", "健身教练", "医生", "客服", "其他"};
    private final String[] mStars = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "魔羯座", "水瓶座", "双鱼座"};
    private final String[] mTags = {"温柔", "可爱", "御姐", "性感", "清纯", "活泼", "知性", "高冷"};

    /**
     * The last row the option wheel settled on. Empty means it was not scrolled, and confirm then
     * takes the first row.
     */
    private String mOptionSelectStr = "";
    /**
     * City picker state: the chosen province, the chosen city (empty until the right wheel moves)
     * and the city list of the current province.
     */
    private String mOptionSelectCity = "";
    private String mOptionSelectSecondCity = "";
    private List<String> mOptionSelectCityList = new ArrayList<>();

    /**
     * Head image URL on the server, sent as t_handImg. It is replaced once a newly cropped head
     * has been uploaded.
     */
    private String mHeadImageHttpUrl = "";
    /**
     * Path of a cropped head not yet uploaded. When it is non-empty, submit uploads it before
     * saving, and it is cleared once the upload succeeds.
     */
    private String mHeadImageLocalPath = "";
    /**
     * Covers in display order, at most 4 (enforced by the upload button and the check in onClick).
     * Their URLs are sent comma-joined in that order.
     */
    private final List<SZCoverUrlBean> mCoverUrlBeans = new ArrayList<>();
    /**
     * Tag names, at most 3 added through the picker, sent comma-joined as t_label.
     */
    private final List<String> mTagList = new ArrayList<>();
    private CoverAdapter mCoverAdapter;
    private CosManager mCosManager;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_modify_user_info_layout);
    }

    @Override
    protected void onContentAdded() {
        setTitle("编辑资料");
        // The COS client is taken from the application context, so it does not hold this activity.
        mCosManager = CosManager.getInstance(getApplicationContext());
        mCoverAdapter = new CoverAdapter(this);
        mEvidenceRv.setLayoutManager(new GridLayoutManager(this, 4));
        mEvidenceRv.setAdapter(mCoverAdapter);
        mCoverAdapter.setCoverClickListener(new CoverAdapter.CoverClickListener() {
            @Override
            public void onCoverClick(int pos, SZCoverUrlBean coverListBean) {
                // A tap removes the cover.
                mCoverUrlBeans.remove(coverListBean);
                showCovers();
            }
        });
        getUserInfo();
    }

    @OnClick({R.id.submit_tv, R.id.upload_iv, R.id.tag_rl, R.id.job_ll, R.id.age_rl, R.id.high_rl, R.id.body_rl,
            R.id.star_rl, R.id.city_rl, R.id.head_ll, R.id.phone_rl, R.id.nick_rl, R.id.we_chat_rl, R.id.sign_rl,
            R.id.qq_rl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_ll:
                MediaHelper.pickImages(this, 3);
                break;
            case R.id.upload_iv:
                // The limit is checked before picking, so a fifth cover cannot even be chosen.
                if (mCoverUrlBeans.size() >= 4) {
                    ToastUtil.showToastResIn(getApplicationContext(), R.string.four_most);
                    return;
                }
                MediaHelper.pickImages(this, 2);
                break;
            case R.id.nick_rl:
                // The first argument is SZModifyTwoActivity's type: 0 nickname, 1 WeChat, 2
                // signature, 3 QQ. It must match the request code paired with it.
                modifyText(0, mNickTv, SET_NICK);
                break;
            case R.id.we_chat_rl:
                modifyText(1, mWeChatTv, SET_WE_CHAT);
                break;
            case R.id.sign_rl:
                modifyText(2, mSignTv, SET_SIGN);
                break;
            case R.id.qq_rl:
                modifyText(3, mQqTv, SET_QQ);
                break;
            case R.id.phone_rl:
                // The phone screen answers under the phone_modify key, read in onActivityResult.
                startActivityForResult(new Intent(getApplicationContext(), SZPhoneVerifyActivity.class), SET_PHONE_NUMBER);
                break;
            case R.id.job_ll:
                showOptionDialog(JOB);
                break;
            case R.id.age_rl:
                showOptionDialog(AGE);
                break;
            case R.id.high_rl:
                showOptionDialog(HIGH);
                break;
            case R.id.body_rl:
                showOptionDialog(BODY);
                break;
            case R.id.star_rl:
                showOptionDialog(STAR);
                break;
            case R.id.tag_rl:
                showOptionDialog(TAG);
                break;
            case R.id.city_rl:
                showCityPickerDialog();
                break;
            case R.id.submit_tv:
                // A nickname is required; every other field may be saved empty.
                if (TextUtils.isEmpty(mNickTv.getText().toString().trim())) {
                    ToastUtil.showToastResIn(getApplicationContext(), R.string.please_input_nick_des);
                    return;
                }
                // With a pending head, saving waits for the head upload, whose success calls
                // uploadInfo. A missing file or a failed upload dismisses the loading dialog
                // instead of saving.
                showLoadingDialog();
                if (!TextUtils.isEmpty(mHeadImageLocalPath)) {
                    upload(mHeadImageLocalPath, "/head/", true);
                } else {
                    uploadInfo();
                }
                break;
        }
    }

    /**
     * Passes the field's current trimmed text, so the editor starts with it.
     */
    private void modifyText(int type, TextView textView, int requestCode) {
        Intent intent = new Intent(getApplicationContext(), SZModifyTwoActivity.class);
        intent.putExtra("modify_two", type);
        intent.putExtra("modify_content", textView.getText().toString().trim());
        startActivityForResult(intent, requestCode);
    }

    private void getUserInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        OkHttpUtils.post().url("https://app-server.example/api/app/getPersonalData.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build().execute(new BaseResponseCallback<SZBaseResponse<SZPersonBean<SZLabelBean, SZCoverUrlBean>>>() {
                    @Override
                    public void onResponse(SZBaseResponse<SZPersonBean<SZLabelBean, SZCoverUrlBean>> response, int id) {
                        // Any failed or late answer leaves the page with its layout defaults.
                        if (isFinishing() || response == null || response.m_istatus != 1 || response.m_object == null) {
                            return;
                        }
                        SZPersonBean<SZLabelBean, SZCoverUrlBean> bean = response.m_object;
                        mNickTv.setText(bean.t_nickName);
                        mJobTv.setText(bean.t_vocation);
                        mMobileTv.setText(bean.t_phone);
                        mWeChatTv.setText(bean.t_weixin);
                        mQqTv.setText(bean.t_qq);
                        // A height, age or weight of 0 or less shows as empty rather than "0". The
                        // weight is cast to int, which drops any fraction: 52.7 is shown as 52.
                        mHighTv.setText(bean.t_height > 0 ? String.valueOf(bean.t_height) : "");
                        mAgeTv.setText(bean.t_age > 0 ? String.valueOf(bean.t_age) : "");
                        mBodyTv.setText(bean.t_weight > 0 ? String.valueOf((int) bean.t_weight) : "");
                        mStarTv.setText(bean.t_constellation);
                        mCityTv.setText(bean.t_city);
                        mSignTv.setText(bean.t_autograph);
                        mHeadImageHttpUrl = bean.t_handImg;
                        if (!TextUtils.isEmpty(mHeadImageHttpUrl)) {
                            GlideImageLoader.loadHeadImage(mContext, mHeadImageHttpUrl, mHeadImgIv);
                        }
                        // The tags are rebuilt from the server's label names, replacing any local
                        // picks.
                        mTagList.clear();
                        if (bean.lable != null) {
                            for (SZLabelBean label : bean.lable) {
                                mTagList.add(label.t_label_name);
                            }
                        }
                        showTags();
                        // The covers are replaced as a whole, so a reload never duplicates them.
                        mCoverUrlBeans.clear();
                        if (bean.coverList != null) {
                            mCoverUrlBeans.addAll(bean.coverList);
                        }
                        showCovers();
                    }
                });
    }

    private void showTags() {
        // Tags are shown space-separated, and the tag row is hidden while there are none.
        mTagTv.setText(TextUtils.join(" ", mTagList));
        mTagLl.setVisibility(mTagList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void showCovers() {
        mCoverAdapter.setCovers(mCoverUrlBeans);
        // The add button disappears at 4 covers.
        mUploadIv.setVisibility(mCoverUrlBeans.size() >= 4 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers, crops and editors change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Only the first picked image is used. Request 2 crops it as a cover, 3 as a head.
        if (requestCode == 2 || requestCode == 3) {
            List<Uri> selected = Matisse.obtainResult(data);
            if (selected != null && selected.size() > 0) {
                String path = MediaPathUtil.getFilePath(this, selected.get(0));
                if (!TextUtils.isEmpty(path)) {
                    cutWithUCrop(path, requestCode == 2);
                }
            }
        } else if (requestCode == 12 || requestCode == 15) {
            // A cover crop (12) is uploaded at once. A head crop (15) is only shown in a 54dp
            // view, and its path is kept for upload on submit.
            Uri resultUri = UCrop.getOutput(data);
            String cutFilePath = MediaPathUtil.getFilePath(this, resultUri);
            if (requestCode == 12) {
                upload(cutFilePath, "/cover/", false);
            } else {
                mHeadImageLocalPath = cutFilePath;
                int size = DensityUtil.dp2px(getApplicationContext(), 54);
                GlideImageLoader.loadUriImageWithSize(this, resultUri, mHeadImgIv, size, size);
            }
        } else if (data != null) {
            // Text editors answer under modify_content, the phone screen under phone_modify. An
            // empty value keeps the old text.
            String content = data.getStringExtra(requestCode == SET_PHONE_NUMBER ? "phone_modify" : "modify_content");
            if (TextUtils.isEmpty(content)) {
                return;
            }
            if (requestCode == SET_NICK) {
                mNickTv.setText(content);
            } else if (requestCode == SET_WE_CHAT) {
                mWeChatTv.setText(content);
            } else if (requestCode == SET_SIGN) {
                mSignTv.setText(content);
            } else if (requestCode == SET_QQ) {
                mQqTv.setText(content);
            } else if (requestCode == SET_PHONE_NUMBER) {
                mMobileTv.setText(content);
            }
        }
    }

    /**
     * A cover is cropped to screen width x 435dp, a head to a square of screen width.
     */
    private void cutWithUCrop(String sourcePath, boolean isCover) {
        // On a 1080px-wide screen with density 3, a cover is cropped to 1080x1305 and a head to
        // 1080x1080.
        int destWidth = DensityUtil.getScreenWidth(getApplicationContext());
        int destHeight = isCover ? DensityUtil.dp2px(mContext, 435) : destWidth;
        String cutPath = isCover ? AppConstants.coverPath : AppConstants.headPath;
        // mkdir creates a single level, so the root folder must exist before the cover or head
        // folder inside it.
        new File(FileUtil.ROOT_PATH).mkdir();
        File cutFile = new File(cutPath);
        cutFile.mkdir();
        if (!isCover) {
            // Only head crops are cleared first, so just the newest head file stays. Cover crops
            // pile up until onDestroy.
            FileUtil.clearDirectory(cutPath);
        }
        // The millisecond timestamp keeps each cover crop's name unique within the folder.
        cutPath = cutFile.getPath() + File.separator + System.currentTimeMillis() + ".png";
        if (!new File(sourcePath).exists()) {
            ToastUtil.showToastResIn(getApplicationContext(), R.string.file_not_exist);
            return;
        }
        // The crop's result comes back as request 12 (cover) or 15 (head) in onActivityResult.
        UCrop.of(Uri.fromFile(new File(sourcePath)), Uri.fromFile(new File(cutPath)))
                .withAspectRatio(destWidth, destHeight)
                .withMaxResultSize(destWidth, destHeight)
                .start(this, isCover ? 12 : 15);
    }

    /**
     * Uploads a cropped cover (added to the covers) or the head (then saves the profile).
     */
    private void upload(final String path, String folder, final boolean isHead) {
        // A missing file ends the flow. For a head, the submit's loading dialog must also be
        // closed, because no upload callback will come.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            ToastUtil.showToastResIn(getApplicationContext(), R.string.file_invalidate);
            if (isHead) {
                dismissLoadingDialog();
            }
            return;
        }
        // The object key is the folder plus the file name, e.g. "/cover/" followed by the crop's
        // timestamp name.
        PutObjectRequest request = new PutObjectRequest("YOUR_BUCKET_NAME", folder + new File(path).getName(), path);
        request.setSign(600, null, null);
        mCosManager.getService().putObjectAsync(request, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest cosRequest, final CosXmlResult result) {
                // The upload result is moved to the UI thread before views and the cover list are
                // changed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String url = result.accessUrl;
                        if (!url.contains("http")) {
                            url = "https://" + url;
                        }
                        // The local path is cleared before saving, so a later submit does not
                        // upload the same head again.
                        if (isHead) {
                            mHeadImageHttpUrl = url;
                            mHeadImageLocalPath = "";
                            uploadInfo();
                        } else {
                            SZCoverUrlBean bean = new SZCoverUrlBean();
                            bean.t_img_url = url;
                            // The first cover added to an empty list gets t_first 0 and every
                            // later one gets 1.
                            bean.t_first = mCoverUrlBeans.isEmpty() ? 0 : 1;
                            mCoverUrlBeans.add(bean);
                            showCovers();
                        }
                    }
                });
            }

            @Override
            public void onFail(CosXmlRequest cosRequest, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                // Logs whichever of the two exceptions is present.
                LogUtils.logMessage("腾讯云fail: " + (clientException != null ? clientException.toString() : serviceException.toString()));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.upload_fail);
                    }
                });
            }
        });
    }

    private void uploadInfo() {
        // Joins cover URLs with commas and no trailing comma: two covers give "urlA,urlB", and
        // none gives "".
        StringBuilder covers = new StringBuilder();
        for (SZCoverUrlBean bean : mCoverUrlBeans) {
            covers.append(covers.length() > 0 ? "," : "").append(bean.t_img_url);
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        params.put("t_nickName", mNickTv.getText().toString().trim());
        params.put("t_vocation", mJobTv.getText().toString().trim());
        params.put("t_phone", mMobileTv.getText().toString().trim());
        params.put("t_weixin", mWeChatTv.getText().toString().trim());
        params.put("t_qq", mQqTv.getText().toString().trim());
        params.put("t_height", mHighTv.getText().toString().trim());
        params.put("t_age", mAgeTv.getText().toString().trim());
        params.put("t_weight", mBodyTv.getText().toString().trim());
        params.put("t_constellation", mStarTv.getText().toString().trim());
        params.put("t_city", mCityTv.getText().toString().trim());
        params.put("t_autograph", mSignTv.getText().toString().trim());
        // Tags go comma-joined, e.g. "温柔,可爱"; an empty list sends "".
        params.put("t_label", TextUtils.join(",", mTagList));
        params.put("t_cover_img", covers.toString());
        // A null head URL is sent as an empty string.
        params.put("t_handImg", mHeadImageHttpUrl == null ? "" : mHeadImageHttpUrl);
        // On success, the server's message is shown and the page closes; edit_fail is the message
        // handed over for failure.
        postFormWithLoading("https://app-server.example/api/app/updatePersonalData.html", params, R.string.edit_fail, new OnFormDone() {
            @Override
            public void onDone(SZBaseResponse response) {
                ToastUtil.showToastTextIn(getApplicationContext(), response.m_strMessage);
                finish();
            }
        });
    }

    /**
     * Builds a full-width dialog anchored to the bottom that outside touches do not close. The
     * layout must contain cancel_tv, which closes it.
     */
    private Dialog bottomDialog(int layout) {
        Dialog dialog = new Dialog(this, R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(this).inflate(layout, null);
        dialog.setContentView(view);
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = point.x;
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomPopupAnimation);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.findViewById(R.id.cancel_tv).setOnClickListener(new CancelListener(dialog));
        return dialog;
    }

    /**
     * Static, so the listener holds only its dialog and not the activity.
     */
    private static class CancelListener implements View.OnClickListener {
        private final Dialog dialog;

        CancelListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }

    /**
     * A one-wheel picker; an unscrolled confirm takes the first entry. A tag is added (up to 3),
     * or removed when picked again.
     */
    private void showOptionDialog(final int type) {
        final Dialog dialog = bottomDialog(R.layout.sz_dialog_set_charge_layout);
        TextView titleTv = (TextView) dialog.findViewById(R.id.title_tv);
        final List<String> items = new ArrayList<>();
        // Job, star sign and tag dialogs use fixed lists. Age gives 18 to 99, height 160 to 199
        // and weight 30 to 80, because the upper bound is exclusive.
        String[] fixed = type == JOB ? mJobs : type == STAR ? mStars : type == TAG ? mTags : new String[0];
        for (String item : fixed) {
            items.add(item);
        }
        int from = type == AGE ? 18 : type == HIGH ? 160 : 30;
        int to = type == AGE ? 100 : type == HIGH ? 200 : 81;
        if (type == AGE || type == HIGH || type == BODY) {
            for (int i = from; i < to; i++) {
                items.add(String.valueOf(i));
            }
        }
        // The titles follow the type order JOB, AGE, STAR, HIGH, BODY; TAG falls past them and
        // gets a literal title.
        int[] titles = {R.string.job, R.string.age_title, R.string.star, R.string.high_title_des, R.string.body_title_des};
        if (type < titles.length) {
            titleTv.setText(titles[type]);
        } else {
            titleTv.setText("标签");
        }
        ChargeTextAdapter adapter = new ChargeTextAdapter(this);
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.content_rv);
        SZPickerLayoutManager layoutManager = new SZPickerLayoutManager(getApplicationContext(), recyclerView, RecyclerView.VERTICAL, false, 5, 0.3f, true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setTexts(items);
        // A pick left over from an earlier dialog must not be taken by this one.
        mOptionSelectStr = "";
        layoutManager.setOnSelectedViewListener(new SZPickerLayoutManager.PickerSelectListener() {
            @Override
            public void onSelectedView(View view, int position) {
                mOptionSelectStr = items.get(position);
            }
        });
        dialog.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without scrolling, confirm takes the first row: "18" for age, "网红" for job.
                String picked = TextUtils.isEmpty(mOptionSelectStr) ? items.get(0) : mOptionSelectStr;
                mOptionSelectStr = "";
                TextView[] targets = {mJobTv, mAgeTv, mStarTv, mHighTv, mBodyTv};
                if (type < targets.length) {
                    targets[type].setText(picked);
                } else if (mTagList.contains(picked)) {
                    mTagList.remove(picked);
                    showTags();
                } else if (mTagList.size() >= 3) {
                    ToastUtil.showToastTextIn(getApplicationContext(), "最多选择3个标签");
                } else {
                    mTagList.add(picked);
                    showTags();
                }
                dialog.dismiss();
            }
        });
        // The dialog is not shown on an activity that is closing.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Province and city wheels from assets/city.json; an unscrolled confirm takes the first ones.
     */
    private void showCityPickerDialog() {
        final Dialog dialog = bottomDialog(R.layout.sz_dialog_city_picker_layout);
        final List<String> province = new ArrayList<>();
        final List<List<String>> citys = new ArrayList<>();
        // city.json must hold a "provinces" array whose entries have a "name" and a "citys" string
        // array; both lists share one index per province.
        JSONArray provincesJson = JSON.parseObject(AssetTextReader.readAssetFile(getBaseContext(), "city.json")).getJSONArray("provinces");
        for (int i = 0; i < provincesJson.size(); i++) {
            JSONObject provinceJson = provincesJson.getJSONObject(i);
            province.add(provinceJson.getString("name"));
            citys.add(provinceJson.getJSONArray("citys").toJavaList(String.class));
        }
        ChargeTextAdapter adapter = new ChargeTextAdapter(this);
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.left_rv);
        SZPickerLayoutManager layoutManager = new SZPickerLayoutManager(getApplicationContext(), recyclerView, RecyclerView.VERTICAL, false, 5, 0.3f, true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setTexts(province);
        final ChargeTextAdapter secondAdapter = new ChargeTextAdapter(this);
        RecyclerView secondRv = (RecyclerView) dialog.findViewById(R.id.right_rv);
        SZPickerLayoutManager secondLayoutManager = new SZPickerLayoutManager(getApplicationContext(), secondRv, RecyclerView.VERTICAL, false, 5, 0.3f, true);
        secondRv.setLayoutManager(secondLayoutManager);
        secondRv.setAdapter(secondAdapter);
        // The right wheel starts with the first province's cities, so confirm works without any
        // scrolling.
        mOptionSelectCity = province.get(0);
        mOptionSelectCityList = citys.get(0);
        mOptionSelectSecondCity = "";
        secondAdapter.setTexts(mOptionSelectCityList);
        layoutManager.setOnSelectedViewListener(new SZPickerLayoutManager.PickerSelectListener() {
            @Override
            public void onSelectedView(View view, int position) {
                mOptionSelectCity = province.get(position);
                mOptionSelectCityList = citys.get(position);
                // Changing the province drops the city picked under the previous one.
                mOptionSelectSecondCity = "";
                secondAdapter.setTexts(mOptionSelectCityList);
            }
        });
        secondLayoutManager.setOnSelectedViewListener(new SZPickerLayoutManager.PickerSelectListener() {
            @Override
            public void onSelectedView(View view, int position) {
                mOptionSelectSecondCity = mOptionSelectCityList.get(position);
            }
        });
        dialog.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An unscrolled city wheel takes its first city. A province with no cities saves
                // the province alone.
                if (TextUtils.isEmpty(mOptionSelectSecondCity) && !mOptionSelectCityList.isEmpty()) {
                    mOptionSelectSecondCity = mOptionSelectCityList.get(0);
                }
                // Province and city are joined without a separator, e.g. "广东" and "深圳" give
                // "广东深圳".
                mCityTv.setText(mOptionSelectCity + mOptionSelectSecondCity);
                dialog.dismiss();
            }
        });
        if (!isFinishing()) {
            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the cropped cover and head files when the page closes.
        FileUtil.clearDirectory(AppConstants.coverPath);
        FileUtil.clearDirectory(AppConstants.headPath);
    }
}
