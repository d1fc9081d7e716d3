/*
 * Shows the logged-in user's invitation summary and lets them share an invite link or open the
 * share-detail list. onContentAdded hides the header, starts one request and wires the click
 * handlers. On status 1 with a non-null payload, getData fills the code, count, gold and
 * percentage views and stores shareRegisterUrl in url. Both share buttons read url at click time,
 * so a tap before a successful response passes url's initial value.
 */
package com.seltelor.lanveren.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.chat.net.BaseResponseCallback
import com.zhy.http.okhttp.OkHttpUtils
import com.seltelor.lanveren.base.SZBaseActivity
import com.seltelor.lanveren.base.SZBaseResponse
import com.seltelor.lanveren.bean.SharePageInfoBean
import com.lanveren.util.ShareUtil
import com.lanveren.util.SignedParamsBuilder
import com.xbywyltjy.ag.R
import okhttp3.Call

class ShareUserActivity : SZBaseActivity() {

    /**
     * Invite link used by both share buttons. Only a successful getData response changes it.
     */
    var url: String = ""

    override fun getContentView(): View {
        return inflate(R.layout.activity_share_user_layout)
    }

    override fun supportFullScreen(): Boolean {
        return true
    }

    override fun onContentAdded() {
        needHeader(false)
        getData()
        findViewById<ImageView>(R.id.iv_join)!!.setOnClickListener(View.OnClickListener {
            ShareUtil.share(this, url, "邀请分享")
        })
        findViewById<ImageView>(R.id.iv_yq)!!.setOnClickListener(View.OnClickListener {
            ShareUtil.share(this, url, "邀请分享")
        })
        // Opens ShareDetailActivity with no extras passed; that screen loads its own list by the
        // logged-in user id.
        findViewById<TextView>(R.id.tv_detail)!!.setOnClickListener(View.OnClickListener {
            startActivity(
                Intent(
                    applicationContext,
                    ShareDetailActivity::class.java
                )
            )
        })
        findViewById<ImageView>(R.id.iv_back)!!.setOnClickListener(View.OnClickListener {
            finish()
        })
    }

    private fun getData() {
        val param = hashMapOf<String, Any?>()
        param["userId"] = getLoginUserId()
        param.toString()
        // Uses the same signed, single-field param request as the detail list, with only userId
        // set.
        OkHttpUtils.post().url("https://server.example/api/app/getUserSharePageInfo.html")
            .addParams("param", SignedParamsBuilder.buildSignedParams(param))
            .build().execute(object : BaseResponseCallback<SZBaseResponse<SharePageInfoBean>>() {
                override fun onResponse(response: SZBaseResponse<SharePageInfoBean>, id: Int) {
                    // Any other status, or a null m_object, leaves the views as laid out and url
                    // unchanged, and no error is shown.
                    if (response.m_istatus == 1) {
                        response.m_object?.let {
                            val bean = it as SharePageInfoBean
                            bean?.let {
                                findViewById<TextView>(R.id.tv_yqm)!!.text = "我的邀请码：" + it.userCode
                                // The count is converted with toString, while gold and percentage
                                // are assigned as text directly.
                                findViewById<TextView>(R.id.tv_num)!!.text = it.invitationCount.toString()
                                findViewById<TextView>(R.id.tv_gold)!!.text = it.invitationGold
                                findViewById<TextView>(R.id.tv_charge)!!.text = it.percentage
                                url = it.shareRegisterUrl

                            }
                        }
                    }
                }

                // Failure goes only to the base callback; the screen keeps its layout defaults.
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    super.onError(call, e, id)
                }
            })
    }
}
