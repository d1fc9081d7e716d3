/*
 * Runs the one-to-one chat screen: it sets up the chat panel for the conversation passed in the
 * fragment arguments and wires its title bar, message list and extra buttons to server calls and
 * other screens. Lifecycle order matters: onCreateView inflates the layout and registers with
 * EventBus, then onActivityCreated reads chatInfo, builds the panel through initView and attaches
 * the button handlers. Two requests fill shared state in the background: contentInfo (follow
 * state, quick replies, contact data) and userCenterInfo (the other user's profile). Click
 * handlers check those fields for null before using them, and each paid step, such as sending text
 * or revealing a contact, waits for a server status before it goes ahead.
 */
package com.seltelor.lanveren.im;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.TextView;

import com.seltelor.lanveren.activity.IntimacyLevelActivity;
import com.seltelor.lanveren.activity.SZNewVipCenterActivity;
import com.seltelor.lanveren.activity.SZReportActivity;
import com.seltelor.lanveren.activity.SZUserInfoActivity;
import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.BaseBean;
import com.seltelor.lanveren.bean.ChatOptions;
import com.seltelor.lanveren.bean.ImContentInfoBean;
import com.seltelor.lanveren.bean.SZGiftBean;
import com.seltelor.lanveren.bean.SZUserCenterBean;
import com.seltelor.lanveren.dialog.ActionSheetDialog;
import com.seltelor.lanveren.dialog.GiftDialog;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.seltelor.lanveren.helper.GoldNotEnoughLauncher;
import com.seltelor.lanveren.helper.MediaHelper;
import com.seltelor.lanveren.pause.PauseConfig;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.seltelor.lanveren.view.DragFloatActionButton;
import com.seltelor.lanveren.view.VipPromptDialog;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.interfaces.ISend;
import com.tencent.qcloud.tim.uikit.modules.chat.interfaces.OnSend;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.ImCustomMessage;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.xbywyltjy.ag.R;
import com.zhihu.matisse.Matisse;

import okhttp3.Call;

import app.adapter.FlexboxAdapter;
import app.chat.net.BaseResponseCallback;
import app.chat.net.VideoChatLauncher;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.fastjson.JSON;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * The other user's id comes from chatInfo through getCoverUserId. Most network results land in
 * contentInfo or userCenterInfo, which the click handlers read later.
 */
public class LanveRenFragment extends BaseFragment {

    private View rootView;

    private ChatLayout chatLayout;

    TitleBarLayout titleBar;
    /**
     * Set only from the "chatInfo" argument. When it is missing, the panel is never built and
     * chatLayout stays null.
     */
    private ChatInfo chatInfo;
    private SZBaseActivity baseActivity;
    /**
     * Null until loadCoverUserInfo succeeds. The video button and avatar clicks start a reload and
     * return while it is still null, and onMessageEvent updates its onLine value.
     */
    private SZUserCenterBean userCenterInfo;
    /**
     * Null until loadContentInfo succeeds. consumeAndShowContact sets its isWeixin or isQQ flag to
     * 1 after a successful purchase, so the next tap opens the copy dialog directly.
     */
    ImContentInfoBean contentInfo;
    DragFloatActionButton floatButton;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() must not be null here. The fragment has to be created with a bundle that
        // holds a serializable ChatInfo under this key.
        chatInfo = (ChatInfo) getArguments().getSerializable("chatInfo");
        if (chatInfo == null) {
            return;
        }
        // initView must come first because it assigns chatLayout, which the helper below
        // customizes and bindClickListeners uses.
        initView();

