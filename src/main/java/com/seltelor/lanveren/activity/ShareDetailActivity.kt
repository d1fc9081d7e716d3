package com.seltelor.lanveren.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import app.adapter.ShareDetailAdapter
import app.chat.net.BaseResponseCallback
import b.s.a.a.a
import com.seltelor.lanveren.base.SZBaseActivity
import com.seltelor.lanveren.base.SZBaseListResponse
import com.seltelor.lanveren.bean.ShareDetailBean
import com.lanveren.util.SignedParamsBuilder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.c.i
import com.xbywyltjy.ag.R

/**
 * Paged list of share records, with pull-to-refresh and load-more.
 */
class ShareDetailActivity : SZBaseActivity() {

    var url: String = ""
    var page: Int = 1

    override fun getContentView(): View {
        return inflate(R.layout.activity_share_detail_layout)
    }

    override fun supportFullScreen(): Boolean {
        return true
    }

    override fun onContentAdded() {
        setTitle("福利明细")
        // The request is asynchronous, so mAdapter, assigned below, is set before the response
        // arrives.
        getData(page, 20, true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).S(object : com.scwang.smartrefresh.layout.g.d {
            override fun c(it: i) {
                // Refresh restarts from page 1 and replaces the list instead of appending.
                page = 1
                getData(page, 20, true)
            }
        })

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).R(object : com.scwang.smartrefresh.layout.g.b {
            override fun a(it: i) {
                // The page advances before the request, so the next load asks for page + 1.
                page += 1
                getData(page, 20, false)
            }
        })
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = layoutManager
        mAdapter = ShareDetailAdapter()
        findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter
        mAdapter.R(null)
    }

    private fun getData(page: Int, intSize: Int, isRefreshing: Boolean) {
        // The whole map is signed and sent as one "param" field.
        val param = hashMapOf<String, Any?>()
        param["userId"] = getUserId()
        param["page"] = page
        param["pageSize"] = intSize
        param.toString()
        a.h().a("https://server.example/api/app/getUserShareList.html")
            .b("param", SignedParamsBuilder.buildSignedParams(param))
            .c().c(object : BaseResponseCallback<SZBaseListResponse<ShareDetailBean>>() {
                override fun onResponse(response: SZBaseListResponse<ShareDetailBean>, id: Int) {
                    // Only status 1 with a non-null list changes anything; other replies leave the
                    // list as it was.
                    if (response.m_istatus == 1) {
                        response.m_object?.let {
                            if (isRefreshing) {
                                // 20 items are requested, but 10 is the threshold: a reply of 15
                                // takes this branch, one of 9 takes the check below.
                                if (it.size >= 10) {
                                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).M(true)
                                }
                                findViewById<SmartRefreshLayout>(R.id.refreshLayout).z()
                                mAdapter.R(it)
                            } else {
                                if (it.size >= 10) {
                                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).v()
                                }
                                mAdapter.g(it)
                            }
                            if (it.size < 10) {
                                findViewById<SmartRefreshLayout>(R.id.refreshLayout).y()
                            }

                        }
                    }
                }

                override fun onError(call: g.e?, e: Exception?, id: Int) {
                    super.onError(call, e, id)
                }
            })
    }

    lateinit var mAdapter: ShareDetailAdapter
}
