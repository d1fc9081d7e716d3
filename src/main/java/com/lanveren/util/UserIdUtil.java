/*
 * Returns the signed-in user's id as a string. It prefers the in-memory user and otherwise falls
 * back to the login user saved in shared preferences; an empty string means no id was found.
 */
package com.lanveren.util;

import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.bean.LanveRenUserInfo;
import com.seltelor.lanveren.helper.SharedPrefsHelper;

public class UserIdUtil {

    public static String getCurrentUserId() {
        String userId = "";
        if (SZAppManager.getInstance() != null) {
            LanveRenUserInfo user = SZAppManager.getInstance().getUserInfo();
            if (user != null) {
                // A negative in-memory id leaves the result empty. The stored-login branch below
                // applies no such check.
                if (user.t_id >= 0) {
                    userId = String.valueOf(user.t_id);
                }
            } else {
                LanveRenUserInfo loginUser = SharedPrefsHelper.getLoginUser(SZAppManager.getInstance());
                userId = String.valueOf(loginUser.t_id);
            }
        }
        return userId;
    }
}
