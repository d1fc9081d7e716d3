/*
 * A lazily loaded tab that lists one user's posts. onCreateView builds the list with an adapter
 * that binds each post's text, time and one preview picture, then marks the view as prepared.
 * onFirstVisibleToUser requests the first page for the "actor_id" argument. Both the reply and an
 * error end in showActives, which switches between the list and the empty text.
 */
package com.seltelor.lanveren.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveren.util.SignedParamsBuilder;
import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.base.SZLazyFragment;
import com.seltelor.lanveren.bean.SZActiveBean;
import com.seltelor.lanveren.bean.SZActiveFileBean;
import com.seltelor.lanveren.bean.SZPageBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.seltelor.lanveren.view.recycle.BaseRecycleAdapter;
import com.seltelor.lanveren.view.recycle.RecycleViewHolder;
import com.xbywyltjy.ag.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.chat.net.BaseResponseCallback;
import okhttp3.Call;

/**
 * Tab of the actor's posts (getUserDynamicList.html for the "actor_id" argument): text, time and
 * the first picture of each, or the empty text. Loads on first visibility.
 */
public class SZInfoActiveFragment extends SZLazyFragment {

    private TextView mEmptyTv;
    private RecyclerView mContentRv;
    private BaseRecycleAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sz_fragment_info_active_layout, container, false);
        mEmptyTv = view.findViewById(R.id.empty_tv);
        mContentRv = view.findViewById(R.id.content_rv);
        // With nested scrolling off, the surrounding scroll container drives the scrolling instead
        // of the list.
        mContentRv.setNestedScrollingEnabled(false);
        mContentRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new BaseRecycleAdapter(new BaseRecycleAdapter.ItemType(R.layout.sz_item_info_active_layout, SZActiveBean.class)) {
            @Override
            public void bindItem(RecycleViewHolder holder, Object item) {
                // This cast holds because the adapter is registered only for SZActiveBean, and the
                // items come from the typed response list.
                SZActiveBean<SZActiveFileBean> active = (SZActiveBean<SZActiveFileBean>) item;
                TextView contentTv = holder.findView(R.id.content_tv);
                contentTv.setText(active.t_content);
                // Empty text hides the view so that it takes no space.
                contentTv.setVisibility(TextUtils.isEmpty(active.t_content) ? View.GONE : View.VISIBLE);
                TextView timeTv = holder.findView(R.id.time_tv);
                // t_create_time is read as epoch milliseconds and formatted to the minute with the
                // China locale. A new formatter is made on each bind.
                timeTv.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                        .format(new Date(active.t_create_time)));
                ImageView imageIv = holder.findView(R.id.image_iv);
                String imageUrl = firstImage(active);
                if (TextUtils.isEmpty(imageUrl)) {
                    imageIv.setVisibility(View.GONE);
                } else {
                    imageIv.setVisibility(View.VISIBLE);
                    GlideImageLoader.loadDefaultImage(getContext(), imageUrl, imageIv);
                }
            }
        };
        mContentRv.setAdapter(mAdapter);
        mIsViewPrepared = true;
        return view;
    }

    /**
     * A video shows its cover. Paid files the user has not bought show nothing.
     */
    private String firstImage(SZActiveBean<SZActiveFileBean> active) {
        if (active.dynamicFiles == null || active.dynamicFiles.isEmpty()) {
            return null;
        }
        SZActiveFileBean file = active.dynamicFiles.get(0);
        // Only the first file counts. A file with t_gold above 0 and isConsume equal to 0 shows no
        // picture. For example, t_gold 10 with isConsume 1 is shown, while t_gold 10 with
        // isConsume 0 is not.
        if (file == null || (file.t_gold > 0 && file.isConsume == 0)) {
            return null;
        }
        // File type 1 uses the cover url, and every other type uses the file url itself.
        return file.t_file_type == 1 ? file.t_cover_img_url : file.t_file_url;
    }

    @Override
    protected void onFirstVisibleToUser() {
        Bundle args = getArguments();
        if (args != null) {
            getActiveList(args.getInt("actor_id"));
        }
        // The load is marked complete as soon as the request starts, and also when there are no
        // arguments.
        mIsDataLoadCompleted = true;
    }

    private void getActiveList(int actorId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(SZAppManager.getInstance().getUserInfo().t_id));
        params.put("coverUserId", String.valueOf(actorId));
        // Only page 1 is requested, with request type "0". No further pages are loaded here.
        params.put("page", "1");
        params.put("reqType", "0");
        OkHttpUtils.post()
                .url("https://api.chatapp.example/api/app/getUserDynamicList.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse<SZPageBean<SZActiveBean<SZActiveFileBean>>>>() {
                    @Override
                    public void onResponse(SZBaseResponse<SZPageBean<SZActiveBean<SZActiveFileBean>>> response, int id) {
                        // The reply can arrive after the fragment or its view is gone, and then it
                        // is dropped.
                        if (!isAdded() || mContentRv == null) {
                            return;
                        }
                        List<SZActiveBean<SZActiveFileBean>> actives = null;
                        if (response != null && response.m_istatus == 1 && response.m_object != null) {
                            actives = response.m_object.data;
                        }
                        showActives(actives);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request shows the empty text instead of leaving a blank list.
                        super.onError(call, e, id);
                        if (isAdded() && mContentRv != null) {
                            showActives(null);
                        }
                    }
                });
    }

    private void showActives(List<SZActiveBean<SZActiveFileBean>> actives) {
        boolean empty = actives == null || actives.isEmpty();
        mEmptyTv.setVisibility(empty ? View.VISIBLE : View.GONE);
        mContentRv.setVisibility(empty ? View.GONE : View.VISIBLE);
        // When the result is empty, the adapter keeps its earlier items but the list itself is
        // hidden.
        if (!empty) {
            mAdapter.setItems(actives);
        }
    }
}
