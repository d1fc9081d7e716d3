/*
 * Static helpers that turn the different user beans shown in lists and profiles into ChatOptions
 * and start a call through VideoChatLauncher. Each method fills a fresh ChatOptions.Builder with
 * the same nine settings, builds it, and hands the result with the activity to a new launcher, so
 * no state is shared between calls. The methods mainly differ in which bean fields feed each
 * setting, what goes to setEnabled and setType, and the start call: only launchAnchorChat uses
 * startVideoChat, and it may return without launching.
 */
package com.seltelor.lanveren.helper;

import android.app.Activity;

import app.chat.net.VideoChatLauncher;

import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.bean.ChatOptions;
import com.seltelor.lanveren.bean.SZActorInfoBean;
import com.seltelor.lanveren.bean.SZActorPlayBean;
import com.seltelor.lanveren.bean.SZChargeBean;
import com.seltelor.lanveren.bean.SZCoverUrlBean;
import com.seltelor.lanveren.bean.SZFansBean;
import com.seltelor.lanveren.bean.SZGirlListBean;
import com.seltelor.lanveren.bean.SZInfoRoomBean;
import com.seltelor.lanveren.bean.SZLabelBean;
import com.seltelor.lanveren.bean.SZNearBean;

import java.util.List;

/**
 * 视频聊天启动器
 */
public class ChatLauncher {

    /**
     * The only launcher that passes 1 to setType; launchGirlListChat copies the same fields but
     * passes 2. As there, setPriority takes t_state rather than an online field.
     */
    public static void launchGirlChat(Activity activity, SZGirlListBean item) {
        final ChatOptions.Builder builder = new ChatOptions.Builder();
        builder.setEnabled(true);
        builder.setCount(item.t_id);
        builder.setTitle(item.t_nickName);
        builder.setUrl(item.t_handImg);
        builder.setPriority(item.t_state);
        builder.setMode(item.t_virtual_flag);
        // The (int) cast narrows t_video_gold to fit setFlags, dropping any fractional part or
        // out-of-range high bits.
        builder.setFlags((int) item.t_video_gold);
        builder.setType(1);
        builder.setLevel(item.voiceGold);

        final ChatOptions options = builder.build();
        new VideoChatLauncher(activity, options).startChat();
    }

    /**
     * Does nothing when anchorSetup is null or empty; otherwise both prices come from the first
     * charge entry only, e.g. with entries priced 30/20 and 50/40 the call uses video 30 and voice
     * 20.
     */
    public static void launchAnchorChat(Activity activity, SZActorInfoBean<SZCoverUrlBean, SZLabelBean, SZChargeBean, SZInfoRoomBean> item) {
        final List<SZChargeBean> anchorSetup = item.anchorSetup;
        if (anchorSetup != null && anchorSetup.size() > 0) {
            final ChatOptions.Builder builder = new ChatOptions.Builder();
            builder.setEnabled(true);
            builder.setCount(item.t_id);
            builder.setTitle(item.t_nickName);
            builder.setUrl(item.t_handImg);
            builder.setPriority(item.t_onLine);
            builder.setMode(item.t_virtual_flag);
            builder.setFlags(item.anchorSetup.get(0).t_video_gold);
            builder.setType(2);
            builder.setLevel(item.anchorSetup.get(0).t_voice_gold);

            final ChatOptions options = builder.build();
            // Calls straight by video, while the other launchers call startChat.
            new VideoChatLauncher(activity, options).startVideoChat();
        }
    }


