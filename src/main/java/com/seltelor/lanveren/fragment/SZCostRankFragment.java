/*
 * Shows a spending leaderboard that can be switched between four periods: day, week, month and
 * total. Each of the four tap areas calls switchRank, which marks that period's icon and label as
 * selected, clears the other three pairs and requests that period's list from the server. The
 * first time the page is seen, it starts on the total period. dealBean splits the reply: entries
 * 0, 1 and 2 fill three fixed podium slots, and every entry from index 3 on goes to the list
 * adapter. The selected state of the tab views is the only record of which period is on screen.
 */
package com.seltelor.lanveren.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.CostRankAdapter;
import app.chat.net.BaseResponseCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import com.seltelor.lanveren.base.SZBaseFragment;
import com.seltelor.lanveren.base.SZBaseListResponse;
import com.seltelor.lanveren.bean.SZRankBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.lanveren.util.DensityUtil;
import com.lanveren.util.SignedParamsBuilder;
import com.xbywyltjy.ag.R;

import okhttp3.Call;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SZCostRankFragment extends SZBaseFragment implements View.OnClickListener {

    /**
     * Period codes passed to switchRank and sent unchanged, as a decimal string, in the queryType
     * request parameter.
     */
    private final int DAY = 1;
    private final int WEEK = 2;
    private final int MONTH = 3;
    private final int TOTAL = 4;

    private ImageView mDayIv, mWeekIv, mMonthIv, mTotalIv;
    /**
     * Views named one, two and three belong to the podium slots for positions 0, 1 and 2 of the
     * returned list.
     */
    private TextView mDayTv, mWeekTv, mMonthTv, mTotalTv, mOneNickTv, mOneGoldTv, mOneChatNumberTv;
    private TextView mTwoNickTv, mTwoGoldTv, mTwoChatNumberTv, mThreeNickTv, mThreeGoldTv, mThreeChatNumberTv;
    private ImageView mOneHeadIv, mTwoHeadIv, mThreeHeadIv;
    private CostRankAdapter mAdapter;
    /**
     * Made visible only when the list holds entries past the podium, that is, more than three.
     */
    private TextView mNoMoreTv;

    @Override
    protected int initLayout() {
        return R.layout.sz_fragment_cost_rank_layout;
    }

    @Override
    protected void onFirstVisible() {
        // No tab is selected yet, so the early-return guard in switchRank lets this first total
        // request through.
        switchRank(TOTAL);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mDayIv = view.findViewById(R.id.day_iv);
        mDayTv = view.findViewById(R.id.day_tv);
        mWeekIv = view.findViewById(R.id.week_iv);
        mWeekTv = view.findViewById(R.id.week_tv);
        mMonthIv = view.findViewById(R.id.month_iv);
        mMonthTv = view.findViewById(R.id.month_tv);
        mTotalIv = view.findViewById(R.id.total_iv);
        mTotalTv = view.findViewById(R.id.total_tv);
        mOneNickTv = view.findViewById(R.id.one_nick_tv);
        mOneGoldTv = view.findViewById(R.id.one_gold_tv);
        mOneHeadIv = view.findViewById(R.id.one_head_iv);
        mOneChatNumberTv = view.findViewById(R.id.one_chat_number_tv);
        mTwoNickTv = view.findViewById(R.id.two_nick_tv);
        mTwoGoldTv = view.findViewById(R.id.two_gold_tv);
        mTwoHeadIv = view.findViewById(R.id.two_head_iv);
        mTwoChatNumberTv = view.findViewById(R.id.two_chat_number_tv);
        mThreeNickTv = view.findViewById(R.id.three_nick_tv);
        mThreeGoldTv = view.findViewById(R.id.three_gold_tv);
        mThreeHeadIv = view.findViewById(R.id.three_head_iv);
        mThreeChatNumberTv = view.findViewById(R.id.three_chat_number_tv);
        mNoMoreTv = view.findViewById(R.id.no_more_tv);

        View dayFl = view.findViewById(R.id.day_fl);
        View weekFl = view.findViewById(R.id.week_fl);
        View monthFl = view.findViewById(R.id.month_fl);
        View totalFl = view.findViewById(R.id.total_fl);

        dayFl.setOnClickListener(this);
        weekFl.setOnClickListener(this);
        monthFl.setOnClickListener(this);
        totalFl.setOnClickListener(this);

        RecyclerView contentRv = view.findViewById(R.id.content_rv);
        contentRv.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        contentRv.setLayoutManager(layoutManager);
        mAdapter = new CostRankAdapter(mContext, true);
        contentRv.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only the four tab frames register this listener. Any other id matches no case and does
        // nothing.
        switch (v.getId()) {
            case R.id.day_fl:
                switchRank(DAY);
                break;
            case R.id.week_fl:
                switchRank(WEEK);
                break;
            case R.id.month_fl:
                switchRank(MONTH);
                break;
            case R.id.total_fl:
                switchRank(TOTAL);
                break;
        }
    }

    /**
     * Selects one period and reloads its data. If that tab's icon or label is already selected, it
     * returns at once, so tapping the current tab sends no request. Example: while total is shown,
     * tapping week marks week's two views selected, clears day, month and total, then calls
     * getConsumeList(2). A rank value outside 1 to 4 changes nothing.
     */
    private void switchRank(int rank) {
        if (rank == DAY) {
            // Either view is enough to check, because every branch sets and clears each icon and
            // label pair together.
            if (mDayTv.isSelected() || mDayIv.isSelected()) {
                return;
            }
            mDayIv.setSelected(true);
            mDayTv.setSelected(true);

            mWeekIv.setSelected(false);
            mWeekTv.setSelected(false);
            mMonthIv.setSelected(false);
            mMonthTv.setSelected(false);
            mTotalIv.setSelected(false);
            mTotalTv.setSelected(false);

            getConsumeList(DAY);
        } else if (rank == WEEK) {
            if (mWeekTv.isSelected() || mWeekIv.isSelected()) {
                return;
            }
            mWeekIv.setSelected(true);
            mWeekTv.setSelected(true);

            mDayIv.setSelected(false);
            mDayTv.setSelected(false);
            mMonthIv.setSelected(false);
            mMonthTv.setSelected(false);
            mTotalIv.setSelected(false);
            mTotalTv.setSelected(false);

            getConsumeList(WEEK);
        } else if (rank == MONTH) {
            if (mMonthTv.isSelected() || mMonthIv.isSelected()) {
                return;
            }
            mMonthIv.setSelected(true);
            mMonthTv.setSelected(true);

            mDayIv.setSelected(false);
            mDayTv.setSelected(false);
            mWeekIv.setSelected(false);
            mWeekTv.setSelected(false);
            mTotalIv.setSelected(false);
            mTotalTv.setSelected(false);

            getConsumeList(MONTH);
        } else if (rank == TOTAL) {
            if (mTotalTv.isSelected() || mTotalIv.isSelected()) {
                return;
            }
            mTotalTv.setSelected(true);
            mTotalIv.setSelected(true);

            mDayIv.setSelected(false);
            mDayTv.setSelected(false);
            mWeekIv.setSelected(false);
            mWeekTv.setSelected(false);
            mMonthIv.setSelected(false);
            mMonthTv.setSelected(false);

            getConsumeList(TOTAL);
        }
    }

    /**
     * Posts the user id and period code, signed by SignedParamsBuilder into a single form field
     * named param. The loading dialog shown here is dismissed first thing in both the response and
     * the error callbacks. A bad status or an empty body therefore still closes it.
     */
    private void getConsumeList(int type) {
        mContext.showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("userId", mContext.getLoginUserId());
        params.put("queryType", String.valueOf(type));
        PostFormBuilder paramRequestBuilder = OkHttpUtils.post();
        paramRequestBuilder.url("https://api.example/api/app/getConsumeList.html");
        paramRequestBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(params));
        paramRequestBuilder.build()
                .execute(new BaseResponseCallback<SZBaseListResponse<SZRankBean>>() {

                    @Override
                    public void onResponse(SZBaseListResponse<SZRankBean> response, int id) {
                        mContext.dismissLoadingDialog();
                        // A null body or any status other than 1 leaves the previous period's
                        // podium and list on screen.
                        if (response == null || response.m_istatus != 1) {
                            return;
                        }

                        List<SZRankBean> rankBeans = response.m_object;
                        // A null list is handled like a failure. An empty list still reaches
                        // dealBean, which hides all three slots and empties the adapter.
                        if (rankBeans == null) {
                            return;
                        }

                        dealBean(rankBeans);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        mContext.dismissLoadingDialog();
                    }
                });
    }

    /**
     * Spreads the ranking over the screen by position. Index 0 fills the first podium slot with a
     * 50 dp avatar, and indexes 1 and 2 fill the second and third slots with 37 dp avatars.
     * Example: a list of two fills slots one and two, makes slot three's four views invisible and
     * gives the adapter an empty list. INVISIBLE rather than GONE keeps each empty slot's space in
     * the layout.
     */
    private void dealBean(List<SZRankBean> rankBeans) {
        if (rankBeans.size() > 0) {
            SZRankBean rankBean = rankBeans.get(0);
            if (rankBean != null) {
                if (!TextUtils.isEmpty(rankBean.t_nickName)) {
                    mOneNickTv.setText(rankBean.t_nickName);
                    mOneNickTv.setVisibility(View.VISIBLE);
                }

                // The chat number is shown only when it is positive, as the chat_number_one string
                // followed by the number. Zero or below hides it but keeps its space.
                if (rankBean.t_idcard > 0) {
                    String chatNumber = getResources().getString(R.string.chat_number_one) + rankBean.t_idcard;
                    mOneChatNumberTv.setText(chatNumber);
                    mOneChatNumberTv.setVisibility(View.VISIBLE);
                } else {
                    mOneChatNumberTv.setVisibility(View.INVISIBLE);
                }

                int gold = rankBean.gold;
                if (gold > 0) {
                    mOneGoldTv.setText(String.valueOf(gold));
                    mOneGoldTv.setVisibility(View.VISIBLE);
                } else {
                    mOneGoldTv.setVisibility(View.INVISIBLE);
                }

                if (!TextUtils.isEmpty(rankBean.t_handImg)) {
                    // The dp size is converted to pixels so the loader is asked for an image at
                    // the slot's on-screen size.
                    int widthPx = DensityUtil.dp2px(mContext, 50.0F);
                    int heightPx = DensityUtil.dp2px(mContext, 50.0F);
                    GlideImageLoader.loadImageWithSizeBlur(mContext, rankBean.t_handImg, mOneHeadIv, widthPx, heightPx);
                } else {
                    // With no image URL, the slot shows the default head drawable. The avatar view
                    // is made visible on both paths.
                    mOneHeadIv.setImageResource(R.drawable.sz_default_head_img);
                }
                mOneHeadIv.setVisibility(View.VISIBLE);
            }
        } else {
            mOneNickTv.setVisibility(View.INVISIBLE);
            mOneChatNumberTv.setVisibility(View.INVISIBLE);
            mOneGoldTv.setVisibility(View.INVISIBLE);
            mOneHeadIv.setVisibility(View.INVISIBLE);
        }

        if (rankBeans.size() > 1) {
            SZRankBean rankBean = rankBeans.get(1);
            if (rankBean != null) {
                if (!TextUtils.isEmpty(rankBean.t_nickName)) {
                    mTwoNickTv.setText(rankBean.t_nickName);
                    mTwoNickTv.setVisibility(View.VISIBLE);
                }

                if (rankBean.t_idcard > 0) {
                    String chatNumber = getResources().getString(R.string.chat_number_one) + rankBean.t_idcard;
                    mTwoChatNumberTv.setText(chatNumber);
                    mTwoChatNumberTv.setVisibility(View.VISIBLE);
                } else {
                    mTwoChatNumberTv.setVisibility(View.INVISIBLE);
                }

                int gold = rankBean.gold;
                if (gold > 0) {
                    mTwoGoldTv.setText(String.valueOf(gold));
                    mTwoGoldTv.setVisibility(View.VISIBLE);
                } else {
                    mTwoGoldTv.setVisibility(View.INVISIBLE);
                }

                if (!TextUtils.isEmpty(rankBean.t_handImg)) {
                    int widthPx = DensityUtil.dp2px(mContext, 37.0F);
                    int heightPx = DensityUtil.dp2px(mContext, 37.0F);
                    GlideImageLoader.loadImageWithSizeBlur(mContext, rankBean.t_handImg, mTwoHeadIv, widthPx, heightPx);
                } else {
                    mTwoHeadIv.setImageResource(R.drawable.sz_default_head_img);
                }
                mTwoHeadIv.setVisibility(View.VISIBLE);
            }
        } else {
            mTwoNickTv.setVisibility(View.INVISIBLE);
            mTwoChatNumberTv.setVisibility(View.INVISIBLE);
            mTwoGoldTv.setVisibility(View.INVISIBLE);
            mTwoHeadIv.setVisibility(View.INVISIBLE);
        }

        if (rankBeans.size() > 2) {
            SZRankBean rankBean = rankBeans.get(2);
            if (rankBean != null) {
                if (!TextUtils.isEmpty(rankBean.t_nickName)) {
                    mThreeNickTv.setText(rankBean.t_nickName);
                    mThreeNickTv.setVisibility(View.VISIBLE);
                }

                if (rankBean.t_idcard > 0) {
                    String chatNumber = getResources().getString(R.string.chat_number_one) + rankBean.t_idcard;
                    mThreeChatNumberTv.setText(chatNumber);
                    mThreeChatNumberTv.setVisibility(View.VISIBLE);
                } else {
                    mThreeChatNumberTv.setVisibility(View.INVISIBLE);
                }

                int gold = rankBean.gold;
                if (gold > 0) {
                    mThreeGoldTv.setText(String.valueOf(gold));
                    mThreeGoldTv.setVisibility(View.VISIBLE);
                } else {
                    mThreeGoldTv.setVisibility(View.INVISIBLE);
                }

                if (!TextUtils.isEmpty(rankBean.t_handImg)) {
                    int widthPx = DensityUtil.dp2px(mContext, 37.0F);
                    int heightPx = DensityUtil.dp2px(mContext, 37.0F);
                    GlideImageLoader.loadImageWithSizeBlur(mContext, rankBean.t_handImg, mThreeHeadIv, widthPx, heightPx);
                } else {
                    mThreeHeadIv.setImageResource(R.drawable.sz_default_head_img);
                }
                mThreeHeadIv.setVisibility(View.VISIBLE);
            }
        } else {
            mThreeNickTv.setVisibility(View.INVISIBLE);
            mThreeChatNumberTv.setVisibility(View.INVISIBLE);
            mThreeGoldTv.setVisibility(View.INVISIBLE);
            mThreeHeadIv.setVisibility(View.INVISIBLE);
        }

        if (rankBeans.size() > 3) {
            // subList returns a view over the received list rather than a new list. Example: a
            // reply of 10 entries gives the adapter the 7 entries from index 3 to 9.
            List<SZRankBean> rankBeans1 = rankBeans.subList(3, rankBeans.size());
            mAdapter.setItems(rankBeans1);
            mNoMoreTv.setVisibility(View.VISIBLE);
        } else {
            // An empty list clears any rows left over from the previously shown period.
            List<SZRankBean> rankBeans1 = new ArrayList<>();
            mAdapter.setItems(rankBeans1);
            mNoMoreTv.setVisibility(View.GONE);
        }
    }
}
