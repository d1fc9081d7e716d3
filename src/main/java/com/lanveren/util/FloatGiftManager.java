/*
 * Shows gift and notice beans one at a time as a banner that slides across the activity's
 * float_gift_fl container. addFloat appends to a static queue and calls showFloat only when
 * isShowing is false. showFloat fills the container's views according to the bean's sendType and
 * vip_level, then runs a slide-in, hold and slide-out animation. When that animation ends, its
 * listener removes the bean and shows the queue's head, so the queue drains in arrival order. The
 * queue and the flag are static and shared by every activity. The code touches views and
 * animators, so it must run on the main thread.
 */
package com.lanveren.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.seltelor.lanveren.socket.domain.ReceiveFloatingBean;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物悬浮特效
 */
public class FloatGiftManager {

    /**
     * Pending beans in arrival order. The bean being shown stays in the list until its animation
     * ends and removes it.
     */
    private static List<ReceiveFloatingBean> floatQueue = new ArrayList<>();
    /**
     * True from the moment a banner starts until its animation ends or is cancelled. addFloat
     * checks it so that a second banner does not start over a running one.
     */
    private static boolean isShowing = false;

    /**
     * Drops pending beans but does not stop a banner that is already animating. Its end listener
     * then finds the list empty and stops.
     */
    public static final void clearQueue() {
        floatQueue.clear();
    }

    /**
     * Queues the bean and starts it at once if nothing is showing. Otherwise the current banner's
     * end listener picks it up later. A null activity or a bean with send type 1 drops the bean
     * without queuing it.
     */
    public static final void addFloat(Activity activity, ReceiveFloatingBean floatingBean) {
        if (activity == null || floatingBean.sendType == 1) {
            return;
        }
        floatQueue.add(floatingBean);
        if (!isShowing) {
            showFloat(activity, floatingBean);
        }
    }

