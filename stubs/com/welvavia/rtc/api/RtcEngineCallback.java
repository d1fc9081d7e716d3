// Stand-in for the renamed Pano RTC SDK: the engine's event interface (no engine here raises these events).
package com.welvavia.rtc.api;

public interface RtcEngineCallback {
    void onActiveSpeakerListUpdated(long[] userIds);
    void onAudioDeviceStateChanged(String name, Constants.AudioDeviceType audioDeviceType, Constants.AudioDeviceState audioDeviceState);
    void onChannelCountDown(long remain);
    void onChannelFailover(Constants.FailoverState failoverState);
    void onChannelJoinConfirm(Constants.QResult qResult);
    void onChannelLeaveIndication(Constants.QResult qResult);
    void onFirstAudioDataReceived(long id);
    void onFirstScreenDataReceived(long id);
    void onFirstVideoDataReceived(long id);
    void onUserAudioMute(long id);
    void onUserAudioStart(long id);
    void onUserAudioStop(long id);
    void onUserAudioSubscribe(long id, Constants.MediaSubscribeResult mediaSubscribeResult);
    void onUserAudioUnmute(long id);
    void onUserJoinIndication(long id, String name);
    void onUserLeaveIndication(long id, Constants.UserLeaveReason userLeaveReason);
    void onUserScreenMute(long id);
    void onUserScreenStart(long id);
    void onUserScreenStop(long id);
    void onUserScreenSubscribe(long id, Constants.MediaSubscribeResult mediaSubscribeResult);
    void onUserScreenUnmute(long id);
    void onUserVideoMute(long id);
    void onUserVideoStart(long id, Constants.VideoProfileType videoProfileType);
    void onUserVideoStop(long id);
    void onUserVideoSubscribe(long id, Constants.MediaSubscribeResult mediaSubscribeResult);
    void onUserVideoUnmute(long id);
    void onVideoDeviceStateChanged(String name, Constants.VideoDeviceType videoDeviceType, Constants.VideoDeviceState videoDeviceState);
    void onVideoSnapshotCompleted(boolean success, long id, String name);
    void onWhiteboardAvailable();
    void onWhiteboardStart();
    void onWhiteboardStop();
    void onWhiteboardUnavailable();
}
