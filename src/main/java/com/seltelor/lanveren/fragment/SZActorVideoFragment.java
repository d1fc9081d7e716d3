/*
 * Shows up to ten comments about an actor inside a lazily loaded tab. onCreateView prepares the
 * list and marks the view ready. On first visibility the fragment reads the "actor_id" argument
 * and posts a signed request, then repeats that request on every later resume. The callback fills
 * the adapter, or switches to the no-comment text when the list is empty or the request fails.
 * mIsViewPrepared and mIsDataLoadCompleted are flags inherited from SZLazyFragment and are set
 * here.
 */
package com.seltelor.lanveren.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.adapter.ActorCommentAdapter;
import com.zhy.http.okhttp.OkHttpUtils;

import app.chat.net.BaseResponseCallback;

import com.seltelor.lanveren.base.SZBaseListResponse;
import com.seltelor.lanveren.base.SZLazyFragment;
import com.seltelor.lanveren.bean.SZCommentBean;
import com.lanveren.util.SignedParamsBuilder;
import com.xbywyltjy.ag.R;

import okhttp3.Call;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SZActorVideoFragment extends SZLazyFragment {

    private TextView mNoCommentTv;
    private RecyclerView mCommentRv;
    private ActorCommentAdapter adapter;
    private int mActorId;
    /**
     * Stays false until the tab is first shown, so onResume sends no request before then.
     */
    private boolean mHaveFirstVisible;

    private void initView(View view) {
        mNoCommentTv = (TextView) view.findViewById(R.id.no_comment_tv);
        mCommentRv = (RecyclerView) view.findViewById(R.id.comment_rv);
        // With nested scrolling off, the list scrolls with its parent container instead of on its
        // own.
        mCommentRv.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mCommentRv.setLayoutManager(manager);
        adapter = new ActorCommentAdapter(getActivity());
        mCommentRv.setAdapter(adapter);
        // Set only after the views and adapter exist, because the response callback writes to all
        // of them.
        mIsViewPrepared = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sz_fragment_actor_video_layout, container, false);
        initView(view);
        return view;
    }

    @Override
    protected void onFirstVisibleToUser() {
        mHaveFirstVisible = true;
        Bundle args = getArguments();
        // With no arguments no request is sent, but the load is still marked complete below.
        if (args != null) {
            mActorId = args.getInt("actor_id");
            getUserComment(mActorId);
        }
        mIsDataLoadCompleted = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check for an id above 0 skips the default 0. Every resume after the first visibility
        // refreshes the list.
        if (mHaveFirstVisible && mActorId > 0) {
            getUserComment(mActorId);
        }
    }


    private void getUserComment(int userId) {
        // The map holds only userId. The signed form of the whole map is sent as the single
        // "param" field.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", String.valueOf(userId));
        OkHttpUtils.post()
                .url("https://api.chatapp.example/api/app/getEvaluationList.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(paramMap))
                .build()
                .execute(new BaseResponseCallback<SZBaseListResponse<SZCommentBean>>() {
                    @Override
                    public void onResponse(SZBaseListResponse<SZCommentBean> response, int id) {
                        if (response != null) {
                            // Only status 1 changes the UI. A null response or any other status
                            // leaves the current views as they are.
                            if (response.m_istatus == 1) {
                                List<SZCommentBean> comments = response.m_object;
                                if (comments != null && comments.size() > 0) {
                                    // 取前十条
                                    if (comments.size() >= 10) {
                                        // subList returns a view backed by the response list. A
                                        // response of 15 comments shows the first 10, and a
                                        // response of exactly 10 shows the same 10.
                                        comments = comments.subList(0, 10);
                                    }
                                    mNoCommentTv.setVisibility(View.GONE);
                                    mCommentRv.setVisibility(View.VISIBLE);
                                    adapter.setComments(comments);
                                } else {
                                    mNoCommentTv.setVisibility(View.VISIBLE);
                                    // INVISIBLE rather than GONE keeps the list's layout space
                                    // while the empty text is shown.
                                    mCommentRv.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // After the base class handles the error, the screen falls back to the
                        // same empty state as an empty result.
                        super.onError(call, e, id);
                        mNoCommentTv.setVisibility(View.VISIBLE);
                        mCommentRv.setVisibility(View.INVISIBLE);
                    }
                });
    }
}