        ChatLayoutHelper friendshipEvent = new ChatLayoutHelper(getActivity());
        friendshipEvent.customizeChatLayout(chatLayout);
        // Reached only when chatInfo is present. It also starts the first profile request through
        // loadCoverUserInfo.
        bindClickListeners();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 matches the one passed to MediaHelper.pickImages in bindClickListeners.
        // Only the first selected image is sent, and an empty selection sends nothing.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                List<Uri> selected = Matisse.obtainResult(data);
                if (selected.size() > 0) {
                    MessageInfo msg = MessageInfoUtil.buildImageMessage(selected.get(0), true);
                    chatLayout.sendMessage(msg, false);
                }
            }
        }
    }

    /**
     * Asks the server for the chat screen's extra data between the current user and the other
     * user, then builds the follow bar, quick replies, intimacy icons and online status from it.
     * It is called once, from initView.
     */
    private void loadContentInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserId());
        params.put("coverUserId", getCoverUserId());
        String param = SignedParamsBuilder.buildSignedParams(params);
        String url = "https://server.example/api/app/imContentInfo.html";

        OkHttpUtils.post()
                .url(url)
                .addParams("param", param)
                .build()
                //需要设置泛型
                .execute(new BaseResponseCallback<SZBaseResponse<ImContentInfoBean>>() {
                    @Override
                    public void onResponse(SZBaseResponse<ImContentInfoBean> response, int i) {
                        // The reply can arrive after the fragment is detached. Without this guard,
                        // getView() and getActivity() below could be null.
                        if (!isAdded() || getActivity() == null) {
                            return;
                        }
                        // Only status 1 with a non-null object is used. Any other reply leaves
                        // contentInfo null, so the contact buttons show the "not available" toast.
                        if (response != null && response.m_istatus == 1) {
                            final ImContentInfoBean info = response.m_object;
                            if (info != null) {
                                contentInfo = info;
                                // A follow value of 0 shows the follow bar. Any other value hides
                                // it.
                                boolean follow = info.follow == 0;
                                ViewGroup topContainer = getView().findViewById(R.id.subtitle_bar);
                                // Because a parent is passed, View.inflate attaches the layout to
                                // subtitle_bar and returns that parent. followView is therefore
                                // the container, and the visibility changes below apply to the
                                // whole bar.
                                final View followView = View.inflate(getActivity(), R.layout.sz_top_follow_layout, topContainer);
                                if (follow) {
                                    followView.setVisibility(View.VISIBLE);
                                    TextView followTv = followView.findViewById(R.id.follow_tv);
                                    followTv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            followUser(getCoverUserId(), followView);
                                        }
                                    });
                                } else {
                                    followView.setVisibility(View.GONE);
                                }
                                // The chatupList strings become the tappable quick-reply chips.
                                initQuickReplies(contentInfo.chatupList);
                                GlideImageLoader.loadDefaultImage(baseActivity, contentInfo.intimacyLevelIcon, titleBar.getRankImage());
                                GlideImageLoader.loadDefaultImage(baseActivity, contentInfo.intimacyLevelPicture, floatButton);
                                // The online value from this reply sets the title bar status.
                                // Later online changes from EventBus update only userCenterInfo.
                                titleBar.setStatus(contentInfo.online);

                            }
                        }
                    }
                });
    }

    /**
     * Shows a revealed contact value with two buttons: "copy" closes the dialog and places the
     * text on the clipboard, while "confirm" only closes it.
     */
    private void showCopyDialog(final String title, final String content) {
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(content)
                .setNegativeButton(R.string.copy, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        copyToClipboard(content);
                    }
                })
                .setPositiveButton(R.string.confirm, null)
                .create()
                .show();
    }

    /**
     * Builds the paid-reveal prompt for a contact. bindContactDialog fills the price text and
     * buttons, flag 0 selects the anchorWeixin path and any other flag the anchorQQ path, and
     * confirming calls consumeAndShowContact with the same flag.
     */
    private void showContactDialog(int flag) {
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.sz_dialog_see_we_chat_number_layout, null);
        bindContactDialog(view, dialog, flag);
        dialog.setContentView(view);
        //获取屏幕的宽高
        Point outSize = new Point();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        display.getSize(outSize);
        Window window = dialog.getWindow();
        if (window != null) {
            //设置弹窗的宽度为屏幕宽度
            LayoutParams layoutParams = window.getAttributes();
            // The attributes object is changed in place to the screen width taken from the display
            // size above.
            layoutParams.width = outSize.x;
            window.setGravity(Gravity.CENTER);
        }
        // The prompt can only be closed with its own buttons, not by tapping outside it.
        dialog.setCanceledOnTouchOutside(false);
        // 如果父Activity已经finish 就不显示dialog
        if(!getActivity().isFinishing()){
            dialog.show();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The hosting activity must be an SZBaseActivity, or this cast throws. The value is reused
        // as the context for image loading and activity starts.
        baseActivity = (SZBaseActivity) getActivity();
        rootView = inflater.inflate(R.layout.sz_chat_fragment, container, false);
        // This registration stays in place even when onActivityCreated returns early, and
        // onDestroy removes it in every case.
        EventBus.getDefault().register(this);
        return rootView;
    }

    /**
     * Builds the chat panel in order. It finds and initializes the ChatLayout, wires the intimacy
     * float button, passes chatInfo to the panel, sets up the title bar actions, starts
     * loadContentInfo and installs the message list listeners.
     */
    private void initView() {
        // 从布局文件中获取聊天面板组件
        chatLayout = rootView.findViewById(R.id.chat_layout);
        // 单聊组件的默认UI和交互初始化
        chatLayout.initDefault();

        // Opens the intimacy screen for the other user. The id is passed as a string here but as
        // an int to the report screen.
        floatButton = rootView.findViewById(R.id.btn_sc);
        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseActivity, IntimacyLevelActivity.class);
                intent.putExtra("actor_id", "" + getCoverUserId());
                baseActivity.startActivity(intent);
            }
        });
        // 传入会话基本信息
        chatLayout.setChatInfo(chatInfo);
        // 获取单聊面板的标题栏
        titleBar = chatLayout.getTitleBar();
        // 设置标题栏点击事件
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏键盘
                chatLayout.getInputLayout().hideSoftInput();

                // 退出聊天面板
                getActivity().finish();
            }
        });

        titleBar.setRightIcon(R.drawable.sz_dian_black);
        // The right icon opens an action sheet with one entry, and index 0 opens the report screen
        // for the other user.
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionSheetDialog.ActionSheetBuilder builder = new ActionSheetDialog.ActionSheetBuilder(baseActivity);
                builder.setItems(new String[]{"举报"},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    Intent innerIntent = new Intent(baseActivity, SZReportActivity.class);
                                    innerIntent.putExtra("actor_id", getCoverUserId());
                                    startActivity(innerIntent);
                                }
                            }
                        });
                builder.show();

            }
        });
        // Runs after titleBar and floatButton are assigned, because the response handler loads
        // icons into both.
        loadContentInfo();

        //消息列表监听
        chatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                chatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);

            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
                // Avatar taps on your own messages do nothing.
                if (messageInfo == null || messageInfo.isSelf()) {
                    return;
                }
                // When the profile is not loaded yet, the first tap only starts a request, and the
                // user has to tap again once it returns.
                if (userCenterInfo == null) {
                    loadCoverUserInfo();
                    return;
                }
                // A t_role of 0 opens the user profile screen. Any other role opens the screen
                // that PauseConfig chooses.
                if (userCenterInfo.t_role == 0) {
                    SZUserInfoActivity.startUserActivity(getActivity(), getCoverUserId());
                } else {
                    Intent intent = PauseConfig.createActorInfoIntent(getActivity());
                    intent.putExtra("actor_id", getCoverUserId());
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    /**
     * Copies plain text under the label "Label". It returns false instead of throwing if the
     * clipboard service fails, and the only caller ignores the result.
     */
    private boolean copyToClipboard(final String content) {
        try {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", content);
            clipboard.setPrimaryClip(clipData);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Turns the conversation id into the other user's numeric id, for example "10025" becomes 25.
     * A non-numeric id throws NumberFormatException, and every server call and screen launch here
     * depends on this value.
     */
    private int getCoverUserId() {
        return Integer.parseInt(chatInfo.getId()) - 10000;
    }

    /**
     * Fetches the other user's profile into userCenterInfo. A failed or rejected reply leaves the
     * previous value in place, so callers keep retrying on later clicks while it is null.
     */
    private void loadCoverUserInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", String.valueOf(getCoverUserId()));
        String param = SignedParamsBuilder.buildSignedParams(params);
        String url = "https://server.example/api/app/index.html";

        OkHttpUtils.post()
                .url(url)
                .addParams("param", param)
                .build()
                //需要设置泛型
                .execute(new BaseResponseCallback<SZBaseResponse<SZUserCenterBean>>() {
                    @Override
                    public void onResponse(SZBaseResponse<SZUserCenterBean> response, int i) {
                        if (response != null && response.m_istatus == 1) {
                            SZUserCenterBean userCenterBean = response.m_object;
                            if (userCenterBean != null) {
                                userCenterInfo = userCenterBean;
                            }
                        }
                    }
                });
    }

    /**
     * The getters below read the logged-in user from the SZAppManager singleton, which has to hold
     * user info by the time they run.
     */
    private int getUserId() {
        return SZAppManager.getInstance().getUserInfo().t_id;
    }

    private int getUserRole() {
        return SZAppManager.getInstance().getUserInfo().t_role;
    }

    private int getUserSex() {
        return SZAppManager.getInstance().getUserInfo().t_sex;
    }

    /**
     * Attaches the image, contact, call and gift buttons and the send check, and starts the first
     * profile load. It must run after initView because the handlers use chatLayout, titleBar state
     * and the fields that initView sets up.
     */
    private void bindClickListeners() {
        loadCoverUserInfo();
        getView().findViewById(R.id.btn_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 2 ties this picker to onActivityResult.
                MediaHelper.pickImages(getActivity(), 2);
            }
        });
        getView().findViewById(R.id.rl_system).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // anchorWeixin decides the flow: empty gives a toast; with isWeixin equal to 1 the
                // copy dialog opens directly; otherwise the paid prompt is shown with flag 0.
                if (contentInfo != null) {
                    if (!TextUtils.isEmpty(contentInfo.anchorWeixin)) {
                        if (contentInfo.isWeixin == 1) {
                            showCopyDialog(getString(R.string.we_chat_num_des_one), contentInfo.anchorWeixin);

                        } else {
                            showContactDialog(0);
                        }
                    } else {
                        ToastUtil.showToastText("主播暂无微信");
                    }
                } else {
                    ToastUtil.showToastText("主播暂无微信");
                }
            }
        });
        getView().findViewById(R.id.rl_custom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the button above, for anchorQQ, isQQ and flag 2.
                if (contentInfo != null) {
                    if (!TextUtils.isEmpty(contentInfo.anchorQQ)) {
                        if (contentInfo.isQQ == 1) {
                            showCopyDialog(getString(R.string.qq_num_one), contentInfo.anchorQQ);

                        } else {
                            showContactDialog(2);
                        }
                    } else {
                        ToastUtil.showToastText("主播暂无QQ");
                    }
                } else {
                    ToastUtil.showToastText("主播暂无QQ");
                }
            }
        });
        getView().findViewById(R.id.btn_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls are refused when both users have the same t_sex, or when both have t_role
                // 0. Otherwise the other user's profile is copied into ChatOptions and passed to
                // VideoChatLauncher.
                if (userCenterInfo != null) {
                    if (userCenterInfo.t_sex == getUserSex()) {
                        ToastUtil.showToastResIn(getActivity(), R.string.sex_can_not_communicate);
                        return;
                    }
                    if (userCenterInfo.t_role == 0 && getUserRole() == 0) {
                        ToastUtil.showToastResIn(getActivity(), R.string.can_not_communicate);
                        return;
                    }
                    ChatOptions.Builder builder = new ChatOptions.Builder();
                    builder.setEnabled(userCenterInfo.t_role == 1);
                    builder.setCount(getCoverUserId());
                    builder.setTitle(userCenterInfo.nickName);
                    builder.setUrl(userCenterInfo.handImg);
                    builder.setPriority(userCenterInfo.onLine);
                    builder.setMode(userCenterInfo.t_virtual_flag);
                    builder.setFlags(userCenterInfo.videoGold);
                    builder.setLevel(userCenterInfo.voiceGold);

                    ChatOptions chatOptions = builder.build();

                    VideoChatLauncher launcher = new VideoChatLauncher(getActivity(), chatOptions);

                    // The view tag chooses the call kind: "video" starts a video call, any other
                    // tag a voice call, and no tag the launcher's default startChat.
                    if (v.getTag() != null) {
                        if ("video".equals(v.getTag().toString())) {
                            launcher.startVideoChat();
                        } else {
                            launcher.startVoiceChat();
                        }
                    } else {
                        launcher.startChat();
                    }
                }else {
                    loadCoverUserInfo();
                }
                // The tag is cleared after every click, including the reload path, so a tag
                // affects only one click.
                v.setTag(null);
            }
        });
        getView().findViewById(R.id.btn_gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created per click, and onSendGift turns the chosen gift into a
                // custom chat message.
                GiftDialog giftDialog = new GiftDialog(getActivity(), getCoverUserId()) {
                    @Override
                    public void onSendGift(SZGiftBean giftBean, int gold) {
                        ImCustomMessage customMessage = new ImCustomMessage();
                        // A null giftBean means plain gold, which becomes type "0" with only the
                        // amount and the "gold" label. A real gift becomes type "1" and carries
                        // its id, name, image URLs and price.
                        if (giftBean == null) {
                            customMessage.type = "0";
                            customMessage.gold_number = gold;
                            customMessage.gift_name = LanveRenFragment.this.getResources().getString(R.string.gold);
                        } else {
                            customMessage.type = "1";
                            customMessage.gift_id = giftBean.t_gift_id;
                            customMessage.gift_name = giftBean.t_gift_name;
                            customMessage.gift_still_url = giftBean.t_gift_still_url;
                            customMessage.gift_gif_url = giftBean.t_gift_gif_url;
                            customMessage.gold_number = giftBean.t_gift_gold;
                        }
                        // The same object is passed both as the message data and as its fastjson
                        // string.
                        MessageInfo info = MessageInfoUtil.buildCustomMessage(customMessage, JSON.toJSONString(customMessage));
                        chatLayout.getChatManager().sendMessage(info, false, null);
                    }
                };
                giftDialog.show();
            }
        });

        // Every text send is checked here first. callback.canSend is only ever called with true,
        // so any other path never lets the message go through.
        chatLayout.setCanSend(new ISend() {
            @Override
            public void send(final OnSend callback) {
                // When PauseConfig says to use the pause screen, the server charge is skipped and
                // sending is allowed at once.
                if (PauseConfig.shouldUsePauseActivity()){
                    callback.canSend(true);
                    return;
                }
                Map<String, Object> params = new HashMap<>();
                params.put("userId", getUserId());
                params.put("coverConsumeUserId", getCoverUserId());
                String param = SignedParamsBuilder.buildSignedParams(params);
                String url = "https://server.example/api/app/sendTextConsume.html";

                OkHttpUtils.post()
                        .url(url)
                        .addParams("param", param)
                        .build()
                        .execute(new BaseResponseCallback<SZBaseResponse>() {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                super.onError(call, e, i);
                                ToastUtil.showToastResIn(getActivity(), R.string.system_error);
                            }

                            @Override
                            public void onResponse(SZBaseResponse response, int i) {
                                if (response != null) {
                                    // Statuses 1 and 2 allow the send. -1 opens the
                                    // not-enough-gold flow, -5 shows the VIP prompt whose confirm
                                    // opens the VIP center with type 0, and any other status shows
                                    // the server's message.
                                    switch (response.m_istatus) {
                                        case 1:
                                        case 2:
                                            callback.canSend(true);
                                            break;
                                        case -1:
                                            GoldNotEnoughLauncher.launch(getActivity());
                                            break;
                                        case -5:
                                            final VipPromptDialog vipDialog = new VipPromptDialog(getActivity(), true);
                                            vipDialog.setCancelListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    vipDialog.dismiss();
                                                }
                                            });
                                            vipDialog.setConfirmListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    Intent intent = new Intent(getActivity(), SZNewVipCenterActivity.class);
                                                    intent.putExtra("type", 0);
                                                    startActivity(intent);
                                                    vipDialog.dismiss();
                                                }
                                            });
                                            vipDialog.show();
                                            break;
                                        default:
                                            ToastUtil.showToastTextIn(getActivity(), response.m_strMessage);
                                            break;
                                    }
                                } else {
                                    ToastUtil.showToastResIn(getActivity(), R.string.system_error);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Fills the horizontal quick-reply strip. Tapping a chip replaces the input box text with that
     * chip's text and does not send it.
     */
    private void initQuickReplies(List<String> list) {
        RecyclerView flexboxRv = getView().findViewById(R.id.rv_flexbox);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(baseActivity,
                LinearLayoutManager.HORIZONTAL, false);
        flexboxRv.setLayoutManager(linearLayoutManager);
        BaseQuickAdapter<String, BaseViewHolder> flexboxAdapter = new FlexboxAdapter();
        flexboxRv.setAdapter(flexboxAdapter);
        flexboxAdapter.setNewData(list);
        flexboxAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                adapter.getData().get(position).toString();
                EditText inputViewEt = getView().findViewById(R.id.chat_message_input);
                inputViewEt.setText(adapter.getData().get(position).toString());

            }
        });
    }

    /**
     * Follows the other user. The follow bar is hidden only when the status is 1 and the server
     * message contains the success_str text, and a failed request changes nothing on screen.
     */
    private void followUser(int coverUserId, final View followView) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserId());
        params.put("coverFollowUserId", String.valueOf(coverUserId));
        String param = SignedParamsBuilder.buildSignedParams(params);
        String url = "https://server.example/api/app/saveFollow.html";

        OkHttpUtils.post()
                .url(url)
                .addParams("param", param)
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse>() {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        super.onError(call, e, i);
                    }

                    @Override
                    public void onResponse(SZBaseResponse response, int i) {
                        if (response == null) {
                            return;
                        }
                        if (response.m_istatus == 1) {
                            String msg = response.m_strMessage;
                            if (!TextUtils.isEmpty(msg) && msg.contains(getResources().getString(R.string.success_str))) {
                                ToastUtil.showToastText(msg);
                                followView.setVisibility(View.GONE);
                            }
                        }

                    }
                });
    }

    /**
     * exitChat is guarded because chatLayout is null when chatInfo was missing. Unregistering here
     * pairs with the registration in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (chatLayout != null) {
            chatLayout.exitChat();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. When the event's start equals the other user's id, its end
     * value becomes userCenterInfo.onLine, which the video button later passes to setPriority.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseBean message) {
        if (message.start == getCoverUserId()) {
            if (userCenterInfo != null) {
                userCenterInfo.onLine = message.end;
            }
        }

    }

    /**
     * Pays to reveal a contact after the user confirms the prompt. Flag 0 calls the
     * seeWeiXinConsume endpoint and any other value the seeQQConsume endpoint, and the revealed
     * text comes back in m_object.
     */
    private void consumeAndShowContact(final int flag) {
        String url;
        if (flag == 0) {
            url = "https://server.example/api/app/seeWeiXinConsume.html";
        } else {
            url = "https://server.example/api/app/seeQQConsume.html";
        }

        Map<String, Object> params = new HashMap<>();
        params.put("userId", SZAppManager.getInstance().getUserInfo().t_id + "");
        params.put("coverConsumeUserId", String.valueOf(getCoverUserId()));
        String param = SignedParamsBuilder.buildSignedParams(params);
        OkHttpUtils.post()
                .url(url)
                .addParams("param", param)
                .build()
                //需要设置泛型
                .execute(new BaseResponseCallback<SZBaseResponse<String>>() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        super.onError(call, e, i);
                        ToastUtil.showToastResIn(LanveRenFragment.this.getActivity(), R.string.system_error);
                    }

                    @Override
                    public void onResponse(SZBaseResponse<String> response, int i) {
                        // The reply may arrive after the screen starts closing, and showing a
                        // dialog then must be avoided.
                        if(LanveRenFragment.this.getActivity().isFinishing()){
                            return;
                        }
                        if(response != null) {
                            switch (response.m_istatus){
                                case 2:
                                // Statuses 1 and 2 both succeed. The server message is toasted
                                // when present, otherwise a fallback is chosen: status 2 shows
                                // vip_free and status 1 shows pay_success.
                                case 1:
                                    String msg = response.m_strMessage;
                                    if (!TextUtils.isEmpty(msg)) {
                                        ToastUtil.showToastText(msg);
                                    } else if (response.m_istatus == 2) {
                                        ToastUtil.showToastRes(R.string.vip_free);
                                    } else {
                                        ToastUtil.showToastRes(R.string.pay_success);
                                    }
                                    if(flag == 0){
                                        String content = response.m_object;
                                        showCopyDialog(getString(R.string.we_chat_num_des_one), content);
                                        // Marking the value as bought makes the next button tap
                                        // open the copy dialog without charging again. This path
                                        // is reached only from a prompt opened while contentInfo
                                        // was non-null.
                                        contentInfo.isWeixin = 1;
                                    }else {
                                        String content = response.m_object;
                                        showCopyDialog(getString(R.string.qq_num_one), content);
                                        contentInfo.isQQ = 1;
                                    }
                                    break;
                                case -1:
                                    GoldNotEnoughLauncher.launch(LanveRenFragment.this.getActivity());
                                    break;
                                default:
                                    ToastUtil.showToastResIn(LanveRenFragment.this.getActivity(), R.string.system_error);
                                    break;

                            }
                        }else {
                            ToastUtil.showToastResIn(LanveRenFragment.this.getActivity(), R.string.system_error);
                        }
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        AudioPlayer.getInstance().stopPlay();
    }

    /**
     * Fills the reveal prompt. The price text is the description string, then the gold amount,
     * then the gold unit; for example, weixinGold 20 gives the description, "20" and the unit
     * joined with no spaces. When contentInfo is null, the layout's default text stays.
     */
    private void bindContactDialog(View view, final Dialog dialog, final int flag) {
        TextView cancelTv;
        TextView confirmTv;
        TextView des;

        des = (TextView) view.findViewById(R.id.see_des_tv);
        if(contentInfo != null){
            if(flag == 0){
                String wxDes = getResources().getString(R.string.see_we_chat_number_des) + contentInfo.weixinGold + getResources().getString(R.string.gold);
                des.setText(wxDes);
            }else {
                String qqDes = getResources().getString(R.string.see_qq_number_des) + contentInfo.qqGold + getResources().getString(R.string.gold);
                des.setText(qqDes);
            }
        }
        cancelTv = view.findViewById(R.id.cancel_tv);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmTv = view.findViewById(R.id.confirm_tv);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request starts before the prompt closes, and its result later opens the copy
                // dialog or shows an error toast.
                consumeAndShowContact(flag);
                dialog.dismiss();
            }
        });
    }

}
