/*
 * Runs the launch screen. It fetches the app configuration, saves its values to shared
 * preferences, and then either shows a splash ad or moves straight on to the next screen.
 * onContentAdded creates the ad loader and reads the logged-in user before fetchAppConfig starts.
 * The request goes on to loadSplashAd whether it fails or succeeds. An ad error, a timeout, a
 * skip, the end of the countdown or a missing container all lead to toIntent, which picks the next
 * activity and finishes this one.
 */
package com.seltelor.lanveren.activity

import android.content.Intent
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import app.chat.net.BaseResponseCallback
import com.zhy.http.okhttp.OkHttpUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.google.gson.Gson
import com.seltelor.lanveren.base.SZAppManager
import com.seltelor.lanveren.base.SZBaseActivity
import com.seltelor.lanveren.base.SZBaseResponse
import com.seltelor.lanveren.bean.SZAdBean
import com.seltelor.lanveren.bean.LanveRenUserInfo
import com.seltelor.lanveren.bean.SZReviewStatus
import com.seltelor.lanveren.helper.SharedPrefsHelper
import com.seltelor.lanveren.pause.PauseConfig
import com.seltelor.lanveren.pause.SZPauseActivity
import com.lanveren.util.AppInfoUtils
import com.lanveren.util.SignedParamsBuilder
import com.xbywyltjy.ag.R
import okhttp3.Call

class SplashActivity : SZBaseActivity() {
    private val TAG = SplashActivity::class.java.simpleName
    /**
     * Passed to the ad loader as its load timeout; when it expires, onTimeout moves on to the next
     * screen.
     */
    val AD_TIME_OUT = 5000
    private val TIME_DELAY = 1000L
    private val countTime: Byte = 5

    /**
     * Set once toIntent routes a logged-in user; after that, a late config response no longer
     * changes the pause setting.
     */
    private var mIsToIntent = false
    /**
     * Set in onStop, so the next onResume calls toIntent and does not return to the pending ad.
     */
    private var mForceGoMain = false
    /**
     * Set by beenShutDown; while it is true, toIntent starts no activity and only finishes.
     */
    private var mBeenShutDown = false
    private var mTTAdNative: TTAdNative? = null

    private var backIntent: Boolean = false

    private var chatUserInfo: LanveRenUserInfo? = null
    private var adBean: SZAdBean? = null

