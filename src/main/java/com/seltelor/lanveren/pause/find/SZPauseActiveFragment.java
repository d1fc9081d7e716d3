/*
 * Shows a paged feed of actives in a pull-to-refresh list, keeps a badge with the count of new
 * comment notices, and offers a dialog for posting a new active. initView wires the refresh and
 * load-more listeners and loads page 1. Each listener calls getActiveList, which posts signed
 * params, filters the returned page, and then replaces or extends mFocusBeans before handing it to
 * the adapter. The post dialog leads to the posting screen, to an album picker, or, once camera,
 * audio and storage permissions are held, to the camera, whose result onActivityResult forwards to
 * the posting screen.
 */
package com.seltelor.lanveren.pause.find;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.ActiveFeedAdapter;
import app.chat.net.BaseResponseCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import com.seltelor.lanveren.activity.SZCameraActivity;
import com.seltelor.lanveren.activity.SZCommentMessageActivity;
import com.seltelor.lanveren.activity.SZPostActiveActivity;
import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseFragment;
import com.seltelor.lanveren.base.SZBaseListResponse;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZActiveBean;
import com.seltelor.lanveren.bean.SZActiveFileBean;
import com.seltelor.lanveren.bean.LanveRenUserInfo;
import com.seltelor.lanveren.bean.SZNewMessageCountBean;
import com.seltelor.lanveren.bean.SZPageBean;
import com.seltelor.lanveren.helper.MediaHelper;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.lanveren.util.LogUtils;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xbywyltjy.ag.R;

