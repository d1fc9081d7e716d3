/*
 * Reads and writes app settings in several private SharedPreferences files through static getters
 * and setters, each of which opens its file by name through getSP. Login fields and the generic
 * int, float and string values live in the login file, while IM filter data, tips, mute, sharing,
 * location and young-mode data each use their own file. Every setter writes with apply(), so the
 * in-memory value changes at once and the disk write happens in the background. Message lists are
 * stored as Gson JSON strings in the im_list file, and the session token is kept in step with
 * SZAppManager.
 */
package com.seltelor.lanveren.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.bean.LanveRenUserInfo;
import com.seltelor.lanveren.bean.SZMessageBean;
import com.seltelor.lanveren.pause.message.Message;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * sp 帮助类
 */

public class SharedPrefsHelper {

    /**
     * Fields such as LoginSP, key_tip, mute and key_share_id name preference files, while fields
     * such as tip_vibrate or mute_mute name keys inside them. Changing either kind means data
     * saved under the old name is no longer read.
     */
    private static String LoginSP = "login";
    private static String YoungModeSP = "young_mode";
    private static String codeSp="code";
    private static String ImFilterSP = "im_filter";

    //WxKey
    private static String t_wxKey = "t_wxKey";
    private static String t_wxKeyDefault = "";

    //WxId
    private static String t_wxId = "t_wxId";
    private static String t_wxIdDefault = "";

    //FilterWord
    private static String filter_word = "filter_word";
    private static String filterWordDefault = "";

    /**
     * Key for the review field of the login user, written by saveLoginUser and read by
     * getLoginUser.
     */
    private static String review = "review";

    //ImMessage
    private static String im_list = "im_list";

    private static String tip_vibrate="tip_vibrate";
    private static String  tip_sound="tip_sound";
    private static String key_tip="key_tip";
    private static String share_user_id="share_user_id";
    private static String key_share_id="key_share_id";
    private static String qq="qq";
    private static String key_qq="key_qq";
    private static String mute_mute="mute_mute";
    private static String mute="mute";

    //UserAgreen
    private static String user_agreen = "user_agreen";

    //ReverStatus
    private static String rever_status = "rever_status";

    //Rever message
    private static String push_chat_info = "push_chat_info";


    /**
     * Rebuilds the user from the login file field by field. With nothing saved, it returns t_id 0,
     * t_is_vip 1, t_sex 2, t_role 2 and empty strings, never null. It also seeds SZAppManager's
     * token from t_token when the in-memory token is empty, for example after a process restart,
     * so reading the user restores the session token as well.
     */
    public static LanveRenUserInfo getLoginUser(Context mContext) {
        SharedPreferences sp = getSP(mContext, LoginSP);
        LanveRenUserInfo mUserInfo = new LanveRenUserInfo();
        mUserInfo.t_id = sp.getInt("t_id", 0);
        mUserInfo.phone = sp.getString("phone", "");
        mUserInfo.t_is_vip = sp.getInt("t_is_vip", 1);
        mUserInfo.t_sex = sp.getInt("t_sex", 2);
        mUserInfo.t_role = sp.getInt("t_role", 2);
        mUserInfo.nickName = sp.getString("nickName", "");
        mUserInfo.headUrl = sp.getString("headUrl", "");
        mUserInfo.t_token = sp.getString("t_token", "");
        mUserInfo.review= sp.getString(review,"");
        if (TextUtils.isEmpty(SZAppManager.getInstance().getToken())) {
            SZAppManager.getInstance().setToken(sp.getString("t_token", ""));
        }
        return mUserInfo;
    }

    /**
     * Location is stored as strings. Until saveLocation runs, both getters return an empty string,
     * which callers must handle before parsing.
     */
    public static String getLatitude(Context mContext) {
        SharedPreferences sp = getSP(mContext, codeSp);
        return sp.getString("code_lat", "");
    }
    public static String getLongitude(Context mContext) {
        SharedPreferences sp = getSP(mContext, codeSp);
        return sp.getString("code_lng", "");
    }

    /**
     * Each double is stored through String.valueOf, so 31.2304 becomes "31.2304". Both keys go
     * through one editor and one apply, so they are committed together.
     */
    public static void saveLocation(Context mContext, double lat, double lng) {
        SharedPreferences sp = getSP(mContext, codeSp);
        Editor editor = sp.edit();
        editor.putString("code_lat", String.valueOf(lat));
        editor.putString("code_lng", String.valueOf(lng));
        editor.apply();
    }

    /**
     * Generic int lookup in the login file. The Integer default is unboxed, so a null default
     * throws NullPointerException, and a key stored with another type throws ClassCastException.
     */
    public static Integer getInt2(Context mContext, String key, Integer defaultValue) {
        SharedPreferences sp = getSP(mContext, LoginSP);
        return sp.getInt(key, defaultValue);
    }

