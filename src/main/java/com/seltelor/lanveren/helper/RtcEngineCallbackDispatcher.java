/*
 * Receives RTC engine events and fans each one out to every registered RtcEventListener. Each
 * override hands the same loop to ThreadUtils.runOnUiThread, so the listeners run there instead of
 * in the engine's call. Arguments go through unchanged, in the order the listeners were added. All
 * callbacks share one listener list, which changes only through addListener and removeListener.
 */
package com.seltelor.lanveren.helper;

import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.RtcEngineCallback;
import com.welvavia.rtc.base.thread.ThreadUtils;

import java.util.ArrayList;

public class RtcEngineCallbackDispatcher implements RtcEngineCallback {
    /**
     * Listeners in the order they were added; repeats are kept, so a listener added twice gets
     * each event twice.
     */
    private ArrayList<RtcEventListener> listeners = new ArrayList<>();

    /**
     * Removes only the first matching entry; a listener that is not in the list is ignored.
     */
    public void removeListener(RtcEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * There is no null or repeat check; a null entry makes the next dispatch throw
     * NullPointerException at the call.
     */
    public void addListener(RtcEventListener listener) {
        listeners.add(listener);
    }

    /**
     * The loop runs later, through runOnUiThread, so the list as it stands then decides who is
     * called. A listener that adds or removes listeners during its own call makes the ArrayList
     * iterator throw ConcurrentModificationException.
     */
    @Override
    public void onActiveSpeakerListUpdated(final long[] uIds) {
        ThreadUtils.runOnUiThread(() -> {
            for (RtcEventListener listener : listeners) {
                listener.onActiveSpeakerListUpdated(uIds);
            }
        });
    }

    /**
     * Passes str, the device type and the device state on unchanged to each listener.
     */
    @Override
    public void onAudioDeviceStateChanged(final String str, final Constants.AudioDeviceType audioDeviceType, final Constants.AudioDeviceState audioDeviceState) {
        ThreadUtils.runOnUiThread(() -> {
            for (RtcEventListener listener : listeners) {
                listener.onAudioDeviceStateChanged(str, audioDeviceType, audioDeviceState);
            }
        });
    }

    /**
     * Passes j on unchanged; nothing here checks its range.
     */
    @Override
    public void onChannelCountDown(final long j) {
        ThreadUtils.runOnUiThread(() -> {
            for (RtcEventListener listener : listeners) {
                listener.onChannelCountDown(j);
            }
        });
    }

    /**
     * Relays the failover state to every listener as received.
     */
    @Override
    public void onChannelFailover(final Constants.FailoverState failoverState) {
        ThreadUtils.runOnUiThread(() -> {
            for (RtcEventListener listener : listeners) {
                listener.onChannelFailover(failoverState);
            }
        });
    }

    /**
     * Every listener receives the same QResult instance.
     */
    @Override
    public void onChannelJoinConfirm(final Constants.QResult qResult) {
        ThreadUtils.runOnUiThread(() -> {
            for (RtcEventListener listener : listeners) {
                listener.onChannelJoinConfirm(qResult);
            }
        });
    }

    /**
     * Works like the join confirmation, for the leave result.
     */
    @Override
    public void onChannelLeaveIndication(final Constants.QResult qResult) {
        ThreadUtils.runOnUiThread(() -> {
            for (RtcEventListener listener : listeners) {
                listener.onChannelLeaveIndication(qResult);
            }
        });
    }

    /**
     * Forwards j each time the engine calls; nothing records whether it already fired.
     */
    @Override
    public void onFirstAudioDataReceived(final long j) {
        ThreadUtils.runOnUiThread(() -> {
            for (RtcEventListener listener : listeners) {
                listener.onFirstAudioDataReceived(j);
            }
        });
    }

    /**
     * Same pattern as the audio case, for screen data.
     */
    @Override
    public void onFirstScreenDataReceived(final long j) {
        ThreadUtils.runOnUiThread(() -> {
            for (RtcEventListener listener : listeners) {
                listener.onFirstScreenDataReceived(j);
            }
        });
    }

    /**
     * Same pattern again, for video data.
     */
    @Override
    public void onFirstVideoDataReceived(final long j) {
        ThreadUtils.runOnUiThread(() -> {
            for (RtcEventListener listener : listeners) {
                listener.onFirstVideoDataReceived(j);
            }
        });
    }

    /**
     * Forwards j alone; the start, stop and unmute callbacks below follow the same shape.
     */
    @Override
    public void onUserAudioMute(final long j) {
        ThreadUtils.runOnUiThread(() -> {
            for (RtcEventListener listener : listeners) {
                listener.onUserAudioMute(j);
            }
        });
    }

    /**
     * Each listener gets j in registration order.
     */
    @Override
    public void onUserAudioStart(final long j) {
        ThreadUtils.runOnUiThread(() -> {
            for (RtcEventListener listener : listeners) {
                listener.onUserAudioStart(j);
            }
        });
    }

    /**
     * Passes j on as given.
     */
    @Override
    public void onUserAudioStop(final long j) {
        ThreadUtils.runOnUiThread(() -> {
            for (RtcEventListener listener : listeners) {
                listener.onUserAudioStop(j);
            }
        });
    }

    /**
     * Passes j and the subscribe result on together, so listeners see both in one call.
     */
    @Override
    public void onUserAudioSubscribe(final long j, final Constants.MediaSubscribeResult mediaSubscribeResult) {
        ThreadUtils.runOnUiThread(() -> {
            for (RtcEventListener listener : listeners) {
                listener.onUserAudioSubscribe(j, mediaSubscribeResult);
            }
        });
    }

    /**
     * Passes j on unchanged.
     */
    @Override
    public void onUserAudioUnmute(final long j) {
        ThreadUtils.runOnUiThread(() -> {
            for (RtcEventListener listener : listeners) {
                listener.onUserAudioUnmute(j);
            }
        });
    }

    /**
     * Passes j and str on unchanged; str is not checked for null.
     */
    @Override
    public void onUserJoinIndication(final long j, final String str) {
        ThreadUtils.runOnUiThread(() -> {
            for (RtcEventListener listener : listeners) {
                listener.onUserJoinIndication(j, str);
            }
        });
    }

    /**
     * Passes j with the leave reason.
     */
    @Override
    public void onUserLeaveIndication(final long j, final Constants.UserLeaveReason userLeaveReason) {
        ThreadUtils.runOnUiThread(() -> {
            for (RtcEventListener listener : listeners) {
                listener.onUserLeaveIndication(j, userLeaveReason);
            }
        });
    }

    /**
     * The screen callbacks mirror the audio ones: mute, start, stop and unmute with j.
     */
    @Override
    public void onUserScreenMute(final long j) {
        ThreadUtils.runOnUiThread(() -> {
            for (RtcEventListener listener : listeners) {
                listener.onUserScreenMute(j);
            }
        });
    }

    /**
     * Passes j on unchanged.
     */
    @Override
    public void onUserScreenStart(final long j) {
        ThreadUtils.runOnUiThread(() -> {
            for (RtcEventListener listener : listeners) {
                listener.onUserScreenStart(j);
            }
        });
    }

    /**
     * Passes j on unchanged.
     */
    @Override
    public void onUserScreenStop(final long j) {
        ThreadUtils.runOnUiThread(() -> {
            for (RtcEventListener listener : listeners) {
                listener.onUserScreenStop(j);
            }
        });
    }

    /**
     * Same as the audio subscribe case, for screen media.
     */
    @Override
    public void onUserScreenSubscribe(final long j, final Constants.MediaSubscribeResult mediaSubscribeResult) {
        ThreadUtils.runOnUiThread(() -> {
            for (RtcEventListener listener : listeners) {
                listener.onUserScreenSubscribe(j, mediaSubscribeResult);
            }
        });
    }

    /**
     * Passes j on unchanged.
     */
    @Override
    public void onUserScreenUnmute(final long j) {
        ThreadUtils.runOnUiThread(() -> {
            for (RtcEventListener listener : listeners) {
                listener.onUserScreenUnmute(j);
            }
        });
    }

    /**
     * Passes j on unchanged; the video callbacks follow.
     */
    @Override
    public void onUserVideoMute(final long j) {
        ThreadUtils.runOnUiThread(() -> {
            for (RtcEventListener listener : listeners) {
                listener.onUserVideoMute(j);
            }
        });
    }

    /**
     * Unlike the audio start, this also carries the video profile type.
     */
    @Override
    public void onUserVideoStart(final long j, final Constants.VideoProfileType videoProfileType) {
        ThreadUtils.runOnUiThread(() -> {
            for (RtcEventListener listener : listeners) {
                listener.onUserVideoStart(j, videoProfileType);
            }
        });
    }

    /**
     * Passes j on unchanged.
     */
    @Override
    public void onUserVideoStop(final long j) {
        ThreadUtils.runOnUiThread(() -> {
            for (RtcEventListener listener : listeners) {
                listener.onUserVideoStop(j);
            }
        });
    }

    /**
     * Same as the audio subscribe case, for video media.
     */
    @Override
    public void onUserVideoSubscribe(final long j, final Constants.MediaSubscribeResult mediaSubscribeResult) {
        ThreadUtils.runOnUiThread(() -> {
            for (RtcEventListener listener : listeners) {
                listener.onUserVideoSubscribe(j, mediaSubscribeResult);
            }
        });
    }

    /**
     * Passes j on unchanged.
     */
    @Override
    public void onUserVideoUnmute(final long j) {
        ThreadUtils.runOnUiThread(() -> {
            for (RtcEventListener listener : listeners) {
                listener.onUserVideoUnmute(j);
            }
        });
    }

    /**
     * Mirrors the audio device callback, with the video device type and state.
     */
    @Override
    public void onVideoDeviceStateChanged(final String str, final Constants.VideoDeviceType videoDeviceType, final Constants.VideoDeviceState videoDeviceState) {
        ThreadUtils.runOnUiThread(() -> {
            for (RtcEventListener listener : listeners) {
                listener.onVideoDeviceStateChanged(str, videoDeviceType, videoDeviceState);
            }
        });
    }

    /**
     * Passes z, j and str on together in the order received.
     */
    @Override
    public void onVideoSnapshotCompleted(final boolean z, final long j, final String str) {
        ThreadUtils.runOnUiThread(() -> {
            for (RtcEventListener listener : listeners) {
                listener.onVideoSnapshotCompleted(z, j, str);
            }
        });
    }

    /**
     * The four whiteboard callbacks take no arguments and only announce the event.
     */
    @Override
    public void onWhiteboardAvailable() {
        ThreadUtils.runOnUiThread(() -> {
            for (RtcEventListener listener : listeners) {
                listener.onWhiteboardAvailable();
            }
        });
    }

    /**
     * Announces the event to every listener.
     */
    @Override
    public void onWhiteboardStart() {
        ThreadUtils.runOnUiThread(() -> {
            for (RtcEventListener listener : listeners) {
                listener.onWhiteboardStart();
            }
        });
    }

    /**
     * Announces the event to every listener.
     */
    @Override
    public void onWhiteboardStop() {
        ThreadUtils.runOnUiThread(() -> {
            for (RtcEventListener listener : listeners) {
                listener.onWhiteboardStop();
            }
        });
    }

    /**
     * Announces the event to every listener.
     */
    @Override
    public void onWhiteboardUnavailable() {
        ThreadUtils.runOnUiThread(() -> {
            for (RtcEventListener listener : listeners) {
                listener.onWhiteboardUnavailable();
            }
        });
    }
}
