/*
 * Conversation list page that shows the conversation summaries stored by SharedPrefsHelper, the
 * same list MineChatActivity updates on each send. It reloads that list on first visibility, on
 * resume, when it becomes visible again, and on pull to refresh. The clear button deletes, as C2C,
 * each conversation the IM SDK returns, together with its local messages. It then empties the
 * stored list and reloads after a short delay. Two other text views open SZBlackListActivity and
 * SZMyFocusActivity.
 */
package com.seltelor.lanveren.pause.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.seltelor.lanveren.activity.SZBlackListActivity;
import com.seltelor.lanveren.activity.SZMyFocusActivity;
import com.seltelor.lanveren.base.SZBaseFragment;
import com.seltelor.lanveren.bean.SZMessageBean;
import com.seltelor.lanveren.bean.SZUnReadBean;
import com.seltelor.lanveren.bean.SZUnReadMessageBean;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.lanveren.util.LogUtils;
import com.lanveren.util.ToastUtil;
import com.seltelor.lanveren.view.recycle.SwipeItemLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: 消息
 */
public class SZPauseMessageFragment extends SZBaseFragment implements View.OnClickListener {
    private static final String TAG = "PauseMessageFragment";
    private boolean isGetting;
    public boolean mHaveFirstVisible = false;

    /**
     * Created in initView; getAllConversations dereferences it, so no load may run before
     * initView.
     */
    private ConversationAdapter mAdapter;

    private void clearAllMessage() {
        try {
            // The dialog is dismissed either in the catch block or by the delayed reload.
            mContext.showLoadingDialog();
            List<TIMConversation> conversationList = TIMManagerExt.getInstance().getConversationList();
            if ((conversationList != null) && (conversationList.size() > 0)) {
                for (TIMConversation timConversation : conversationList) {
                    // Each peer is deleted as a C2C conversation, whatever type the SDK listed it
                    // under.
                    TIMManagerExt.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C, timConversation.getPeer());
                }
            }
            // The page lists the stored summaries, so they are cleared too.
            SharedPrefsHelper.saveImMessageList(mContext, new ArrayList<SZMessageBean>());

            // The 500 ms delay keeps the dialog up briefly before the now empty list is read
            // again.
            delayGetConversation();
        } catch (Exception e) {
            e.printStackTrace();
            mContext.dismissLoadingDialog();
            ToastUtil.showToastResIn(getContext(), R.string.system_error);
        }
    }

    private void delayGetConversation() {
        // With a null context, neither the dismissal nor the reload happens.
        if (mContext != null) {
            mContext.getWindow().getDecorView().postDelayed(new Runnable() {
                public void run() {
                    mContext.dismissLoadingDialog();
                    getAllConversations();
                }
            }, 500L);
        }
    }


    public void getAllConversations() {
        List<SZMessageBean> messages = SharedPrefsHelper.getImMessageList();
        // Passes the stored list straight to the adapter; there is no network call, so the reload
        // finishes synchronously.
        mAdapter.loadData(messages);


    }

    @Override
    protected int initLayout() {
        return R.layout.sz_fragment_message_layout_pause;
    }

    @Override
    protected void initView(final View rootView, Bundle savedInstanceState) {

        TextView tv_clear = (TextView) rootView.findViewById(R.id.clear_tv);
        TextView tv_my_focus = (TextView) rootView.findViewById(R.id.tv_my_follow);
        TextView tv_my_fans = (TextView) rootView.findViewById(R.id.tv_my_fans);

        tv_clear.setOnClickListener(this);

        RecyclerView content_rv = (RecyclerView) rootView.findViewById(R.id.content_rv);

        final SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                getAllConversations();
                // The list is already reloaded at this point; the argument only delays closing the
                // refresh header by 700 ms.
                refreshLayout.finishRefresh(700);
            }
        });


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        content_rv.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getActivity()));
        content_rv.setLayoutManager(linearLayoutManager);
        content_rv.setAdapter(mAdapter = new ConversationAdapter(mContext));

        tv_my_fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SZBlackListActivity.class);
                startActivity(intent);
            }
        });
        tv_my_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SZMyFocusActivity.class);
                startActivity(intent);
            }
        });

    }

    /***
     * 系统消息
     */
    public void loadSystemMessage(SZUnReadBean<SZUnReadMessageBean> data) {
        if (mAdapter != null) {
            // Data arriving before initView has created the adapter is dropped.
            mAdapter.loadSystemMessage(data);
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.clear_tv:
                clearAllMessage();
                break;
        }
    }


    @Override
    protected void onFirstVisible() {
        // Setting this flag opens the reload paths in onResume and setUserVisibleHint.
        mHaveFirstVisible = true;
        LogUtils.logInfo(TAG, "mIsVisibleToUser----" + mIsVisibleToUser);
        getAllConversations();

    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads only once the page has been shown before and is still the visible page.
        if (mHaveFirstVisible) {
            if (mIsVisibleToUser) {
                getAllConversations();
            }
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogUtils.logInfo(TAG, "setUserVisibleHint-----------isVisibleToUser = " + isVisibleToUser + ",mHaveFirstVisible = " + mHaveFirstVisible);

        // Hints that arrive before onFirstVisible has run do nothing; after that, only becoming
        // visible triggers a reload.
        if (mHaveFirstVisible) {
            if (isVisibleToUser) {
                getAllConversations();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

}
