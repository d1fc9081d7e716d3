// Stand-in for Agora RTC SDK v3: engines with no camera, microphone or network; joining a channel succeeds and is reported to the handler, and engines of this process in the same channel see each other join and leave.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * One engine per context: create returns it until destroy, which releases every engine of the
 * process (each leaves its channel first). Engines in the same channel hear each other join
 * (onUserJoined) and leave (onUserOffline). Events go to the handler through the main looper.
 * Methods return 0 on success and a negative code otherwise; settings for capture, encoding and
 * rendering are accepted and have nothing to act on.
 */
public class RtcEngine {
    public static final int ERR_INVALID_ARGUMENT = -2;
    public static final int ERR_REFUSED = -5;
    public static final int ERR_JOIN_CHANNEL_REJECTED = -17;
    public static final int ERR_INVALID_APP_ID = 101;
    /** onUserOffline's reason when the user left. */
    public static final int USER_OFFLINE_QUIT = 0;

    private static final Map<Context, RtcEngine> engines = new IdentityHashMap<>();
    /** The engines in each channel, in joining order. */
    private static final Map<String, List<RtcEngine>> channels = new HashMap<>();

    private final String appId;
    private IRtcEngineEventHandler handler;
    private String channel;
    private int uid;
    private long joinedAt;
    private boolean videoEnabled;
    private boolean speakerphone;

    private RtcEngine(String appId, IRtcEngineEventHandler handler) {
        this.appId = appId;
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        RtcEngine engine = engines.get(context);
        if (engine == null) {
            engine = new RtcEngine(appId, handler);
            engines.put(context, engine);
        } else {
            engine.handler = handler;
        }
        return engine;
    }

    public static synchronized void destroy() {
        for (RtcEngine engine : engines.values()) {
            engine.leaveChannel();
            engine.handler = null;
        }
        engines.clear();
    }

    /**
     * A plain view: nothing is ever drawn into it.
     */
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int setChannelProfile(int profile) {
        if (channel != null) {
            return ERR_REFUSED;
        }
        return 0;
    }

    public int setClientRole(int role) {
        if (role != IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER
                && role != IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE) {
            return ERR_INVALID_ARGUMENT;
        }
        return 0;
    }

    /**
     * Reports onJoinChannelSuccess, or onError(101) when the engine was created without an app id.
     */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (TextUtils.isEmpty(channelName)) {
            return ERR_INVALID_ARGUMENT;
        }
        if (channel != null) {
            return ERR_JOIN_CHANNEL_REJECTED;
        }
        final IRtcEngineEventHandler h = handler;
        if (TextUtils.isEmpty(appId)) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (h != null) {
                        h.onError(ERR_INVALID_APP_ID);
                    }
                }
            });
            return 0;
        }
        channel = channelName;
        uid = optionalUid != 0 ? optionalUid : (int) (System.nanoTime() & 0x7fffffff);
        joinedAt = System.currentTimeMillis();
        final List<RtcEngine> others;
        synchronized (RtcEngine.class) {
            List<RtcEngine> members = channels.get(channel);
            if (members == null) {
                members = new ArrayList<>();
                channels.put(channel, members);
            }
            others = new ArrayList<>(members);
            members.add(this);
        }
        final String joined = channel;
        final int joinedUid = uid;
        post(new Runnable() {
            @Override
            public void run() {
                if (h != null && joined.equals(channel)) {
                    h.onJoinChannelSuccess(joined, joinedUid, (int) (System.currentTimeMillis() - joinedAt));
                }
            }
        });
        for (final RtcEngine other : others) {
            final int otherUid = other.uid;
            post(new Runnable() {
                @Override
                public void run() {
                    if (!joined.equals(channel) || !joined.equals(other.channel)) {
                        return;
                    }
                    if (other.handler != null) {
                        other.handler.onUserJoined(joinedUid, 0);
                    }
                    if (handler != null) {
                        handler.onUserJoined(otherUid, 0);
                    }
                }
            });
        }
        return 0;
    }

    /** Leaves the channel; the engines still in it hear onUserOffline. */
    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        final int leftUid = uid;
        final List<RtcEngine> others;
        synchronized (RtcEngine.class) {
            List<RtcEngine> members = channels.get(channel);
            members.remove(this);
            if (members.isEmpty()) {
                channels.remove(channel);
            }
            others = new ArrayList<>(members);
        }
        channel = null;
        for (final RtcEngine other : others) {
            final IRtcEngineEventHandler h = other.handler;
            post(new Runnable() {
                @Override
                public void run() {
                    if (h != null && other.channel != null) {
                        h.onUserOffline(leftUid, USER_OFFLINE_QUIT);
                    }
                }
            });
        }
        return 0;
    }

    private static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        return 0;
    }

    /** The engines in the same channel hear onUserMuteAudio. */
    public int muteLocalAudioStream(final boolean muted) {
        if (channel == null) {
            return 0;
        }
        final List<RtcEngine> others;
        synchronized (RtcEngine.class) {
            others = new ArrayList<>(channels.get(channel));
        }
        others.remove(this);
        final int mutedUid = uid;
        for (final RtcEngine other : others) {
            final IRtcEngineEventHandler h = other.handler;
            post(new Runnable() {
                @Override
                public void run() {
                    if (h != null && other.channel != null) {
                        h.onUserMuteAudio(mutedUid, muted);
                    }
                }
            });
        }
        return 0;
    }

    public int enableWebSdkInteroperability(boolean enabled) {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        if (config == null) {
            return ERR_INVALID_ARGUMENT;
        }
        return 0;
    }

    /** The face beauty last set: whether it is on, and its levels. */
    private boolean beautyEnabled;
    private BeautyOptions beautyOptions;

    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        beautyEnabled = enabled;
        beautyOptions = options;
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        if (canvas == null) {
            return ERR_INVALID_ARGUMENT;
        }
        return 0;
    }

    public int switchCamera() {
        if (!videoEnabled) {
            return ERR_REFUSED;
        }
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }

    public boolean isSpeakerphoneEnabled() {
        return speakerphone;
    }
}
