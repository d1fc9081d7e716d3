// Stand-in for the renamed Pano RTC SDK: result codes and the enum types its callbacks carry.
package com.welvavia.rtc.api;

public class Constants {
    public enum QResult {
        OK, InvalidState
    }

    public enum TextureType {
        Texture2D, TextureOES
    }

    public enum WBFontStyle {
        Normal(0);

        private final int value;

        WBFontStyle(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum AudioDeviceType {
    }

    public enum AudioDeviceState {
    }

    public enum VideoDeviceType {
    }

    public enum VideoDeviceState {
    }

    public enum FailoverState {
    }

    public enum MediaSubscribeResult {
    }

    public enum UserLeaveReason {
    }

    public enum VideoProfileType {
    }
}