    /**
     * Posts the channel, version and package as signed params. The error callback and the success
     * callback both continue to loadSplashAd, so a failed request still leads to the ad or to the
     * next screen.
     */
    private fun fetchAppConfig() {
        OkHttpUtils.post()
                .url("https://api.service.example/api/app/getAppConfig.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(HashMap<String, String>().apply {
                    this["channelId"] = AppInfoUtils.getChannel(this@SplashActivity)
                    this["version"] = "2.4.5"
                    this["packetId"] = "com.xbywyltjy.ag"
                }))
                .build()
                .execute(object : BaseResponseCallback<SZBaseResponse<SZReviewStatus>>() {

                    override fun onError(call: Call?, e: Exception?, code: Int) {
                        // Runs the base error handling, then goes on without any config; the pause
                        // setting keeps its current value.
                        super.onError(call, e, code)
                        loadSplashAd()
                    }

                    override fun onResponse(response: SZBaseResponse<SZReviewStatus>, code: Int) {
                        "loadReviewStatus = " + Gson().toJson(response)

                        // Only status 1 with a non-null body counts. Any other response saves
                        // nothing and skips the pause update, but the ad still loads.
                        if (response.m_istatus == 1 && response.m_object != null) {
                            SharedPrefsHelper.saveWxId(SZAppManager.getInstance(), response.m_object?.t_wxId)
                            SharedPrefsHelper.saveWxKey(SZAppManager.getInstance(), response.m_object?.t_wxKey)
                            SharedPrefsHelper.saveString2(SZAppManager.getInstance(), "anchorApply", response.m_object?.anchorApply)
                            SharedPrefsHelper.saveReverStatus(SZAppManager.getInstance(), response.m_object!!.t_showAction)
                            SharedPrefsHelper.saveString2(SZAppManager.getInstance(), "videoChatType", response.m_object!!.videoChatType)
                            SharedPrefsHelper.saveString2(SZAppManager.getInstance(), "serviceQQ", response.m_object!!.serviceQQ)
                            SharedPrefsHelper.saveString2(SZAppManager.getInstance(), "serviceWechat", response.m_object!!.serviceWechat)
                            SharedPrefsHelper.saveInt2(SZAppManager.getInstance(), "t_weixin_pay_type", response.m_object!!.t_weixin_pay_type)
                            SharedPrefsHelper.saveInt2(SZAppManager.getInstance(), "t_popup_status", response.m_object!!.t_popup_status)
                            SharedPrefsHelper.saveInt2(SZAppManager.getInstance(), "is_voice", response.m_object!!.is_voice)
                            SharedPrefsHelper.saveInt2(SZAppManager.getInstance(), "socketPort", response.m_object!!.socketPort)

                            // t_showAction true turns pause mode off and false turns it on; this
                            // is skipped once toIntent has routed a user.
                            if (!mIsToIntent) {
                                PauseConfig.setPauseEnabled(!response.m_object!!.t_showAction)
                            }
                        }

                        loadSplashAd()
                    }

                })
    }

    /**
     * Pause mode skips the ad completely. Otherwise this requests a 1080 by 1920 splash ad.
     * mTTAdNative is set in onContentAdded before the config request, so it exists when this runs.
     */
    private fun loadSplashAd() {
        if (PauseConfig.shouldUsePauseActivity()) {
            toIntent()
            return
        }

        //创建广告请求参数AdSlot
        val adSlot = AdSlot.Builder()
                .setCodeId(getString(R.string.kp_id))
                .setImageAcceptedSize(1080, 1920)
                .build()

        //超时时间
        mTTAdNative?.loadSplashAd(adSlot, object : TTAdNative.SplashAdListener {
            // A load failure moves on to the next screen at once.
            override fun onError(errorCode: Int, message: String) {
                message + "---$errorCode"
                toIntent()
            }

            override fun onSplashAdLoad(splashAD: TTSplashAd) {
                /**
                 * 获取SplashView
                 */
                val mSplashView = splashAD.splashView

                // The ad view is shown only when the ad has a view, the container exists and the
                // activity is not finishing; in any other case it moves on without showing the ad.
                if (mSplashView != null && findViewById<FrameLayout>(R.id.splash_container) != null && !isFinishing) {
                    findViewById<FrameLayout>(R.id.splash_container)!!.removeAllViews()
                    findViewById<FrameLayout>(R.id.splash_container)!!.addView(mSplashView)
                } else {
                    toIntent()
                }

                //设置SplashView的交互监听器
                splashAD.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                    override fun onAdClicked(view: View, type: Int) {
                    }

                    override fun onAdShow(view: View, type: Int) {
                    }

                    override fun onAdSkip() {
                        toIntent()
                    }

                    override fun onAdTimeOver() {
                        toIntent()
                    }
                })
            }

            override fun onTimeout() {
                toIntent()
            }
        }, AD_TIME_OUT)
    }

    /**
     * Routing order: review flag "1", then pause mode, then t_sex 2 to gender choice, else main. A
     * missing user or t_id of 0 or less goes to the guide or login. It can run several times (ad
     * callbacks, onResume); once this activity is finishing, later calls do nothing.
     */
    private fun toIntent() {
        // Ad callbacks and onResume can both arrive after routing has started; this guard turns
        // those later calls into no-ops.
        if (isFinishing) {
            return
        }
        if (!mBeenShutDown) {
            // Example: a user with t_id 12, review "0" and pause mode off opens the gender choice
            // if t_sex is 2, and the main screen otherwise.
            if (chatUserInfo != null) {
                if (chatUserInfo!!.t_id > 0) {
                    // Marked before any branch runs, so a late fetchAppConfig response cannot
                    // toggle pause mode.
                    mIsToIntent = true

                    if (chatUserInfo!!.review == "1") {
                        startActivity(Intent(applicationContext, SZPauseActivity::class.java))
                        finish()
                        return
                    }

                    // Opens the same screen as the review flag, but this check depends on the
                    // config response.
                    if (PauseConfig.shouldUsePauseActivity()) {
                        startActivity(Intent(applicationContext, SZPauseActivity::class.java))
                        finish()
                        return
                    }

                    if (chatUserInfo!!.t_sex == 2) {
                        startActivity(Intent(applicationContext, SZChooseGenderActivity::class.java))
                        finish()
                    } else {
                        startActivity(Intent(applicationContext, MainActivity::class.java))
                        finish()
                    }
                    // Each branch above has already called finish; this return skips the guide and
                    // login fallback.
                    return
                }
            }
            // Read with a default of 1. Only a value of exactly 2 opens the welcome guide; any
            // other value, or null, opens login.
            val guideValue: Int? = SharedPrefsHelper.getInt2(SZAppManager.getInstance(), "guide_welcome", 1)
            if (guideValue != null && guideValue == 2) {
                startActivity(Intent(applicationContext, WelcomeGuideActivity::class.java))
            } else {
                startActivity(Intent(applicationContext, SZScrollLoginActivity::class.java))
            }
        }
        // Reached after the guide or login screen starts, and also on its own when shut down, so
        // this screen closes even when no route starts.
        finish()
    }


    fun handleMsg(message: Message?) {

    }

    override fun supportFullScreen(): Boolean {
        return true
    }

    override fun getContentView(): View {

        return inflate(R.layout.sz_activity_splash_layout)
    }

    /**
     * Order matters: the ad loader and the stored user must exist before fetchAppConfig, because
     * its callbacks lead to loadSplashAd and toIntent.
     */
    override fun onContentAdded() {
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(this)
        chatUserInfo = SharedPrefsHelper.getLoginUser(applicationContext)

        SZSplashActivity.pushJump(this, intent) //华为、OPPO推送的应用处于关闭状态时的处理
        needHeader(false);

        fetchAppConfig()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()

        // Any stop, for example when an ad opens another screen, sets up the forced route for the
        // next resume.
        mForceGoMain = true
    }

    override fun onResume() {
        // Routes before super.onResume. On the first resume the flag is still false, so the ad
        // flow carries on.
        if (mForceGoMain) {
            toIntent()
        }

        super.onResume()
    }

    override fun beenShutDown() {
        super.beenShutDown()
        // Makes toIntent start nothing and only finish.
        mBeenShutDown = true
    }
}
