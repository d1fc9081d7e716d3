/*
 * Shows a three-column grid of users loaded page by page from a home-page list endpoint, each cell
 * playing a muted looping video or showing a cover image, next to a round camera preview. The
 * camera preview and every registered player run only while the fragment is resumed (enableCamara)
 * and the parent reports it showing (isParentShowing), and setCamera turns those two flags into
 * resumeAll or pauseAll. The first layout of the texture view triggers onGlobalLayout, which
 * squares the view and builds the camera helper. onCameraOpened then clips the preview to a circle
 * and, on the first open only, applies the current flags. In each cell, the delete icon swaps that
 * cell's user for one fetched from the server, and tapping the cell launches a chat after checks
 * on the current user.
 */
package com.seltelor.lanveren.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.camera.callback.CameraCallback;
import app.common.lib.camera.CameraHelper;
import app.chat.net.BaseResponseCallback;
import app.chat.net.RefreshController;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseFragment;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZGirlListBean;
import com.seltelor.lanveren.camera.view.RoundCornerLayout;
import com.seltelor.lanveren.camera.view.SZRoundTextureView;
import com.seltelor.lanveren.dialog.AutoCallFailDialog;
import com.seltelor.lanveren.helper.ChatLauncher;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.seltelor.lanveren.view.recycle.BaseRecycleAdapter;
import com.seltelor.lanveren.view.recycle.RecycleViewHolder;
import com.pili.pldroid.player.widget.PLVideoView;
import com.xbywyltjy.ag.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 选聊
 */
public class SZRandomChatFragment extends SZBaseFragment implements ViewTreeObserver.OnGlobalLayoutListener, CameraCallback {

    /**
     * Created in onActivityCreated; changActor edits its item list in place, so positions in that
     * list match adapter positions.
     */
    BaseRecycleAdapter absRecycleAdapter;
    @BindView(R.id.content_rv)
    RecyclerView contentRv;
    /**
     * Starts false, so nothing plays until the parent reports the fragment as visible through
     * isParentShowing(boolean).
     */
    private boolean isParentShowing = false;
    /**
     * Players that currently have a video URL assigned, used as a set (the value is always 0);
     * filled by playVideoWithUrl and pruned in bindItem when an item has no video.
     */
    private Map<PLVideoView, Integer> plVideoViews;
    private ExecutorService singleThreadExecutor;

    /**
     * Sends the current user's id and the tapped item's id as a signed form parameter; on a
     * non-null result the item at the same index is replaced. The index is the one captured at
     * click time, so it must still be valid when the response arrives.
     */
    private void changActor(int position) {
        SZGirlListBean item = (SZGirlListBean) absRecycleAdapter.getItems().get(position);
        Map<String, Object> params = new HashMap<>();
        params.put("userId", SZAppManager.getInstance().getUserInfo().t_id);
        params.put("anotherId", item.t_id);
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url("https://api.chatservice.example/api/app/getSelectCharAnother.html");
        builder.addParams("param", SignedParamsBuilder.buildSignedParams(params));
        builder.build().execute(new BaseResponseCallback<SZBaseResponse<SZGirlListBean>>() {
            @Override
            public void onResponse(SZBaseResponse<SZGirlListBean> response, int requestId) {
                // The response can arrive after the fragment is detached; returning here keeps it
                // from touching a detached adapter or showing a toast.
                if (!isAdded()) {
                    return;
                }
                // A null object means the server offered no other user, so the list is left
                // unchanged.
                if (response.m_object == null) {
                    ToastUtil.showToastText("没有更多主播了");
                } else {
                    // Remove followed by add at the same index leaves every other row where it
                    // was, so a single notifyItemChanged is enough.
                    absRecycleAdapter.getItems().remove(position);
                    absRecycleAdapter.getItems().add(position, response.m_object);
                    absRecycleAdapter.notifyItemChanged(position);
                }
            }
        });
    }

    private void pause(final PLVideoView plVideoView) {
        // Players that are not in a pausable state are skipped rather than paused.
        if (plVideoView.canPause()) {
            plVideoView.pause();
        }
    }