    /**
     * Unlike launchAnchorChat, a missing or empty anchorSetup, or a null first entry, still starts
     * a chat with both prices left at 0; the peer id comes from mHisUserId rather than item.t_id.
     */
    public static void launchActorChat(Activity activity, SZActorInfoBean<SZCoverUrlBean, SZLabelBean, SZChargeBean, SZInfoRoomBean> item, int mHisUserId) {
        int videoGold = 0, voiceGold = 0;
        if (item.anchorSetup != null && item.anchorSetup.size() > 0) {
            final SZChargeBean chargeBean = item.anchorSetup.get(0);
            if (chargeBean != null) {
                videoGold = chargeBean.t_video_gold;
                voiceGold = chargeBean.t_voice_gold;
            }
        }
        final ChatOptions.Builder builder = new ChatOptions.Builder();
        // Enabled only when t_role equals 1; any other role passes false.
        builder.setEnabled(item.t_role == 1);
        builder.setCount(mHisUserId);
        builder.setTitle(item.t_nickName);
        builder.setUrl(item.t_handImg);
        builder.setPriority(item.t_onLine);
        builder.setMode(item.t_virtual_flag);
        builder.setFlags(videoGold);
        builder.setType(2);
        builder.setLevel(voiceGold);

        final ChatOptions options = builder.build();
        new VideoChatLauncher(activity, options).startChat();
    }


    /**
     * Prices come straight from the play bean, and the peer id from mHisUserId as in
     * launchActorChat.
     */
    public static void launchPlayChat(Activity activity, SZActorPlayBean item, int mHisUserId) {
        final ChatOptions.Builder builder = new ChatOptions.Builder();
        builder.setEnabled(true);
        builder.setCount(mHisUserId);
        builder.setTitle(item.t_nickName);
        builder.setUrl(item.t_handImg);
        builder.setPriority(item.t_onLine);
        builder.setMode(item.t_virtual_flag);
        builder.setFlags(item.videoGold);
        builder.setType(2);
        builder.setLevel(item.voiceGold);

        final ChatOptions options = builder.build();
        new VideoChatLauncher(activity, options).startChat();
    }

    public static void launchGirlListChat(Activity activity, SZGirlListBean item) {
        final ChatOptions.Builder builder = new ChatOptions.Builder();
        builder.setEnabled(true);
        builder.setCount(item.t_id);
        builder.setTitle(item.t_nickName);
        builder.setUrl(item.t_handImg);
        builder.setPriority(item.t_state);
        builder.setMode(item.t_virtual_flag);
        builder.setFlags((int) item.t_video_gold);
        builder.setType(2);
        builder.setLevel(item.voiceGold);
        final ChatOptions options = builder.build();
        new VideoChatLauncher(activity, options).startChat();
    }

    /**
     * setEnabled always receives false here, whatever the fan's data; priority is read from the
     * t_Online field.
     */
    public static void launchFansChat(SZBaseActivity activity, SZFansBean item) {
        final ChatOptions.Builder builder = new ChatOptions.Builder();
        builder.setEnabled(false);
        builder.setCount(item.t_id);
        builder.setTitle(item.t_nickName);
        builder.setUrl(item.t_handImg);
        builder.setPriority(item.t_Online);
        builder.setMode(item.t_virtual_flag);
        builder.setFlags(item.videoGold);
        builder.setType(2);
        builder.setLevel(item.voiceGold);

        final ChatOptions options = builder.build();
        new VideoChatLauncher(activity, options).startChat();
    }

    /**
     * Same field mapping as launchFansChat, except that setEnabled follows t_role == 1 as in
     * launchActorChat.
     */
    public static void launchNearChat(SZBaseActivity activity, SZNearBean item) {
        final ChatOptions.Builder builder = new ChatOptions.Builder();
        builder.setEnabled(item.t_role == 1);
        builder.setCount(item.t_id);
        builder.setTitle(item.t_nickName);
        builder.setUrl(item.t_handImg);
        builder.setPriority(item.t_onLine);
        builder.setMode(item.t_virtual_flag);
        builder.setFlags(item.videoGold);
        builder.setType(2);
        builder.setLevel(item.voiceGold);

        final ChatOptions options = builder.build();
        new VideoChatLauncher(activity, options).startChat();
    }
}
