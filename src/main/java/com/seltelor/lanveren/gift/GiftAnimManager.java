/*
 * Queues gift banners and shows them in one container, using static state that init, setContainer
 * and release manage. Nothing is shown until init has created the main-thread handler and
 * setContainer has supplied the container. showAnim enqueues a message and calls showNext, which
 * inflates a banner only while fewer than MAX_SHOWING are in the container. Each banner schedules
 * its own hide after SHOW_TIME. hide removes the banner after the slide-out and calls showNext
 * again, so the queue drains at most two at a time. release cancels pending callbacks and clears
 * all state.
 */
package com.seltelor.lanveren.gift;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltelor.lanveren.helper.GlideImageLoader;
import com.xbywyltjy.ag.R;

import java.util.LinkedList;

/**
 * Gift banners of a live room. Gifts wait in a queue; at most MAX_SHOWING banners show in the
 * container at once, each slides in, stays SHOW_TIME ms and slides out, then the next one starts.
 * Type "1" is a gift with its image; other types are gold and show the gold icon.
 */
public class GiftAnimManager {

    private static final int MAX_SHOWING = 2;
    private static final long SHOW_TIME = 3000;

    private static Context sContext;
    private static LinearLayout sContainer;
    private static Handler sHandler;
    /**
     * Pending messages are kept in arrival order and taken from the head.
     */
    private static final LinkedList<SZAnimMessage> sQueue = new LinkedList<>();

    public static void init(Context context) {
        sContext = context;
        sHandler = new Handler(Looper.getMainLooper());
        // Drops any messages that were queued before this init.
        sQueue.clear();
    }

    public static void setContainer(LinearLayout container) {
        sContainer = container;
    }

    public static void showAnim(SZAnimMessage message) {
        if (message == null) {
            return;
        }
        sQueue.add(message);
        // A call that finds a free slot starts one banner. Otherwise the message waits until a
        // hide frees a slot.
        showNext();
    }

    public static void release() {
        if (sHandler != null) {
            // A null token removes every pending show and hide callback, so no banner callback
            // runs after release.
            sHandler.removeCallbacksAndMessages(null);
        }
        if (sContainer != null) {
            sContainer.removeAllViews();
        }
        sQueue.clear();
        sContainer = null;
        sContext = null;
        sHandler = null;
    }

    private static void showNext() {
        // For example, with two banners already showing, a third message stays in the queue.
        if (sContext == null || sContainer == null || sQueue.isEmpty()
                || sContainer.getChildCount() >= MAX_SHOWING) {
            return;
        }
        SZAnimMessage message = sQueue.poll();
        final View item = LayoutInflater.from(sContext).inflate(R.layout.sz_item_gift_anim_layout, sContainer, false);
        ImageView headIv = (ImageView) item.findViewById(R.id.head_iv);
        TextView nickTv = (TextView) item.findViewById(R.id.nick_tv);
        TextView desTv = (TextView) item.findViewById(R.id.gift_des_tv);
        ImageView giftIv = (ImageView) item.findViewById(R.id.gift_iv);
        TextView numberTv = (TextView) item.findViewById(R.id.gift_number_tv);

        GlideImageLoader.loadHeadImage(sContext, message.headUrl, headIv);
        nickTv.setText(message.userName);
        desTv.setText(sContext.getString(R.string.send_to) + message.giftName);
        if ("1".equals(message.giftType)) {
            GlideImageLoader.loadDefaultImage(sContext, message.giftImgUrl, giftIv);
        } else {
            giftIv.setImageResource(R.drawable.sz_ic_gold);
        }
        numberTv.setText(sContext.getString(R.string.multi) + message.giftNum);

        sContainer.addView(item);
        item.startAnimation(AnimationUtils.loadAnimation(sContext, R.anim.sz_lp_gift_in));
        // Each banner hides 3000 ms after it was added, independent of the others.
        sHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hide(item);
            }
        }, SHOW_TIME);
    }

    private static void hide(final View item) {
        // After release, a hide that is still running finds the state null and does nothing.
        if (sContext == null || sContainer == null) {
            return;
        }
        Animation outAnim = AnimationUtils.loadAnimation(sContext, R.anim.sz_lp_gift_out);
        item.startAnimation(outAnim);
        // Removed after the slide-out's own duration, so a banner never stays when the animation
        // is not drawn.
        sHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // release may have run during the slide-out, and then the view is not touched.
                if (sContainer != null) {
                    item.clearAnimation();
                    sContainer.removeView(item);
                    // Freeing a slot pulls in the next queued message.
                    showNext();
                }
            }
        }, outAnim.getDuration());
    }
}
