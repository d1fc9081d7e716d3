/*
 * Builds an actor profile screen with a header and a pager of three tabs. The actor id comes from
 * the host activity's intent in onActivityCreated and is handed to each tab as the "actor_id"
 * argument. Header buttons forward to SZActorPagerActivity for share, gift and chat. A caller then
 * passes profile data to loadData, which decides whether the QQ and WeChat icons appear. Tapping a
 * visible icon either shows the contact string or opens a reminder dialog through a new
 * ContactHelper.
 */
package com.seltelor.lanveren.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;



import com.seltelor.lanveren.activity.SZActorPagerActivity;
import com.seltelor.lanveren.base.SZBaseFragment;
import com.seltelor.lanveren.bean.SZActorInfoBean;
import com.seltelor.lanveren.bean.SZChargeBean;
import com.seltelor.lanveren.bean.SZCoverUrlBean;
import com.seltelor.lanveren.bean.SZInfoRoomBean;
import com.seltelor.lanveren.bean.SZLabelBean;
import com.seltelor.lanveren.helper.ContactHelper;
import com.seltelor.lanveren.view.tab.TabItem;
import com.seltelor.lanveren.view.tab.TabPagerAdapter;
import com.xbywyltjy.ag.R;


import java.util.List;

public class SZActorPagerFragment extends SZBaseFragment implements View.OnClickListener {

    ViewPager viewPager;

    TabLayout tabLayout;

    TextView nickTv;
    ImageView qqIv;
    ImageView wexinIv;

    /**
     * Read from the "actor_id" intent extra, and 0 when the extra is absent. Passed to every tab
     * and to each ContactHelper.
     */
    private int mActorId;
    /**
     * Set only by loadData. onClick dereferences it without a check, which works because the two
     * clickable icons become visible only inside loadData.
     */
    private SZActorInfoBean<SZCoverUrlBean, SZLabelBean, SZChargeBean, SZInfoRoomBean> mActorInfoBean;

    @Override
    protected int initLayout() {
        return R.layout.sz_fragment_actor_pager;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        viewPager = view.findViewById(R.id.pager_vp);
        tabLayout = view.findViewById(R.id.tabs);
        nickTv = view.findViewById(R.id.title_nick_tv);
        qqIv = view.findViewById(R.id.qq_iv);
        wexinIv = view.findViewById(R.id.weixin_iv);
        // Both contact icons start hidden, and only loadData can reveal them.
        qqIv.setVisibility(View.GONE);
        wexinIv.setVisibility(View.GONE);
        qqIv.setOnClickListener(this);
        wexinIv.setOnClickListener(this);

        view.findViewById(R.id.share_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPagerActivity().share();
            }
        });
        view.findViewById(R.id.back_black_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        view.findViewById(R.id.gift_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPagerActivity().sendGift();
            }
        });
        view.findViewById(R.id.text_chat_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The boolean tells the activity which chat control was tapped: true for the
                // text-chat icon, false for chat_tv.
                getPagerActivity().chat(true);
            }
        });
        view.findViewById(R.id.chat_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPagerActivity().chat(false);
            }
        });
    }

    /**
     * This is an unchecked cast, so the fragment must be hosted by SZActorPagerActivity or every
     * header button throws ClassCastException.
     */
    public final SZActorPagerActivity getPagerActivity() {
        return (SZActorPagerActivity) getActivity();
    }

    /**
     * Must run after initView, because it writes to the icon views. Only the first anchorSetup
     * entry is consulted, and an icon appears only when its contact string is non-empty and its
     * gold price is non-zero. For example, a t_weixin of "abc" with a t_weixin_gold of 0 leaves
     * the WeChat icon hidden.
     */
    public final void loadData(SZActorInfoBean<SZCoverUrlBean, SZLabelBean, SZChargeBean, SZInfoRoomBean> userInfoBean) {
        this.mActorInfoBean = userInfoBean;
        List<SZChargeBean> setups = userInfoBean.anchorSetup;
        // A null or empty anchorSetup list leaves both icons hidden.
        if (setups != null && setups.size() > 0) {
            SZChargeBean charge = setups.get(0);
            if (!TextUtils.isEmpty(userInfoBean.t_phone)) {
                if (charge.t_phone_gold == 0) {

                }

            }
            if (!TextUtils.isEmpty(userInfoBean.t_weixin)) {
                if (charge.t_weixin_gold != 0) {
                    wexinIv.setVisibility(View.VISIBLE);
                }
            }
            if (!TextUtils.isEmpty(userInfoBean.t_qq)) {
                if (charge.t_qq_gold != 0) {
                    qqIv.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    @Override
    protected void onFirstVisible() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Intent intent = getActivity().getIntent();
        mActorId = intent.getIntExtra("actor_id", 0);
        // One Bundle instance is shared by all three TabItems, so every tab receives the same
        // actor id.
        Bundle bundle = new Bundle();
        bundle.putInt("actor_id", mActorId);
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager(),
                new TabItem(SZPersonInfoOneFragment.class, bundle, getString(R.string.info)),
                new TabItem(SZActorVideoFragment.class, bundle, getString(R.string.video)),
                new TabItem(SZInfoActiveFragment.class, bundle, getString(R.string.active)));
        // The offscreen limit equals the tab count (3 here), so all pages stay alive instead of
        // being rebuilt while swiping.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        // Runs after setAdapter, so the tabs take their titles from the adapter's TabItems.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qq_iv:
                // When isQQ is 1 the number is shown directly. Otherwise the reminder dialog opens
                // with code 2, while the WeChat branch passes 0.
                if (mActorInfoBean.isQQ == 1) {
                    contacts().showNumber(getString(R.string.qq_num_one), mActorInfoBean.t_qq);
                } else
                    contacts().showSeeWeChatRemindDialog(2);
                break;
            case R.id.weixin_iv:
                if (mActorInfoBean.isWeixin == 1) {
                    contacts().showNumber(getString(R.string.we_chat_num_des_one), mActorInfoBean.t_weixin);
                } else
                    contacts().showSeeWeChatRemindDialog(0);
                break;
        }
    }

    /**
     * A fresh helper is built on each click from the current id and bean, so it reflects the
     * latest loadData call.
     */
    private ContactHelper contacts() {
        return new ContactHelper(getActivity(), mActorId, mActorInfoBean);
    }

    /**
     * The null check lets callers invoke this before initView, in which case the text is dropped.
     */
    public final void setNick(String nick) {
        if (this.nickTv != null) {
            nickTv.setText(nick);
        }
    }

}
