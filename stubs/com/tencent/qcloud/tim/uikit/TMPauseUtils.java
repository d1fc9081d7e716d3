// Stand-in for the app's TUIKit build: the review-mode flag the app hands to the chat module.
package com.tencent.qcloud.tim.uikit;

public class TMPauseUtils {
    private static volatile boolean pauseStatus;

    public static void setIsPauseStatus(boolean status) {
        pauseStatus = status;
    }

    public static boolean isPauseStatus() {
        return pauseStatus;
    }
}
