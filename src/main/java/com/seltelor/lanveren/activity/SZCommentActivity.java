/*
 * Collects a star rating for an actor and posts it. The actor id is read once in onContentAdded
 * and used both for the rating request and for the report screen. Submitting with no stars only
 * shows a reminder. A successful save shows a toast and closes the screen, while any failure shows
 * the generic error and keeps the screen open.
 */
package com.seltelor.lanveren.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;

import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.xbywyltjy.ag.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import app.chat.net.BaseResponseCallback;
import butterknife.BindView;
import butterknife.OnClick;
import okhttp3.Call;

/**
 * Rating of the actor ("actor_id") after a paid call: the stars go to saveComment.html. The
 * header's right text skips the rating; complain opens the report screen.
 */
public class SZCommentActivity extends SZBaseActivity {

    @BindView(R.id.star_rb)
    RatingBar mStarRb;

    private int mActorId;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_comment_layout);
    }

    @Override
    protected void onContentAdded() {
        setTitle(R.string.comment_title);
        setRightText(R.string.comment_skip);
        // A missing extra gives 0, which is then sent as coverCommUserId.
        mActorId = getIntent().getIntExtra("actor_id", 0);
    }

    @OnClick({R.id.right_text, R.id.submit_tv, R.id.complain_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_text:
                // Skipping closes the screen without sending anything.
                finish();
                break;
            case R.id.submit_tv:
                submitComment();
                break;
            case R.id.complain_tv:
                // The report screen opens on top, and this screen stays so the user can still rate
                // after coming back.
                Intent intent = new Intent(this, SZReportActivity.class);
                intent.putExtra("actor_id", mActorId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void submitComment() {
        // The rating is truncated, so 3.5 stars becomes 3. Half a star becomes 0, which is
        // rejected below.
        int score = (int) mStarRb.getRating();
        if (score <= 0) {
            ToastUtil.showToastResIn(this, R.string.comment_select_star);
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The current user is the commenter, and the actor is the one being rated.
        params.put("commUserId", getLoginUserId());
        params.put("coverCommUserId", String.valueOf(mActorId));
        params.put("commScore", String.valueOf(score));
        OkHttpUtils.post()
                .url("https://api.chatapp.example/api/app/saveComment.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse>() {
                    @Override
                    public void onResponse(SZBaseResponse response, int id) {
                        if (response != null && response.m_istatus == 1) {
                            ToastUtil.showToastResIn(getApplicationContext(), R.string.comment_success);
                            finish();
                        } else {
                            ToastUtil.showToastResIn(getApplicationContext(), R.string.system_error);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Request failures also show the generic error and keep the screen open
                        // for another try.
                        super.onError(call, e, id);
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.system_error);
                    }
                });
    }
}
