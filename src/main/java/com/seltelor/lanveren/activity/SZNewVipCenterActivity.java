/*
 * Shows a VIP center with one pager page per VIP level that the server lists, a tab header above
 * the pager, and a price and open button for the selected level. onContentAdded starts the
 * level-type request, and its response builds the fragment list, the pager adapter and the page
 * listener, then selects a starting tab. Every tab change, by header tap or by swipe, goes through
 * switchTab, which restyles the header and calls getVipList for level tab + 1. getVipList sets the
 * button label from the stored level and VIP flag, then fetches that level's packages and writes
 * the first package's prices and id into the views and open_id, which the open button passes to
 * the next screen.
 */
package com.seltelor.lanveren.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chat.net.BaseResponseCallback;
import butterknife.BindView;
import butterknife.OnClick;

import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseListResponse;
import com.seltelor.lanveren.bean.SZVipBean;
import com.seltelor.lanveren.bean.VipTitleBean;
import com.seltelor.lanveren.fragment.DiamondVipFragment;
import com.seltelor.lanveren.fragment.PlainVipFragment;
import com.seltelor.lanveren.fragment.SakyamuniVipFragment;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.lanveren.util.SignedParamsBuilder;
import com.xbywyltjy.ag.R;
import okhttp3.Call;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.alibaba.fastjson.JSON;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * VIP会员中心
 */

public class SZNewVipCenterActivity extends SZBaseActivity
{

    /**
     * Holds one fragment per level returned by the title request; it has no adapter and no pages
     * until that response arrives.
     */
    @BindView(R.id.content_vp)
    ViewPager mContentVp;

    /**
     * Each tab has a small label, a big label and an indicator view; switchTab shows the big label
     * and the indicator on the selected tab and the small label on the others.
     */
    @BindView(R.id.beauty_tv)
    TextView mBeautyTv;
    @BindView(R.id.beauty_v)
    View mBeautyV;

    @BindView(R.id.cost_tv)
    TextView mCostTv;
    @BindView(R.id.cost_v)
    View mCostV;

    @BindView(R.id.gift_tv)
    TextView mGiftTv;
    @BindView(R.id.gift_v)
    View mGiftV;

    @BindView(R.id.beauty_big_tv)
    TextView mBeautyBigTv;

    @BindView(R.id.cost_big_tv)
    TextView mCostBigTv;

    @BindView(R.id.gift_big_tv)
    TextView mGiftBigTv;

    /**
     * Show the open and renewal prices of the selected level's first package, filled in by
     * getVipList.
     */
    @BindView(R.id.tv_o_vip)
    TextView tv_o_vip;

    @BindView(R.id.tv_x_vip)
    TextView tv_x_vip;

    /**
     * Its label is set in getVipList from the stored level, and tapping it opens
     * SZVipNotEnoughActivity with open_id as the id extra.
     */
    @BindView(R.id.tv_open_vip)
    TextView tv_open_vip;

    @BindView(R.id.tv_end_time)
    TextView tv_end_time;

    /**
     * A tab row is made visible only when its level id appears in the title response.
     */
    @BindView(R.id.beauty_ll)
    RelativeLayout beauty_ll;

    @BindView(R.id.cost_ll)
    RelativeLayout cost_ll;

    @BindView(R.id.gift_ll)
    RelativeLayout gift_ll;

    /**
     * Tab indices, each also used as the pager insert position for its fragment; index + 1 is the
     * level id passed to getVipList, so COST (1) loads level 2.
     */
    private final int BEAUTY = 0;
    private final int COST = 1;
    private final int GIFT = 2;

    PlainVipFragment beautyRankFragment;
    DiamondVipFragment costRankFragment;
    SakyamuniVipFragment giftRankFragment;
    /**
     * Pager pages in display order, rebuilt on every title response and read by the adapter.
     */
    List<Fragment> list;
    /**
     * Starting tab from the intent's type extra, default 1; used only when no level is stored.
     */
    int type;
    /**
     * Package id from the latest accepted package response; it stays 0 until one arrives, and the
     * open button sends whatever value it holds.
     */
    private int open_id = 0;
    /**
     * The level id of the latest package request. Responses for any other level are ignored.
     */
    private int mLoadingLevel = 0;

