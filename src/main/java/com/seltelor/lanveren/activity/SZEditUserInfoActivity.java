/*
 * Lets the logged-in user edit their profile: nickname, age, constellation, city, signature and
 * head image, plus cover images for users whose t_role is 1. onContentAdded loads the current data
 * through getUserInfo, which fills the views and stores personBean. The pickers, the edit-screen
 * results and the debounced nickname check then update the views and the mNickReapt flag, and
 * checkInput recolours the submit button. Chosen images are read with Matisse, cropped with UCrop
 * and uploaded through CosManager: covers upload as soon as they are cropped and land in
 * mCoverUrlBeans, while the head crop waits in mHeadImageLocalPath until submit. On submit a
 * pending head is uploaded first, then uploadInfo posts the signed form and finishes the activity
 * on a success message.
 */
package com.seltelor.lanveren.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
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
import android.widget.TextView;

import app.adapter.ChargeTextAdapter;

import app.config.AppConstants;
import app.chat.net.BaseResponseCallback;
import app.cloud.cos.CosManager;
import app.net.callback.DoneCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.LanveRenUserInfo;
import com.seltelor.lanveren.bean.SZCoverUrlBean;
import com.seltelor.lanveren.bean.SZLabelBean;
import com.seltelor.lanveren.bean.SZPersonBean;
import com.seltelor.lanveren.helper.MediaHelper;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.seltelor.lanveren.layoutmanager.SZPickerLayoutManager;
import com.lanveren.util.AssetTextReader;
import com.lanveren.util.DensityUtil;
import com.lanveren.util.FileUtil;
import com.lanveren.util.MediaPathUtil;
import com.lanveren.util.LogUtils;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.xbywyltjy.ag.R;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;

import okhttp3.Request;
import okhttp3.Call;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

/**
 * Describe:编辑个人信息页面
 */
public class SZEditUserInfoActivity extends SZBaseActivity {

    /**
     * Bound by ButterKnife to views of sz_activity_edit_user_info_layout; the text views double as
     * the form state, since checkInput and uploadInfo read their trimmed text rather than separate
     * fields.
     */
    @BindView(R.id.head_img_iv)
    ImageView mHeadImgIv;
    @BindView(R.id.nick_tv)
    TextView mNickTv;
    @BindView(R.id.age_tv)
    TextView mAgeTv;
    @BindView(R.id.star_tv)
    TextView mStarTv;
    @BindView(R.id.city_tv)
    TextView mCityTv;
    @BindView(R.id.sign_tv)
    TextView mSignTv;
    @BindView(R.id.submit_tv)
    TextView mSubmitTv;
    /**
     * Despite the name this is a LinearLayout; controlKeyboardLayout scrolls it while the soft
     * keyboard is up.
     */
    @BindView(R.id.scroll_view)
    LinearLayout mScrollView;

    //头像图片的http地址
    private String mHeadImageHttpUrl = "";

    //头像图片的本地路径 需要上传的
    private String mHeadImageLocalPath = "";

    /**
     * Filled by getUserInfo; while it is null, submitCheckInput refuses to submit and requests the
     * data again.
     */
    private SZPersonBean<SZLabelBean, SZCoverUrlBean> personBean;
    /**
     * Grows by one entry per successful cover upload in this screen; checkInput and
     * submitCheckInput require at least one entry for users whose t_role is 1.
     */
    private List<SZCoverUrlBean> mCoverUrlBeans = new ArrayList<SZCoverUrlBean>();

    /**
     * Obtained in onContentAdded with the application context; its service performs both the cover
     * and the head uploads.
     */
    private CosManager cosManager;

    /**
     * Value last scrolled to in the age or star picker, shared by both; the confirm button applies
     * it and resets it to empty so the next picker starts with no choice.
     */
    private String mOptionSelectStr = "";

    //城市选择选中的城市
    private String mOptionSelectCity = "";
    /**
     * City chosen in the right-hand list of the city picker; while empty, the confirm button falls
     * back to the first city of mOptionSelectCityList.
     */
    private String mOptionSelectSecondCity = "";
    /**
     * Cities of the province currently selected in the left list; positions reported by the right
     * list index into it.
     */
    private List<String> mOptionSelectCityList = new ArrayList<String>();

    /**
     * Picker types passed to showOptionDialog and switched on in setDialogView; only AGE and STAR
     * fill the list, the others leave it empty and their confirm only closes the dialog.
     */
    private final int JOB = 0;
    private final int AGE = 1;
    private final int STAR = 2;
    private final int HIGH = 3;
    private final int BODY = 4;

