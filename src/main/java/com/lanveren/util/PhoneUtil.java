package com.lanveren.util;

import android.text.TextUtils;

/**
 * Phone number checks.
 */
public class PhoneUtil {

    /**
     * A mainland China mobile number: 11 digits, starting with 1 and then 3 to 9.
     */
    public static boolean isPhoneNumber(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("1[3-9][0-9]{9}");
    }
}
