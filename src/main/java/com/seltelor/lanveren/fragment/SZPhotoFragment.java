/*
 * Shows one image from a file bean passed in the fragment arguments in a zoomable PhotoView, and
 * covers it with a lock when the viewer has to pay. onCreateView stores the host activity, and
 * onViewCreated binds the views and then calls setupContent. setupContent uses needsPayment to
 * show or hide the lock, loads the image with Glide and wires tap-to-close. Tapping the lock opens
 * a pay dialog, and confirming posts a signed pay request. A status of 1 or 2 hides the cover
 * views. Every helper reads the activity field, so it must be set before they run.
 */
package com.seltelor.lanveren.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.http.okhttp.OkHttpUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.seltelor.lanveren.activity.SZNewVipCenterActivity;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZActiveFileBean;
import com.seltelor.lanveren.helper.GoldNotEnoughLauncher;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.lanveren.util.ToastUtil;
import com.lanveren.util.SignedParamsBuilder;
import com.seltelor.lanveren.view.SZLoadingView;
import com.xbywyltjy.ag.R;
import okhttp3.Call;

import java.util.HashMap;
import java.util.Map;
import app.chat.net.BaseResponseCallback;

public class SZPhotoFragment extends Fragment {
    /**
     * Host cast in onCreateView; null until then.
     */
    private SZBaseActivity activity;
    private PhotoView photoView;
    private FrameLayout lockLayout;
    private ImageView coverImage;
    private View coverView;
    private SZLoadingView loadingView;

    /**
     * True only when the price is positive, the file is not yet consumed, the VIP flag equals 1
     * and the viewer is not the actor. For example, t_gold 10, isConsume 0, vip 1, user 5 and
     * actor 7 gives true, while user 7 gives false. parseInt throws if the login id is not
     * numeric.
     */
    private boolean needsPayment(SZActiveFileBean bean, int actorId) {
        int userId = Integer.parseInt(activity.getLoginUserId());
        return bean.t_gold > 0 &&
                bean.isConsume == 0 &&
                activity.getUserVip() == 1 &&
                userId != actorId;
    }

