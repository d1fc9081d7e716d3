/*
 * A settings screen whose switches mirror saved preferences. onContentAdded loads the sound and
 * vibration flags into the selected state of their icons, and onClick flips and saves them. The
 * float icon is worked out again from the overlay permission in every onResume. Other rows open
 * screens, clear the cache and refresh its size, sign out, or finish every activity on
 * ActivityStack. The version check posts a signed request with the user id and holds a loading
 * dialog until the reply. It then compares the server's version string with CURRENT_VERSION and,
 * on a difference, offers a ConfirmDialog whose confirm button opens the download link.
 */
package com.seltelor.lanveren.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.net.BaseResponseCallback;

import com.lanveren.util.ActivityStack;
import com.lanveren.util.CacheUtils;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZUpdateBean;
import com.seltelor.lanveren.helper.ChatHelper;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.seltelor.lanveren.view.ConfirmDialog;
import com.xbywyltjy.ag.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 设置: message sound and vibration, the float window, teen mode, cache, version check, feedback,
 * blacklist, sign-out and exit.
 */
public class SZSettingActivity extends SZBaseActivity {

    /**
     * Compared with the server's version by plain string equality, so any different string, older
     * or newer, counts as an update.
     */
    private static final String CURRENT_VERSION = "2.4.5";

    TextView mCheckTv;
    TextView mCacheNumberTv;
    ImageView mSoundIv;
    ImageView mVibrateIv;
    ImageView ivFloat;
    TextView mLogOutTv;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_setting_layout);
    }

    @Override
    protected void onContentAdded() {
        setTitle(R.string.setting);
        // An icon's selected state is the on/off switch. onClick flips it and saves the same
        // value, so the view and the preference stay in step.
        mSoundIv.setSelected(SharedPrefsHelper.isTipSound(getApplicationContext()));
        mVibrateIv.setSelected(SharedPrefsHelper.isTipVibrate(getApplicationContext()));
        mCheckTv.setText("V" + CURRENT_VERSION);
        showCacheSize();
        ivFloat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The float window needs the draw-over-apps permission, granted in system settings.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Opens the system page for this package only. The result is read back in
                    // onResume, not here.
                    startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName())));
                }
            }
        });
        findViewById(R.id.young_mode_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), SZYoungModeActivity.class));
            }
        });
        mLogOutTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ChatHelper.logoutIm runs before SZAppManager.logout2 is asked to finish the
                // sign-out.
                ChatHelper.logoutIm();
                SZAppManager.getInstance().logout2(null, true);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on every return, so the icon reflects a permission granted or revoked in
        // system settings. Below M the overlay needs no runtime grant, so the icon shows on.
        ivFloat.setSelected(Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this));
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sound_iv:
                // The new value is the opposite of the icon's current state. The icon is updated
                // first, then the same value is saved.
                boolean sound = !mSoundIv.isSelected();
                mSoundIv.setSelected(sound);
                SharedPrefsHelper.saveTipSound(getApplicationContext(), sound);
                break;
            case R.id.vibrate_iv:
                boolean vibrate = !mVibrateIv.isSelected();
                mVibrateIv.setSelected(vibrate);
                SharedPrefsHelper.saveTipVibrate(getApplicationContext(), vibrate);
                break;
            case R.id.opinion_rl:
                startActivity(new Intent(getApplicationContext(), SZReportActivity.class));
                break;
            case R.id.black_tv:
                startActivity(new Intent(getApplicationContext(), SZBlackListActivity.class));
                break;
            case R.id.clear_cache_tv:
                CacheUtils.clearAppCache(getApplicationContext());
                // Recomputed after clearing so the label shows whatever size remains.
                showCacheSize();
                ToastUtil.showToastResIn(getApplicationContext(), R.string.clear_done);
                break;
            case R.id.check_rl:
                checkUpdate();
                break;
            case R.id.exit_tv:
                // Closes every screen of the app, newest first.
                Activity top;
                // The loop stops only once getTopActivity returns null. Each finished activity is
                // therefore removed from the stack before the next lookup.
                while ((top = ActivityStack.getInstance().getTopActivity()) != null) {
                    top.finish();
                    ActivityStack.getInstance().remove(top);
                }
                break;
        }
    }

    private void showCacheSize() {
        try {
            // If getCacheSize throws, the error is printed and the label keeps its previous text.
            mCacheNumberTv.setText(CacheUtils.getCacheSize(getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkUpdate() {
        // userId is the only field. SignedParamsBuilder packs the map into the single "param" form
        // value.
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        // Both onError and onResponse dismiss the loading dialog, so it closes however the request
        // ends.
        showLoadingDialog();
        OkHttpUtils.post().url("https://api.chatapp.example/api/app/getNewVersion.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build().execute(new BaseResponseCallback<SZBaseResponse<SZUpdateBean>>() {

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                dismissLoadingDialog();
                ToastUtil.showToastResIn(getApplicationContext(), R.string.system_error);
            }

            @Override
            public void onResponse(SZBaseResponse<SZUpdateBean> response, int id) {
                dismissLoadingDialog();
                // Only status 1 with a body acts. Any other reply just closes the loading dialog
                // and shows nothing.
                if (response != null && response.m_istatus == 1 && response.m_object != null) {
                    final SZUpdateBean updateBean = response.m_object;
                    String version = updateBean.t_version;
                    // An empty version string also ends without a message.
                    if (!TextUtils.isEmpty(version)) {
                        // Any mismatch offers the update: a server value of "2.5.0" or "2.4.0"
                        // opens the dialog alike. Only an exact match shows the already-latest
                        // toast.
                        if (!CURRENT_VERSION.equals(version)) {
                            showUpdateDialog(updateBean);
                        } else {
                            ToastUtil.showToastResIn(getApplicationContext(), R.string.already_the_latest);
                        }
                    }
                }
            }
        });
    }

    /**
     * Offers the new version; the update button hands its download link to the browser.
     */
    private void showUpdateDialog(final SZUpdateBean updateBean) {
        // A missing description becomes an empty body rather than null.
        String des = TextUtils.isEmpty(updateBean.t_version_depict) ? "" : updateBean.t_version_depict;
        // The title formats the server's version into the new_version string.
        final ConfirmDialog dialog = new ConfirmDialog(this,
                getString(R.string.new_version, updateBean.t_version), des, true);
        dialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Without a link, the dialog closes and a failure toast shows instead of starting
                // a view intent with an empty URI.
                if (TextUtils.isEmpty(updateBean.t_download_url)) {
                    ToastUtil.showToastResIn(getApplicationContext(), R.string.update_fail);
                    return;
                }
                // ACTION_VIEW on the link lets the system pick the app that opens it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateBean.t_download_url)));
            }
        });
        dialog.show();
    }
}
