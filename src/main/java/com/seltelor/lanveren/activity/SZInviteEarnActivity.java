/*
 * Shows the user's invitation totals in a full-screen page without the common header. It also
 * shows two ViewPager tabs, both SZTusunFragment: the first with argument type "1" for direct
 * invitees, the second without arguments. The totals come from a single getUserSharePageInfo
 * request made after the tabs are built. Clicks open the rules dialog, go to SZMyCpsActivity, or
 * close the page.
 */
package com.seltelor.lanveren.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lanveren.util.SignedParamsBuilder;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SharePageInfoBean;
import com.seltelor.lanveren.fragment.invite.SZTusunFragment;
import com.xbywyltjy.ag.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.FragmentPageAdapter;
import app.chat.net.BaseResponseCallback;

/**
 * 邀请赚钱: the reward and invitee totals, and the invitees (徒弟) and their invitees (徒孙) in two
 * tabs.
 */
public class SZInviteEarnActivity extends SZBaseActivity {

    @BindView(R.id.earn_gold_tv)
    TextView mEarnGoldTv;
    @BindView(R.id.invite_man_tv)
    TextView mInviteManTv;
    @BindView(R.id.content_vp)
    ViewPager mContentVp;
    @BindView(R.id.tabs)
    TabLayout mTabLayout;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_invite_earn_layout);
    }

    @Override
    protected boolean supportFullScreen() {
        return true;
    }

    @Override
    protected void onContentAdded() {
        // The layout brings its own back button (back_black_iv).
        needHeader(false);
        List<Fragment> fragments = new ArrayList<>();
        // The invitees' page is the same list asked with type 1 (the invitees' invitees are 2).
        Fragment invitees = new SZTusunFragment();
        Bundle arguments = new Bundle();
        arguments.putString("type", "1");
        invitees.setArguments(arguments);
        fragments.add(invitees);
        fragments.add(new SZTusunFragment());
        FragmentPageAdapter adapter = new FragmentPageAdapter(getSupportFragmentManager());
        // The adapter is attached first and then filled. setupWithViewPager below builds tabs from
        // whatever pages it then holds.
        mContentVp.setAdapter(adapter);
        adapter.setFragments(fragments);
        // The tabs are created from the two pages, and their titles are then overwritten.
        // getTabAt(1) relies on exactly two fragments being added above.
        mTabLayout.setupWithViewPager(mContentVp);
        mTabLayout.getTabAt(0).setText(R.string.my_tudi);
        mTabLayout.getTabAt(1).setText(R.string.my_tusun);
        getShareTotal();
    }

    private void getShareTotal() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        OkHttpUtils.post().url("https://server.example/api/app/getUserSharePageInfo.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build().execute(new BaseResponseCallback<SZBaseResponse<SharePageInfoBean>>() {
                    @Override
                    public void onResponse(SZBaseResponse<SharePageInfoBean> response, int id) {
                        // Nothing is shown unless the page is still open and the answer has status
                        // 1 with data. On failure the totals keep their layout text.
                        if (isFinishing() || response == null || response.m_istatus != 1 || response.m_object == null) {
                            return;
                        }
                        mEarnGoldTv.setText(response.m_object.invitationGold);
                        // String.valueOf is needed: TextView.setText(int) would read the count as
                        // a string resource id and fail.
                        mInviteManTv.setText(String.valueOf(response.m_object.invitationCount));
                    }
                });
    }

    /**
     * rule_tv shows a static rules dialog with only a confirm button, earn_tv opens
     * SZMyCpsActivity, and back_black_iv closes the page.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rule_tv:
                new AlertDialog.Builder(this).setTitle(R.string.invite_rule_title)
                        .setMessage(R.string.invite_rule).setPositiveButton(R.string.confirm, null).show();
                break;
            case R.id.earn_tv:
                startActivity(new Intent(this, SZMyCpsActivity.class));
                break;
            case R.id.back_black_iv:
                finish();
                break;
            default:
                break;
        }
    }
}