    /**
     * When this is called directly, the bean is not queued. At the end of its animation, remove
     * finds nothing, and the queue's head still follows if there is one.
     */
    public static final void showFloat(Activity activity, ReceiveFloatingBean floatingBean) {
        if (activity == null||floatingBean.sendType==1){
            return;
        }
        // If the activity has no float_gift_fl container, the method returns before setting
        // isShowing. A queued bean then stays in the list, and the next addFloat starts its own
        // bean.
        ViewGroup parent = activity.findViewById(R.id.float_gift_fl);
        if (parent == null) {
            return;
        }
        // The end listener hides the container again, so it is visible only while a banner runs.
        parent.setVisibility(View.VISIBLE);
        isShowing = true;
        // Only this first child is animated. The other views are looked up anywhere below the
        // container.
        View content = parent.getChildAt(0);
        TextView nameTv = parent.findViewById(R.id.user_tv);
        TextView msgTv = parent.findViewById(R.id.receiver_tv);
        ImageView headpicIv = parent.findViewById(R.id.gift_head_iv);
        ImageView giftIv = parent.findViewById(R.id.gift_iv);
        ImageView ivvLogoBg = parent.findViewById(R.id.iv_logo_bg);
        ImageView ivBg = parent.findViewById(R.id.iv_bg);
        View view = parent.findViewById(R.id.view);
        ImageView iv_num = parent.findViewById(R.id.iv_num);
        // Avatar and nickname are set for every type. For type 4 with a vip_level of 1 to 3, the
        // nickname is later overwritten with the content.
        GlideImageLoader.loadHeadImage(headpicIv.getContext(), floatingBean.t_handImg, headpicIv);
        nameTv.setText(floatingBean.t_nickName);

        // Each type sets only some view properties. The ones it skips, such as nameTv's text color
        // in types 5, 6 and 7, keep whatever an earlier banner left on these reused views.
        switch (floatingBean.sendType) {
            case 1:
            case 5:
                iv_num.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                // A vip_level of 1, 2 or 3 shows the matching badge in ivvLogoBg, and any other
                // level hides it. The same ladder repeats in every case.
                if (floatingBean.vip_level == 1) {
                    ivvLogoBg.setVisibility(View.VISIBLE);
                    ivvLogoBg.setBackgroundResource(R.mipmap.float_qinghton);
                } else if (floatingBean.vip_level == 2) {
                    ivvLogoBg.setVisibility(View.VISIBLE);
                    ivvLogoBg.setBackgroundResource(R.mipmap.float_baiyin);
                } else if (floatingBean.vip_level == 3) {
                    ivvLogoBg.setVisibility(View.VISIBLE);
                    ivvLogoBg.setBackgroundResource(R.mipmap.float_huangjin);
                } else {
                    ivvLogoBg.setVisibility(View.GONE);
                    ivBg.setBackgroundResource(R.mipmap.float_hj);
                }
                msgTv.setTextColor(activity.getResources().getColor(R.color.black));
                ivBg.setBackgroundResource(R.mipmap.float_qt);
                // Here and in types 6 and 7 the content is set as plain text. Types 2, 3, 4 and 8
                // parse it as HTML with Html.fromHtml.
                msgTv.setText(floatingBean.content);
                giftIv.setVisibility(View.GONE);
                break;
            case 2:
                iv_num.setVisibility(View.GONE);
                // Type 2 is the only type that shows the divider view.
                view.setVisibility(View.VISIBLE);
                if (floatingBean.vip_level == 1) {
                    ivvLogoBg.setVisibility(View.VISIBLE);
                    ivvLogoBg.setBackgroundResource(R.mipmap.float_qinghton);
                } else if (floatingBean.vip_level == 2) {
                    ivvLogoBg.setVisibility(View.VISIBLE);
                    ivvLogoBg.setBackgroundResource(R.mipmap.float_baiyin);
                } else if (floatingBean.vip_level == 3) {
                    ivvLogoBg.setVisibility(View.VISIBLE);
                    ivvLogoBg.setBackgroundResource(R.mipmap.float_huangjin);
                } else {
                    ivvLogoBg.setVisibility(View.GONE);
                    ivBg.setBackgroundResource(R.mipmap.float_hj);
                }
                nameTv.setTextColor(activity.getResources().getColor(R.color.float_name));
                msgTv.setTextColor(activity.getResources().getColor(R.color.white));
                ivBg.setBackgroundResource(R.mipmap.float_cz);
                msgTv.setText(Html.fromHtml(floatingBean.content));
                giftIv.setVisibility(View.GONE);
                //刷新金币
                org.greenrobot.eventbus.EventBus.getDefault().post("gold");
                break;
            case 3:
                // Types 3 and 8 show the count icon and load the gift's still image into giftIv.
                // The other types hide both.
                iv_num.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
                if (floatingBean.vip_level == 1) {
                    ivvLogoBg.setVisibility(View.VISIBLE);
                    ivvLogoBg.setBackgroundResource(R.mipmap.float_qinghton);
                } else if (floatingBean.vip_level == 2) {
                    ivvLogoBg.setVisibility(View.VISIBLE);
                    ivvLogoBg.setBackgroundResource(R.mipmap.float_baiyin);
                } else if (floatingBean.vip_level == 3) {
                    ivvLogoBg.setVisibility(View.VISIBLE);
                    ivvLogoBg.setBackgroundResource(R.mipmap.float_huangjin);
                } else {
                    ivvLogoBg.setVisibility(View.GONE);
                    ivBg.setBackgroundResource(R.mipmap.float_hj);
                }
                ivBg.setBackgroundResource(R.mipmap.float_sl);
                nameTv.setTextColor(activity.getResources().getColor(R.color.float_name));
                msgTv.setText(Html.fromHtml(floatingBean.content));
                giftIv.setVisibility(View.VISIBLE);
                GlideImageLoader.loadDefaultImage(giftIv.getContext(), floatingBean.t_gift_still_url, giftIv);
                break;
            case 4:
                iv_num.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                if (floatingBean.vip_level == 1) {
                    ivvLogoBg.setVisibility(View.VISIBLE);
                    ivvLogoBg.setBackgroundResource(R.mipmap.float_qinghton);
                    ivBg.setBackgroundResource(R.mipmap.float_sxtz);
                    // For vip levels 1 to 3 the message line is cleared, and the HTML content
                    // replaces the nickname in white. Other levels keep the nickname and put the
                    // content in the message line.
                    msgTv.setText("");
                    nameTv.setTextColor(activity.getResources().getColor(R.color.white));
                    nameTv.setText(Html.fromHtml(floatingBean.content));
                    giftIv.setVisibility(View.GONE);
                } else if (floatingBean.vip_level == 2) {
                    ivvLogoBg.setVisibility(View.VISIBLE);
                    ivvLogoBg.setBackgroundResource(R.mipmap.float_baiyin);
                    ivBg.setBackgroundResource(R.mipmap.float_sxtz);
                    msgTv.setText("");
                    nameTv.setTextColor(activity.getResources().getColor(R.color.white));
                    nameTv.setText(Html.fromHtml(floatingBean.content));
                    giftIv.setVisibility(View.GONE);
                } else if (floatingBean.vip_level == 3) {
                    ivvLogoBg.setVisibility(View.VISIBLE);
                    ivvLogoBg.setBackgroundResource(R.mipmap.float_huangjin);
                    ivBg.setBackgroundResource(R.mipmap.float_sxtz);
                    msgTv.setText("");
                    nameTv.setTextColor(activity.getResources().getColor(R.color.white));
                    nameTv.setText(Html.fromHtml(floatingBean.content));
                    giftIv.setVisibility(View.GONE);
                } else {
                    ivvLogoBg.setVisibility(View.GONE);
                    ivBg.setBackgroundResource(R.mipmap.float_hj);
                    msgTv.setText(Html.fromHtml(floatingBean.content));
                    giftIv.setVisibility(View.GONE);
                }
                break;
            case 6:
                iv_num.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                if (floatingBean.vip_level == 1) {
                    ivvLogoBg.setVisibility(View.VISIBLE);
                    ivvLogoBg.setBackgroundResource(R.mipmap.float_qinghton);
                } else if (floatingBean.vip_level == 2) {
                    ivvLogoBg.setVisibility(View.VISIBLE);
                    ivvLogoBg.setBackgroundResource(R.mipmap.float_baiyin);
                } else if (floatingBean.vip_level == 3) {
                    ivvLogoBg.setVisibility(View.VISIBLE);
                    ivvLogoBg.setBackgroundResource(R.mipmap.float_huangjin);
                } else {
                    ivvLogoBg.setVisibility(View.GONE);
                    ivBg.setBackgroundResource(R.mipmap.float_hj);
                }
                ivBg.setBackgroundResource(R.mipmap.float_by);
                msgTv.setText(floatingBean.content);
                giftIv.setVisibility(View.GONE);
                break;
            case 7:
                iv_num.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                if (floatingBean.vip_level == 1) {
                    ivvLogoBg.setVisibility(View.VISIBLE);
                    ivvLogoBg.setBackgroundResource(R.mipmap.float_qinghton);
                } else if (floatingBean.vip_level == 2) {
                    ivvLogoBg.setVisibility(View.VISIBLE);
                    ivvLogoBg.setBackgroundResource(R.mipmap.float_baiyin);
                } else if (floatingBean.vip_level == 3) {
                    ivvLogoBg.setVisibility(View.VISIBLE);
                    ivvLogoBg.setBackgroundResource(R.mipmap.float_huangjin);
                } else {
                    ivvLogoBg.setVisibility(View.GONE);
                    ivBg.setBackgroundResource(R.mipmap.float_hj);
                }
                ivBg.setBackgroundResource(R.mipmap.float_hj);
                msgTv.setText(floatingBean.content);
                giftIv.setVisibility(View.GONE);
                break;
            case 8:
                iv_num.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
                if (floatingBean.vip_level == 1) {
                    ivvLogoBg.setVisibility(View.VISIBLE);
                    ivvLogoBg.setBackgroundResource(R.mipmap.float_qinghton);
                } else if (floatingBean.vip_level == 2) {
                    ivvLogoBg.setVisibility(View.VISIBLE);
                    ivvLogoBg.setBackgroundResource(R.mipmap.float_baiyin);
                } else if (floatingBean.vip_level == 3) {
                    ivvLogoBg.setVisibility(View.VISIBLE);
                    ivvLogoBg.setBackgroundResource(R.mipmap.float_huangjin);
                } else {
                    ivvLogoBg.setVisibility(View.GONE);
                    ivBg.setBackgroundResource(R.mipmap.float_hj);
                }
                ivBg.setBackgroundResource(R.mipmap.float_rqlw);
                msgTv.setText(Html.fromHtml(floatingBean.content));
                nameTv.setTextColor(activity.getResources().getColor(R.color.float_name));
                giftIv.setVisibility(View.VISIBLE);
                GlideImageLoader.loadDefaultImage(giftIv.getContext(), floatingBean.t_gift_still_url, giftIv);
                break;
            // An unknown sendType changes no views. The banner then runs with the new avatar and
            // nickname and whatever the previous banner configured.
            default:
                break;
        }
        // The screen width sets the travel distance. The content starts just past the right edge
        // and leaves past the left edge.
        int width = com.cjt2325.cameralibrary.util.ScreenUtils.getScreenWidth(SZAppManager.getInstance());
        // Slides in over 500 ms. With the 3000 ms hold and the 500 ms exit below, each banner
        // lasts 4 seconds.
        ObjectAnimator anim = ObjectAnimator.ofFloat(content, "translationX", width, 0f);
        anim.setDuration(500);
        // Animating from 0 to 0 keeps the content still, while playSequentially still times the
        // gap.
        ObjectAnimator hold = ObjectAnimator.ofFloat(content, "translationX", 0f, 0f);
        hold.setDuration(3000);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(content, "translationX", 0f, -width);
        anim1.setDuration(500);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(anim, hold, anim1);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Ending hides the container, removes this bean by equals, clears the flag and
                // starts the queue's head. This chains banners until the list is empty.
                parent.setVisibility(View.GONE);
                floatQueue.remove(floatingBean);
                isShowing = false;
                if (floatQueue.size() > 0) {
                    // The next banner uses the activity captured for this one, even if a later
                    // addFloat passed a different activity.
                    showFloat(activity, floatQueue.get(0));
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancelling only clears the flag here. Android then calls onAnimationEnd after a
                // cancel, so the end listener still removes the bean and advances the queue.
                isShowing = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();

    }
}
