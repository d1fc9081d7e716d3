/*
 * Shows the logged-in user's level: name, level number and icon, the coins still needed for the
 * next level, a percentage progress bar, and two lists filled from the same response.
 * onContentAdded sets the title, builds both adapters in initRecycler, then calls getUserList.
 * getUserList's callback writes into those adapters and the bound views.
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
import com.seltelor.lanveren.bean.UserInfoLevelBean;
import com.seltelor.lanveren.bean.UserLevelBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.xbywyltjy.ag.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

public class UserLevelActivity extends SZBaseActivity {

    @BindView(R.id.user_rv)
    RecyclerView user_rv;
    @BindView(R.id.user_level_rv)
    RecyclerView user_level_rv;

    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.iv_level)
    ImageView iv_level;
    @BindView(R.id.tv_level)
    TextView tv_level;
    @BindView(R.id.pb)
    ZzHorizontalProgressBar pb;
    @BindView(R.id.tv_user_level)
    TextView tv_user_level;
    @BindView(R.id.tv_user_gold)
    TextView tv_user_gold;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;

    /**
     * ConfigLevelAdapter shows configList and LevelAdapter shows levelList from UserLevelBean.
     */
    ConfigLevelAdapter userInfoAdapter;
    LevelAdapter userLevelInfoAdapter;


    private void getUserList() {
        Map<String, String> pair = new HashMap<>();
        pair.put("userId", getLoginUserId());
        // Both ids are the logged-in user, so the request is for the viewer's own level data.
        pair.put("coverUserId", getLoginUserId());

        OkHttpUtils.post().url("https://api.chatapp.example/api/app/getUserLevelInfo.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(pair))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse<UserLevelBean>>() {
                    @Override
                    public void onResponse(SZBaseResponse<UserLevelBean> response, int startId) {
                        // 判断该Activity是否已经被关闭
                        if (isFinishing()) {
                            return;
                        }
                        if (response != null && response.m_istatus == 1) {
                            UserLevelBean userLevelBean = response.m_object;
                            // Both lists are replaced in full on each successful response.
                            userInfoAdapter.setNewData(userLevelBean.configList);
                            userLevelInfoAdapter.setNewData(userLevelBean.levelList);

                            UserInfoLevelBean userInfo = userLevelBean.userInfo;

                            tv_user_name.setText(userInfo.nickName);
                            // Appending "" makes the argument a String, so the CharSequence
                            // overload of setText is used.
                            tv_level.setText(userInfo.userLevel + "");
                            GlideImageLoader.loadDefaultImage(mContext, userInfo.userLevelIcon, iv_level);
                            // The coins remaining are the difference of the two values: next 120
                            // and current 30 give "至下一级：90金币" (90 coins to the next level).
                            tv_user_gold.setText("至下一级：" + (userInfo.nextLevelValue - userInfo.currentLevelValue) + "金币");
                            tv_user_level.setText("用户等级" + userInfo.userLevel + "级");


                            pb.setMax(100);
                            // The cast to float comes first so the division is not done in
                            // integers: current 30 of next 120 gives 0.25 × 100 = 25. The result
                            // is truncated to an int, so 199 of 200 shows 99.
                            pb.setProgress((int) ((float) (userInfo.currentLevelValue) / userInfo.nextLevelValue * 100));


                        } else {
                            // On failure a "暂无数据" (no data) toast is shown, and both lists keep
                            // whatever they held.
                            ToastUtil.showToastTextIn(getApplicationContext(), "暂无数据");
                        }
                    }
                });
    }


    private void initRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        user_rv.setLayoutManager(linearLayoutManager);
        userInfoAdapter = new ConfigLevelAdapter();
        user_rv.setAdapter(userInfoAdapter);
        // Each list starts with null data until getUserList's response replaces it.
        userInfoAdapter.setNewData(null);


        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        userLevelInfoAdapter = new LevelAdapter();
        user_level_rv.setLayoutManager(linearLayoutManager2);
        user_level_rv.setAdapter(userLevelInfoAdapter);
        userLevelInfoAdapter.setNewData(null);
    }


    @Override
    protected View getContentView() {
        return inflate(R.layout.activity_user_level_layout);
    }

    @Override
    protected void onContentAdded() {
        setTitle("用户等级");
        initRecycler();
        // initRecycler must run before this call, because the response callback writes into both
        // adapters.
        getUserList();

    }
}
