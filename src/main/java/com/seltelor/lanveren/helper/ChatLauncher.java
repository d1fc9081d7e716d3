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
     * Call type 1 here, while every other launcher uses 2. Otherwise this matches
     * launchGirlListChat field for field.
     */
    public static void launchGirlChat(Activity activity, SZGirlListBean item) {
        final ChatOptions.Builder builder = new ChatOptions.Builder();
        builder.setIsActor(true);
        builder.setUserId(item.t_id);
        builder.setNickName(item.t_nickName);
        builder.setHeadImg(item.t_handImg);
        builder.setOnlineState(item.t_state);
        builder.setVirtualFlag(item.t_virtual_flag);
        // The list bean's video price is narrowed to int for the builder.
        builder.setVideoGold((int) item.t_video_gold);
        builder.setCallType(1);
        builder.setVoiceGold(item.voiceGold);

        final ChatOptions options = builder.build();
        new VideoChatLauncher(activity, options).show();
    }

    /**
     * Does nothing, with no message, when the anchor has no charge setup. Both prices come only
     * from the first entry.
     */
    public static void launchAnchorChat(Activity activity, SZActorInfoBean<SZCoverUrlBean, SZLabelBean, SZChargeBean, SZInfoRoomBean> item) {
        final List<SZChargeBean> anchorSetup = item.anchorSetup;
        if (anchorSetup != null && anchorSetup.size() > 0) {
            final ChatOptions.Builder builder = new ChatOptions.Builder();
            builder.setIsActor(true);
            builder.setUserId(item.t_id);
            builder.setNickName(item.t_nickName);
            builder.setHeadImg(item.t_handImg);
            builder.setOnlineState(item.t_onLine);
            builder.setVirtualFlag(item.t_virtual_flag);
            builder.setVideoGold(item.anchorSetup.get(0).t_video_gold);
            builder.setCallType(2);
            builder.setVoiceGold(item.anchorSetup.get(0).t_voice_gold);

            final ChatOptions options = builder.build();
            // Opens through showActorCall, while the other launchers call show.
            new VideoChatLauncher(activity, options).showActorCall();
        }
    }


    /**
     * The callee id comes from mHisUserId, not item.t_id. Both prices stay 0 when anchorSetup is
     * null or empty or its first entry is null, and the call still opens.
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
        // Opened as an actor only when t_role is exactly 1. Any other role gives a non-actor call.
        builder.setIsActor(item.t_role == 1);
        builder.setUserId(mHisUserId);
        builder.setNickName(item.t_nickName);
        builder.setHeadImg(item.t_handImg);
        builder.setOnlineState(item.t_onLine);
        builder.setVirtualFlag(item.t_virtual_flag);
        builder.setVideoGold(videoGold);
        builder.setCallType(2);
        builder.setVoiceGold(voiceGold);

        final ChatOptions options = builder.build();
        new VideoChatLauncher(activity, options).show();
    }


    /**
     * The callee id comes from mHisUserId. The bean supplies only display and price fields.
     */
    public static void launchPlayChat(Activity activity, SZActorPlayBean item, int mHisUserId) {
        final ChatOptions.Builder builder = new ChatOptions.Builder();
        builder.setIsActor(true);
        builder.setUserId(mHisUserId);
        builder.setNickName(item.t_nickName);
        builder.setHeadImg(item.t_handImg);
        builder.setOnlineState(item.t_onLine);
        builder.setVirtualFlag(item.t_virtual_flag);
        builder.setVideoGold(item.videoGold);
        builder.setCallType(2);
        builder.setVoiceGold(item.voiceGold);

        final ChatOptions options = builder.build();
        new VideoChatLauncher(activity, options).show();
    }

    public static void launchGirlListChat(Activity activity, SZGirlListBean item) {
        final ChatOptions.Builder builder = new ChatOptions.Builder();
        builder.setIsActor(true);
        builder.setUserId(item.t_id);
        builder.setNickName(item.t_nickName);
        builder.setHeadImg(item.t_handImg);
        builder.setOnlineState(item.t_state);
        builder.setVirtualFlag(item.t_virtual_flag);
        builder.setVideoGold((int) item.t_video_gold);
        builder.setCallType(2);
        builder.setVoiceGold(item.voiceGold);
        final ChatOptions options = builder.build();
        new VideoChatLauncher(activity, options).show();
    }

    public static void launchFansChat(SZBaseActivity activity, SZFansBean item) {
        final ChatOptions.Builder builder = new ChatOptions.Builder();
        // Fans are always opened as non-actors, whatever their role.
        builder.setIsActor(false);
        builder.setUserId(item.t_id);
        builder.setNickName(item.t_nickName);
        builder.setHeadImg(item.t_handImg);
        builder.setOnlineState(item.t_Online);
        builder.setVirtualFlag(item.t_virtual_flag);
        builder.setVideoGold(item.videoGold);
        builder.setCallType(2);
        builder.setVoiceGold(item.voiceGold);

        final ChatOptions options = builder.build();
        new VideoChatLauncher(activity, options).show();
    }

    public static void launchNearChat(SZBaseActivity activity, SZNearBean item) {
        final ChatOptions.Builder builder = new ChatOptions.Builder();
        // Same rule as launchActorChat: only role 1 counts as an actor.
        builder.setIsActor(item.t_role == 1);
        builder.setUserId(item.t_id);
        builder.setNickName(item.t_nickName);
        builder.setHeadImg(item.t_handImg);
        builder.setOnlineState(item.t_onLine);
        builder.setVirtualFlag(item.t_virtual_flag);
        builder.setVideoGold(item.videoGold);
        builder.setCallType(2);
        builder.setVoiceGold(item.voiceGold);

        final ChatOptions options = builder.build();
        new VideoChatLauncher(activity, options).show();
    }
}