    /**
     * Created on the activity's thread, so delayRun posted to it runs checkNickName on the UI
     * thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Set from the server's nickname check; while true, both checkInput and submitCheckInput
     * reject the form.
     */
    private boolean mNickReapt = false;//昵称是否重复
    /**
     * Request code for the phone verify screen started from onClick.
     */
    private final int SET_PHONE_NUMBER = 8;
    private String mRequestPhone = "";

    /**
     * Request codes for SZModifyTwoActivity; onActivityResult reads the edited text back from the
     * modify_content extra under these codes.
     */
    private final int SET_NICK = 9;
    private final int SET_WE_CHAT = 16;
    private final int SET_SIGN = 17;
    private final int SET_QQ = 18;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_edit_user_info_layout);
    }

    @Override
    protected void onContentAdded() {
        // Listeners are attached before getUserInfo sets the loaded texts, so the signature
        // watcher reacts to the loaded signature.
        setTitle(R.string.edit_verify_info);
        cosManager = CosManager.getInstance(getApplicationContext());
        setListener();
        controlKeyboardLayout();
        getUserInfo();
    }

    /**
     * Detects the soft keyboard by how much of the root view lies below the visible window frame.
     */
    private void controlKeyboardLayout() {
        mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mScrollView.getWindowVisibleDisplayFrame(r);
                // Example: a 1920 px root whose visible frame ends at 1100 gives 820, read as
                // keyboard shown; with no keyboard the difference stays under 200 and the view
                // returns to the top.
                int kbh = mScrollView.getRootView().getHeight() - r.bottom;
                if (kbh > 200) {//软键盘显示
                    // Runs on every global layout pass, so the 150 px offset is reapplied each
                    // time the layout changes while the keyboard is up.
                    mScrollView.scrollTo(0, 150);
                } else {//软键盘隐藏
                    mScrollView.scrollTo(0, 0);
                }
            }
        });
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
                // Debounce: each edit cancels the pending check, so checkNickName runs only once
                // typing pauses for 1000 ms.
                if (delayRun != null) {
                    //每次editText有变化的时候，则移除上次发出的延迟线程
                    mHandler.removeCallbacks(delayRun);
                }
                // Only edits made while the field has focus schedule a check, which is why the
                // SET_NICK result in onActivityResult posts delayRun itself.
                if (mNickTv.hasFocus()) {
                    //如果在延迟的这段时间内再次输入，那么就会清除之前没有执行的线程
                    mHandler.postDelayed(delayRun, 1000);
                }
            }
        });
        int itemWidth = (DensityUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 40)) / 4;
        int itemHeight = (DensityUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 40)) / 4;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        params.leftMargin = DensityUtil.dp2px(mContext, 5);
        params.rightMargin = DensityUtil.dp2px(mContext, 5);

    }


    /**
     * Field initialisers run at construction, before onContentAdded attaches the nickname watcher,
     * so the watcher always finds it set.
     */
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            checkNickName();
        }
    };

    /**
     * 判断输入框是否为空 以及主播是否有封面
     *
     * @return
     */
    private boolean checkInput() {
        // Requires nickname (not flagged as repeated), age, star and city text; the signature is
        // not required here, though SignTextWatcher adds that condition for its own recolouring.
        if (TextUtils.isEmpty(mNickTv.getText().toString().trim()) || mNickReapt) {
            return false;
        }
        if (TextUtils.isEmpty(mAgeTv.getText().toString().trim())) {
            return false;
        }
        if (TextUtils.isEmpty(mStarTv.getText().toString().trim())) {
            return false;
        }
        if (TextUtils.isEmpty(mCityTv.getText().toString().trim())) {
            return false;
        }
        //如果是主播则需要至少上传一个封面图片
        LanveRenUserInfo chatUserInfo = SZAppManager.getInstance().getUserInfo();
        // Falls back to the user stored in shared preferences when the app manager holds none; the
        // role is read from whichever is found.
        if (null == chatUserInfo) {
            chatUserInfo = SharedPrefsHelper.getLoginUser(getApplicationContext());
        }
        // Role 1 users must have uploaded at least one cover in this screen, because
        // mCoverUrlBeans is filled only by uploadCoverFileWithQQ and not from personBean.
        if (chatUserInfo.t_role == 1) {
            if (null == mCoverUrlBeans || mCoverUrlBeans.size() <= 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 提交的时候检测
     *
     * @return
     */
    private boolean submitCheckInput() {
        // Submission waits for the profile load; a null personBean shows a toast and starts the
        // load again instead of submitting.
        if (null == personBean) {
            ToastUtil.showToastResIn(getApplicationContext(), R.string.data_getting);
            getUserInfo();
            return false;
        }
        // Only the nickname and the role 1 cover rule are enforced at submit; empty age, star or
        // city still pass and are sent as empty strings.
        if (TextUtils.isEmpty(mNickTv.getText().toString().trim()) || mNickReapt) {
            ToastUtil.showToastResIn(getApplicationContext(), R.string.please_input_nick_des);
            return false;
        }
        LanveRenUserInfo chatUserInfo = SZAppManager.getInstance().getUserInfo();
        if (null == chatUserInfo) {
            chatUserInfo = SharedPrefsHelper.getLoginUser(getApplicationContext());
        }
        if (chatUserInfo.t_role == 1) {
            if (null == mCoverUrlBeans || mCoverUrlBeans.size() <= 0) {
                ToastUtil.showToastResIn(getApplicationContext(), R.string.actor_at_least_upload_one);
                return false;
            }
        }
        return true;
    }

    /**
     * 签名变化时刷新提交按钮状态
     */
    class SignTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The button turns pink only when the signature is non-empty and checkInput passes;
            // for example, clearing the signature turns it gray even with every other field
            // filled.
            if (!TextUtils.isEmpty(editable) && editable.length() > 0 && checkInput()) {
                mSubmitTv.setBackgroundResource(R.drawable.sz_shape_submit_button_pink);
            } else {
                mSubmitTv.setBackgroundResource(R.drawable.sz_shape_submit_button_gray);
            }
        }
    }

    /**
     * Each bound row either opens a picker dialog, starts another screen for a result, or submits
     * the form.
     */
    @OnClick({R.id.head_ll, R.id.nick_rl, R.id.age_rl,
            R.id.star_rl, R.id.city_rl, R.id.sign_rl
            , R.id.submit_tv
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_ll:
                //打开图片选择器
                int headType = 3;
                // The value 3 is passed as the pick type; onActivityResult treats request code 3
                // as a head image, cropped square, and 2 as a cover.
                MediaHelper.pickImages(this, headType);
                break;
            case R.id.nick_rl:
                // The current nickname goes in as modify_content with modify_two 0; the edited
                // value comes back in onActivityResult under SET_NICK.
                String nickStr = mNickTv.getText().toString().trim();
                Intent nickIntent = new Intent(getApplicationContext(), SZModifyTwoActivity.class);
                nickIntent.putExtra("modify_two", 0);
                nickIntent.putExtra("modify_content", nickStr);
                startActivityForResult(nickIntent, SET_NICK);
                break;
            case R.id.age_rl:
                showOptionDialog(AGE);
                break;
            case R.id.star_rl:
                showOptionDialog(STAR);
                break;
            case R.id.city_rl:
                showCityPickerDialog();
                break;
            case R.id.phone_rl:
                startActivityForResult(new Intent(getApplicationContext(), SZPhoneVerifyActivity.class), SET_PHONE_NUMBER);
                break;
            case R.id.sign_rl:
                String signStr = mSignTv.getText().toString().trim();
                Intent intent = new Intent(getApplicationContext(), SZModifyTwoActivity.class);
                // Same edit screen with modify_two 2 for the signature, returning under SET_SIGN.
                intent.putExtra("modify_two", 2);
                intent.putExtra("modify_content", signStr);
                startActivityForResult(intent, SET_SIGN);
                break;
            case R.id.submit_tv:
                // submitCheckInput shows its own toast, so a failed check just returns here
                // without the loading dialog.
                if (!submitCheckInput()) {
                    return;
                }
                showLoadingDialog();
                // A pending head crop is uploaded first, and the info is submitted only from its
                // callback, so t_handImg carries the new URL. The loading dialog shown above is
                // dismissed in uploadInfo's callbacks, or when the head upload fails.
                if (!TextUtils.isEmpty(mHeadImageLocalPath)) {
                    //上传头像 再编辑信息
                    uploadHeadFileWithQQ(new DoneCallback() {
                        @Override
                        public void onDone() {
                            uploadInfo();
                        }
                    });
                } else {
                    //直接上传信息
                    uploadInfo();
                }
                break;
        }
    }

    /**
     * Posts the trimmed nickname to the repeat-check endpoint; an empty nickname sends nothing and
     * leaves mNickReapt unchanged.
     */
    private void checkNickName() {
        String nickStr = mNickTv.getText().toString().trim();
        if (TextUtils.isEmpty(nickStr)) {
            return;
        }
        Map<String, String> requestParms = new HashMap<>();
        requestParms.put("userId", getLoginUserId());
        requestParms.put("nickName", nickStr);
        PostFormBuilder postBuilder = OkHttpUtils.post();
        postBuilder.url("https://app-server.example/api/app/getNickRepeat.html");
        postBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(requestParms));
        postBuilder.build().execute(new BaseResponseCallback<SZBaseResponse<Boolean>>() {
                    @Override
                    public void onResponse(SZBaseResponse<Boolean> response, int id) {
                        // A true m_object means the nickname is free; false marks it repeated and
                        // shows a toast. Any other status or a null response keeps the previous
                        // flag.
                        if (null != response && response.m_istatus == 1) {
                            if (!response.m_object) {
                                mNickReapt = true;//昵称重复
                                ToastUtil.showToastResIn(getApplicationContext(), R.string.nick_repeat);
                            } else {
                                mNickReapt = false;
                            }
                        }
                    }
                });
    }

    /**
     * Loads the profile and copies each non-empty field into its view; the loading dialog spans
     * the request through onBefore and onAfter.
     */
    private void getUserInfo() {
        Map<String, String> requestParms = new HashMap<>();
        requestParms.put("userId", getLoginUserId());
        PostFormBuilder postBuilder = OkHttpUtils.post();
        postBuilder.url("https://app-server.example/api/app/getPersonalData.html");
        postBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(requestParms));
        postBuilder.build().execute(new BaseResponseCallback<SZBaseResponse<SZPersonBean<SZLabelBean, SZCoverUrlBean>>>() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showLoadingDialog();
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onResponse(SZBaseResponse<SZPersonBean<SZLabelBean, SZCoverUrlBean>> response, int id) {
                        // The response can arrive after the user has left; a finishing activity
                        // ignores it.
                        if (isFinishing()) {
                            return;
                        }
                        if (null != response && response.m_istatus == 1) {
                            personBean = response.m_object;
                            if (null != personBean) {
                                String nick = personBean.t_nickName;
                                // Empty or non-positive server values leave the view's current
                                // text, so an age of 0 shows nothing rather than "0".
                                if (!TextUtils.isEmpty(nick)) {
                                    mNickTv.setText(nick);
                                }
                                int height = personBean.t_height;
                                int age = personBean.t_age;
                                if (age > 0) {
                                    mAgeTv.setText(String.valueOf(age));
                                }
                                double weight = personBean.t_weight;
                                String star = personBean.t_constellation;
                                if (!TextUtils.isEmpty(star)) {
                                    mStarTv.setText(star);
                                }
                                String city = personBean.t_city;
                                if (!TextUtils.isEmpty(city)) {
                                    mCityTv.setText(city);
                                }
                                String sign = personBean.t_autograph;
                                if (!TextUtils.isEmpty(sign)) {
                                    mSignTv.setText(sign);
                                }
                                // The server head URL is what uploadInfo sends unless a new head
                                // upload replaces it.
                                mHeadImageHttpUrl = personBean.t_handImg;
                                if (!TextUtils.isEmpty(mHeadImageHttpUrl)) {
                                    GlideImageLoader.loadHeadImage(mContext, mHeadImageHttpUrl, mHeadImgIv);
                                }
                                // Recolours from checkInput alone; setting the signature above
                                // already triggered SignTextWatcher, and this result overrides its
                                // colour.
                                if (checkInput()) {
                                    mSubmitTv.setBackgroundResource(R.drawable.sz_shape_submit_button_pink);
                                } else {
                                    mSubmitTv.setBackgroundResource(R.drawable.sz_shape_submit_button_gray);
                                }
                                checkInput();
                            }
                        }
                    }
                });
    }

    /**
     * Routes three kinds of result: picked images (2 and 3), crop output (12 cover, 15 head) and
     * edited text (SET_NICK, SET_SIGN).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pick codes check RESULT_OK themselves; every other code below is acted on only with
        // RESULT_OK.
        if (requestCode == 2 || requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                List<Uri> resultUris = Matisse.obtainResult(data);
                if (resultUris != null && resultUris.size() > 0) {
                    try {
                        // Only the first picked image is used; it is resolved to a file path and
                        // handed to cutWithUCrop.
                        String realPath = MediaPathUtil.getFilePath(this, resultUris.get(0));
                        if (!TextUtils.isEmpty(realPath)) {
                            File file = new File(realPath);
                            if (!file.exists()) {
                                LogUtils.logMessage("文件不存在 ");
                            } else {
                                LogUtils.logMessage("文件大小: " + (file.length() / 1024));
                            }
                            if (requestCode == 2) {
                                cutWithUCrop(realPath, true);
                            } else {
                                cutWithUCrop(realPath, false);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 12 || requestCode == 15) {
                // 12 is the cover crop code and 15 the head crop code, both chosen in
                // cutWithUCrop.
                final Uri resultUri = UCrop.getOutput(data);
                String cutFilePath = MediaPathUtil.getFilePath(this, resultUri);
                if (requestCode == 12) {
                    // Covers upload straight away and join mCoverUrlBeans on success.
                    uploadCoverFileWithQQ(cutFilePath);
                } else {
                    // The head crop is only stored and previewed at 54 dp; its upload waits for
                    // submit in uploadHeadFileWithQQ.
                    mHeadImageLocalPath = cutFilePath;
                    int width = DensityUtil.dp2px(getApplicationContext(), 54);
                    int height = DensityUtil.dp2px(getApplicationContext(), 54);
                    GlideImageLoader.loadUriImageWithSize(this, resultUri, mHeadImgIv, width, height);
                }
            } else if (requestCode == SET_NICK) {
                if (null != data) {
                    String nick = data.getStringExtra("modify_content");
                    if (!TextUtils.isEmpty(nick)) {
                        mNickTv.setText(nick);
                        // Posted here because the nickname watcher schedules a check only while
                        // the field has focus.
                        mHandler.postDelayed(delayRun, 1000);
                    }
                }
            } else if (requestCode == SET_SIGN) {
                if (null != data) {
                    String sign = data.getStringExtra("modify_content");
                    if (!TextUtils.isEmpty(sign)) {
                        mSignTv.setText(sign);
                    }
                }
            }
        }
    }

    /**
     * Shows the age or star picker as a full-width bottom sheet; setDialogView wires its list and
     * buttons before it is shown.
     */
    private void showOptionDialog(final int type) {
        final Dialog dialog = new Dialog(this, R.style.DialogStyle_Dark_Background);
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.sz_dialog_set_charge_layout, null);
        setDialogView(dialogView, dialog, type);

        dialog.setContentView(dialogView);
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);

        final Window dialogWindow = dialog.getWindow();
        if (null != dialogWindow) {
            WindowManager.LayoutParams dialogParams = dialogWindow.getAttributes();
            dialogParams.width = point.x;

            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.BottomPopupAnimation);
        }
        // Outside touches do not close it, so the sheet is left only through cancel or confirm.
        dialog.setCanceledOnTouchOutside(false);
        // Skipped when the activity is finishing, since its window is going away.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Same bottom-sheet setup as showOptionDialog, holding the two-column province and city
     * picker.
     */
    private void showCityPickerDialog() {
        final Dialog dialog = new Dialog(this, R.style.DialogStyle_Dark_Background);
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.sz_dialog_city_picker_layout, null);
        setCityPickerDialogView(dialogView, dialog);

        dialog.setContentView(dialogView);
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);

        Window dialogWindow = dialog.getWindow();
        if (null != dialogWindow) {
            WindowManager.LayoutParams dialogParams = dialogWindow.getAttributes();
            dialogParams.width = point.x;

            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.BottomPopupAnimation);
        }
        dialog.setCanceledOnTouchOutside(false);
        if (!isFinishing()) {
            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the crop files written by cutWithUCrop once the screen closes; a head crop not
        // yet uploaded goes with them.
        FileUtil.clearDirectory(AppConstants.coverPath);
        FileUtil.clearDirectory(AppConstants.headPath);
    }

    /**
     * Builds a province list and a parallel list of city lists from the city.json asset, so index
     * i in one matches index i in the other.
     */
    private void setCityPickerDialogView(final View dialogView, final Dialog dialog) {
        List<String> province = new ArrayList<>();
        final List<List<String>> citys = new ArrayList<>();

        //读取json文件 获取省市信息
        String jsonStr = AssetTextReader.readAssetFile(getBaseContext(), "city.json");
        // The asset is read as an object whose provinces array holds entries with a name string
        // and a citys array of strings.
        JSONArray provincesJson = JSON.parseObject(jsonStr).getJSONArray("provinces");
        for (int i = 0; i < provincesJson.size(); i++) {
            JSONObject provinceJson = provincesJson.getJSONObject(i);
            province.add(provinceJson.getString("name"));
            JSONArray citysJson = provinceJson.getJSONArray("citys");
            List<String> itemCity = new ArrayList<>();
            for (int j = 0; j < citysJson.size(); j++) {
                itemCity.add((String) citysJson.get(j));
            }
            citys.add(itemCity);
        }
        //一级adapter
        final ChargeTextAdapter adapter = new ChargeTextAdapter(this);
        RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.left_rv);
        SZPickerLayoutManager layoutManager = new SZPickerLayoutManager(getApplicationContext(), recyclerView, RecyclerView.VERTICAL, false, 5, 0.3f, true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setTexts(province);
        //二级adapter
        final ChargeTextAdapter secondAdapter = new ChargeTextAdapter(this);
        RecyclerView secondRv = (RecyclerView) dialogView.findViewById(R.id.right_rv);
        SZPickerLayoutManager secondLayoutManager = new SZPickerLayoutManager(getApplicationContext(), secondRv, RecyclerView.VERTICAL, false, 5, 0.3f, true);
        secondRv.setLayoutManager(secondLayoutManager);
        secondRv.setAdapter(secondAdapter);
        // Starts on the first province's cities, which needs at least one province in the asset.
        secondAdapter.setTexts(citys.get(0));

        mOptionSelectCityList = citys.get(0);
        layoutManager.setOnSelectedViewListener(new SZPickerLayoutManager.PickerSelectListener() {
            @Override
            public void onSelectedView(View view, int position) {
                // Choosing a province swaps the right list and clears the chosen city, so a city
                // from another province cannot be kept.
                mOptionSelectCity = province.get(position);
                mOptionSelectCityList = citys.get(position);
                mOptionSelectSecondCity = "";
                secondAdapter.setTexts(mOptionSelectCityList);
            }
        });
        secondLayoutManager.setOnSelectedViewListener(new SZPickerLayoutManager.PickerSelectListener() {
            @Override
            public void onSelectedView(View view, int position) {
                // Positions index into the city list of the province currently selected.
                mOptionSelectSecondCity = mOptionSelectCityList.get(position);
            }
        });
        // Cancel closes without touching the city text.
        TextView cancelTv = (TextView) dialogView.findViewById(R.id.cancel_tv);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView confirmTv = (TextView) dialogView.findViewById(R.id.confirm_tv);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //更新
                if (TextUtils.isEmpty(mOptionSelectCity)) {
                    mOptionSelectCity = getResources().getString(R.string.bei_jing_des);
                }
                if (TextUtils.isEmpty(mOptionSelectSecondCity)) {
                    if (null != mOptionSelectCityList && mOptionSelectCityList.size() > 0) {
                        mOptionSelectSecondCity = mOptionSelectCityList.get(0);
                    } else {
                        mOptionSelectSecondCity = getResources().getString(R.string.dong_cheng);
                    }
                }
                // Province and city are joined with no separator.
                String resultCity = mOptionSelectCity + mOptionSelectSecondCity;
                mCityTv.setText(resultCity);
                // Cleared so the next opening starts with no choice; mOptionSelectCityList keeps
                // the last province's cities.
                mOptionSelectCity = "";
                mOptionSelectSecondCity = "";
                dialog.dismiss();
                if (checkInput()) {
                    mSubmitTv.setBackgroundResource(R.drawable.sz_shape_submit_button_pink);
                } else {
                    mSubmitTv.setBackgroundResource(R.drawable.sz_shape_submit_button_gray);
                }
            }
        });
    }

    /**
     * Fills the single-column picker for the given type and applies the choice to the matching
     * view on confirm.
     */
    private void setDialogView(final View dialogView, final Dialog dialog, final int type) {
        TextView cancelTv = (TextView) dialogView.findViewById(R.id.cancel_tv);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView titleTv = (TextView) dialogView.findViewById(R.id.title_tv);
        final List<String> items = new ArrayList<String>();
        switch (type) {
            default:
            case JOB:
                break;
            case AGE:
                titleTv.setText(R.string.age_title);
                // Ages 18 through 99, 82 entries.
                for (int i = 18; i < 100; i++) {
                    items.add(String.valueOf(i));
                }
                break;
            case STAR:
                titleTv.setText(R.string.star);
                // The twelve constellation names, in the order the list shows them.
                items.add("白羊座");
                items.add("金牛座");
                items.add("双子座");
                items.add("巨蟹座");
                items.add("狮子座");
                items.add("处女座");
                items.add("天秤座");
                items.add("天蝎座");
                items.add("射手座");
                items.add("魔羯座");
                items.add("水瓶座");
                items.add("双鱼座");
                break;
            case HIGH:
                break;
            case BODY:
                break;
        }
        ChargeTextAdapter adapter = new ChargeTextAdapter(this);
        RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.content_rv);
        SZPickerLayoutManager layoutManager = new SZPickerLayoutManager(getApplicationContext(), recyclerView, RecyclerView.VERTICAL, false, 5, 0.3f, true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setTexts(items);
        layoutManager.setOnSelectedViewListener(new SZPickerLayoutManager.PickerSelectListener() {
            @Override
            public void onSelectedView(View view, int position) {
                LogUtils.logMessage("位置: " + position);
                // Positions index into items, which belongs to this dialog only.
                mOptionSelectStr = items.get(position);
            }
        });
        TextView confirmTv = (TextView) dialogView.findViewById(R.id.confirm_tv);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //更新
                switch (type) {
                    default:
                    case JOB:
                        break;
                    case AGE:
                        // A list never scrolled leaves no selection, so age falls back to
                        // R.string.eighteen and star, below, to R.string.sheep.
                        if (TextUtils.isEmpty(mOptionSelectStr)) {
                            mAgeTv.setText(R.string.eighteen);
                        } else {
                            mAgeTv.setText(mOptionSelectStr);
                        }
                        mOptionSelectStr = "";
                        break;
                    case STAR:
                        if (TextUtils.isEmpty(mOptionSelectStr)) {
                            mStarTv.setText(R.string.sheep);
                        } else {
                            mStarTv.setText(mOptionSelectStr);
                        }
                        mOptionSelectStr = "";
                        break;
                    case HIGH:
                        break;
                    case BODY:
                        break;
                }
                dialog.dismiss();
                // Recolours from checkInput, the same rule used by getUserInfo and the city
                // picker.
                if (checkInput()) {
                    mSubmitTv.setBackgroundResource(R.drawable.sz_shape_submit_button_pink);
                } else {
                    mSubmitTv.setBackgroundResource(R.drawable.sz_shape_submit_button_gray);
                }
            }
        });
    }


    /**
     * 上传封面图片到腾讯云
     */
    private void uploadCoverFileWithQQ(final String realPath) {
        // A missing file is rejected with a toast before any upload starts.
        if (!new File(realPath).exists()) {
            ToastUtil.showToastResIn(getApplicationContext(), R.string.file_invalidate);
            return;
        }
        String bucket = "YOUR_BUCKET_NAME";
        String cosFileName = "";
        // Short paths keep their last 17 characters as the object name; for a crop named in
        // cutWithUCrop with a 13-digit millisecond timestamp plus ".png" that is exactly the file
        // name. Longer paths get a fresh timestamp name, png or jpg chosen from the last four
        // characters.
        if (realPath.length() < 50) {
            cosFileName = realPath.substring(realPath.length() - 17);
        } else {
            if (realPath.substring(realPath.length() - 4).contains("png")) {
                cosFileName = System.currentTimeMillis() + ".png";
            } else {
                cosFileName = System.currentTimeMillis() + ".jpg";
            }
        }
        // Covers go under /cover/ and heads under /head/ in the same bucket.
        String cosPath = "/cover/" + cosFileName;
        PutObjectRequest putObjectRequest = new PutObjectRequest(bucket, cosPath, realPath);
        // 600 is passed as the sign duration; the two nulls leave the header and query keys to
        // sign unset.
        putObjectRequest.setSign(600, null, null);
        cosManager.getService().putObjectAsync(putObjectRequest, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                LogUtils.logMessage("腾讯云success =  " + result.accessUrl);
                String accessUrl = result.accessUrl;
                if (!accessUrl.contains("http")) {
                    accessUrl = "https://" + accessUrl;
                }
                SZCoverUrlBean bean = new SZCoverUrlBean();
                bean.t_img_url = accessUrl;
                // Each success appends, so uploading the same crop twice leaves two entries.
                mCoverUrlBeans.add(bean);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                LogUtils.logMessage("腾讯云fail: " + (clientException != null ? clientException.toString() : serviceException.toString()));
                ToastUtil.showToastResIn(getApplicationContext(), R.string.upload_fail);
            }
        });
    }

    /**
     * 上传头像图片到腾讯云
     *
     * @param onSuccess 图片上传成功之后 需要其他操作叫该回调
     */
    private void uploadHeadFileWithQQ(final DoneCallback onSuccess) {
        // With no pending head crop the callback runs at once, so the caller's next step runs
        // either way.
        if (TextUtils.isEmpty(mHeadImageLocalPath)) {
            onSuccess.onDone();
            return;
        }
        String bucket = "YOUR_BUCKET_NAME";
        String cosFileName = "";
        // The last 17 characters are the timestamp name created in cutWithUCrop, 13 digits plus
        // ".png".
        cosFileName = mHeadImageLocalPath.substring(mHeadImageLocalPath.length() - 17);
        String cosPath = "/head/" + cosFileName;
        PutObjectRequest putObjectRequest = new PutObjectRequest(bucket, cosPath, mHeadImageLocalPath);
        putObjectRequest.setSign(600, null, null);
        cosManager.getService().putObjectAsync(putObjectRequest, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest cosRequest, CosXmlResult result) {
                LogUtils.logMessage("腾讯云success 头像=  " + result.accessUrl);
                // The new URL replaces the one loaded by getUserInfo and is what uploadInfo then
                // sends.
                mHeadImageHttpUrl = result.accessUrl;
                if (!mHeadImageHttpUrl.contains("http")) {
                    mHeadImageHttpUrl = "https://" + mHeadImageHttpUrl;
                }
                if (null != onSuccess) {
                    onSuccess.onDone();
                }
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                LogUtils.logMessage("腾讯云fail: " + (clientException != null ? clientException.toString() : serviceException.toString()));
                // On failure uploadInfo is never called, so the loading dialog opened at submit is
                // dismissed here, on the UI thread, with an upload failure toast.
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

    /**
     * 封面头像裁剪
     *
     * @param sourcePath 原始图片
     * @param isCover    true是封面
     */
    private void cutWithUCrop(String sourcePath, boolean isCover) {
        // Cover crops target the screen width by 435 dp; head crops are square at the screen
        // width. Example: a 1080 px screen at density 3 gives 1080 by 1305 for a cover and 1080 by
        // 1080 for a head.
        int destWidth = 0;
        int destHeight = 0;
        if (isCover) {
            destWidth = DensityUtil.getScreenWidth(mContext);
            destHeight = DensityUtil.dp2px(mContext, 435);
        } else {
            destWidth = DensityUtil.getScreenWidth(getApplicationContext());
            destHeight = DensityUtil.getScreenWidth(getApplicationContext());
        }
        String cutPath = "";
        if (isCover) {
            cutPath = AppConstants.coverPath;
        } else {
            cutPath = AppConstants.headPath;
        }
        // Both directories are made with mkdir, which creates a single level; the root is made
        // first.
        File file = new File(FileUtil.ROOT_PATH);
        if (!file.exists()) {
            boolean res = file.mkdir();
            LogUtils.logMessage("res: " + res);
        }
        File cutFile = new File(cutPath);
        if (!cutFile.exists()) {
            boolean res = cutFile.mkdir();
            LogUtils.logMessage("res: " + res);
        }
        if (!isCover) {
            // Old head crops are removed so only the newest remains; cover crops accumulate until
            // onDestroy clears them.
            FileUtil.clearDirectory(cutPath);
        }
        // A millisecond timestamp keeps each crop name distinct and gives the 17-character tail
        // that the upload methods use as the object name.
        cutPath = cutFile.getPath() + File.separator + System.currentTimeMillis() + ".png";

        // Crop request code, matched in onActivityResult: 12 for a cover, 15 for a head.
        int requeryCode = 0;
        if (isCover) {
            requeryCode = 12;
        } else {
            requeryCode = 15;
        }
        // The source is checked only after the directories are prepared, so a missing source still
        // leaves the head directory cleared.
        if (!new File(sourcePath).exists()) {
            ToastUtil.showToastResIn(getApplicationContext(), R.string.file_not_exist);
            return;
        }
        // Aspect ratio and maximum result size both use the target dimensions, so the output is at
        // most destWidth by destHeight.
        UCrop.of(Uri.fromFile(new File(sourcePath)), Uri.fromFile(new File(cutPath)))
                .withAspectRatio(destWidth, destHeight)
                .withMaxResultSize(destWidth, destHeight)
                .start(SZEditUserInfoActivity.this, requeryCode);
    }

    /**
     * Sends the trimmed view texts and the head URL as one signed form; the loading dialog from
     * submit is dismissed in both callbacks.
     */
    private void uploadInfo() {
        String nickStr = mNickTv.getText().toString().trim();
        final String age = mAgeTv.getText().toString().trim();
        String star = mStarTv.getText().toString().trim();
        String city = mCityTv.getText().toString().trim();
        String sign = mSignTv.getText().toString().trim();
        final Map<String, String> requestParms = new HashMap<>();
        requestParms.put("userId", getLoginUserId());
        requestParms.put("t_nickName", nickStr);
        requestParms.put("t_constellation", star);
        requestParms.put("t_city", city);
        requestParms.put("t_autograph", sign);
        requestParms.put("t_age", age);
        // An empty string is sent when no head URL is known.
        if (!TextUtils.isEmpty(mHeadImageHttpUrl)) {
            requestParms.put("t_handImg", mHeadImageHttpUrl);
        } else {
            requestParms.put("t_handImg", "");
        }
        PostFormBuilder postBuilder = OkHttpUtils.post();
        postBuilder.url("https://app-server.example/api/app/updatePersonalData.html");
        postBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(requestParms));
        postBuilder.build().execute(new BaseResponseCallback<SZBaseResponse>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        dismissLoadingDialog();
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.edit_fail);
                    }

                    @Override
                    public void onResponse(SZBaseResponse response, int id) {
                        dismissLoadingDialog();
                        if (null != response) {
                            if (response.m_istatus == 1) {
                                String tip = response.m_strMessage;
                                // Finishing needs both status 1 and a message containing
                                // R.string.success_str; status 1 with any other message only
                                // dismisses the dialog and stays on the screen.
                                if (!TextUtils.isEmpty(tip) && tip.contains(getResources().getString(R.string.success_str))) {
                                    ToastUtil.showToastTextIn(getApplicationContext(), tip);
                                    finish();
                                }
                            } else {
                                // A server message is shown when present; R.string.edit_fail
                                // covers an empty message, a null response and a request error.
                                String tip = response.m_strMessage;
                                if (!TextUtils.isEmpty(tip)) {
                                    ToastUtil.showToastTextIn(getApplicationContext(), tip);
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
}
