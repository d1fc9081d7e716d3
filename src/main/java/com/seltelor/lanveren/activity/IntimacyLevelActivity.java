/*
 * Shows the intimacy level between the logged-in user and another user, whose id arrives as the
 * "actor_id" intent extra. onContentAdded first attaches two vertical lists, then posts one signed
 * request to getIntimacyLevelInfo. Its response fills both lists, both users' names, ids and
 * avatars, the level text and icon, and a progress bar toward the next level.
 */
package com.seltelor.lanveren.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.ConfigLevelAdapter;
import app.adapter.LevelAdapter;
import app.chat.net.BaseResponseCallback;

import butterknife.BindView;

import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.IntimacyInfoBean;
import com.seltelor.lanveren.bean.IntimacyLevelInfoBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.xbywyltjy.ag.R;

import java.util.HashMap;
import java.util.Map;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

public class IntimacyLevelActivity extends SZBaseActivity {

    @BindView(R.id.iv_level)
    ImageView iv_level;
    @BindView(R.id.iv_levels)
    ImageView iv_levels;
    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.iv_right_head)
    ImageView iv_right_head;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.tv_user_level)
    TextView tv_user_level;
    @BindView(R.id.tv_id)
    TextView tv_id;
    @BindView(R.id.tv_user_gold)
    TextView tv_user_gold;

    @BindView(R.id.tv_right_id)
    TextView tv_right_id;
    @BindView(R.id.tv_right_user_name)
    TextView tv_right_user_name;

    @BindView(R.id.user_rv)
    RecyclerView user_rv;
    @BindView(R.id.user_level_rv)
    RecyclerView user_level_rv;


    @BindView(R.id.tv_level)
    TextView tv_level;
    @BindView(R.id.pb)
    ZzHorizontalProgressBar pb;


    /**
     * Shows the response's configList.
     */
    ConfigLevelAdapter userInfoAdapter;
    /**
     * Shows the response's levelList.
     */
    LevelAdapter userLevelInfoAdapter;


    @Override
    protected View getContentView() {
        return inflate(R.layout.activity_user_intimacy_layout);
    }

    @Override
    protected void onContentAdded() {
        setTitle("亲密度等级");
        // The adapters must exist before the request, because the response callback writes into
        // them.
        initRecycler();
        getUserList();
    }

    private void getUserList() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        params.put("coverUserId", getIntent().getStringExtra("actor_id"));
        String u = "https://api.example/api/app/getIntimacyLevelInfo.html";
        OkHttpUtils.post().url(u).addParams("param", SignedParamsBuilder.buildSignedParams(params)).build().execute(new BaseResponseCallback<SZBaseResponse<IntimacyLevelInfoBean>>() {
            @Override
            public void onResponse(SZBaseResponse<IntimacyLevelInfoBean> response, int id) {
                // A response that arrives after the screen has started finishing is ignored.
                if (isFinishing()) {
                    return;
                }
                if (response != null && response.m_istatus == 1) {
                    // The left side shows the "from" user and the right side the "to" user, both
                    // read from intimacyInfo.
                    final IntimacyLevelInfoBean mBean = response.m_object;
                    userInfoAdapter.setNewData(mBean.configList);
                    userLevelInfoAdapter.setNewData(mBean.levelList);
                    final IntimacyInfoBean intimacyInfo = mBean.intimacyInfo;
                    tv_user_name.setText(intimacyInfo.fromNickName);
                    tv_id.setText("id：" + intimacyInfo.fromIdcard);
                    GlideImageLoader.loadHeadImage(mContext, intimacyInfo.fromHeadImage, iv_head);
                    GlideImageLoader.loadDefaultImage(mContext, intimacyInfo.intimacyLevelIcon, iv_levels);
                    // The amount left is next minus current. For example, current 30 and next 100
                    // show 70.
                    tv_user_gold.setText("至下一级：" + (intimacyInfo.nextLevelValue - intimacyInfo.currentLevelValue) + "亲密度");
                    tv_user_level.setText("与Ta亲密度等级" + intimacyInfo.intimacyLevel + "级");


                    tv_right_user_name.setText(intimacyInfo.toNickName);
                    tv_right_id.setText("id：" + intimacyInfo.toIdcard);
                    GlideImageLoader.loadHeadImage(IntimacyLevelActivity.this.mContext, intimacyInfo.toHeadImage, iv_right_head);

                    pb.setMax(100);
                    // Progress is current divided by next as a percentage, truncated by the int
                    // cast. For example, current 30 and next 120 give 0.25 × 100 = 25 on a bar
                    // whose maximum is 100.
                    pb.setProgress((int) (((float) intimacyInfo.currentLevelValue / intimacyInfo.nextLevelValue) * 100));
                } else if (response != null) {
                    ToastUtil.showToastTextIn(getApplicationContext(), response.m_strMessage);
                }
            }
        });
    }

    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        user_rv.setLayoutManager(layoutManager);


        userInfoAdapter = new ConfigLevelAdapter();
        user_rv.setAdapter(userInfoAdapter);
        // Each adapter starts with setNewData(null) and gets its real data only in the getUserList
        // response.
        userInfoAdapter.setNewData(null);



        // The level list also uses a vertical LinearLayoutManager.
        LinearLayoutManager GridlayoutManager = new LinearLayoutManager(this);
        userLevelInfoAdapter = new LevelAdapter();
        user_level_rv.setLayoutManager(GridlayoutManager);
        user_level_rv.setAdapter(userLevelInfoAdapter);
        userLevelInfoAdapter.setNewData(null);


    }
}