    @Override
    protected View getContentView() {return inflate(R.layout.sz_activity_new_vip_center_layout);}

    /**
     * The tabs and pages appear only after the title request started here answers.
     */
    @Override
    protected void onContentAdded() {
        needHeader(false);

        initViewPager();
    }

    /**
     * Updates the open button for the given level, then requests that level's packages; switchTab
     * calls it on every real tab change.
     */
    private void getVipList(int level_id)
    {
        // The user's stored level id, 0 when none is stored.
        int inti = SharedPrefsHelper.getInt2(mContext, "t_level_id", 0);
        // When the login user's t_is_vip is 0, the label depends on how the stored level compares
        // with the requested one: higher hides the button and end time, equal shows the renew
        // label plus the stored end time if one exists, lower shows the upgrade label. For
        // example, stored 2 with COST (level 2) gives renew, and with GIFT (level 3) gives
        // upgrade. Any other t_is_vip value shows the open label.
        if(!(SharedPrefsHelper.getLoginUser(SZAppManager.getInstance()).t_is_vip !=0)){
            if (inti>level_id) {
                tv_open_vip.setVisibility(View.GONE);
                tv_end_time.setVisibility(View.GONE);
            } else if (inti == level_id) {
                tv_open_vip.setVisibility(View.VISIBLE);
                tv_open_vip.setText("立即续费");
                if (!TextUtils.isEmpty(SharedPrefsHelper.getString2(SZNewVipCenterActivity.this, "endTime", ""))) {
                    tv_end_time.setVisibility(View.VISIBLE);
                    tv_end_time.setText("将于 " + SharedPrefsHelper.getString2(SZNewVipCenterActivity.this, "endTime", "") + " 到期");
                } else {
                    tv_end_time.setVisibility(View.GONE);
                }
            } else {
                tv_end_time.setVisibility(View.GONE);
                tv_open_vip.setVisibility(View.VISIBLE);
                tv_open_vip.setText("立即升级");
            }
        }else {
            tv_end_time.setVisibility(View.GONE);
            tv_open_vip.setVisibility(View.VISIBLE);
            tv_open_vip.setText("立即开通");


        }
            Map stringMap = new HashMap();
            stringMap.put("userId", getLoginUserId());
            stringMap.put("t_level_id", level_id + "");
            // Example: switching to COST and then quickly to GIFT sets mLoadingLevel to 3, so a
            // level-2 response that arrives later fails the check below and leaves the views
            // untouched.
            final int requestLevel = level_id;
            mLoadingLevel = level_id;


            OkHttpUtils.post()
                    .url("https://api.vipclub.example/api/app/getVIPSetMealList.html")
                    .addParams("param", SignedParamsBuilder.buildSignedParams(stringMap))
                    .build().execute(new BaseResponseCallback<SZBaseListResponse<SZVipBean>>() {
                @Override
                public void onResponse(SZBaseListResponse<SZVipBean> response, int requestId) {
                    // Only a status of 1 with a non-empty list is used; failed or empty responses
                    // leave the previous prices and open_id in place.
                    if (requestLevel != mLoadingLevel || response == null || response.m_istatus != 1 || response.m_object == null || response.m_object.size() <= 0) {
                        return;
                    }
                    // Only the first package is shown; its t_money and discountMoney go into
                    // colored font tags that Html.fromHtml renders as styled text.
                    SZVipBean vipBean = response.m_object.get(0);
                    String opentxt = String.format("开通<font color=#ff347d>%s</font>元/月", vipBean.t_money);
                    String xutxt = String.format("续费<font color=#fd96ff>%s</font>元/月", vipBean.discountMoney);
                    tv_o_vip.setText(Html.fromHtml(opentxt));
                    tv_x_vip.setText(Html.fromHtml(xutxt));
                    open_id = vipBean.t_id;
                }
            });
        }

