/*
 * Joins a video room as broadcaster, with the local camera shown in the content frame, then reacts
 * to engine events. When a remote user joins, their video gets a view in the remote frame and the
 * hint shows connected; when they leave, the view is cleared and the hint returns to waiting.
 * Engine callbacks arrive off the UI thread, so both switch to it and do nothing once the activity
 * is finishing. onDestroy leaves the room and destroys the engine.
 */
package com.seltelor.lanveren.activity;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.seltelor.lanveren.base.SZBaseActivity;
import com.xbywyltjy.ag.R;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

/**
 * 快速约房间：主播开摄像头进入房间（extras room_id，from_type 1 表示从直播列表的横幅进入），
 * 等待用户进来视频；用户进来后显示对方画面，离开后继续等待。
 */
public class SZQuickVideoChatActivity extends SZBaseActivity {

    private RtcEngine mRtcEngine;
    private FrameLayout mContentFl;
    private FrameLayout mRemoteFl;
    private TextView mHintTv;
    private int mRoomId;
    private int mFromType;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_quick_video_chat_layout);
    }

    @Override
    protected void onContentAdded() {
        needHeader(false);
        mRoomId = getIntent().getIntExtra("room_id", 0);
        mFromType = getIntent().getIntExtra("from_type", 0);
        mContentFl = (FrameLayout) findViewById(R.id.content_fl);
        mRemoteFl = (FrameLayout) findViewById(R.id.remote_fl);
        mHintTv = (TextView) findViewById(R.id.hint_tv);
        findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mHintTv.setText(R.string.sz_quick_waiting);
        joinRoom();
    }

    /** A video engine that broadcasts in a speed-dating room, or null when none can be made. */
    static RtcEngine createRoomEngine(Context context, IRtcEngineEventHandler handler) {
        RtcEngine engine;
        try {
            // Any exception from create is printed and turned into a null return, which joinRoom
            // checks before using the engine.
            engine = RtcEngine.create(context, context.getString(R.string.agora_app_id), handler);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        engine.setChannelProfile(1);
        engine.setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER);
        engine.enableVideo();
        return engine;
    }

    private void joinRoom() {
        mRtcEngine = createRoomEngine(getBaseContext(), mEventHandler);
        if (mRtcEngine == null) {
            return;
        }
        // The renderer view is added to the frame before setupLocalVideo, so the local preview has
        // a surface to draw on.
        SurfaceView localView = RtcEngine.CreateRendererView(this);
        mContentFl.addView(localView);
        mRtcEngine.setupLocalVideo(new VideoCanvas(localView, VideoCanvas.RENDER_MODE_HIDDEN, 0));
        // The room id becomes the channel name as text; the login user id must parse as an int,
        // because it serves as this client's uid.
        mRtcEngine.joinChannel(null, String.valueOf(mRoomId), "", Integer.parseInt(getLoginUserId()));
    }

    private final IRtcEngineEventHandler mEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onUserJoined(final int uid, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The null check covers join events that arrive after onDestroy has released
                    // the engine.
                    if (isFinishing() || mRtcEngine == null) {
                        return;
                    }
                    SurfaceView remoteView = RtcEngine.CreateRendererView(SZQuickVideoChatActivity.this);
                    // Only one remote view is kept: a second user joining replaces the first
                    // user's view.
                    mRemoteFl.removeAllViews();
                    mRemoteFl.addView(remoteView);
                    mRtcEngine.setupRemoteVideo(new VideoCanvas(remoteView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                    mHintTv.setText(R.string.sz_quick_connected);
                }
            });
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    mRemoteFl.removeAllViews();
                    mHintTv.setText(R.string.sz_quick_waiting);
                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        // The field is cleared before destroy, so a join event arriving late sees null and skips.
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
            mRtcEngine = null;
            RtcEngine.destroy();
        }
        super.onDestroy();
    }
}
