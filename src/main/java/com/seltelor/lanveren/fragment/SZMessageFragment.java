/*
 * Builds the message tab from two sources: signed HTTP calls to the app server and the IM SDK's
 * local conversations. initView wires both lists, pull-to-refresh and the system message row, and
 * registers the fragment as an IM message listener, which onDestroyView removes. onFirstVisible
 * loads the quick entries and the conversations. After that, onResume, a pull-down and each
 * incoming message rebuild the conversation rows. Each row is completed asynchronously: the last
 * local message sets its text and time and triggers a re-sort, and a cached or fetched user record
 * sets its name and head.
 */
package com.seltelor.lanveren.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.adapter.QuickAccessAdapter;
import app.chat.net.BaseResponseCallback;

import com.alibaba.fastjson.JSONObject;
import com.lanveren.util.SignedParamsBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.seltelor.lanveren.activity.SZSystemMessageActivity;
import com.seltelor.lanveren.base.SZBaseFragment;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.QuickAccessBean;
import com.seltelor.lanveren.bean.SZMessageBean;
import com.seltelor.lanveren.pause.message.ConversationAdapter;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.xbywyltjy.ag.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The main screen's message tab: the quick entries from the server (match, nearby, live), a row
 * to the system messages, then this user's one-to-one IM conversations, newest first, each with
 * the other user's name and head (from their user center) and the last message. It reloads when
 * shown again, on pull down and when a message arrives.
 */
public class SZMessageFragment extends SZBaseFragment implements TIMMessageListener {

    private ConversationAdapter mAdapter;
    private QuickAccessAdapter mQuickAdapter;
    /**
     * The adapter and the IM callbacks share this list. It is cleared and refilled on every
     * reload.
     */
    private final List<SZMessageBean> mRows = new ArrayList<>();
    /** Name and head of each user already asked for, by user id. */
    private final Map<String, JSONObject> mUsers = new HashMap<>();

    @Override
    protected int initLayout() {
        return R.layout.sz_fragment_message_layout;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        RecyclerView quickRv = rootView.findViewById(R.id.quick_rv);
        quickRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapters are assigned inline, so the fields are set before any loader uses them.
        quickRv.setAdapter(mQuickAdapter = new QuickAccessAdapter(mContext));
        RecyclerView contentRv = rootView.findViewById(R.id.content_rv);
        contentRv.setLayoutManager(new LinearLayoutManager(getContext()));
        contentRv.setAdapter(mAdapter = new ConversationAdapter(mContext));
        final SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                loadConversations();
                // The refresh indicator closes at once, and the rows keep filling in as the IM and
                // HTTP callbacks return.
                layout.finishRefresh();
            }
        });
        rootView.findViewById(R.id.system_message_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), SZSystemMessageActivity.class));
            }
        });
        // This registration pairs with the removal in onDestroyView.
        TIMManager.getInstance().addMessageListener(this);
    }

    @Override
    protected void onFirstVisible() {
        loadQuickAccess();
        loadConversations();
    }

    private void loadQuickAccess() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", mContext.getLoginUserId());
        OkHttpUtils.post().url("https://api.chat-service.example/api/app/getQuickAccessList.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build().execute(new BaseResponseCallback<SZBaseResponse<List<QuickAccessBean>>>() {
                    @Override
                    public void onResponse(SZBaseResponse<List<QuickAccessBean>> response, int id) {
                        // The quick list keeps its earlier items when the call fails or the
                        // fragment is detached.
                        if (response != null && response.m_istatus == 1 && response.m_object != null && isAdded()) {
                            mQuickAdapter.setItems(response.m_object);
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This reload runs only once mIsDataLoadCompleted is set. Before that, onFirstVisible does
        // the first load.
        if (mIsDataLoadCompleted) {
            loadConversations();
        }
    }

    @Override
    public void onDestroyView() {
        TIMManager.getInstance().removeMessageListener(this);
        super.onDestroyView();
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        // mAdapter is null before initView, and messages that arrive earlier are ignored.
        // Returning false leaves the messages to any other registered listeners.
        if (mAdapter != null) {
            loadConversations();
        }
        return false;
    }

    /** One row per C2C conversation; the IM account is the user id plus 10000. */
    private void loadConversations() {
        // The rows are rebuilt from scratch. Callbacks still pending from an earlier reload update
        // beans that are no longer in the list.
        mRows.clear();
        for (TIMConversation conversation : TIMManagerExt.getInstance().getConversationList()) {
            // Only one-to-one conversations become rows, and every other type is skipped.
            if (conversation.getType() != TIMConversationType.C2C) {
                continue;
            }
            int userId;
            try {
                // Peers that are not numbers are skipped. For example, peer "10025" gives user id
                // 25.
                userId = Integer.parseInt(conversation.getPeer()) - 10000;
            } catch (NumberFormatException e) {
                continue;
            }
            final SZMessageBean bean = new SZMessageBean();
            bean.t_id = String.valueOf(userId);
            mRows.add(bean);
            applyUser(bean);
            // Only the newest local message is fetched. On an error the row keeps no text and time
            // 0, so it sorts last.
            conversation.getLocalMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int code, String desc) {
                }

                @Override
                public void onSuccess(List<TIMMessage> messages) {
                    if (!messages.isEmpty()) {
                        bean.lastMessage = summary(messages.get(0));
                        // IM timestamps are in seconds, and multiplying by 1000 gives
                        // milliseconds.
                        bean.t_create_time = messages.get(0).timestamp() * 1000;
                    }
                    // The list is re-sorted newest first on every reply, because the replies
                    // arrive one at a time.
                    Collections.sort(mRows, new Comparator<SZMessageBean>() {
                        @Override
                        public int compare(SZMessageBean a, SZMessageBean b) {
                            return Long.compare(b.t_create_time, a.t_create_time);
                        }
                    });
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
        // The rows go to the adapter right away, possibly before any last message has arrived.
        // Each callback then calls notifyDataSetChanged.
        mAdapter.loadData(mRows);
    }

    /**
     * The summary uses only the first element. Text gives its text, custom gives its description,
     * any other type gives the picture label, and no element gives empty text.
     */
    private static String summary(TIMMessage message) {
        TIMElem elem = message.getElement(0);
        if (elem == null) {
            return "";
        }
        if (elem.getType() == TIMElemType.Text) {
            return ((TIMTextElem) elem).getText();
        }
        if (elem.getType() == TIMElemType.Custom) {
            return ((TIMCustomElem) elem).getDesc();
        }
        return "[图片]";
    }

    /** Fills the row's name and head, asking the user center once per user. */
    private void applyUser(final SZMessageBean bean) {
        // Only successful replies fill the cache, so a failed lookup is asked again on the next
        // reload.
        JSONObject user = mUsers.get(bean.t_id);
        if (user != null) {
            bean.nickName = user.getString("nickName");
            bean.headImg = user.getString("handImg");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", bean.t_id);
        OkHttpUtils.post().url("https://api.chat-service.example/api/app/index.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build().execute(new BaseResponseCallback<SZBaseResponse<JSONObject>>() {
                    @Override
                    public void onResponse(SZBaseResponse<JSONObject> response, int id) {
                        if (response != null && response.m_istatus == 1 && response.m_object != null && isAdded()) {
                            mUsers.put(bean.t_id, response.m_object);
                            bean.nickName = response.m_object.getString("nickName");
                            bean.headImg = response.m_object.getString("handImg");
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
