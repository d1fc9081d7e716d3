/*
 * Runs the incoming-call wait screen. It shows the caller's name, avatar and a muted looping video
 * or still cover, plays a ringtone, and waits up to 35 seconds for the user to accept or hang up.
 * onContentAdded reads the caller and room from the intent extras, then starts the auto hang-up
 * timer, the ringtone and the profile request. Accepting either checks the logged-in user's
 * balance (for virtual callers) or asks the server to start billing; on success it hands off to a
 * video chat activity and finishes. Every hang-up path goes through hangUp, which cancels the
 * timer, finishes and tells the server to break the link for the room.
 */
package com.seltelor.lanveren.activity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZCoverUrlBean;
import com.seltelor.lanveren.bean.SZLabelBean;
import com.seltelor.lanveren.bean.SZPersonBean;
import com.seltelor.lanveren.bean.SZUserCenterBean;
import com.seltelor.lanveren.dialog.AutoCallFailDialog;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.seltelor.lanveren.helper.GoldNotEnoughLauncher;
import com.seltelor.lanveren.helper.SZAutoCallManager;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.lanveren.util.ActivityStack;
import com.lanveren.util.DensityUtil;
import com.lanveren.util.LogUtils;
import com.lanveren.util.RingtonePlayer;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PlayerState;
import com.pili.pldroid.player.widget.PLVideoView;
import com.xbywyltjy.ag.R;

