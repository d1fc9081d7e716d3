/*
 * Chat screen for one conversation, keyed by the "id" intent extra. On create it binds the views,
 * reads the id, name and image extras, and loads the stored messages for that id into a
 * MessageAdapter. Sending builds a Message, appends it to the adapter and to the stored list, and
 * writes a summary entry (last text, time, zero unread) into the stored conversation list that
 * SZPauseMessageFragment shows. The toolbar's more button offers a report action that opens
 * SZReportActivity with the id.
 */
package com.seltelor.lanveren.pause.message;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltelor.lanveren.activity.SZReportActivity;
import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.bean.SZMessageBean;
import com.seltelor.lanveren.dialog.ActionSheetDialog;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.xbywyltjy.ag.R;

import java.util.List;
import java.util.UUID;

public class MineChatActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.rv_chat_list)
    RecyclerView mRvChat;
    @BindView(R.id.et_content)
    EditText mEtContent;
    @BindView(R.id.btn_send)
    StateButton mBtnSend;

    @BindView(R.id.common_toolbar_title)
    TextView title;
    @BindView(R.id.common_toolbar_back)
    RelativeLayout back;
    @BindView(R.id.more)
    ImageView more;

    @BindView(R.id.swipe_chat)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.llContent)
    LinearLayout mLlContent;

    /**
     * These stay empty strings until initViews overwrites them from the extras, and getStringExtra
     * gives null for an absent extra.
     */
    String mChatId = "";
    String mHeadImg = "";
    String mNickName = "";

    /**
     * Created in initViews; both the layout listener and loadChatHistory read it, so it must exist
     * before either runs.
     */
    private MessageAdapter mAdapter;

    /**
     * Fills everything but the body; each message sent from this screen carries the fixed ids
     * "right" and "left" and a fresh random uuid, which refreshSentMessage matches on later.
     */
    private Message createTestMessage() {
        Message message = new Message();
        message.setUuid(UUID.randomUUID() + "");
        message.setSenderId("right");
        message.setTargetId("left");
        message.setSentTime(System.currentTimeMillis());
        return message;
    }

    /**
     * 加载历史聊天记录
     */
    private void loadChatHistory() {

        List<Message> messages = SharedPrefsHelper.getMessageList(mChatId);
        // setNewData replaces the adapter's contents, so calling this again reloads the list
        // rather than appending to it.
        mAdapter.setNewData(messages);
    }


    /**
     * 键盘弹起时列表滚动到底部
     */
    private void scrollToBottomOnLayout() {
        this.mRvChat.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left,
                                       int top, int right, final int bottom,
                                       int oldLeft, int oldTop, int oldRight, final int oldBottom) {
                // Scrolls only when the list's bottom edge moved up: bottom 1100 with oldBottom
                // 1800 scrolls, while the reverse does nothing.
                if (bottom < oldBottom) {
                    // Posting defers the scroll until the current layout pass ends, so it uses the
                    // new, smaller height.
                    mRvChat.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mAdapter.getItemCount() > 0) {
                                mRvChat.smoothScrollToPosition(mAdapter.getItemCount() - 1);
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * 发送消息
     */
    private void sendChatMessage(String content) {

        final Message messageModel = createTestMessage();
        messageModel.setBody(content);

        mAdapter.addData(messageModel);

        boolean isMessageChatListNew = true;

        // Both lists come from separate reads of storage. The loop scans tmpMessageList by index
        // and edits newMessageList at the same index, which relies on both holding the same
        // entries in the same order.
        List<SZMessageBean> newMessageList = SharedPrefsHelper.getImMessageList();
        List<SZMessageBean> tmpMessageList = SharedPrefsHelper.getImMessageList();

        List<Message> messages = SharedPrefsHelper.getMessageList(mChatId);
        // The whole stored history for this id is rewritten on every send.
        messages.add(messageModel);
        SharedPrefsHelper.saveMessageList(SZAppManager.getInstance(), mChatId, messages);


        SZMessageBean messageChatBean = new SZMessageBean();
        messageChatBean.headImg = mHeadImg;
        messageChatBean.lastMessage = content;
        messageChatBean.nickName = mNickName;
        messageChatBean.t_create_time = System.currentTimeMillis();
        messageChatBean.t_id = mChatId;
        messageChatBean.unReadCount = 0l;


        // The first entry with this t_id is removed and the new summary is appended, so the
        // conversation moves to the end of the list; for example, ids [7, 9, 4] become [7, 4, 9]
        // when sending to 9.
        for (int i = 0; i < tmpMessageList.size(); i++) {
            if (tmpMessageList.get(i).t_id.equals(messageChatBean.t_id)) {
                newMessageList.remove(i);
                newMessageList.add(messageChatBean);

                isMessageChatListNew = false;
                break;
            }
        }
        // No stored entry matched, so this conversation gets a new summary at the end.
        if (isMessageChatListNew){
            newMessageList.add(messageChatBean);
        }


        SharedPrefsHelper.saveImMessageList(SZAppManager.getInstance(),newMessageList);

        refreshSentMessage(messageModel);

    }

    /**
     * 刷新已发送的消息
     *
     * @param sentMessage 已发送的消息
     */
    private void refreshSentMessage(Message sentMessage) {
        // Jumps to the new last item at once; the sent item is redrawn 100 ms later on the thread
        // that created the Handler.
        mRvChat.scrollToPosition(mAdapter.getItemCount() - 1);
        new Handler()
                .postDelayed(new Runnable() {
                    public void run() {
                        // With no match, position 0 is redrawn; with several matches, the last one
                        // wins because the loop never stops early.
                        int sendPosition = 0;
                        for (int i = 0; i < mAdapter.getData().size(); i++) {
                            Message message = mAdapter.getData().get(i);
                            if (sentMessage.getUuid().equals(message.getUuid()))
                                sendPosition = i;
                        }
                        mAdapter.notifyItemChanged(sendPosition);
                    }
                }, 100);
    }

    protected void initViews() {
        // Binding has to come first: every view field used below is null until it runs.
        ButterKnife.bind(this);

        mNickName = getIntent().getStringExtra("name");
        mChatId = getIntent().getStringExtra("id");
        mHeadImg = getIntent().getStringExtra("img");

        title.setText(mNickName);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                com.seltelor.lanveren.dialog.ActionSheetDialog.ActionSheetBuilder builder = new ActionSheetDialog.ActionSheetBuilder(MineChatActivity.this);
                builder.setItems(new String[]{"举报"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (which == 0) {


                            Intent intent = new Intent(MineChatActivity.this, SZReportActivity.class);
                            // mChatId must be a decimal integer string here, or parseInt throws
                            // NumberFormatException.
                            intent.putExtra("actor_id", Integer.parseInt(mChatId));
                            startActivity(intent);

                        }
                    }
                });
                builder.show();

            }
        });

        mAdapter = new MessageAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRvChat.setLayoutManager(layoutManager);
        mRvChat.setAdapter(this.mAdapter);
        mSwipeRefresh.setOnRefreshListener(this);
        // Registered only after the adapter exists, because the listener reads mAdapter.
        scrollToBottomOnLayout();

        //加载历史聊天记录
        this.loadChatHistory();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_pause);

        initViews();
    }

    @Override
    public void onRefresh() {
        // Pulling to refresh loads nothing; it only hides the spinner again at once.
        mSwipeRefresh.setRefreshing(false);
    }

    @OnClick({R.id.btn_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                // The text is sent as typed, even when empty, and the field is cleared only after
                // sending.
                sendChatMessage(mEtContent.getText().toString());
                mEtContent.setText("");
                break;
        }
    }
}