import okhttp3.Call;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class SZPauseActiveFragment extends SZBaseFragment implements View.OnClickListener {

    private SmartRefreshLayout mRefreshLayout;
    private ActiveFeedAdapter mAdapter;
    /**
     * Feed rows gathered across pages. Refresh clears and refills it, load-more extends it, and
     * the same list instance is passed to the adapter each time.
     */
    private List<SZActiveBean<SZActiveFileBean>> mFocusBeans = new ArrayList<>();
    /**
     * Last page that loaded with data. It stays unchanged on an error, a failed status or missing
     * page data, so a retried load-more asks for the same page again.
     */
    private int mCurrentPage = 1;
    private TextView mNewMessageTv;
    /**
     * Request code for the camera screen. onActivityResult only handles results carrying it.
     */
    private final int CAMERA_REQUEST_CODE = 278;
    /**
     * Set true on the first call to onFirstVisible; nothing in this class reads it.
     */
    public boolean mHaveFirstVisible = false;

    @Override
    protected int initLayout() {
        return R.layout.sz_fragment_pause_active_layout;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        RelativeLayout titleRl = rootView.findViewById(R.id.rl_title);
        titleRl.setVisibility(View.VISIBLE);
        mNewMessageTv = rootView.findViewById(R.id.new_message_tv);
        mNewMessageTv.setOnClickListener(this);
        rootView.findViewById(R.id.post_iv).setOnClickListener(this);
        RecyclerView recyclerView = rootView.findViewById(R.id.content_rv);
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-down reloads page 1 and also refreshes the new-message badge.
                getActiveList(refreshLayout, true, 1);
                getNewCommentCount();
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for the page after the last loaded one, e.g. page 3 after pages 1 and 2
                // have loaded.
                getActiveList(refreshLayout,false,mCurrentPage + 1);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ActiveFeedAdapter(mContext);
        recyclerView.setAdapter(mAdapter);
        // The first load goes through the refresh path, so mFocusBeans is reset and the page
        // counter starts at 1.
        getActiveList(mRefreshLayout, true,1);
    }

    /**
     * refresh chooses between replacing the list and appending to it. The same flag picks
     * finishRefresh or finishLoadMore on every exit path, so the layout's indicator is closed
     * after both success and failure.
     */
    private void getActiveList(final RefreshLayout refreshLayout, final boolean refresh, int page) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", mContext.getLoginUserId());
        params.put("page", String.valueOf(page));
        params.put("reqType", "0");
        params.put("review", String.valueOf(1));
        PostFormBuilder paramBuilder = OkHttpUtils.post();
        paramBuilder.url("https://api.example/api/app/getUserDynamicList.html");
        // The cast holds only while OkHttpUtils.post() returns a PostFormBuilder. Otherwise it
        // throws ClassCastException.
        // All fields are signed together and sent as the single "param" value.
        paramBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(params));
        paramBuilder.build().execute(new BaseResponseCallback<SZBaseResponse<SZPageBean<SZActiveBean<SZActiveFileBean>>>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                ToastUtil.showToastResIn(getContext(), R.string.system_error);
                if (refresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onResponse(SZBaseResponse<SZPageBean<SZActiveBean<SZActiveFileBean>>> response, int id) {
                // m_istatus 1 counts as success. Any other status, or a null response, shows the
                // system error toast.
                if (response != null && response.m_istatus == 1) {
                    if (response.m_object != null && response.m_object.data != null) {
                        List<SZActiveBean<SZActiveFileBean>> fullActiveBeans = response.m_object.data;
                        if (fullActiveBeans != null) {
                            int serverSize = fullActiveBeans.size();
                            // Removal goes through the iterator on the server's own list, so
                            // fullActiveBeans holds only the kept actives when it is added below.
                            // A null active, or one whose file list is null, is kept.
                            ListIterator<SZActiveBean<SZActiveFileBean>> iterator = fullActiveBeans.listIterator();
                            while (iterator.hasNext()) {
                                SZActiveBean<SZActiveFileBean> activeBean = iterator.next();
                                if (activeBean != null && activeBean.dynamicFiles != null) {
                                    // Drop actives with a missing file, a paid unconsumed file or a file of type 1
                                    for (SZActiveFileBean activeFileBean : activeBean.dynamicFiles) {
                                        // && binds tighter than ||, so the gold test applies only
                                        // together with isConsume == 0. For example, t_gold 5 with
                                        // isConsume 1 and t_file_type 0 keeps the file.
                                        if (activeFileBean == null || activeFileBean.t_gold > 0 && activeFileBean.isConsume == 0 || activeFileBean.t_file_type == 1) {
                                            iterator.remove();
                                            // Stops after one removal, because a second
                                            // iterator.remove() for the same element would throw
                                            // IllegalStateException.
                                            break;
                                        }
                                    }
                                }
                            }
                            // Counted before filtering, so a full server page of 10 keeps load-more
                            // on even when some actives were dropped.
                            int size = serverSize;
                            if (refresh) {
                                // The page counter resets with the list, so the next load-more
                                // asks for page 2.
                                mCurrentPage = 1;
                                mFocusBeans.clear();
                                mFocusBeans.addAll(fullActiveBeans);
                                mAdapter.setData(mFocusBeans);
                                refreshLayout.finishRefresh();
                                // With 10 or more server items, setEnableLoadMore(true) is called. Fewer falls
                                // through to finishLoadMoreWithNoMoreData() below.
                                if (size >= 10) {
                                    refreshLayout.setEnableLoadMore(true);
                                }
                            } else {
                                // Advanced only after the page has arrived, e.g. from 2 to 3 when
                                // page 3 loads.
                                mCurrentPage++;
                                mFocusBeans.addAll(fullActiveBeans);
                                mAdapter.setData(mFocusBeans);
                                if (size >= 10) {
                                    refreshLayout.finishLoadMore();
                                }
                            }
                            // Runs for both branches. Fewer than 10 server items, including an
                            // empty page, marks the list as having no more data.
                            if (size < 10) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    } else if (refresh) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                } else {
                    ToastUtil.showToastResIn(getContext(), R.string.system_error);
                    if (refresh) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });
    }

    private void showPostDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.sz_dialog_post_active_layout, null);
        setDialogView(view, dialog);
        dialog.setContentView(view);
        Point screenSize = new Point();
        // The dialog width becomes the display width in pixels, and the window is pinned to the
        // top.
        mContext.getWindowManager().getDefaultDisplay().getSize(screenSize);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.width = screenSize.x;
            dialogWindow.setGravity(Gravity.TOP);
        }
        dialog.setCanceledOnTouchOutside(true);
        // Skips showing the dialog when the activity is finishing, where adding a window can fail.
        if(!mContext.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Each option closes the dialog after starting its own action.
     */
    private void setDialogView(View contentView, final Dialog dialog) {
        ImageView closeIv = contentView.findViewById(R.id.close_iv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView toOtherTv = contentView.findViewById(R.id.other_tv);
        toOtherTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SZPostActiveActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        TextView shootTv = contentView.findViewById(R.id.shoot_tv);
        shootTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToCamera();
                dialog.dismiss();
            }
        });
        TextView albumTv = contentView.findViewById(R.id.album_tv);
        albumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks MediaHelper to pick images and videos from the hosting activity with
                // request code 279.
                MediaHelper.pickImagesAndVideos(getActivity(), 279);
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens the camera only when storage, audio and camera permissions are all granted. Otherwise
     * it requests all three at once with code 100 and opens nothing in this call.
     */
    private void jumpToCamera() {
        // Defaults to granted because runtime permissions exist only from API 23, so older devices
        // go straight to the camera.
        int hasWriteExternalPermission = PackageManager.PERMISSION_GRANTED;
        int hasRecordAudioPermission = PackageManager.PERMISSION_GRANTED;
        int hasCameraPermission = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= 23) {
            hasWriteExternalPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            hasRecordAudioPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO);
            hasCameraPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
        }
        if (hasWriteExternalPermission == PackageManager.PERMISSION_GRANTED && hasRecordAudioPermission == PackageManager.PERMISSION_GRANTED && hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(getContext(), SZCameraActivity.class);
            // Started from the fragment, so the result returns to this fragment's onActivityResult
            // with CAMERA_REQUEST_CODE.
            startActivityForResult(intent, CAMERA_REQUEST_CODE);
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                // Requested through the activity, so the grant result is delivered to the activity
                // rather than to this fragment.
                ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, 100);
            }
        }
    }

    /**
     * Shows the badge only when the first returned count is positive and its t_role is 1; e.g. a
     * count of 3 yields "3" followed by the new_message text. An empty list or any other value
     * hides the badge, and a failed status leaves it as it was.
     */
    public void getNewCommentCount() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", mContext.getLoginUserId());
        PostFormBuilder paramBuilder = OkHttpUtils.post();
        paramBuilder.url("https://api.example/api/app/getUserDynamicNotice.html");
        paramBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(params));
        paramBuilder.build()
                .execute(new BaseResponseCallback<SZBaseListResponse<SZNewMessageCountBean>>() {
                    @Override
                    public void onResponse(SZBaseListResponse<SZNewMessageCountBean> response, int id) {
                        if (response != null && response.m_istatus == 1) {
                            List<SZNewMessageCountBean> countBeans = response.m_object;
                            // Guards against a response arriving while the badge view is still
                            // unset.
                            if (mNewMessageTv != null) {
                                if (countBeans != null && countBeans.size() > 0) {
                                    SZNewMessageCountBean countBean = countBeans.get(0);
                                    if (countBean != null && countBean.t_mesg_count > 0 && countBean.t_role == 1) {
                                        String commentCountStr = countBean.t_mesg_count + getResources().getString(R.string.new_message);
                                        mNewMessageTv.setText(commentCountStr);
                                        mNewMessageTv.setVisibility(View.VISIBLE);
                                    } else {
                                        mNewMessageTv.setVisibility(View.GONE);
                                    }
                                } else {
                                    mNewMessageTv.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Prefers the in-memory user from SZAppManager and falls back to the user saved in shared
     * preferences. Returns 0 when SZAppManager.getInstance() is null.
     */
    private int getUserRole() {
        int role = 0;
        if (SZAppManager.getInstance() != null) {
            LanveRenUserInfo userData = SZAppManager.getInstance().getUserInfo();
            if (userData != null) {
                role = userData.t_role;
            } else {
                userData = SharedPrefsHelper.getLoginUser(mContext.getApplicationContext());
                role = userData.t_role;
            }
        }
        return role;
    }

    @Override
    protected void onFirstVisible() {
        mHaveFirstVisible = true;
        getNewCommentCount();
    }

    @Override
    public void onClick(View v) {
        // Hides the badge as soon as it is tapped, before the comment messages open.
        if (v.getId() == R.id.new_message_tv) {
            if (mNewMessageTv != null) {
                mNewMessageTv.setVisibility(View.GONE);
            }
            Intent intent = new Intent(getContext(), SZCommentMessageActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.post_iv) {
            showPostDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_REQUEST_CODE) {
            if (data != null) {
                if (resultCode == 101) {
                    String imagePath = data.getStringExtra("imagePath");
                    LogUtils.logMessage("相机拍照图片:  " + imagePath);
                    if (!TextUtils.isEmpty(imagePath)) {
                        Intent intent = new Intent(getContext(), SZPostActiveActivity.class);
                        intent.putExtra("post_from", 1);
                        intent.putExtra("pass_type", 17);
                        intent.putExtra("post_image_path", imagePath);
                        startActivity(intent);
                    } else {
                        ToastUtil.showToastResIn(mContext.getApplicationContext(), R.string.file_invalidate);
                    }
                } else if (resultCode == 102) {
                    String videoUrl = data.getStringExtra("videoUrl");
                    LogUtils.logMessage("相机录视频Url:  " + videoUrl);
                    if (!TextUtils.isEmpty(videoUrl)) {
                        Intent intent = new Intent(getContext(), SZPostActiveActivity.class);
                        intent.putExtra("post_from", 1);
                        intent.putExtra("pass_type", 18);
                        intent.putExtra("post_video_url", videoUrl);
                        startActivity(intent);
                    }
                }
            }
        }
    }
}