        /**
         * 获取VIP分类
         */
        private void getVipTitle()
        {
            Map stringMap = new HashMap();
            stringMap.put("userId", getLoginUserId());


            OkHttpUtils.post()
                    .url("https://api.vipclub.example/api/app/getVipLevelType.html")
                    .addParams("param", SignedParamsBuilder.buildSignedParams(stringMap))
                    .build().execute(new BaseResponseCallback<SZBaseListResponse<VipTitleBean>>() {
                @Override
                public void onResponse(SZBaseListResponse<VipTitleBean> response, int requestId) {
                    JSON.toJSONString(response);
                    // A missing response or a status other than 1 leaves the pager and the tab
                    // rows as the layout defines them.
                    if (response == null || response.m_istatus != 1) {
                        return;
                    }
                    List<VipTitleBean> vipTitleBeans = response.m_object;
                    if (vipTitleBeans == null) {
                        return;
                    }


                    // A new list and new fragments are made on each response, so the adapter below
                    // sees only this response's pages.
                    list = new ArrayList<>();
                    beautyRankFragment = new PlainVipFragment();
                    costRankFragment = new DiamondVipFragment();
                    giftRankFragment = new SakyamuniVipFragment();

                    for (int i = 0; i < vipTitleBeans.size(); i++)
                    {
                        // t_id 1, 2 and 3 map to BEAUTY, COST and GIFT, and other ids are skipped.
                        // The insert index is capped at the list size, so ids arriving ascending
                        // from 1 fill positions 0..2. For example, [1,2,3] gives three pages, and
                        // [2] alone gives one page.
                        switch (vipTitleBeans.get(i).t_id)
                        {
                            case 1:
                                list.add(Math.min(BEAUTY, list.size()), beautyRankFragment);
                                beauty_ll.setVisibility(View.VISIBLE);
                                mBeautyTv.setText(vipTitleBeans.get(i).t_vip_name);
                                mBeautyBigTv.setText(vipTitleBeans.get(i).t_vip_name);
                                break;
                            case 2:
                                cost_ll.setVisibility(View.VISIBLE);
                                list.add(Math.min(COST, list.size()), costRankFragment);
                                mCostTv.setText(vipTitleBeans.get(i).t_vip_name);
                                mCostBigTv.setText(vipTitleBeans.get(i).t_vip_name);
                                break;
                            case 3:
                                gift_ll.setVisibility(View.VISIBLE);
                                list.add(Math.min(GIFT, list.size()), giftRankFragment);
                                mGiftTv.setText(vipTitleBeans.get(i).t_vip_name);
                                mGiftBigTv.setText(vipTitleBeans.get(i).t_vip_name);
                                break;
                        }

                    }


                    // getCount and getItem read the list field, so they follow whatever list that
                    // field holds.
                    mContentVp.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                        @Override
                        public int getCount() {
                            return list.size();
                        }

                        @Override
                        public Fragment getItem(int position) {
                            return list.get(position);
                        }
                    });

                    // Swipes call switchTab with isSlide true, so it restyles the header and loads
                    // prices without moving the pager a second time.
                    mContentVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            switchTab(position, true);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                    // A limit equal to the page count keeps every page alive, so switching tabs
                    // does not recreate the fragments.
                    mContentVp.setOffscreenPageLimit(list.size());
                    // A stored level picks tab level − 1, so stored 3 opens GIFT; otherwise the
                    // intent's type is used. A result outside 0..2 matches no branch in switchTab,
                    // so no tab is selected.
                    if (SharedPrefsHelper.getInt2(mContext, "t_level_id", 0) != 0)
                    {
                        switchTab(SharedPrefsHelper.getInt2(mContext, "t_level_id", 0) - 1, false);
                    } else
                        {
                        switchTab(type, false);
                    }
                }

                // Apart from the base callback, a failed request changes no view, so the pager
                // stays empty.
                @Override
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);

