/*
 * Turns profile numbers into display text. An age goes through the app's format resource, with 0
 * shown as empty. The two follow flags map to one of three follow-state labels.
 */
package com.lanveren.util;

import com.seltelor.lanveren.base.SZAppManager;
import com.xbywyltjy.ag.R;

public class DisplayFormatUtil {
    public static String formatAge(int age) {
        String textValue;
        if (age == 0) {
            textValue = "";
        } else {
            textValue = String.format(SZAppManager.getInstance().getString(R.string.data_age), age + "");
        }
        return textValue;
    }

    public static String getFollowText(int isFollow, int isMutual) {
        String followName;
        // The mutual label needs isFollow to be 1 as well. isMutual on its own falls through to
        // the plain follow label.
        if (isFollow == 1 && isMutual == 1) {
            followName = "互相关注";
        } else if (isFollow == 1) {
            followName = "已关注";
        } else {
            followName = "关注";
        }
        return followName;
    }
}
