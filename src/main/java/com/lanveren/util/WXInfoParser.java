/*
 * Parses a JSON payment-request string into a WXInfo. The object is built only when the
 * reqUserName key is present; otherwise null is returned.
 */
package com.lanveren.util;

import com.seltelor.lanveren.bean.WXInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信SDK解析JSON工具类
 *
 */
public class WXInfoParser {
    public static WXInfo parseWXInfo(String result){
        JSONObject object;
        try {
            WXInfo wxInfo = null;
            object = new JSONObject(result);
            // Only reqUserName is checked here. If any of the other five keys is missing,
            // getString throws JSONException, which is caught and turns the whole result into
            // null, as malformed JSON does.
            if (object.has("reqUserName")) {
                wxInfo = new WXInfo();
                wxInfo.setOpenAppId(object.getString("openAppId"));
                wxInfo.setOrder_no(object.getString("orderNo"));
                wxInfo.setMoney(object.getString("money"));
                wxInfo.setBody(object.getString("body"));
                wxInfo.setReq_path(object.getString("reqPath"));
                wxInfo.setReq_user_name(object.getString("reqUserName"));
            }
            return wxInfo;
        }catch(JSONException e){
            System.err.println("解析出错~");
            e.printStackTrace();
            return null;
        }
    }

}
