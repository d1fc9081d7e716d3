/*
 * Wires MineChatActivity's view fields to views found by id under a root view, and routes clicks
 * on the send button to onViewClicked. The constructor does all the lookups. unbind reverses them
 * by clearing every field and the send button's listener, and it may run only once per instance.
 */
package com.seltelor.lanveren.pause.message;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xbywyltjy.ag.R;

/**
 * @description: 聊天
 */
public class MineChatActivity_ViewBinding<T extends MineChatActivity> implements Unbinder {


    protected T target;

    private View sendView;

    /**
     * Each required lookup throws if its id is absent or the view has another type, so the layout
     * must contain all eight ids.
     */
    public MineChatActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mLlContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'mLlContent'", LinearLayout.class);
        target.mRvChat = Utils.findRequiredViewAsType(source, R.id.rv_chat_list, "field 'mRvChat'", RecyclerView.class);
        target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'title'", TextView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.common_toolbar_back, "field 'back'", RelativeLayout.class);

        View view = Utils.findRequiredView(source, R.id.btn_send, "field 'mBtnSend' and method 'onViewClicked'");
        target.mBtnSend = Utils.castView(view, R.id.btn_send, "field 'mBtnSend'", StateButton.class);
        // The send view is kept in its own field so unbind can still detach its listener after
        // target.mBtnSend has been cleared.
        sendView = view;
        // The debouncing listener ignores further clicks until its reset runs on the main thread,
        // so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });


        target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", ImageView.class);
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_chat, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);

    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLlContent = null;
        target.mRvChat = null;
        target.mEtContent = null;
        target.title = null;
        target.back = null;
        target.mBtnSend = null;
        target.more = null;
        target.mSwipeRefresh = null;

        sendView.setOnClickListener(null);
        sendView = null;

        this.target = null;
    }
}