    private void pauseAll() {
        // The camera is paused at once on the calling thread, while the players are paused later
        // on the main thread.
        if (cameraHelper != null) {
            cameraHelper.pausePreview();
        }

        // Player calls are posted one at a time to the main thread, so pauses and resumes are
        // applied in the order they are requested.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Still null if the parent toggles visibility before onActivityCreated has run.
                if (plVideoViews != null) {
                    for (Map.Entry<PLVideoView, Integer> plVideoViewIntegerEntry : plVideoViews.entrySet()) {
                        pause(plVideoViewIntegerEntry.getKey());
                    }
                }

            }
        });
    }

    /**
     * The view's tag holds the last URL set on it, so rebinding a cell that is already playing the
     * same URL returns without restarting the video. Otherwise the player is reset, muted, set to
     * loop and registered in plVideoViews, and it is started only if both flags allow it.
     */
    private void playVideoWithUrl(PLVideoView plVideoView, String url) {
        if (plVideoView==null||TextUtils.isEmpty(url))
        {
            return;
        }

        String p=(String)plVideoView.getTag();
        if (plVideoView.isPlaying()&&(url.equals(p)))
        {
            return;
        }
        plVideoView.stopPlayback();
        plVideoView.setTag(url);
        plVideoView.setVolume((float) 0.0, (float) 0.0);
        plVideoView.setVideoPath(url);
        plVideoView.setLooping(true);
        plVideoView.setDisplayAspectRatio(2);
        // When hidden or paused, the video is only prepared here; resumeAll starts it later.
        if (enableCamara&&isParentShowing) {
            plVideoView.start();
        }
        plVideoViews.put(plVideoView, 0);
    }

    /**
     * Preview restarts only when the CAMERA permission is granted, and every registered player is
     * started on the main thread.
     */
    private void resumeAll() {
        if (cameraHelper != null) {
            if (checkPermissions(NEEDED_PERMISSIONS)) {
                cameraHelper.startPreview();
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (plVideoViews != null) {
                    for (Map.Entry<PLVideoView, Integer> plVideoViewIntegerEntry : plVideoViews.entrySet()) {
                        plVideoViewIntegerEntry.getKey().start();
                    }
                }

            }
        });
    }

    /**
     * This is the only place the two flags combine. For example, onResume sets enableCamara true,
     * but if the parent is still hidden the result is false and pauseAll runs.
     */
    private void setCamera() {
        boolean bCamare=enableCamara&&isParentShowing;
        if (bCamare) {
            resumeAll();
        } else {
            pauseAll();
        }
    }

    /**
     * A null or empty array counts as granted; each result is ANDed in, so a single denied
     * permission returns false.
     */
    protected boolean checkPermissions(String[] needPermissions) {
        if (needPermissions == null || needPermissions.length == 0) {
            return true;
        }
        boolean allPermissionGranted = true;
        for (String perm : needPermissions) {
            allPermissionGranted &= android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), perm)
                    == PackageManager.PERMISSION_GRANTED;
        }
        return allPermissionGranted;
    }

    @BindView(R.id.rtv)
    SZRoundTextureView textureView;

    /**
     * Null until onGlobalLayout builds it, and null again after onDestroyView or onDestroy release
     * it.
     */
    private CameraHelper cameraHelper;
    private final static String[] NEEDED_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA
    };

    /**
     * The requested preview size equals the square size set by onGlobalLayout. The preview is
     * started and then paused at once, leaving the choice to run it to setCamera. Without
     * permission nothing starts here, and resumeAll checks the permission again later.
     */
    void initCamera() {
        CameraHelper.Builder builder = new CameraHelper.Builder();
        builder.setCallback(this);
        builder.setCameraId(CAMERA_ID);
        builder.setTextureView(textureView);
        builder.setPreviewSize(new Point(textureView.getLayoutParams().width, textureView.getLayoutParams().height));
        builder.setDisplayRotation(getActivity().getWindowManager().getDefaultDisplay().getRotation());
        cameraHelper = builder.build();
        if (checkPermissions(NEEDED_PERMISSIONS)) {
            cameraHelper.startPreview();
            cameraHelper.pausePreview();
        }
    }

    /**
     * Repeating the current value is ignored, so pause or resume calls are not issued again.
     */
    public final void isParentShowing(boolean visable) {
        if (isParentShowing == visable) {
            return;
        }
        isParentShowing = visable;
        setCamera();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        plVideoViews = new HashMap<>();
        // Hands each loaded page, with its load-more flag, to the adapter.
        requester = new RefreshController<SZGirlListBean>() {
            @Override
            public void onDataLoaded(List<SZGirlListBean> items, boolean isLoadMore) {
                absRecycleAdapter.refreshItems(items, isLoadMore);
            }
        };
        requester.setUrl("https://api.chatservice.example/api/app/getHomePageList.html");
        requester.addParam("queryType", 4);

        // One page of 3 fills exactly one row of the three-column grid.
        requester.setPageSize(3);
        //将动画时间调整为0


        contentRv.getItemAnimator().setChangeDuration(0);
        absRecycleAdapter = new BaseRecycleAdapter(new BaseRecycleAdapter.ItemType(R.layout.sz_item_random_chat, SZGirlListBean.class)) {
            @Override
            public void bindItem(RecycleViewHolder holder, Object item) {

                SZGirlListBean chatGroupUser = (SZGirlListBean) item;
                ImageView imageView = (ImageView) holder.findView(R.id.img_iv);
                final PLVideoView plVideoView = (PLVideoView) holder.findView(R.id.video_view);
                // A recycled holder may still be playing the previous item's video, so it is
                // stopped and dropped from plVideoViews before the cover image is shown.
                if (TextUtils.isEmpty(chatGroupUser.t_addres_url)) {
                    plVideoView.stopPlayback();
                    plVideoViews.remove(plVideoView);
                    imageView.setVisibility(View.VISIBLE);
                    GlideImageLoader.loadImageWithRadius(mContext, chatGroupUser.t_cover_img, imageView, 0, 200, 350);
                } else {
                    playVideoWithUrl(plVideoView, chatGroupUser.t_addres_url);
                    imageView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onViewHolderCreated(final RecycleViewHolder holder) {
                holder.findView(R.id.del_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // While the adapter is updating, the position can be NO_POSITION; the
                        // click is then ignored.
                        int position = holder.getPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        changActor(position);
                    }
                });

                ((RecyclerView.ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A t_sex of 0 is refused with a toast before any other check.
                        if (SZAppManager.getInstance().getUserInfo().t_sex == 0) {
                            ToastUtil.showToastRes(R.string.sex_can_not_communicate);
                            return;
                        }

                        // A nonzero t_is_vip shows the dialog and ends the click without opening a
                        // chat.
                        if (SZAppManager.getInstance().getUserInfo().t_is_vip != 0) {
                            AutoCallFailDialog dialog = new AutoCallFailDialog(getActivity(), "选聊功能只有VIP用户才能使用");
                            dialog.show();
                            return;
                        }

                        int position = holder.getPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        SZGirlListBean item = (SZGirlListBean) absRecycleAdapter.getItems().get(position);
                        ChatLauncher.launchGirlListChat(getActivity(), item);
                    }
                });
            }
        };

        contentRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        contentRv.setAdapter(absRecycleAdapter);
        requester.refresh();

        // The listener waits until the texture view has its real measured size, because
        // onGlobalLayout reads that size.
        textureView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void onCameraConfigurationChanged(int cameraID, int displayOrientation) {
    }

    private Camera.Size previewSize;

    /**
     * Layout work is posted to the UI thread. The height keeps the preview's aspect ratio at a
     * fixed width, and the preview dimensions are swapped for 90 or 270 degrees. Example: width
     * 300, preview 640x480, orientation 90 gives height 300*640/480 = 400, a 300x300 wrapper, and
     * topMargin -(400-300)/2 = -50, which centers the view vertically. With orientation 0 the
     * height is 225, the wrapper is 225, and leftMargin is (225-300)/2 = -37.
     */
    @Override
    public void onCameraOpened(Camera camera, int cameraID, final int displayOrientation, boolean isMirror) {
        Camera.Parameters p = camera.getParameters();
        previewSize = p.getPreviewSize();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textureView.getLayoutParams();
                final int width = layoutParams.width;
                final int height;
                if (displayOrientation % 180 == 0) {
                    height = width * previewSize.height / previewSize.width;
                } else {
                    height = width * previewSize.width / previewSize.height;
                }
                // The view is wrapped only when the aspect ratio changes its height; otherwise the
                // texture view itself is rounded.
                if (height != layoutParams.height) {
                    insertFrameLayout = new RoundCornerLayout(getActivity());
                    int size = Math.min(width, height);
                    FrameLayout.LayoutParams insertFrameParams = new FrameLayout.LayoutParams(size, size);
                    insertFrameLayout.setLayoutParams(insertFrameParams);
                    FrameLayout parent = (FrameLayout) textureView.getParent();
                    parent.removeView(textureView);
                    parent.addView(insertFrameLayout);
                    insertFrameLayout.addView(textureView);

                    FrameLayout.LayoutParams textureViewParams = new FrameLayout.LayoutParams(width, height);
                    if (displayOrientation % 180 == 0) {
                        textureViewParams.leftMargin = (height - width) / 2;
                    } else {
                        textureViewParams.topMargin = -(height - width) / 2;
                    }
                    textureView.setLayoutParams(textureViewParams);
                }
                // A radius of half the shorter side gives a circle; posting defers the size read
                // until after the next layout pass.
                if (insertFrameLayout != null) {
                    insertFrameLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            insertFrameLayout.setRadius(Math.min(insertFrameLayout.getWidth(), insertFrameLayout.getHeight()) / 2);
                            insertFrameLayout.refreshOutline();
                        }
                    });
                } else {
                    textureView.post(new Runnable() {
                        @Override
                        public void run() {
                            textureView.setRadius(Math.min(textureView.getWidth(), textureView.getHeight()) / 2);
                            textureView.refreshOutline();
                        }
                    });
                }
                // Only the first open applies the current flags, so later reopenings do not
                // trigger an extra pause or resume.
                if (isFirstOpen) {
                    setCamera();
                }
                isFirstOpen = false;
            }
        });
    }

    Unbinder unbinder;
    /**
     * True only between onResume and onPause.
     */
    private boolean enableCamara;

    @Override
    protected void onFirstVisible() {

    }

    @OnClick(R.id.update_tv)
    public void onClick(View view) {
        // Reloads from the first page.
        requester.refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the camera if onDestroyView has not already done so, then stops every
        // registered player and empties the set.
        if (cameraHelper != null) {
            cameraHelper.release();
            cameraHelper = null;
        }

        singleThreadExecutor.shutdown();
        for (Map.Entry<PLVideoView, Integer> plVideoViewIntegerEntry : plVideoViews.entrySet()) {
            plVideoViewIntegerEntry.getKey().stopPlayback();
        }
        plVideoViews.clear();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The camera is released with the view because the texture view it draws into is about to
        // go away; unbind then clears the bound fields.
        if (cameraHelper != null) {
            cameraHelper.release();
            cameraHelper = null;
        }
        unbinder.unbind();
    }

    @Override
    public void onGlobalLayout() {
        // The listener is removed first so that later layout passes do not run initCamera again.
        // The view is squared to 3/4 of its shorter side; for example, 400x600 becomes 300x300.
        textureView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ViewGroup.LayoutParams params = textureView.getLayoutParams();
        params.width = params.height = Math.min(textureView.getWidth(), textureView.getHeight()) * 3 / 4;
        textureView.setLayoutParams(params);
        textureView.refreshOutline();
        initCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag and calling setCamera stops the preview and the players whatever the
        // parent reports.
        enableCamara = false;
        setCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting the flag alone is not enough; playback resumes only if the parent is also
        // showing.
        enableCamara = true;
        setCamera();
    }

    @Override
    protected int initLayout() {
        return R.layout.sz_fragment_random_chat;
    }

    @Override
    protected void initView(View parentView, Bundle savedInstanceState) {

    }

    @Override
    public void onPreview(byte[] data, Camera camera) {

    }

    @Override
    public void onCameraClosed() {

    }

    @Override
    public void onCameraError(Exception e) {

    }

    /**
     * Null until onCameraOpened wraps the texture view; after that, the circle radius is applied
     * to this wrapper instead.
     */
    RoundCornerLayout insertFrameLayout;
    private static final int CAMERA_ID = 1;
    private boolean isFirstOpen = true;

    RefreshController<SZGirlListBean> requester;

    {
        singleThreadExecutor = Executors.newSingleThreadExecutor();
    }
}