    /**
     * t_wxKey and t_wxId are read from the im_filter file and return an empty string until saved.
     */
    public static String getWxKey(Context mContext) {
        SharedPreferences sp = getSP(mContext, ImFilterSP);
        return sp.getString(t_wxKey, t_wxKeyDefault);
    }

    public static String getWxId(Context mContext) {
        SharedPreferences sp = getSP(mContext, ImFilterSP);
        return sp.getString(t_wxId, t_wxIdDefault);
    }

    /**
     * Package-private, so only classes in this package can read or write the filter word.
     */
    static String getFilterWord(Context mContext) {
        SharedPreferences sp = getSP(mContext, ImFilterSP);
        return sp.getString(filter_word, filterWordDefault);
    }

    /**
     * 获取青少年模式密码
     * @param mContext
     * @return
     */
    public static String getYoungModePassword(Context mContext) {
        SharedPreferences sp = getSP(mContext, YoungModeSP);
        return sp.getString("young_mode_password", "");
    }

    public static boolean isYoungModeShown(Context mContext) {
        SharedPreferences sp = getSP(mContext, YoungModeSP);
        return sp.getBoolean("have_show", false);
    }

    /**
     * Tip vibration and tip sound default to true, so both count as on until saveTipVibrate or
     * saveTipSound stores false.
     */
    public static boolean isTipVibrate(Context mContext){
        SharedPreferences sp = getSP(mContext, key_tip);
        return sp.getBoolean(tip_vibrate, true);
    }
    public static boolean isTipSound(Context mContext){
        SharedPreferences sp = getSP(mContext, key_tip);
        return sp.getBoolean(tip_sound, true);
    }

    /**
     * Generic string lookup in the same login file that holds the user fields.
     */
    public static String getString2(Context mContext, String key, String defaultValue) {
        SharedPreferences sp = getSP(mContext, LoginSP);
        return sp.getString(key, defaultValue);
    }

    /**
     * The share URL and share image are read from a file named key_share and return an empty
     * string when absent.
     */
    public static String getShareUrl(Context mContext){
        SharedPreferences sp = getSP(mContext, "key_share");
        return sp.getString("sz_share_url", "");
    }

    public static String getShareImage(Context mContext){
        SharedPreferences sp = getSP(mContext, "key_share");
        return sp.getString("share_image", "");
    }

    public static String getShareUserId(Context mContext){
        SharedPreferences sp = getSP(mContext, key_share_id);
        return sp.getString(share_user_id, "");
    }
    public static String getQq(Context mContext){
        SharedPreferences sp = getSP(mContext, key_qq);
        return sp.getString(qq, "");
    }

    public static Float getFloat2(Context mContext, String key, Float defaultValue) {
        SharedPreferences sp = getSP(mContext, LoginSP);
        return sp.getFloat(key, defaultValue);
    }

    /**
     * Mute is kept in its own file named mute under the key mute_mute, and defaults to false.
     */
    public static boolean isMuted(Context mContext) {
        SharedPreferences sp = getSP(mContext, mute);
        return sp.getBoolean(mute_mute, false);
    }

    public static boolean isReverStatus(Context mContext) {
        SharedPreferences sp = getSP(mContext, ImFilterSP);
        return sp.getBoolean(rever_status, false);
    }

    public static String getPushChatInfo(Context mContext) {
        SharedPreferences sp = getSP(mContext, ImFilterSP);
        return sp.getString(push_chat_info, "");
    }

    /**
     * Unlike getLoginUser, which defaults t_token to an empty string, this returns null when no
     * token is stored. It uses SZAppManager as the Context, so the caller does not pass one.
     */
    public static String getToken() {
        SharedPreferences sp = getSP(SZAppManager.getInstance(), LoginSP);
        return sp.getString("t_token", null);
    }

    public static void saveWxKey(Context mContext, String mValue) {
        SharedPreferences sp = getSP(mContext, ImFilterSP);
        Editor editor = sp.edit();
        editor.putString(t_wxKey, mValue);
        editor.apply();
    }

    public static void saveWxId(Context mContext, String mValue) {
        SharedPreferences sp = getSP(mContext, ImFilterSP);
        Editor editor = sp.edit();
        editor.putString(t_wxId, mValue);
        editor.apply();
    }

    static void saveFilterWord(Context mContext, String mValue) {
        SharedPreferences sp = getSP(mContext, ImFilterSP);
        Editor editor = sp.edit();
        editor.putString(filter_word, mValue);
        editor.apply();
    }