import app.chat.net.BaseResponseCallback;
import app.recommend.RecommendDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import okhttp3.Call;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SZWaitActorActivity extends SZBaseActivity {
    private static final String TAG = "WaitActorActivity";
	/**
	 * Set to true once the screen passes the already-chatting check in onContentAdded, and cleared
	 * in onDestroy.
	 */
	private static boolean isWait = false; // 等待接听
	@BindView(R.id.invite_by_tv)
	TextView mInviteByTv;
	@BindView(R.id.head_iv)
	ImageView mHeadIv;
	@BindView(R.id.name_tv)
	TextView mNameTv;
	@BindView(R.id.content_iv)
	ImageView mContentIv;
	@BindView(R.id.camera_ll)
	LinearLayout mCameraLl;
	@BindView(R.id.camera_iv)
	ImageView mCameraIv;
	@BindView(R.id.camera_tv)
	TextView mCameraTv;
	@BindView(R.id.video_view)
	PLVideoView mVideoView;
	/**
	 * Filled from the intent in onContentAdded. When the extras are missing, both IDs default to 0
	 * and isLinkUser defaults to true.
	 */
	private int mPassUserId;
	private int mRoomId;
	private boolean isLinkUser;
	private String mNickName = "";
	private String mHandImg = "";
	/**
	 * Cover image for the video. playVideoWithUrl hides the content image at once only when this
	 * is empty; otherwise the image stays until the first frame arrives.
	 */
	private String mCoverUrl;
	private RingtonePlayer soundRing;
	/**
	 * Null when no countdown is running. cancelAutoTimer resets it to null so initAutoCountTimer
	 * can build a fresh one.
	 */
	private CountDownTimer mAutoHangUpTimer;
	/**
	 * Set by the billing response when a -7 or -1 status has shown its own prompt, which keeps the
	 * screen open instead of hanging up.
	 */
	private boolean mNotVipAlert;
	private String mIsVirtual;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Lets the screen show over the lock screen, wake the display and keep it on while the
		// call rings.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		super.onCreate(savedInstanceState);
	}

	/**
	 * mNeedResume starts false, so the first onResume never restarts the video; it turns true
	 * after the first pause. mNeedPause is reset to true on every resume.
	 */
	private boolean mNeedResume, mNeedPause = true;
	@Override
	protected void onResume() {
		super.onResume();
		mNeedPause = true;
		// Only a player that onPause left in the PAUSED state is restarted.
		if (null != mVideoView && mNeedResume && PlayerState.PAUSED == mVideoView.getPlayerState()) {
			mVideoView.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (null != mVideoView && mNeedPause && mVideoView.isPlaying()) {
			mVideoView.pause();
		}
		mNeedResume = true;
	}

	@Override
	protected boolean needDestroyBroadcastOnStop() {
		// Keeps the base class's broadcast receivers alive while the screen is stopped; onDestroy
		// releases them explicitly with destroyBroadcast.
		return false;
	}

	@Override
	protected View getContentView() {
		return inflate(R.layout.sz_activity_wait_actor_layout);
	}
	
	@Override
	protected void onContentAdded() {
		// A call already in progress in any of these four activities takes priority, so this
		// screen closes before reading extras or starting the ring and timer.
		if (SZVideoChatPOOneActivity.isChatting || SZVideoChatIOOneActivity.isChatting
				|| SZAudioChatIOActivity.isChatting || SZChargeActivity.isChatting){
			finish();
			return;
		}
		isWait = true;
		soundRing = new RingtonePlayer();
		mPassUserId = getIntent().getIntExtra("pass_user_id", 0);
		mRoomId = getIntent().getIntExtra("room_id", 0);
		isLinkUser = getIntent().getBooleanExtra("is_link_user", true);
		mIsVirtual = getIntent().getStringExtra("t_virtual_flag");
		needHeader(false);
		initAutoCountTimer();
		playMusic();
		getPassUserInfo();
		// Stops SZAutoCallManager's auto-call countdown while an incoming call is shown.
		SZAutoCallManager.getInstance().stopCountdown();
	}
	
	@OnClick({ R.id.camera_ll, R.id.hang_up_tv, R.id.accept_tv })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.camera_ll:
			// A selected icon means camera off. Deselecting stores mute = false (camera on) and
			// selecting stores mute = true, the same mapping initAutoCountTimer reads back.
			if (mCameraIv.isSelected()) {
				mCameraIv.setSelected(false);
				mCameraTv.setText(getResources().getString(R.string.off_camera));
				SharedPrefsHelper.saveMute(getApplicationContext(), false);
			} else {
				mCameraIv.setSelected(true);
				mCameraTv.setText(getResources().getString(R.string.open_camera));
				SharedPrefsHelper.saveMute(getApplicationContext(), true);
			}
			break;
		case R.id.accept_tv:
			jumpToVideoChatOne(isLinkUser);
			break;
		case R.id.hang_up_tv:
			hangUp();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Base-class callback. It shows the hung-up toast and closes only if the screen isn't already
	 * finishing, and swallows any exception thrown by the toast or finish.
	 */
	@Override
	protected void onHangUp() {
		try {
			if(!isFinishing()){
				ToastUtil.showToastResIn(getApplicationContext(), R.string.have_hang_up);
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	private void getPassUserInfo() {
		Map<String, Object> param = new HashMap<>();
		param.put("userId", String.valueOf(mPassUserId));
		
		PostFormBuilder postRequest = OkHttpUtils.post();
		postRequest.url("https://api.example/api/app/getPersonalData.html");
		postRequest.addParams("param", SignedParamsBuilder.buildSignedParams(param));
		postRequest.build().execute(new BaseResponseCallback<SZBaseResponse<SZPersonBean<SZLabelBean, SZCoverUrlBean>>>() {
            @Override
            public void onResponse(SZBaseResponse<SZPersonBean<SZLabelBean, SZCoverUrlBean>> response, int id) {
            	// A response that arrives after the screen has closed is dropped, so no view of a
            	// finished activity is touched.
            	if (isFinishing()) {
                    return;
                }
                boolean ok = response != null && response.m_istatus == 1;
                if (ok && response.m_object != null) {
                    SZPersonBean object = response.m_object;
                    /**
                     * 对方昵称
                     */
                    mNickName = object.t_nickName;
                    try {
						// Falls back to the phone number when there is no nickname. An
						// 11-character value keeps its last four characters behind the chat_user
						// prefix, so a number ending in 4321 shows as that prefix plus 4321. Any
						// other length leaves both labels unchanged.
						if (!TextUtils.isEmpty(mNickName)) {
							String desc = mNickName + getResources().getString(R.string.invite_by);
							mInviteByTv.setText(desc);
							mNameTv.setText(mNickName);
						} else {
							String phone = object.t_phone;
							if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
								phone = phone.substring(7);
								phone = mContext.getResources().getString(R.string.chat_user) + phone;
								mInviteByTv.setText(phone);
								mNameTv.setText(phone);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
                    
	    			/**
	    			 * 对方头像地址
	    			 */
	    			mHandImg = object.t_handImg;
	    			if (!TextUtils.isEmpty(mHandImg)) {
	    				// The avatar is loaded blurred at 60 dp square; without a URL the default
	    				// head image is used.
	    				int width = DensityUtil.dp2px(SZWaitActorActivity.this, 60F);
						int height = DensityUtil.dp2px(SZWaitActorActivity.this, 60F);
	    				GlideImageLoader.loadImageWithSizeBlur(SZWaitActorActivity.this, mHandImg, mHeadIv, width, height);
	    			} else {
	    				mHeadIv.setImageResource(R.drawable.sz_default_head_img);
	                }
	    			
	    			String videoUrl = object.t_addres_url;
	    			String videoLog = "用户id为：" + mPassUserId + ",videoUrl = " + videoUrl;
					// A profile video takes precedence over the cover list. Its cover image is
					// drawn first as a placeholder and the video then plays on top. With no video,
					// only the first entry of coverList is shown as a still.
					if (!TextUtils.isEmpty(videoUrl)) {
						mCoverUrl = object.t_video_img;
						String coverLog = "用户id为：" + mPassUserId + ",mCoverUrl = " + mCoverUrl;
						if (!TextUtils.isEmpty(mCoverUrl)) {
							int width = DensityUtil.getScreenWidth(mContext);
							int height = DensityUtil.getScreenHeight(mContext);
							// Screens wider than 800 px load the image at 70% size, so 1080 x 1920
							// becomes 756 x 1344; narrower screens use full size.
							if (width > 800) {
								width = (int) (width * 0.7);
								height = (int) (height * 0.7);
							}
							GlideImageLoader.loadImageCropped(mContext, mCoverUrl, mContentIv, width, height);
						}
						playVideoWithUrl(videoUrl);
					} else {
						List<SZCoverUrlBean> coverList = object.coverList;
						String picLog = "用户id为：" + mPassUserId + ",封面图为:" + new Gson().toJson(coverList);
						if (null != coverList && coverList.size() > 0) {
							String url = coverList.get(0).t_img_url;
							if (!TextUtils.isEmpty(url)) {
								int width = DensityUtil.getScreenWidth(mContext);
								int height = DensityUtil.getScreenHeight(mContext);
								if (width > 800) {
									width = (int) (width * 0.7);
									height = (int) (height * 0.7);
								}
								GlideImageLoader.loadImageCropped(mContext, url, mContentIv, width, height);
							}
						}
					}
                }
            }
		});
	}
	
	/**
	 * 
	 * @Title: playVideoWithUrl 
	 * @Description: 播放视频
	 * @param videoUrl
	 */
	private void playVideoWithUrl(String videoUrl){
		if (mVideoView != null) {
			if (TextUtils.isEmpty(mCoverUrl)) {
				mContentIv.setVisibility(View.GONE);
			}
			mVideoView.setDisplayAspectRatio(2);
			mVideoView.setVideoPath(videoUrl);            
			// Muted and looped, so the video keeps playing silently until the screen closes.
			mVideoView.setVolume(0,0);
	    	mVideoView.setLooping(true);
	    	mVideoView.setOnInfoListener(new PLOnInfoListener() {				
				@Override
				public void onInfo(int what, int extra) {
					// 3: first video frame rendered, hide the cover
					if(3 == what){
						if (mContentIv != null) {
							mContentIv.setVisibility(View.GONE);
						}
					}
				}
			});
	        mVideoView.start();
		}
	}
	
	/**
	 * A linked call from a virtual caller (t_virtual_flag "1") only checks the balance. Otherwise
	 * billing starts with the caller as anchor when the call is linked, or with the roles swapped
	 * when it is not.
	 */
	private void jumpToVideoChatOne(boolean type){
		if(type){
			/**
			 * 是虚拟用户
			 */
			if("1".equals(mIsVirtual)){
				getUserInfo();
		    }else{
		    	startCountTime(true);
		    }
		}else{
			startCountTime(false);
		}
	}

	private void getUserInfo(){
		showLoadingDialog();
		Map<String, Object> param = new HashMap<>();
		param.put("userId", getLoginUserId());
		
		PostFormBuilder postRequest = OkHttpUtils.post();
		postRequest.url("https://api.example/api/app/index.html");
		postRequest.addParams("param", SignedParamsBuilder.buildSignedParams(param));
		postRequest.build().execute(new BaseResponseCallback<SZBaseResponse<SZUserCenterBean>>() {
            @Override
			public void onResponse(SZBaseResponse<SZUserCenterBean> response, int id) {
            	dismissLoadingDialog();
                boolean ok = response != null && response.m_istatus == 1;
                if(ok){
                	// With an amount of 50 or more, a recommendation is requested on the previous
                	// activity and the call is dropped. A lower amount opens the not-enough-gold
                	// screen and keeps this screen open. A failed or rejected request also falls
                	// back to the recommendation and hang-up.
                	if (response.m_object.amount >= 50) {
                		RecommendDialog.getInstance().requestRecommend(ActivityStack.getInstance().getPreviousActivity(), -1);
						hangUp();
                	} else {
                		GoldNotEnoughLauncher.launch(SZWaitActorActivity.this);
                	}
                } else{
					RecommendDialog.getInstance().requestRecommend(ActivityStack.getInstance().getPreviousActivity(), -1);
					hangUp();
                }
            }
			@Override
			public void onError(Call call, Exception e, int id) {
				super.onError(call, e, id);
				dismissLoadingDialog();
				RecommendDialog.getInstance().requestRecommend(ActivityStack.getInstance().getPreviousActivity(), -1);
				hangUp();
			}
		});
	}
	
	/**
	 * Cancelling the timer first stops its onFinish from calling hangUp a second time. finish()
	 * only schedules the close, so the breakLink request below is still sent; its response is
	 * ignored.
	 */
	private void hangUp(){
		cancelAutoTimer();
		finish();
		
		Map<String, Object> param = new HashMap<>();
		param.put("userId", getLoginUserId());
		param.put("roomId", String.valueOf(mRoomId));
		
		PostFormBuilder postRequest = OkHttpUtils.post();
		postRequest.url("https://api.example/api/app/breakLink.html");
		postRequest.addParams("param", SignedParamsBuilder.buildSignedParams(param));
		postRequest.build().execute(new BaseResponseCallback<SZBaseResponse>() {
            @Override
            public void onResponse(SZBaseResponse response, int id) {
            }
		});
	}

	/**
	 * 
	 * @Title: startCountTime 
	 * @Description: 扣费开始
	 * @param type
	 */
	private void startCountTime(final boolean type) {
		showLoadingDialog();
		Map<String, Object> param = new HashMap<>();
		// When type is true, the caller is the anchor and the logged-in user is the payer. When
		// false, the two IDs swap, nick_name is added to the hand-off intent, and from_type is 1
		// instead of 3.
		if (type) {
			param.put("anthorId", String.valueOf(mPassUserId));
			param.put("userId", getLoginUserId());
		} else {
			param.put("anthorId", getLoginUserId());
			param.put("userId", String.valueOf(mPassUserId));
		}
		param.put("chatType", 1);
		param.put("roomId", String.valueOf(mRoomId));

		PostFormBuilder postRequest = OkHttpUtils.post();
		postRequest.url("https://api.example/api/app/videoCharBeginTiming.html");
		postRequest.addParams("param", SignedParamsBuilder.buildSignedParams(param));
		postRequest.build().execute(new BaseResponseCallback<SZBaseResponse>() {
            @Override
            public void onResponse(SZBaseResponse response, int id) {
                boolean ok = response != null && response.m_istatus == 1;
                // A -7 status shows the auto-call failure dialog and a -1 status opens the
                // not-enough-gold screen; both keep the screen ringing. Any other status shows the
                // server message, and a null response shows a retry toast; both of these cases
                // hang up.
                if (!ok) {
                	mNotVipAlert = false;
                	if (null != response){
                		int code = response.m_istatus;
						if (code == -7){
                			new AutoCallFailDialog(SZWaitActorActivity.this).show();
                			mNotVipAlert = true;
                		}else if (code == -1) {
							mNotVipAlert = true;
							GoldNotEnoughLauncher.launch(SZWaitActorActivity.this);
						} else {
							if (!TextUtils.isEmpty(response.m_strMessage)) {
								ToastUtil.showToastTextIn(getApplicationContext(), response.m_strMessage);
							}
						}
                	}else{
                		ToastUtil.showToastResIn(getApplicationContext(), R.string.please_retry);
                	}
                	
                	if (!mNotVipAlert){
                		cancelAutoTimer();
                		hangUp();
                	}
                } else {
                	LogUtils.logMessage("开始计费成功"); 
                	Intent intent = new Intent();
                	// The chat activity is chosen from the stored videoChatType, which defaults to
                	// "3". A value of "1" opens SZVideoChatIOOneActivity, and any value other than
                	// "1" or "3" opens SZVideoChatPOOneActivity.
                	String videoChatType = SharedPrefsHelper.getString2(SZAppManager.getInstance(), "videoChatType", "3");
					if (videoChatType.equals("1")) {
						intent.setClass(getApplicationContext(), SZVideoChatIOOneActivity.class);
					} else if(!videoChatType.equals("3")){
						intent.setClass(getApplicationContext(), SZVideoChatPOOneActivity.class);
					}
					if (!type) {
						intent.putExtra("nick_name", mNickName);
					}
					intent.putExtra("from_type", type ? 3 : 1);
					intent.putExtra("actor_id", mPassUserId);
					intent.putExtra("room_id", mRoomId);
					intent.putExtra("user_head_url", mHandImg);
					intent.putExtra("start_timer", false);
					try {
						// The chat activity is started through a PendingIntent with a random
						// request code, so FLAG_UPDATE_CURRENT is unlikely to match and update a
						// pending intent from an earlier call.
						PendingIntent pi = PendingIntent.getActivity(SZWaitActorActivity.this, UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
						pi.send();
					} catch (PendingIntent.CanceledException e) {
						e.printStackTrace();
					}
					// The timer is cancelled before finishing so it cannot fire hangUp after the
					// chat has started.
					cancelAutoTimer();
					finish();
                }
                dismissLoadingDialog();
            }
            @Override
			public void onError(Call call, Exception e, int id) {
            	super.onError(call, e, id);
				dismissLoadingDialog();
			}
		});
	}
	
	/** 停止自动等待几秒 */
	private void cancelAutoTimer(){
		// Can be called more than once: after the first call the field is null and nothing
		// happens.
		if (null != mAutoHangUpTimer) {
			mAutoHangUpTimer.cancel();
			mAutoHangUpTimer = null;
		}
	}
	
	/**
	 * 获取设置界面视频是否开启
	 */
	private void initAutoCountTimer() {
		// Only role 0 sees the camera toggle. It starts from the saved mute setting, where muted
		// shows a selected icon and the open_camera label.
		if (getUserRole() == 0) {
			mCameraLl.setVisibility(View.VISIBLE);
			if (!SharedPrefsHelper.isMuted(getApplicationContext())) {
				mCameraIv.setSelected(false);
				mCameraTv.setText(getResources().getString(R.string.off_camera));
			} else {
				mCameraIv.setSelected(true);
				mCameraTv.setText(getResources().getString(R.string.open_camera));
			}
		}
		// Ticks every 1000 ms without acting and calls hangUp once 35000 ms have passed. The null
		// check keeps a second call from starting another timer.
		if (null == mAutoHangUpTimer) {
			mAutoHangUpTimer = new CountDownTimer(35000, 1000) {				
				@Override
				public void onTick(long millisUntilFinished) {
				}				
				@Override
				public void onFinish() {
					hangUp();
				}
			};
			mAutoHangUpTimer.start();
		}
	}
	
	/**
	 * 
	 * @Title: playMusic 
	 * @Description: 播放音乐
	 */
	private void playMusic(){
    	int whichRingtone = SharedPrefsHelper.getInt2(mContext, "is_voice", 1);
    	// is_voice defaults to 1, which keeps the ringtone silent; any other stored value plays
    	// it.
    	if(whichRingtone!=1){
    		soundRing.play();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 停止音频播放
		if (null != soundRing && SharedPrefsHelper.getInt2(mContext, "is_voice", 1) != 1) {
			soundRing.stop();
		}
		// Stops the player and drops the reference, so the onResume and onPause checks see null
		// afterwards.
		if (mVideoView != null){
			mVideoView.stopPlayback();
			mVideoView = null;
		}
		destroyBroadcast();
		cancelAutoTimer();
		isWait = false;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new call intent that reaches this existing screen wakes the display.
		screenOn();
	}

	private void screenOn() {
		try {
			PowerManager powerManager = (PowerManager) SZAppManager.getInstance().getSystemService(Context.POWER_SERVICE);
			if (!powerManager.isInteractive()) {
				// A screen-bright wake lock with ACQUIRE_CAUSES_WAKEUP turns the display on. It is
				// released at once, and the 1000 ms timeout is a backstop. Exceptions are printed
				// and ignored.
				PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "app:bright");
				wakeLock.acquire(1000);
				wakeLock.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
