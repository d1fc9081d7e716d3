/*
 * Shows a paged list of the logged-in user's share records, loaded from the server 20 items per
 * request into a RecyclerView. onContentAdded loads page 1, then wires pull-to-refresh to reset
 * the shared page counter and load-more to advance it before each getData call. getData posts
 * signed parameters and, on success, either replaces or appends the adapter's data and tells the
 * SmartRefreshLayout whether more pages may exist. finishFailed ends a pending refresh or
 * load-more as failed and, for load-more, rolls the page counter back so the next attempt asks for
 * the same page.
 */
package com.seltelor.lanveren.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import app.adapter.ShareDetailAdapter
import app.chat.net.BaseResponseCallback
import com.zhy.http.okhttp.OkHttpUtils
import com.seltelor.lanveren.base.SZBaseActivity
import com.seltelor.lanveren.base.SZBaseListResponse
import com.seltelor.lanveren.bean.ShareDetailBean
import com.lanveren.util.SignedParamsBuilder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.xbywyltjy.ag.R
import okhttp3.Call

class ShareDetailActivity : SZBaseActivity() {

    var url: String = ""
    /**
     * Current page number, starting at 1. It is raised before a load-more request and lowered
     * again by finishFailed if that request fails.
     */
    var page: Int = 1

    override fun getContentView(): View {
        return inflate(R.layout.activity_share_detail_layout)
    }

    override fun supportFullScreen(): Boolean {
        return true
    }

    override fun onContentAdded() {
        setTitle("福利明细")
        // The first load starts before mAdapter is assigned below, so mAdapter must be set before
        // this request's callback calls setNewData or addData.
        getData(page, 20, true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                page = 1
                getData(page, 20, true)
            }
        })

        findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnLoadMoreListener(object : com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // Advance before requesting; finishFailed undoes this if the request fails.
                page += 1
                getData(page, 20, false)
            }
        })
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_list)!!.layoutManager = layoutManager
        mAdapter = ShareDetailAdapter()
        findViewById<RecyclerView>(R.id.rv_list)!!.adapter = mAdapter
        // Starts with an empty list until the first successful response replaces it.
        mAdapter.setNewData(null)
    }

    /**
     * intSize is sent as pageSize. isRefreshing chooses between replacing and appending the data,
     * and decides which refresh state to finish.
     */
    private fun getData(page: Int, intSize: Int, isRefreshing: Boolean) {
        val param = hashMapOf<String, Any?>()
        param["userId"] = getLoginUserId()
        param["page"] = page
        param["pageSize"] = intSize
        param.toString()
        // The map is signed by SignedParamsBuilder and sent as a single form field named param.
        OkHttpUtils.post().url("https://server.example/api/app/getUserShareList.html")
            .addParams("param", SignedParamsBuilder.buildSignedParams(param))
            .build().execute(object : BaseResponseCallback<SZBaseListResponse<ShareDetailBean>>() {
                override fun onResponse(response: SZBaseListResponse<ShareDetailBean>, id: Int) {
                    // Only m_istatus == 1 counts as success. Any other status, or a null m_object,
                    // is handled like a network error through finishFailed.
                    if (response.m_istatus == 1) {
                        response.m_object?.let {
                            if (isRefreshing) {
                                // A refresh that returns at least 10 items turns load-more back
                                // on.
                                if (it.size >= 10) {
                                    findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setEnableLoadMore(true)
                                }
                                findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh()
                                mAdapter.setNewData(it)
                            } else {
                                if (it.size >= 10) {
                                    // In load-more, a full page ends the loading state normally. A
                                    // short page is instead ended by finishLoadMoreWithNoMoreData
                                    // below.
                                    findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMore()
                                }
                                mAdapter.addData(it)
                            }
                            // Fewer than 10 items marks the last page for both refresh and
                            // load-more. For example, 7 items on page 3 are appended and then the
                            // no-more-data state is shown. With pageSize 20, a page of 15 still
                            // leaves load-more open.
                            if (it.size < 10) {
                                findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMoreWithNoMoreData()
                            }

                        } ?: finishFailed(isRefreshing)
                    } else {
                        finishFailed(isRefreshing)
                    }
                }

                override fun onError(call: Call?, e: Exception?, id: Int) {
                    super.onError(call, e, id)
                    finishFailed(isRefreshing)
                }
            })
    }

    /**
     * Ends whichever request type started the call as unsuccessful.
     */
    private fun finishFailed(isRefreshing: Boolean) {
        val layout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!
        if (isRefreshing) {
            layout.finishRefresh(false)
        } else {
            layout.finishLoadMore(false)
            // Undoes the increment from onLoadMore so the next load-more asks for the same page. A
            // failed refresh leaves page at 1.
            page -= 1
        }
    }

    /**
     * Assigned in onContentAdded. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: ShareDetailAdapter
}