    private void payForFile(SZActiveFileBean bean) {
        // Raw fields are signed together and sent as one "param" value.
        Map<String, String> params = new HashMap<>();
        params.put("userId", activity.getLoginUserId());
        params.put("fileId", String.valueOf(bean.t_id));
        OkHttpUtils.post().url("https://api.example/api/app/dynamicPay.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        ToastUtil.showToastResIn(activity, R.string.system_error);
                    }

                    @Override
                    public void onResponse(SZBaseResponse response, int id) {
                        if (response != null) {
                            int status = response.m_istatus;
                            switch (status) {
                                // Statuses 1 and 2 are handled alike: the three cover views are
                                // hidden so the already loaded photo shows through.
                                case 1:
                                case 2:
                                    ToastUtil.showToastResIn(activity, R.string.vip_free);
                                    coverImage.setVisibility(View.GONE);
                                    lockLayout.setVisibility(View.GONE);
                                    coverView.setVisibility(View.GONE);
                                    break;
                                // -1 hands off to GoldNotEnoughLauncher and leaves the lock in
                                // place.
                                case -1:
                                    GoldNotEnoughLauncher.launch(activity);
                                    break;
                                // Any other status, like a null response or a network error, only
                                // shows system_error, so the lock stays.
                                default:
                                    ToastUtil.showToastResIn(activity, R.string.system_error);
                            }
                        } else {
                            ToastUtil.showToastResIn(activity, R.string.system_error);
                        }
                    }
                });
    }

    /**
     * The description is the see_picture_need text, then the price, then the gold label; a price
     * of 10 gives that prefix, "10" and the label. Each button dismisses the dialog, and only
     * confirm starts a payment.
     */
    private void bindPayDialog(View contentView, Dialog dialog, SZActiveFileBean bean) {
        TextView desTV = contentView.findViewById(R.id.des_tv);
        String description = bean.t_gold + activity.getResources().getString(R.string.gold);
        desTV.setText(activity.getResources().getString(R.string.see_picture_need) + description);
        TextView jumpTV = contentView.findViewById(R.id.update_iv);
        jumpTV.setOnClickListener(v -> {
            Intent intent = new Intent(activity, SZNewVipCenterActivity.class);
            activity.startActivity(intent);
            dialog.dismiss();
        });

        TextView cancelTV = contentView.findViewById(R.id.cancel_tv);
        cancelTV.setOnClickListener(view -> {
            dialog.dismiss();
        });

        TextView confirmTV = contentView.findViewById(R.id.confirm_tv);
        confirmTV.setOnClickListener(view -> {
            // The request callback updates fragment views, not the dialog, so dismissing right
            // after sending does not affect it.
            payForFile(bean);
            dialog.dismiss();
        });
    }

    private void showPayDialog(SZActiveFileBean bean) {
        Dialog dialog = new Dialog(activity, R.style.DialogStyle_Dark_Background);
        // Inflated with a null parent, so the root's layout params from XML are not applied; the
        // width is set from the display below.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.sz_dialog_pay_video_layout, null);
        bindPayDialog(contentView, dialog, bean);
        dialog.setContentView(contentView);

        Point point = new Point();
        // Display size in pixels; only its width is used.
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = point.x;
            window.setGravity(Gravity.CENTER);
        }
        dialog.setCanceledOnTouchOutside(false);
        // Showing a dialog on a finishing activity can fail with a bad window token, so the dialog
        // is not shown then.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    protected void setupContent() {
        // With no arguments or no bean, nothing is loaded and the loading view is never hidden.
        Bundle bundle = getArguments();
        if (bundle != null) {
            SZActiveFileBean bean = (SZActiveFileBean) bundle.getSerializable("active_file_bean");
            // getInt returns 0 when the key is absent, so the viewer is then compared against
            // actor id 0.
            int actorId = bundle.getInt("actor_id");
            if (bean != null) {
                if (needsPayment(bean, actorId)) {
                    lockLayout.setVisibility(View.VISIBLE);
                    coverImage.setVisibility(View.VISIBLE);
                    coverView.setVisibility(View.VISIBLE);
                    // The cover loads the same URL as the full image.
                    GlideImageLoader.loadImageFade(activity, bean.t_file_url, coverImage);
                    lockLayout.setOnClickListener(view -> {
                        showPayDialog(bean);
                    });
                } else {
                    coverView.setVisibility(View.GONE);
                    coverImage.setVisibility(View.GONE);
                    lockLayout.setVisibility(View.GONE);
                }
                // Created before loading so the listener can call update once the drawable
                // arrives, which recomputes zoom bounds for the new image size.
                PhotoViewAttacher attacher = new PhotoViewAttacher(photoView);
                RequestBuilder<Drawable> builder = Glide.with(this)
                        .load(bean.t_file_url);
                builder.transition(DrawableTransitionOptions.withCrossFade(300));
                builder.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        attacher.update();
                        loadingView.setVisibility(View.GONE);
                        // Returning false lets Glide still deliver the result to the PhotoView
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // The loading view is hidden on failure too, so it does not stay on screen
                        // after an error.
                        loadingView.setVisibility(View.GONE);
                        return false;
                    }
                });
                builder.into(photoView);

                // A single tap on the photo closes the host. The stored activity is the fallback
                // when the fragment is no longer attached.
                attacher.setOnPhotoTapListener(new OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(ImageView view, float x, float y) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        } else if (activity != null) {
                            activity.finish();
                        }
                    }
                });
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Throws ClassCastException if the host is not an SZBaseActivity.
        activity = (SZBaseActivity) getActivity();
        return inflater.inflate(R.layout.sz_fragment_photo_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All five views must be bound before setupContent, which reads each of them.
        photoView = view.findViewById(R.id.content_pv);
        lockLayout = view.findViewById(R.id.lock_fl);
        coverImage = view.findViewById(R.id.cover_iv);
        coverView = view.findViewById(R.id.cover_v);
        loadingView = view.findViewById(R.id.loading_lv);
        setupContent();
    }
}
