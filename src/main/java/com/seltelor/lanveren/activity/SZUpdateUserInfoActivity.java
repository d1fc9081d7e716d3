/*
 * Collects and submits the signed-in user's anchor verification form: nickname, phone, WeChat,
 * height, weight, age, signature, up to three cover photos, an ID card set and a verification
 * video. On start it fetches any earlier submission and, for examine states 0 and 2, fills the
 * form from it. Nickname, phone, WeChat, signature and ID card values come back from sub-screens
 * through onActivityResult. Height, weight and age come from bottom picker dialogs. A cover photo
 * goes pick, then crop, then upload to COS, then mCoverUrlBeans, then the handler, then the grid.
 * A video goes pick, then size and extension check, then getSign, then beginUpload. After each
 * edit checkInput recolours the submit button, and uploadInfo posts every field as one signed
 * form.
 */
package com.seltelor.lanveren.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.ChargeTextAdapter;
import app.adapter.CoverAdapter;
import app.chat.net.BaseResponseCallback;
import app.config.AppConstants;
import app.cloud.cos.CosManager;
import app.download.DownloadCallback;
import app.download.DownloadManager;
import app.download.DownloadResult;
import app.download.DownloadTask;

import butterknife.BindView;
import butterknife.OnClick;

import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.AnchorDataBean;
import com.seltelor.lanveren.bean.SZCoverUrlBean;
import com.seltelor.lanveren.bean.SZNewVerifyBean;
import com.seltelor.lanveren.helper.MediaHelper;
import com.seltelor.lanveren.layoutmanager.SZPickerLayoutManager;
import com.seltelor.lanveren.view.ConfirmDialog;
import com.lanveren.util.DensityUtil;
import com.lanveren.util.FileUtil;
import com.lanveren.util.LogUtils;
import com.lanveren.util.MediaPathUtil;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.lanveren.util.UserIdUtil;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.xbywyltjy.ag.R;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import okhttp3.Call;

/**
 * A cover photo reaches the grid either by being uploaded or by being rebuilt from the server's
 * comma-separated cover string. The submit button turns pink only when checkInput passes, and
 * submission itself only needs a nickname the server has not flagged as taken.
 */
public class SZUpdateUserInfoActivity extends SZBaseActivity {
    /**
     * The cover list in display order. uploadInfo joins its t_img_url values into t_cover_img, and
     * its size caps new uploads at three.
     */
    List<SZCoverUrlBean> mCoverUrlBeans = new ArrayList<>();

    /**
     * Holds the last value scrolled to in an open picker dialog. The confirm handler clears it, so
     * the next dialog falls back to its default if the user never scrolls.
     */
    private String mOptionSelectStr = "";
    private String mOptionSelectCity = "";
    private String mOptionSelectSecondCity = "";
    private List<String> mOptionSelectCityList = new ArrayList<>();
    private Handler mHandler = new Handler();
    /**
     * Set to true when the server reports the current nickname as taken. Both checkInput and
     * submitCheckInput refuse while it is true.
     */
    private boolean mNickReapt = false;

    @BindView(R.id.agree_tv)
    TextView agree_tv;
    @BindView(R.id.phone_rl)
    RelativeLayout phone_rl;
    @BindView(R.id.card_rl)
    RelativeLayout card_rl;

    /**
     * The request codes below pair each startActivityForResult call with its branch in
     * onActivityResult, so each value must stay distinct from the literal codes 2, 3, 5, 12 and 15
     * used for media picking and cropping.
     */
    private final int SET_PHONE_NUMBER = 8;
    private String mRequestPhone = "";

    private final int SET_NICK = 9;
    private final int SET_WE_CHAT = 16;
    private final int SET_SIGN = 17;
    private final int SET_IDCARD = 18;
    private AnchorDataBean personBean;