    /**
     * 保存青少年模式密码
     *
     * @param mContext
     * @param mValue
     */
    public static void saveYoungModePassword(Context mContext, String mValue) {
        SharedPreferences sp = getSP(mContext, YoungModeSP);
        Editor editor = sp.edit();
        editor.putString("young_mode_password", mValue);
        editor.apply();
    }

    /**
     * 记录青少年模式提示已显示
     *
     * @param mContext
     */
    public static void saveYoungModeShown(Context mContext) {
        SharedPreferences sp = getSP(mContext, YoungModeSP);
        Editor editor = sp.edit();
        editor.putBoolean("have_show", true);
        editor.apply();
    }

    /**
     * saveString2, saveInt2 and saveFloat write caller-chosen keys into the login file, so a key
     * such as t_token or headUrl would overwrite the saved user's fields.
     */
    public static void saveString2(Context mContext, String key, String mValue) {
        SharedPreferences sp = getSP(mContext, LoginSP);
        Editor editor = sp.edit();
        editor.putString(key, mValue);
        editor.apply();
    }

    public static void saveMute(Context mContext, boolean mValue) {
        SharedPreferences sp = getSP(mContext, mute);
        Editor editor = sp.edit();
        editor.putBoolean(mute_mute, mValue);
        editor.apply();
    }
    public static void saveQq(Context mContext, String mValue) {
        SharedPreferences sp = getSP(mContext, key_qq);
        Editor editor = sp.edit();
        editor.putString(qq, mValue);
        editor.apply();
    }

    /**
     * putInt unboxes the Integer, so a null value throws NullPointerException before anything is
     * written.
     */
    public static void saveInt2(Context mContext, String key, Integer mValue) {
        SharedPreferences sp = getSP(mContext, LoginSP);
        Editor editor = sp.edit();
        editor.putInt(key, mValue);
        editor.apply();
    }
    public static void saveShareUserId(Context mContext, String mValue) {
        SharedPreferences sp = getSP(mContext, key_share_id);
        Editor editor = sp.edit();
        editor.putString(share_user_id, mValue);
        editor.apply();
    }


    public static void saveFloat(Context mContext, String key, Float mValue) {
        SharedPreferences sp = getSP(mContext, LoginSP);
        Editor editor = sp.edit();
        editor.putFloat(key, mValue);
        editor.apply();
    }

    /**
     * The agreement flag, rever status, chat info, WeChat values and filter word all share the
     * im_filter file.
     */
    public static void saveUserAgreen(Context mContext, boolean mValue) {
        SharedPreferences sp = getSP(mContext, ImFilterSP);
        Editor editor = sp.edit();
        editor.putBoolean(user_agreen, mValue);
        editor.apply();
    }

    public static void saveReverStatus(Context mContext, boolean mValue) {
        SharedPreferences sp = getSP(mContext, ImFilterSP);
        Editor editor = sp.edit();
        editor.putBoolean(rever_status, mValue);
        editor.apply();
    }
    /**
     * Writes the push_chat_info key that getPushChatInfo reads.
     */
    public static void saveImChatInfo(Context mContext, String mValue) {
        SharedPreferences sp = getSP(mContext, ImFilterSP);
        Editor editor = sp.edit();
        editor.putString(push_chat_info, mValue);
        editor.apply();
    }


    public static void saveTipSound(Context mContext, boolean mValue){
        SharedPreferences sp=getSP(mContext,key_tip);
        Editor editor = sp.edit();
        editor.putBoolean(tip_sound,mValue);
        editor.apply();
    }

    public static void saveTipVibrate(Context mContext, boolean mValue){
        SharedPreferences sp=getSP(mContext,key_tip);
        Editor editor = sp.edit();
        editor.putBoolean(tip_vibrate,mValue);
        editor.apply();
    }


    /**
     * Each of these setters updates one login key without touching the rest of the saved user, and
     * getLoginUser picks the change up on its next call.
     */
    public static void saveHeadUrl(Context mContext, String headUrl) {
        SharedPreferences sp = getSP(mContext, SharedPrefsHelper.LoginSP);
        Editor editor = sp.edit();
        editor.putString("headUrl", headUrl);
        editor.apply();
    }

    public static void saveNickName(Context mContext, String nickName) {
        SharedPreferences sp = getSP(mContext, SharedPrefsHelper.LoginSP);
        Editor editor = sp.edit();
        editor.putString("nickName", nickName);
        editor.apply();
    }

    public static void saveSex(Context mContext, int sex) {
        SharedPreferences sp = getSP(mContext, SharedPrefsHelper.LoginSP);
        Editor editor = sp.edit();
        editor.putInt("t_sex", sex);
        editor.apply();
    }