                    String content = call.request().url().toString() + "   Exception:  " + e.getMessage();
                }
            });
        }

        /**
         * Starts the title request, then reads type, which the title response uses only when no
         * level is stored.
         */
        private void initViewPager()
        {

            getVipTitle();
            type = getIntent().getIntExtra("type", 1);
            tv_open_vip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(SZNewVipCenterActivity.this, SZVipNotEnoughActivity.class);
                    intent.putExtra("id", open_id);
                    startActivity(intent);
                }
            });
        }

        /**
         * Header taps pass fixed indices 0, 1 and 2 with isSlide false, so switchTab also moves
         * the pager; the back icon closes the screen.
         */
        @OnClick({R.id.beauty_ll, R.id.cost_ll, R.id.gift_ll, R.id.iv_back})
        public void onClick(View view)
        {
            switch (view.getId())
            {

                case R.id.beauty_ll:
                    switchTab(0, false);
                    break;
                case R.id.cost_ll:
                    switchTab(1, false);
                    break;
                case R.id.gift_ll:
                    switchTab(2, false);
                    break;
                case R.id.iv_back:
                    finish();
                    break;
            }
        }

        /**
         * A visible indicator marks the current tab, so selecting it again returns early without
         * restyling or reloading prices. isSlide is true when a swipe has already moved the pager,
         * so setCurrentItem is skipped.
         */
        private void switchTab(int type, boolean isSlide)
        {
            if (type == BEAUTY)
            {
                if (mBeautyV.getVisibility() == View.VISIBLE)
                {
                    return;
                }
                if (!isSlide)
                {
                    mContentVp.setCurrentItem(0);
                }
                mBeautyTv.setVisibility(View.GONE);
                mBeautyBigTv.setVisibility(View.VISIBLE);
                mBeautyV.setVisibility(View.VISIBLE);
                mCostTv.setVisibility(View.VISIBLE);
                mCostBigTv.setVisibility(View.GONE);
                mCostV.setVisibility(View.INVISIBLE);
                mGiftTv.setVisibility(View.VISIBLE);
                mGiftBigTv.setVisibility(View.GONE);
                mGiftV.setVisibility(View.INVISIBLE);
                // Level id is tab index + 1, here 1.
                getVipList(BEAUTY + 1);

            } else if (type == COST)
                {
                if (mCostV.getVisibility() == View.VISIBLE)
                {
                    return;
                }
                if (!isSlide)
                {
                    mContentVp.setCurrentItem(1);
                }
                mCostTv.setVisibility(View.GONE);
                mCostBigTv.setVisibility(View.VISIBLE);
                mCostV.setVisibility(View.VISIBLE);

                mBeautyTv.setVisibility(View.VISIBLE);
                mBeautyBigTv.setVisibility(View.GONE);
                mBeautyV.setVisibility(View.INVISIBLE);

                mGiftTv.setVisibility(View.VISIBLE);
                mGiftBigTv.setVisibility(View.GONE);
                mGiftV.setVisibility(View.INVISIBLE);
                getVipList(COST + 1);

            } else if (type == GIFT)
                {
                if (mGiftV.getVisibility() == View.VISIBLE)
                {
                    return;
                }
                if (!isSlide)
                {
                    mContentVp.setCurrentItem(2);
                }
                mGiftTv.setVisibility(View.GONE);
                mGiftBigTv.setVisibility(View.VISIBLE);
                mGiftV.setVisibility(View.VISIBLE);
                mBeautyTv.setVisibility(View.VISIBLE);
                mBeautyBigTv.setVisibility(View.GONE);
                mBeautyV.setVisibility(View.INVISIBLE);
                mCostTv.setVisibility(View.VISIBLE);
                mCostBigTv.setVisibility(View.GONE);
                mCostV.setVisibility(View.INVISIBLE);
                getVipList(GIFT + 1);
            }
        }

    }
