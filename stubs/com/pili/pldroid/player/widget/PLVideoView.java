// Stand-in for the Pili (PLDroidPlayer) PLVideoView: a plain view keeping the player state (path, playing/paused); there is no decoder, so no frame is drawn, but once started it reports the first frame (info 3) as a real player does and takes the cover down.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PlayerState;

public class PLVideoView extends FrameLayout {
    private String videoPath;
    private PlayerState state = PlayerState.IDLE;
    private View coverView;
    private PLOnInfoListener infoListener;

    public PLVideoView(Context context) {
        super(context);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PLVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shown until the first frame is reported.
     */
    public void setCoverView(View coverView) {
        this.coverView = coverView;
        if (coverView != null) {
            coverView.setVisibility(VISIBLE);
        }
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        infoListener = listener;
    }

    public void setVideoPath(String path) {
        videoPath = path;
        state = PlayerState.IDLE;
        if (coverView != null) {
            coverView.setVisibility(VISIBLE);
        }
    }

    /**
     * Looping, volume and aspect ratio only matter to a decoder, which this view does not have.
     */
    public void setLooping(boolean looping) {
    }

    public void setVolume(float left, float right) {
    }

    public void setDisplayAspectRatio(int ratio) {
    }

    /**
     * Plays only once a path is set. The first start after setVideoPath reports the first frame
     * (info 3, rendering start) on the next loop, if still playing then.
     */
    public void start() {
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        boolean first = state == PlayerState.IDLE;
        state = PlayerState.PLAYING;
        if (first) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (state != PlayerState.PLAYING) {
                        return;
                    }
                    if (coverView != null) {
                        coverView.setVisibility(GONE);
                    }
                    if (infoListener != null) {
                        infoListener.onInfo(3, 0);
                    }
                }
            });
        }
    }

    public boolean canPause() {
        return state == PlayerState.PLAYING;
    }

    public void pause() {
        if (state == PlayerState.PLAYING) {
            state = PlayerState.PAUSED;
        }
    }

    public void stopPlayback() {
        state = PlayerState.IDLE;
        if (coverView != null) {
            coverView.setVisibility(VISIBLE);
        }
    }

    public boolean isPlaying() {
        return state == PlayerState.PLAYING;
    }

    public PlayerState getPlayerState() {
        return state;
    }
}