    public static void saveIsVip(Context mContext, int isVip) {
        SharedPreferences sp = getSP(mContext, SharedPrefsHelper.LoginSP);
        Editor editor = sp.edit();
        editor.putInt("t_is_vip", isVip);
        editor.apply();
    }

    public static void saveRole(Context mContext, int role) {
        SharedPreferences sp = getSP(mContext, SharedPrefsHelper.LoginSP);
        Editor editor = sp.edit();
        editor.putInt("t_role", role);
        editor.apply();
    }

    /**
     * The in-memory token is set both before and after the write, so SZAppManager holds the new
     * token while the asynchronous write is pending. A null String field counts as a removal under
     * SharedPreferences rules, so the next getLoginUser returns an empty string for it.
     */
    public static void saveLoginUser(Context mContext, LanveRenUserInfo userInfo) {
        SZAppManager.getInstance().setToken(userInfo.t_token);
        SharedPreferences sp = getSP(mContext, SharedPrefsHelper.LoginSP);
        Editor editor = sp.edit();
        editor.putString("phone", userInfo.phone);
        editor.putInt("t_id", userInfo.t_id);
        editor.putInt("t_is_vip", userInfo.t_is_vip);
        editor.putInt("t_role", userInfo.t_role);
        editor.putInt("t_sex", userInfo.t_sex);
        editor.putString("nickName", userInfo.nickName);
        editor.putString("headUrl", userInfo.headUrl);
        editor.putString("t_token", userInfo.t_token);
        editor.putString(review,userInfo.review);
        editor.apply();
        SZAppManager.getInstance().setToken(userInfo.t_token);
    }


    /**
     * Serializes the whole list with Gson and replaces the previous JSON under Im_message in the
     * im_list file; nothing is merged.
     */
    public static void saveImMessageList(Context mContext, List<SZMessageBean> mImTopBean) {
        Gson gson = new Gson();
        String jsonObject = gson.toJson(mImTopBean);
        SharedPreferences sp = getSP(mContext, im_list);
        Editor editor = sp.edit();
        editor.putString("Im_message", jsonObject);
        editor.apply();
    }


    public static List<SZMessageBean> getImMessageList(){

        List<SZMessageBean> list = new ArrayList<>();
        SharedPreferences pref = getSP(SZAppManager.getInstance(), im_list);
        // get the json string
        String json = pref.getString("Im_message", null);
        // With no saved JSON, the method returns a new empty list. A list saved as null was
        // written as the JSON text null, which Gson parses back to null, so callers can still
        // receive null.
        if (json == null) {
            return list;
        } else {
            // parse the json into the list
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // SZMessageBean objects rather than maps.
            Type type = new TypeToken<List<SZMessageBean>>() {
            }.getType();
            list = gson.fromJson(json, type);
            return list;
        }
    }

    /**
     * The alias lives in a separate jpush file, and getJpushAlias returns an empty string until
     * this has run.
     */
    public static void saveJpushAlias(Context mContext, String mValue) {
        SharedPreferences sp = getSP(mContext, "jpush");
        Editor editor = sp.edit();
        editor.putString("alias", mValue);
        editor.apply();

    }

    public static String getJpushAlias(Context mContext){
        SharedPreferences sp = getSP(mContext, "jpush");
        return sp.getString("alias", "");
    }

    /**
     * Writes into the same im_list file as saveImMessageList under the caller's key mSp, so an mSp
     * equal to Im_message would overwrite that list.
     */
    public static void saveMessageList(Context mContext, String mSp, List<Message> mBeans) {
        Gson gson = new Gson();
        String jsonObject = gson.toJson(mBeans);
        SharedPreferences sp = getSP(mContext, "im_list");
        Editor editor = sp.edit();
        editor.putString(mSp, jsonObject);
        editor.apply();
    }

    /**
     * Reads through SZAppManager rather than a passed Context. It returns an empty list for an
     * unknown key, and Gson's parse error for malformed JSON propagates to the caller.
     */
    public static List<Message> getMessageList(String mSp){
        List<Message> list = new ArrayList<>();
        SharedPreferences pref = getSP(SZAppManager.getInstance(), "im_list");
        // get the json string
        String json = pref.getString(mSp, null);
        if (json == null) {
            return list;
        } else {
            // parse the json into the list
            Gson gson = new Gson();
            Type type = new TypeToken<List<Message>>() {
            }.getType();
            list = gson.fromJson(json, type);
            return list;
        }
    }

    /**
     * MODE_PRIVATE limits each file to this app. Android returns one SharedPreferences instance
     * per name, so a value written with apply() is visible to later getters at once.
     */
    private static SharedPreferences getSP(Context mContext, String spName) {
        return mContext.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }
}
