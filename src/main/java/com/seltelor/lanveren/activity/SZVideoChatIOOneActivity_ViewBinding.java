/*
 * Connects SZVideoChatIOOneActivity's view fields and click handling to an inflated view tree. The
 * constructor resolves every required id from source into a target field. For each clickable id it
 * also keeps the View in a private field and installs a DebouncingOnClickListener that forwards to
 * target.onClick(v). unbind() undoes this in three steps: it nulls the target fields, detaches and
 * drops each stored listener view, then clears target, so a second call is rejected. The auto-call
 * bindings extend it and rely on it running first in their constructors and unbind methods.
 */
package com.seltelor.lanveren.activity;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltelor.lanveren.view.SZSpreadView;
import com.opensource.svgaplayer.SVGAImageView;
import com.xbywyltjy.ag.R;

public class SZVideoChatIOOneActivity_ViewBinding<T extends SZVideoChatIOOneActivity> implements Unbinder {
    /**
     * Set in the constructor and cleared at the end of unbind(); a null value is how unbind()
     * detects that it already ran.
     */
    protected T target;

    /**
     * Each of these holds a view that received a click listener, kept only so unbind() can remove
     * that listener. Views bound purely as fields are not stored here.
     */
    private View closeMicroView;
    private View remoteFlView;
    private View contentFlView;
    private View closeVideoView;
    private View hangUpTvView;
    private View cameraLlView;
    private View smallGameView;
    private View chargeView;
    private View meiYanView;
    private View hangUpIvView;
    private View rewardIvView;
    private View changeIvView;
    private View messageIvView;
    private View sendBtnView;
    private View textCoverView;