    /**
     * Debounced nickname check. It is posted with a 1000 ms delay and removed again on each edit,
     * so only the final text is sent to the server.
     */
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            checkNickName();
        }
    };

    private CosManager mQServiceCfg;

    /**
     * Picker types passed to showOptionDialog and switched on in setDialogView.
     */
    private final int JOB = 0;
    private final int AGE = 1;
    private final int STAR = 2;
    private final int HIGH = 3;
    private final int BODY = 4;
    /**
     * mSelectLocalPath carries the value from the video upload result that is submitted as
     * t_video_auth. mFileId keeps the other result field.
     */
    private String mVideoImageUrl = "";
    private String mPassedUrl = "";
    private String mSelectLocalPath = "";
    private String mFileId = "";

    private GridLayoutManager mGridLayoutManager;
    private CoverAdapter mCoverAdapter;

    /**
     * The three ID card values come from the hand-verify screen or from the server's earlier
     * submission. All three must be non-empty for checkInput to pass.
     */
    private String t_idcard_back;
    private String t_idcard_front;
    private String t_idcard_hold;

    /**
     * Created lazily on the first video upload and then reused, so its callback is registered only
     * once.
     */
    private DownloadManager mVideoPublish = null;

    /**
     * Rebuilt by uploadInfo from mCoverUrlBeans. It keeps its old value when the list is empty,
     * and starts as an empty string.
     */
    String t_cover_img = "";

    @BindView(R.id.nick_tv)
    TextView mNickTv;
    @BindView(R.id.mobile_tv)
    TextView mMobileTv;
    @BindView(R.id.we_chat_tv)
    TextView mWeChatTv;
    @BindView(R.id.job_tv)
    TextView card_tv;
    @BindView(R.id.high_tv)
    TextView mHighTv;
    @BindView(R.id.age_tv)
    TextView mAgeTv;
    @BindView(R.id.body_tv)
    TextView mBodyTv;
    @BindView(R.id.sign_tv)
    TextView mSignTv;
    @BindView(R.id.submit_tv)
    TextView mSubmitTv;
    @BindView(R.id.scroll_view)
    LinearLayout mScrollView;
    @BindView(R.id.evidence_rv)
    RecyclerView mEvidenceRv;
    @BindView(R.id.upload_iv)
    ImageView mUploadIv;
    @BindView(R.id.video_tv)
    TextView video_tv;
    /**
     * Routes each row to its editor. Text fields open SZModifyTwoActivity with a mode (0 nickname,
     * 1 WeChat, 2 signature) and the current text. Numeric fields open a picker dialog. Media rows
     * start a picker.
     */
    @OnClick({R.id.nick_rl, R.id.phone_rl, R.id.we_chat_rl, R.id.card_rl,
            R.id.high_rl, R.id.submit_tv, R.id.body_rl, R.id.sign_rl,
            R.id.age_rl, R.id.upload_iv, R.id.video_rl, R.id.agree_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nick_rl:
                String nickStr = mNickTv.getText().toString().trim();
                Intent intent = new Intent(getApplicationContext(), SZModifyTwoActivity.class);
                intent.putExtra("modify_two", 0);
                intent.putExtra("modify_content", nickStr);
                startActivityForResult(intent, SET_NICK);
                break;
            case R.id.phone_rl:
                Intent numberIntent = new Intent(getApplicationContext(), SZPhoneVerifyActivity.class);
                startActivityForResult(numberIntent, SET_PHONE_NUMBER);
                break;
            case R.id.we_chat_rl:
                String weChatStr = mWeChatTv.getText().toString().trim();
                Intent chatIntent = new Intent(getApplicationContext(), SZModifyTwoActivity.class);
                chatIntent.putExtra("modify_two", 1);
                chatIntent.putExtra("modify_content", weChatStr);
                startActivityForResult(chatIntent, SET_WE_CHAT);
                break;
            case R.id.card_rl:
                Intent cardIntent = new Intent(getApplicationContext(), SZApplyVerifyHandActivity.class);
                cardIntent.putExtra("t_idcard_back", t_idcard_back);
                cardIntent.putExtra("t_idcard_front", t_idcard_front);
                cardIntent.putExtra("t_idcard_hold", t_idcard_hold);
                startActivityForResult(cardIntent, SET_IDCARD);
                break;
            case R.id.high_rl:
                showOptionDialog(HIGH);
                break;
            case R.id.body_rl:
                showOptionDialog(BODY);
                break;
            case R.id.sign_rl:
                String signStr = mSignTv.getText().toString().trim();
                Intent signIntent = new Intent(getApplicationContext(), SZModifyTwoActivity.class);
                signIntent.putExtra("modify_two", 2);
                signIntent.putExtra("modify_content", signStr);
                startActivityForResult(signIntent, SET_SIGN);
                break;
            case R.id.age_rl:
                showOptionDialog(AGE);
                break;
            case R.id.agree_tv:
                Intent greenIntent = new Intent(getApplicationContext(), SZCommonWebViewActivity.class);
                greenIntent.putExtra("title", getResources().getString(R.string.green_agree));
                greenIntent.putExtra("url", AppConstants.greenHtmlUrl);
                startActivity(greenIntent);
                break;
            case R.id.submit_tv:
                // Only the nickname is checked before submitting. The other fields affect just the
                // button colour.
                if (!submitCheckInput()) {
                    return;
                }
                // The loading dialog is dismissed in both the error and the response callbacks of
                // uploadInfo.
                showLoadingDialog();
                uploadInfo();
                break;
            case R.id.upload_iv:
                // Refuses a fourth cover, counting both the grid's rendered children and the
                // backing list.
                if (mEvidenceRv.getChildCount() >= 3 || mCoverUrlBeans.size() >= 3) {
                    ToastUtil.showToastResIn(getApplicationContext(), R.string.four_most);
                    return;
                }
                // onActivityResult treats request code 2 as a picked image bound for the cover
                // crop.
                MediaHelper.pickImages(this, 2);
                break;
            case R.id.video_rl:
                MediaHelper.pickVideos(this, 5);
                break;
            default:
                break;
        }
    }

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_update_user_info_layout);
    }

    @Override
    protected void onContentAdded() {
        // Listeners are attached before getVerifyStatus runs, so text set from an earlier
        // submission also triggers the watchers.
        setTitle("主播认证");
        mQServiceCfg = CosManager.getInstance(getApplicationContext());
        setListener();
        // A phone number already on the account is shown read-only by clearing the row's click
        // listener.
        if (!TextUtils.isEmpty(SZAppManager.getInstance().getUserInfo().phone)) {
            mMobileTv.setText(SZAppManager.getInstance().getUserInfo().phone);
            phone_rl.setOnClickListener(null);
        }
        controlKeyboardLayout();
        getVerifyStatus();
    }

    /**
     * sign becomes the task's url and filePath is the local video. checksum is tagged with the
     * user id and the current time, for example "42_1700000000000". A non-zero start code is only
     * logged, and the row stays on its upload-in-progress text.
     */
    private void beginUpload(String sign, String filePath) {
        if (this.mVideoPublish == null) {
            this.mVideoPublish = new DownloadManager(getApplicationContext(), "demo_android");
            this.mVideoPublish.setCallback(new DownloadCallback() {
                @Override
                public void onResult(DownloadResult result) {
                    // On code 0 the result's filePath is kept as mFileId and its checksum as
                    // mSelectLocalPath, which uploadInfo later sends as t_video_auth.
                    if (result.code == 0) {
                        video_tv.setText("上传成功");
                        LogUtils.logMessage("文件id: " + result.filePath);
                        LogUtils.logMessage("文件url: " + result.checksum);
                        mFileId = result.filePath;
                        mSelectLocalPath = result.checksum;
                    } else {
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.upload_fail);
                    }
                }

                @Override
                public void onProgress(long progress, long max) {
                    // Integer percent: 30 of 120 bytes gives 3000 / 120 = 25.
                    int percent = (int) (progress * 100L / max);
                    video_tv.setText("上传中:"+percent);
                }
            });
        }

        DownloadTask task = new DownloadTask();
        task.url = sign;
        task.filePath = filePath;
        task.checksum = UserIdUtil.getCurrentUserId() + "_" + System.currentTimeMillis();
        int errorCode = this.mVideoPublish.startDownload(task);
        if (errorCode != 0) {
            LogUtils.logMessage("发布失败，错误码：" + errorCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Codes 2 and 3 are picked images, which are cropped as a cover for 2 and as a square head
        // for 3. Only the first selected URI is used.
        if ((requestCode == 2 || requestCode == 3) && resultCode == RESULT_OK) {
            List<Uri> selected = Matisse.obtainResult(intent);
            String path = null;
            if (selected != null && selected.size() > 0) {
                try {
                    path = MediaPathUtil.getFilePath(this, selected.get(0));
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        if (!file.exists()) {
                            LogUtils.logMessage("文件不存在 ");
                        } else {
                            LogUtils.logMessage("文件大小: " + file.length() / 1024);
                        }
                        if (requestCode == 2) {
                            cutWithUCrop(path, true);
                        } else {
                            cutWithUCrop(path, false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (resultCode == RESULT_OK && (requestCode == 12 || requestCode == 15)) {
            String coverPath = MediaPathUtil.getFilePath(this, UCrop.getOutput(intent));
            if (requestCode == 12) {
                uploadCoverFileWithQQ(coverPath);
            }
        } else if (requestCode == SET_PHONE_NUMBER && resultCode == RESULT_OK) {
            if (intent != null) {
                String numberStr = intent.getStringExtra("phone_modify");
                if (!TextUtils.isEmpty(numberStr)) {
                    mMobileTv.setText(numberStr);
                }
            }
        } else if (requestCode == SET_NICK && resultCode == RESULT_OK) {
            if (intent != null) {
                String nickStr = intent.getStringExtra("modify_content");
                if (!TextUtils.isEmpty(nickStr)) {
                    mNickTv.setText(nickStr);
                    // Returning from the nickname editor triggers the server duplicate check one
                    // second later without waiting for further typing.
                    mHandler.postDelayed(delayRun, 1000);
                }
            }
        } else if (requestCode == SET_WE_CHAT && resultCode == RESULT_OK) {
            if (intent != null) {
                String weChatStr = intent.getStringExtra("modify_content");
                if (!TextUtils.isEmpty(weChatStr)) {
                    mWeChatTv.setText(weChatStr);
                }
            }
        } else if (requestCode == SET_SIGN && resultCode == RESULT_OK) {
            if (intent != null) {
                String signStr = intent.getStringExtra("modify_content");
                if (!TextUtils.isEmpty(signStr)) {
                    mSignTv.setText(signStr);
                }
            }
        } else if (requestCode == SET_IDCARD && resultCode == RESULT_OK) {
            t_idcard_back = intent.getStringExtra("t_idcard_back");
            t_idcard_front = intent.getStringExtra("t_idcard_front");
            t_idcard_hold = intent.getStringExtra("t_idcard_hold");

            // The ID card row shows as uploaded and the button is re-evaluated only when all three
            // values came back non-empty.
            if (!TextUtils.isEmpty(t_idcard_back)&&!TextUtils.isEmpty(t_idcard_front)&&!TextUtils.isEmpty(t_idcard_hold)){
                card_tv.setText("已上传");
                if (checkInput()) {
                    //通过
                    mSubmitTv.setBackgroundResource(R.drawable.sz_shape_submit_button_pink);
                } else {
                    mSubmitTv.setBackgroundResource(R.drawable.sz_shape_submit_button_gray);
                }
            }

        } else if (requestCode == 5 && resultCode == RESULT_OK) {
            List<Uri> selected = Matisse.obtainResult(intent);
            LogUtils.logError("==--", "mSelected: " + selected);
            video_tv.setText("上传中");
            mSelectLocalPath = "";
            dealVideoFile(selected);
        }
    }

    /**
     * Validates the first picked video before asking the server for an upload sign. Each failure
     * shows a toast and stops.
     */
    private void dealVideoFile(List<Uri> selected) {
        if (selected != null && selected.size() > 0) {
            try {
                String path = MediaPathUtil.getFilePath(this, selected.get(0));
                if (!TextUtils.isEmpty(path)) {
                    // Accepts paths ending in mp4, mov or avi. The check is a plain suffix match
                    // on the path, not a MIME lookup.
                    if ((path.endsWith("mp4") || path.endsWith("mov") || path.endsWith("avi")) && !path.endsWith("mvi")) {
                        File videoFile = new File(path);
                        if (!videoFile.exists()) {
                            ToastUtil.showToastResIn(getApplicationContext(), R.string.file_not_exist);
                            return;
                        }
                        // The logged size is truncated to whole MB, while the limit uses exact
                        // division. A 50.5 MB file logs 50 but is rejected because 50.5 > 50. A
                        // file of exactly 52,428,800 bytes (50.0 MB) passes.
                        long size = videoFile.length() / 1024 / 1024;
                        LogUtils.logMessage("视频大小: " + size);
                        if (videoFile.length() / 1024.0 / 1024.0 > 50) {
                            ToastUtil.showToastResIn(getApplicationContext(), R.string.file_too_big);
                            return;
                        }

                        //开始上传
                        getSign(path);
                    } else {
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.file_format_is_not_supported);
                    }
                } else {
                    ToastUtil.showToastResIn(getApplicationContext(), R.string.upload_fail);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.showToastResIn(getApplicationContext(), R.string.retry_select_video);
        }
    }

    /**
     * Posts the user id as signed params. A reply with m_istatus 1 and a non-empty m_object starts
     * the upload with that string as the sign. Any other reply, or a network error, only shows a
     * toast.
     */
    private void getSign(final String path) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        PostFormBuilder formBuilder = OkHttpUtils.post();
        formBuilder.url("https://api.example/api/app/getVoideSign.html");
        formBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(params));
        formBuilder.build().execute(new StringCallback() {
                    @Override
                    public void onError(final Call call, final Exception e, final int id) {
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.system_error);
                    }

                    @Override
                    public void onResponse(final String response, final int id) {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jsonObject = JSON.parseObject(response);
                            int m_iStatus = jsonObject.getInteger("m_istatus").intValue();
                            if (m_iStatus == 1) {
                                String signStr = jsonObject.getString("m_object");
                                if (!TextUtils.isEmpty(signStr)) {
                                    beginUpload(signStr, path);
                                }
                            } else {
                                ToastUtil.showToastResIn(getApplicationContext(), R.string.upload_fail);
                            }
                        } else {
                            ToastUtil.showToastResIn(getApplicationContext(), R.string.upload_fail);
                        }
                    }
                });
    }

    /**
     * An empty nickname skips the request and leaves mNickReapt as it was. A false m_object from
     * the server marks the name as taken, a true one clears the flag, and other statuses change
     * nothing.
     */
    private void checkNickName() {
        String nickName = mNickTv.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        params.put("nickName", nickName);
        PostFormBuilder formBuilder = OkHttpUtils.post();
        formBuilder.url("https://api.example/api/app/getNickRepeat.html");
        formBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(params));
        formBuilder.build().execute(new BaseResponseCallback<SZBaseResponse<Boolean>>() {
                    @Override
                    public void onResponse(SZBaseResponse<Boolean> response, int id) {
                        if (response != null) {
                            if (response.m_istatus == 1) {
                                if(!response.m_object){
                                    mNickReapt =true;
                                    ToastUtil.showToastResIn(getApplicationContext(), com.xbywyltjy.ag.R.string.nick_repeat);
                                }else{
                                    mNickReapt = false;
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Recolours the submit button as the signature changes. An empty signature forces gray even
     * though checkInput does not look at the signature.
     */
    class SignTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (TextUtils.isEmpty(editable) || editable.length() <= 0) {
                mSubmitTv.setBackgroundResource(R.drawable.sz_shape_submit_button_gray);
            } else if (checkInput()) {
                //通过
                mSubmitTv.setBackgroundResource(R.drawable.sz_shape_submit_button_pink);
            } else {
                mSubmitTv.setBackgroundResource(R.drawable.sz_shape_submit_button_gray);
            }
        }
    }

    /**
     * Treats more than 200 px of root view hidden below the visible frame as an open keyboard. For
     * example, a 2000 px root with the visible frame ending at 1200 gives a difference of 800, so
     * the form scrolls by 150 px. Otherwise it scrolls back to 0.
     */
    private void controlKeyboardLayout() {
        mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                //get the window visible size
                mScrollView.getWindowVisibleDisplayFrame(rect);
                //get the root view
                View rootView = mScrollView.getRootView();
                //get the root invisible height
                int heightDiff = rootView.getHeight() - rect.bottom;
                if (heightDiff > 200) {
                    //keyboard popped up
                    mScrollView.scrollTo(0, 150);
                } else {
                    //keyboard hided
                    mScrollView.scrollTo(0, 0);
                }
            }
        });
    }

    /**
     * Builds a full-width dialog anchored to the bottom that cannot be dismissed by an outside
     * tap. It is not shown if the activity is already finishing.
     */
    private void showOptionDialog(final int type) {
        final Dialog dialog = new Dialog(SZUpdateUserInfoActivity.this, R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(SZUpdateUserInfoActivity.this).inflate(R.layout.sz_dialog_set_charge_layout, null);
        setDialogView(view, dialog, type);
        dialog.setContentView(view);
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // point.x is the display width, so the dialog spans the screen.
            attributes.width = point.x;
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomPopupAnimation);
        }
        dialog.setCanceledOnTouchOutside(false);
        if (isFinishing()) {
            return;
        }
        dialog.show();
    }

    private void setDialogView(View view, final Dialog dialog, final int type) {
        TextView cancelTv = (TextView) view.findViewById(R.id.cancel_tv);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
        final List<String> list = new ArrayList<>();
        // Item ranges use exclusive upper bounds: age 18 to 99 (82 items), height 160 to 199,
        // weight 30 to 80. JOB lists ten fixed labels.
        switch (type) {
            case AGE:
                titleTv.setText(R.string.age_title);
                for (int i = 18; i < 100; i++) {
                    list.add(String.valueOf(i));
                }
                break;
            case HIGH:
                titleTv.setText(R.string.high_title_des);
                for (int i = 160; i < 200; i++) {
                    list.add(String.valueOf(i));
                }
                break;
            case BODY:
                titleTv.setText(R.string.body_title_des);
                for (int i = 30; i < 81; i++) {
                    list.add(String.valueOf(i));
                }
                break;
            case JOB:
                titleTv.setText(R.string.job);
                list.add("网红");
                list.add("模特");
                list.add("白领");
                list.add("护士");
                list.add("空姐");
                list.add("学生");
                list.add("健身教练");
                list.add("医生");
                list.add("客服");
                list.add("其他");
                break;

        }
        ChargeTextAdapter adapter = new ChargeTextAdapter(this);
        RecyclerView recyclerView =
                (RecyclerView) view.findViewById(R.id.content_rv);
        // A single-column vertical picker. The remaining arguments configure SZPickerLayoutManager
        // as its constructor defines them.
        SZPickerLayoutManager szPickerLayoutManager = new SZPickerLayoutManager(
                getApplicationContext(), recyclerView,
                1, false, 5, 0.3f, true);
        recyclerView.setLayoutManager(szPickerLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setTexts(list);
        szPickerLayoutManager.setOnSelectedViewListener(new SZPickerLayoutManager.PickerSelectListener() {
            @Override
            public void onSelectedView(View view, int position) {
                //当前选中条目
                LogUtils.logMessage("位置: " + position);
                // Each selection overwrites mOptionSelectStr with the item text at that adapter
                // position, so the confirm button reads the last one scrolled to.
                mOptionSelectStr = list.get(position);
            }
        });

        TextView confirmTv = (TextView) view.findViewById(R.id.confirm_tv);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no selection, each field falls back to a fixed default string resource.
                // Types without a case, such as JOB, change no field but still close the dialog
                // and recolour the button.
                switch (type) {
                    case AGE:
                        if (TextUtils.isEmpty(mOptionSelectStr)) {
                            mAgeTv.setText(R.string.eighteen);
                        } else {
                            mAgeTv.setText(mOptionSelectStr);
                        }
                        mOptionSelectStr = "";
                        break;
                    case HIGH:
                        if (TextUtils.isEmpty(mOptionSelectStr)) {
                            mHighTv.setText(R.string.one_hundred_and_sixty);
                        } else {
                            mHighTv.setText(mOptionSelectStr);
                        }
                        mOptionSelectStr = "";
                        break;
                    case BODY:
                        if (TextUtils.isEmpty(mOptionSelectStr)) {
                            mBodyTv.setText(R.string.four);
                        } else {
                            mBodyTv.setText(mOptionSelectStr);
                        }
                        mOptionSelectStr = "";
                        break;
                }
                dialog.dismiss();

                if (checkInput()) {
                    //通过
                    mSubmitTv.setBackgroundResource(R.drawable.sz_shape_submit_button_pink);
                } else {
                    mSubmitTv.setBackgroundResource(R.drawable.sz_shape_submit_button_gray);
                }
            }
        });
    }

    /**
     * The only gate before submitting: a non-empty nickname that the server has not flagged as
     * taken.
     */
    private boolean submitCheckInput() {
        String nickName = mNickTv.getText().toString().trim();
        if (TextUtils.isEmpty(nickName) || mNickReapt) {
            ToastUtil.showToastResIn(getApplicationContext(), R.string.please_input_nick_des);
            return false;
        }
        return true;
    }

    /**
     * Decides the submit button colour. It needs a nickname not flagged as taken, non-empty phone,
     * height, age and weight fields, and all three ID card values. WeChat, signature, covers and
     * video are not checked.
     */
    private boolean checkInput() {
        String nickName = mNickTv.getText().toString().trim();
        if (TextUtils.isEmpty(nickName) || mNickReapt) {
            return false;
        }
        String mobile = mMobileTv.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            return false;
        }
        String high = mHighTv.getText().toString().trim();
        if (TextUtils.isEmpty(high)) {
            return false;
        }
        String age = mAgeTv.getText().toString().trim();
        if (TextUtils.isEmpty(age)) {
            return false;
        }
        String body = mBodyTv.getText().toString().trim();
        if (TextUtils.isEmpty(body)) {
            return false;
        }

        if (TextUtils.isEmpty(t_idcard_back)||TextUtils.isEmpty(t_idcard_front)||TextUtils.isEmpty(t_idcard_hold)) {
            return false;
        }

        return true;
    }

    private void setListener() {
        mSignTv.addTextChangedListener(new SignTextWatcher());
        mNickTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Always cancels the pending check, so rapid edits keep pushing the request back.
                if (null != delayRun) {
                    //每次editText有变化的时候，则移除上次发出的延迟线程
                    mHandler.removeCallbacks(delayRun);
                }

                // Reposts only while the field has focus. Text set in code, such as the server
                // prefill, does not start a check from here.
                if (mNickTv.hasFocus()) {
                    //延迟1000ms，如果不再输入字符，则执行该线程的run方法
                    mHandler.postDelayed(delayRun, 1000);
                }
            }
        });

        mCoverAdapter = new CoverAdapter(this);
        // The span count starts at 3 and is reset to the cover count in setThumbImage.
        mGridLayoutManager = new GridLayoutManager(this, 3);
        mEvidenceRv.setLayoutManager(mGridLayoutManager);
        mEvidenceRv.setAdapter(mCoverAdapter);
        mCoverAdapter.setCoverClickListener(new CoverAdapter.CoverClickListener() {
            @Override
            public void onCoverClick(int pos, SZCoverUrlBean coverListBean) {
            }
        });

        // Sizes the upload button as a square a quarter of the screen width minus 40 dp. For
        // example, 1080 px at density 3 gives (1080 - 120) / 4 = 240 px per side, with 15 px
        // margins on each side.
        int containerWith = ((DensityUtil.getScreenWidth(mContext)) - DensityUtil.dp2px(mContext,40f)) / 4;
        int containerHeight = ((DensityUtil.getScreenWidth(mContext)) - DensityUtil.dp2px(mContext,40f)) / 4;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                containerWith, containerHeight);
        params.leftMargin = DensityUtil.dp2px(mContext,5f);
        params.rightMargin = DensityUtil.dp2px(mContext,5f);
        mUploadIv.setLayoutParams(params);
    }

    /**
     * Uploads a cropped cover to COS and, on success, appends it to mCoverUrlBeans and refreshes
     * the grid through the handler. A missing file only shows a toast.
     */
    private void uploadCoverFileWithQQ(String coverFile) {
        File file = new File(coverFile);
        if (!file.exists()) {
            ToastUtil.showToastResIn(getApplicationContext(), R.string.file_invalidate);
            return;
        }

        String path = "/cover/";
        String fileImage = "";
        // Paths shorter than 50 characters keep their last 17 characters as the object name; a
        // name of a 13-digit millisecond stamp plus ".png" is exactly that long. Longer paths get
        // a new timestamp name, using .png if the last four characters contain "png" and .jpg
        // otherwise.
        if (coverFile.length() < 50) {
            fileImage = coverFile.substring(coverFile.length() - 17);
            path += fileImage;
        } else {
            fileImage = coverFile.substring(coverFile.length() - 4);
            if (fileImage.contains("png")) {
                path += System.currentTimeMillis() + ".png";
            } else {
                path += System.currentTimeMillis() + ".jpg";
            }
        }
        PutObjectRequest request = new PutObjectRequest("BUCKET_NAME-APPID", path, coverFile);
        request.setSign(600L, null, null);

        mQServiceCfg.getService().putObjectAsync(request, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                LogUtils.logMessage("腾讯云success =  " + result.accessUrl);
                String resultUrl = result.accessUrl;

                if (!resultUrl.contains("http")) {
                    resultUrl = "https://" + resultUrl;
                }

                    SZCoverUrlBean bean =new SZCoverUrlBean();
                    // Uploaded covers all get t_id 1, unlike server-loaded covers, which are
                    // numbered by position.
                    bean.t_id = 1;
                    bean.t_img_url = resultUrl;
                    bean.t_first =1;
                    mCoverUrlBeans.add(bean);
                    // Refreshes the grid through the Handler instead of calling setThumbImage
                    // directly. The Handler is tied to the looper of the thread that built the
                    // activity.
                    handler.sendEmptyMessage(1);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                LogUtils.logMessage("腾讯云fail: " + (exception != null ? exception.toString() : serviceException.toString()));
                ToastUtil.showToastResIn(getApplicationContext(), R.string.upload_fail);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the local cover and head crops, so the crop output files last only as long as
        // this screen.
        FileUtil.clearDirectory(AppConstants.coverPath);
        FileUtil.clearDirectory(AppConstants.headPath);
    }

    /**
     * Crops a picked image with UCrop. Covers use the screen width by 435 dp as both aspect ratio
     * and maximum size, and heads use a square of the screen width. The result comes back as
     * request code 12 for a cover or 15 for a head.
     */
    private void cutWithUCrop(String photoPath, boolean isCover) {
        int width;
        int height;
        if (isCover) {
            width = DensityUtil.getScreenWidth(mContext);
            height = DensityUtil.dp2px(mContext, 435f);
        } else {
            //如果是裁剪头像,设置为正方形
            width = DensityUtil.getScreenWidth(getApplicationContext());
            height = DensityUtil.getScreenWidth(getApplicationContext());
        }

        String path;
        if (isCover) {
            path = AppConstants.coverPath;
        } else {
            path = AppConstants.headPath;
        }
        // mkdir creates only one level, so the root directory is made before the cover or head
        // directory inside it.
        File file = new File(FileUtil.ROOT_PATH);
        if (!file.exists()) {
            LogUtils.logMessage("res: " + file.mkdir());
        }
        File coverFile = new File(path);
        if (!coverFile.exists()) {
            LogUtils.logMessage("res: " + coverFile.mkdir());
        }

        // Head crops empty their directory first, so only the newest one remains. Cover crops
        // accumulate until onDestroy.
        if (!isCover) {
            //如果是裁剪头像的话,删除之前的头像,这个在裁剪封面的时候不删除
            FileUtil.clearDirectory(path);
        }

        // Each crop gets a new timestamp-named PNG, so cover crops never overwrite one another.
        String coverDesImg = coverFile.getPath() + File.separator + System.currentTimeMillis() + ".png";
        int requestCode;
        if (isCover) {
            requestCode = 12;
        } else {
            requestCode = 15;
        }
        File mSrcFile = new File(photoPath);
        if (!mSrcFile.exists()) {
            ToastUtil.showToastResIn(getApplicationContext(), R.string.file_not_exist);
            return;
        }
        Uri uri = Uri.fromFile(new File(photoPath));
        UCrop.of(uri, Uri.fromFile(new File(coverDesImg)))
                .withAspectRatio(width, height)
                .withMaxResultSize(width, height)
                .start(SZUpdateUserInfoActivity.this, requestCode);

    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 is sent after a cover upload succeeds.
            switch (msg.what) {
                case 1:
                    setThumbImage();
                    break;
            }
        }
    };

    /**
     * Loads any earlier submission. State 2 first shows a dialog with the rejection text from
     * t_reject, and states 0 and 2 then fill every field, the ID card values and the cover grid
     * from it. Other states, a null body or a status other than 1 leave the form empty.
     */
    private void getVerifyStatus() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        PostFormBuilder formBuilder = OkHttpUtils.post();
        formBuilder.url("https://api.example/api/app/getAnchorAuthData.html");
        formBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(params));
        formBuilder.build().execute(new BaseResponseCallback<SZBaseResponse<SZNewVerifyBean>>() {
                    @Override
                    public void onResponse(SZBaseResponse<SZNewVerifyBean> response, int id) {
                        if (response != null) {
                            if (1 == response.m_istatus) {
                                SZNewVerifyBean szNewVerifyBean = response.m_object;
                                if (szNewVerifyBean != null) {
                                    if (szNewVerifyBean.t_examine_state==2){
                                        // The dialog's cancel button does nothing, so only confirm
                                        // dismisses it.
                                        final ConfirmDialog dialog = new ConfirmDialog(mContext,"审核失败",szNewVerifyBean.t_reject,false);
                                        dialog.setCancelClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                            }
                                        });
                                        dialog.setConfirmClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                            }
                                        });
                                        dialog.show();
                                        mCoverUrlBeans.clear();
                                        // Rebuilds the cover list from the comma-separated URL
                                        // string. For example, "a,b" gives two beans with t_id 0
                                        // and 1.
                                        String[] split = szNewVerifyBean.t_cover_img.split(",");
                                        for (int i = 0; i < split.length;i++){
                                            SZCoverUrlBean bean =new SZCoverUrlBean();
                                            bean.t_first = 1;
                                            bean.t_id = i;
                                            bean.t_img_url = split[i];
                                            mCoverUrlBeans.add(bean);
                                        }
                                        setThumbImage();
                                        t_idcard_back = szNewVerifyBean.t_idcard_back;
                                        t_idcard_front = szNewVerifyBean.t_idcard_front;
                                        t_idcard_hold = szNewVerifyBean.t_idcard_hold;
                                        mNickTv.setText(szNewVerifyBean.t_nickName);
                                        mMobileTv.setText(szNewVerifyBean.t_phone);
                                        mBodyTv.setText(szNewVerifyBean.t_weight+"");
                                        mHighTv.setText(szNewVerifyBean.t_height+"");
                                        mAgeTv.setText(szNewVerifyBean.t_birthday);
                                        mSignTv.setText(szNewVerifyBean.t_autograph);
                                        mWeChatTv.setText(szNewVerifyBean.t_weixin);
                                        card_tv.setText("已上传");
                                    }else if (szNewVerifyBean.t_examine_state==0){
                                        mCoverUrlBeans.clear();
                                        String[] split = szNewVerifyBean.t_cover_img.split(",");
                                        for (int i = 0; i < split.length;i++){
                                            SZCoverUrlBean bean =new SZCoverUrlBean();
                                            bean.t_first = 1;
                                            bean.t_id = i;
                                            bean.t_img_url = split[i];
                                            mCoverUrlBeans.add(bean);
                                        }
                                        setThumbImage();
                                        t_idcard_back = szNewVerifyBean.t_idcard_back;
                                        t_idcard_front = szNewVerifyBean.t_idcard_front;
                                        t_idcard_hold = szNewVerifyBean.t_idcard_hold;
                                        mNickTv.setText(szNewVerifyBean.t_nickName);
                                        mMobileTv.setText(szNewVerifyBean.t_phone);
                                        mBodyTv.setText(szNewVerifyBean.t_weight+"");
                                        mHighTv.setText(szNewVerifyBean.t_height+"");
                                        mAgeTv.setText(""+szNewVerifyBean.t_birthday);
                                        mSignTv.setText(szNewVerifyBean.t_autograph);
                                        mWeChatTv.setText(szNewVerifyBean.t_weixin);
                                        card_tv.setText("已上传");
                                    }


                                }
                            }
                        }
                    }
                });
    }

    /**
     * Reads every field as displayed and sends them all, empty ones included, as one signed form.
     * The video field is whatever the last successful upload left in mSelectLocalPath.
     */
    private void uploadInfo() {
        String nickName = mNickTv.getText().toString().trim();
        String mobile = mMobileTv.getText().toString().trim();
        String weChat = mWeChatTv.getText().toString().trim();
        String high = mHighTv.getText().toString().trim();
        String age = mAgeTv.getText().toString().trim();
        String body = mBodyTv.getText().toString().trim();
        String sign = mSignTv.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        params.put("t_nickName", nickName);
        params.put("t_phone",mobile);
        params.put("t_height", high);
        params.put("t_weight", body);
        params.put("t_video_auth", mSelectLocalPath);
        params.put("t_idcard_back",t_idcard_back);
        params.put("t_idcard_front", t_idcard_front);
        params.put("t_idcard_hold", t_idcard_hold);

        // Joins the cover URLs with commas in list order. For example, ["a", "b", "c"] gives
        // "a,b,c".
        for (int i = 0 ;i<mCoverUrlBeans.size();i++){
            if (i==0){
                t_cover_img = mCoverUrlBeans.get(i).t_img_url;
            }else {
                t_cover_img = t_cover_img + ","+mCoverUrlBeans.get(i).t_img_url;
            }
        }

        params.put("t_cover_img",t_cover_img);
        params.put("t_autograph", sign);
        params.put("t_birthday", age);
        params.put("t_weixin", weChat);
        PostFormBuilder formBuilder = OkHttpUtils.post();
        formBuilder.url("https://api.example/api/app/submitAnchorData.html");
        formBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(params));
        formBuilder.build().execute(new BaseResponseCallback<SZBaseResponse>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        dismissLoadingDialog();
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.edit_fail);
                    }

                    @Override
                    public void onResponse(SZBaseResponse response, int id) {
                        dismissLoadingDialog();
                        if (response != null) {
                            // Status 1 moves to the verifying screen and closes this one only if
                            // the server also sent a message. Status 1 with an empty message stays
                            // here with no feedback.
                            if (1 == response.m_istatus) {
                                //上传成功
                                String message = response.m_strMessage;
                                if (!TextUtils.isEmpty(message)) {
                                    ToastUtil.showToastTextIn(getApplicationContext(), message);
                                    startActivity(new Intent(getApplicationContext(), SZActorVerifyingActivity.class));
                                    finish();
                                }
                            } else {
                                String message = response.m_strMessage;
                                if (!TextUtils.isEmpty(message)) {
                                    ToastUtil.showToastTextIn(getApplicationContext(), message);
                                } else {
                                    ToastUtil.showToastResIn(getApplicationContext(), R.string.edit_fail);
                                }
                            }
                        } else {
                            ToastUtil.showToastResIn(getApplicationContext(), R.string.edit_fail);
                        }
                    }
                });
    }

    //照片封面(QQ云上传)
    private void setThumbImage() {
        // The grid gets one column per cover, for example two covers give two columns. At three or
        // more the upload button is hidden. The adapter is refreshed and the grid is shown even
        // when the list is empty.
        if (mCoverUrlBeans != null && mCoverUrlBeans.size() > 0) {
            mGridLayoutManager.setSpanCount(mCoverUrlBeans.size());
            if (mCoverUrlBeans.size() >= 3) {
                mUploadIv.setVisibility(View.GONE);
            }
        }
        mCoverAdapter.setCovers(mCoverUrlBeans);
        mEvidenceRv.setVisibility(View.VISIBLE);
    }

}
