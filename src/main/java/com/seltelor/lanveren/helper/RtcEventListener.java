package com.seltelor.lanveren.helper;

import com.welvavia.rtc.api.RtcEngineCallback;

/**
 * A screen's listener for RTC engine events, which RtcEngineCallbackDispatcher hands on to it on
 * the UI thread.
 */
public interface RtcEventListener extends RtcEngineCallback {
}