    /**
     * All lookups are required, so a layout missing any id makes construction throw with the
     * quoted field or method description in the message. castView and findRequiredViewAsType also
     * throw when the view is of a different class.
     */
    public SZVideoChatIOOneActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mRuleLl = Utils.findRequiredView(source, R.id.rule_ll, "field 'mRuleLl'");
        target.mHeadLl = Utils.findRequiredView(source, R.id.head_ll, "field 'mHeadLl'");
        target.mHeadIv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'mHeadIv'", ImageView.class);
        target.mSpreadView = Utils.findRequiredViewAsType(source, R.id.spreadView, "field 'mSpreadView'", SZSpreadView.class);
        target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", TextView.class);
        target.mDesTv = Utils.findRequiredViewAsType(source, R.id.des_tv, "field 'mDesTv'", TextView.class);
        // Scratch holder reused for each clickable view: it is looked up once, then cast into its
        // field and saved for unbind().
        View view;
        view = Utils.findRequiredView(source, R.id.close_micro_iv, "field 'mCloseMicroIv' and method 'onClick'");
        target.mCloseMicroIv = Utils.castView(view, R.id.close_micro_iv, "field 'mCloseMicroIv'", ImageView.class);
        closeMicroView = view;
        // ButterKnife's DebouncingOnClickListener shares one enabled flag across all instances.
        // After any click, further clicks on every view bound here are ignored until the main
        // thread runs the posted reset, which stops double taps from reaching onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mGiftLl = Utils.findRequiredViewAsType(source, R.id.gift_ll, "field 'mGiftLl'", LinearLayout.class);
        target.mGiftHeadIv = Utils.findRequiredViewAsType(source, R.id.gift_head_iv, "field 'mGiftHeadIv'", ImageView.class);
        target.mGiftDesTv = Utils.findRequiredViewAsType(source, R.id.gift_des_tv, "field 'mGiftDesTv'", TextView.class);
        target.mGiftIv = Utils.findRequiredViewAsType(source, R.id.gift_iv, "field 'mGiftIv'", ImageView.class);
        target.mGiftNumberTv = Utils.findRequiredViewAsType(source, R.id.gift_number_tv, "field 'mGiftNumberTv'", TextView.class);
        // mRemoteFl is both a field and a click target. setBoolean-style toggling through
        // setBtns(false) in the auto-call activities makes it unclickable, so touches no longer
        // reach this listener until setBtns(true).
        view = Utils.findRequiredView(source, R.id.remote_fl, "field 'mRemoteFl' and method 'onClick'");
        target.mRemoteFl = Utils.castView(view, R.id.remote_fl, "field 'mRemoteFl'", ConstraintLayout.class);
        remoteFlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.content_fl, "field 'mContentFl' and method 'onClick'");
        target.mContentFl = Utils.castView(view, R.id.content_fl, "field 'mContentFl'", ConstraintLayout.class);
        contentFlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.close_video_iv, "field 'mCloseVideoIv' and method 'onClick'");
        target.mCloseVideoIv = Utils.castView(view, R.id.close_video_iv, "field 'mCloseVideoIv'", ImageView.class);
        closeVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Plain field bindings with no listener; unbind() only has to null them.
        target.mBigCoverBlackV = Utils.findRequiredView(source, R.id.big_cover_black_v, "field 'mBigCoverBlackV'");
        target.mSmallCoverBlackV = Utils.findRequiredView(source, R.id.small_cover_black_v, "field 'mSmallCoverBlackV'");
        target.mHaveOffCameraTv = Utils.findRequiredViewAsType(source, R.id.have_off_camera_tv, "field 'mHaveOffCameraTv'", TextView.class);
        target.mInputLl = Utils.findRequiredViewAsType(source, R.id.input_ll, "field 'mInputLl'", LinearLayout.class);
        target.mInputEt = Utils.findRequiredViewAsType(source, R.id.input_et, "field 'mInputEt'", EditText.class);
        target.mTextListRv = Utils.findRequiredViewAsType(source, R.id.text_list_rv, "field 'mTextListRv'", RecyclerView.class);
        target.mLittleLl = Utils.findRequiredViewAsType(source, R.id.little_ll, "field 'mLittleLl'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.hang_up_tv, "field 'mHangUpTv' and method 'onClick'");
        target.mHangUpTv = Utils.castView(view, R.id.hang_up_tv, "field 'mHangUpTv'", TextView.class);
        hangUpTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.camera_ll, "field 'mCameraLl' and method 'onClick'");
        target.mCameraLl = Utils.castView(view, R.id.camera_ll, "field 'mCameraLl'", LinearLayout.class);
        cameraLlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mCameraIv = Utils.findRequiredViewAsType(source, R.id.camera_iv, "field 'mCameraIv'", ImageView.class);
        target.mCameraTv = Utils.findRequiredViewAsType(source, R.id.camera_tv, "field 'mCameraTv'", TextView.class);
        target.mInfoLl = Utils.findRequiredViewAsType(source, R.id.info_ll, "field 'mInfoLl'", LinearLayout.class);
        target.mInfoHeadIv = Utils.findRequiredViewAsType(source, R.id.info_head_iv, "field 'mInfoHeadIv'", ImageView.class);
        target.mInfoNickTv = Utils.findRequiredViewAsType(source, R.id.info_nick_tv, "field 'mInfoNickTv'", TextView.class);
        target.mInfoAgeTv = Utils.findRequiredViewAsType(source, R.id.info_age_tv, "field 'mInfoAgeTv'", TextView.class);
        target.mLeftGoldTv = Utils.findRequiredViewAsType(source, R.id.left_gold_tv, "field 'mLeftGoldTv'", TextView.class);
        target.mGifSv = Utils.findRequiredViewAsType(source, R.id.gif_sv, "field 'mGifSv'", SVGAImageView.class);
        // btnUserSmallGame is shown and hidden by setBtns in the auto-call activities, and its
        // listener stays attached while the button is GONE.
        view = Utils.findRequiredView(source, R.id.btn_user_small_game, "field 'btnUserSmallGame' and method 'onClick'");
        target.btnUserSmallGame = Utils.castView(view, R.id.btn_user_small_game, "field 'btnUserSmallGame'", ImageView.class);
        smallGameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_charges, "field 'ivCharge' and method 'onClick'");
        target.ivCharge = Utils.castView(view, R.id.iv_charges, "field 'ivCharge'", ImageView.class);
        chargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // SZVideoChatAutoIOActivity hides this button when t_role is 0, but the listener is
        // installed either way.
        view = Utils.findRequiredView(source, R.id.btn_user_mei_yan, "field 'btnUserMeiYan' and method 'onClick'");
        target.btnUserMeiYan = Utils.castView(view, R.id.btn_user_mei_yan, "field 'btnUserMeiYan'", ImageView.class);
        meiYanView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The remaining ids are bound only for their click: no target field is assigned, and the
        // view is kept solely so unbind() can detach its listener.
        view = Utils.findRequiredView(source, R.id.hang_up_iv, "method 'onClick'");
        hangUpIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // reward_iv, like message_iv below, is toggled by setBtns in the auto-call activities, so
        // it stays hidden until a user joins.
        view = Utils.findRequiredView(source, R.id.reward_iv, "method 'onClick'");
        rewardIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.change_iv, "method 'onClick'");
        changeIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.message_iv, "method 'onClick'");
        messageIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_send, "method 'onClick'");
        sendBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The text cover routes its taps through the same single onClick entry point as every
        // other bound view.
        view = Utils.findRequiredView(source, R.id.text_cover_v, "method 'onClick'");
        textCoverView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Fields are nulled first, then listeners are detached, and target is cleared last. A repeated
     * call therefore throws IllegalStateException at the check instead of failing on the
     * already-nulled listener views.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Only views with target fields appear here. The click-only views hang_up_iv, reward_iv,
        // change_iv, message_iv, btn_send and text_cover_v are released in the listener section
        // below.
        target.mRuleLl = null;
        target.mHeadLl = null;
        target.mHeadIv = null;
        target.mSpreadView = null;
        target.mNameTv = null;
        target.mDesTv = null;
        target.mCloseMicroIv = null;
        target.mGiftLl = null;
        target.mGiftHeadIv = null;
        target.mGiftDesTv = null;
        target.mGiftIv = null;
        target.mGiftNumberTv = null;
        target.mRemoteFl = null;
        target.mContentFl = null;
        target.mCloseVideoIv = null;
        target.mBigCoverBlackV = null;
        target.mSmallCoverBlackV = null;
        target.mHaveOffCameraTv = null;
        target.mInputLl = null;
        target.mInputEt = null;
        target.mTextListRv = null;
        target.mLittleLl = null;
        target.mHangUpTv = null;
        target.mCameraLl = null;
        target.mCameraIv = null;
        target.mCameraTv = null;
        target.mInfoLl = null;
        target.mInfoHeadIv = null;
        target.mInfoNickTv = null;
        target.mInfoAgeTv = null;
        target.mLeftGoldTv = null;
        target.mGifSv = null;
        target.btnUserSmallGame = null;
        target.ivCharge = null;
        target.btnUserMeiYan = null;

        // Each anonymous listener holds the final target parameter. Setting the listener to null
        // ends that reference, so the views no longer keep the activity reachable once it is
        // unbound.
        closeMicroView.setOnClickListener(null);
        closeMicroView = null;
        remoteFlView.setOnClickListener(null);
        remoteFlView = null;
        contentFlView.setOnClickListener(null);
        contentFlView = null;
        closeVideoView.setOnClickListener(null);
        closeVideoView = null;
        hangUpTvView.setOnClickListener(null);
        hangUpTvView = null;
        cameraLlView.setOnClickListener(null);
        cameraLlView = null;
        smallGameView.setOnClickListener(null);
        smallGameView = null;
        chargeView.setOnClickListener(null);
        chargeView = null;
        meiYanView.setOnClickListener(null);
        meiYanView = null;
        hangUpIvView.setOnClickListener(null);
        hangUpIvView = null;
        rewardIvView.setOnClickListener(null);
        rewardIvView = null;
        changeIvView.setOnClickListener(null);
        changeIvView = null;
        messageIvView.setOnClickListener(null);
        messageIvView = null;
        sendBtnView.setOnClickListener(null);
        sendBtnView = null;
        textCoverView.setOnClickListener(null);
        textCoverView = null;

        // Cleared last; the subclass bindings read this.target before calling super.unbind()
        // because after this point it is gone.
        this.target = null;
    }
}
