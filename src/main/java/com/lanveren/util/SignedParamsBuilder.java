/*
 * Adds app, device and session fields to a request map and turns the map into the encrypted
 * request string. buildSignedParams fills the map, serialises it with fastjson and passes the JSON
 * to ParamEncryptor. getUserIdText supplies the user id as text.
 */
package com.lanveren.util;

import android.text.TextUtils;

import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.bean.LanveRenUserInfo;

import java.util.Map;
import java.util.UUID;
import com.alibaba.fastjson.JSON;

import app.config.AppConstants;

/**
 * 网络请求参数拼装工具类
 */
public class SignedParamsBuilder {

    /**
     * Adds the fields to the caller's map in place, converts it with JSON.toJSONString and returns
     * ParamEncryptor's output. Any exception yields "" instead. t_token is added only when a token
     * exists.
     */
    public static String buildSignedParams(Map requestBody) {
        // The channel lookup runs outside the try. An exception there reaches the caller instead
        // of yielding "".
        String channelId = AppInfoUtils.getChannel(SZAppManager.getInstance());
        String api_token = "";

        try {
            if (!TextUtils.isEmpty(SZAppManager.getInstance().getToken())) {
                api_token = SZAppManager.getInstance().getToken();
                requestBody.put("t_token", api_token);
            }

            requestBody.put("tokenId", getUserIdText() + "");
            requestBody.put("channelId", channelId);
            requestBody.put("version", "2.4.5");
            requestBody.put("packetId", AppConstants.packageName);
            requestBody.put("systeam", "Android");
            requestBody.put("appName", AppConstants.appName);
            // A new random UUID is made on every call, so devicecode differs between requests.
            requestBody.put("devicecode", UUID.randomUUID());
            String jsomMap = JSON.toJSONString(requestBody);
            return ParamEncryptor.encrypt(jsomMap);

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns "0" when there is no app instance or no user info. A negative t_id is clamped to 0,
     * so -5 becomes "0".
     */
    private static String getUserIdText() {
        if (SZAppManager.getInstance() == null) {
            return "0";
        }
        int t_id = 0;
        LanveRenUserInfo uerInfoBean = SZAppManager.getInstance().getUserInfo();
        if (uerInfoBean != null) {
            t_id = uerInfoBean.t_id;
            if (t_id < 0) {
                t_id = 0;
            }
        }
        return t_id + "";
    }
}
