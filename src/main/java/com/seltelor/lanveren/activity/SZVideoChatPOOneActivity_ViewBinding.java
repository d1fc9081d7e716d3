/*
 * Connects an activity to the views of an already inflated layout and tears that link down again.
 * The constructor looks up each view by resource id, stores most of them in fields of the target
 * activity, and gives every clickable view a debounced listener that forwards to the target's
 * onClick. Clickable views are also kept in this object's own fields so that unbind can later
 * detach their listeners. The constructor must run before the target touches any bound field, and
 * unbind may run only once.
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

/**
 * One instance is tied to one target and one source view tree. The holder fields below exist only
 * so unbind can reach the clickable views again, including those that have no field on the target.
 */
public class SZVideoChatPOOneActivity_ViewBinding<T extends SZVideoChatPOOneActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind. unbind uses it as its "already cleared" check and
     * sets it back to null as its final step.
     */
    protected T target;
    /**
     * Each of these holds a view that got a click listener in the constructor. unbind calls
     * setOnClickListener(null) on each one and then sets it to null.
     */
    private View closeMicroIvView;
    private View remoteFlView;
    private View contentFlView;
    private View closeVideoIvView;
    private View hangUpTvView;
    private View cameraLlView;
    private View userSmallGameView;
    private View chargeView;
    private View hangUpIvView;
    private View rewardIvView;
    private View changeIvView;
    private View messageIvView;
    private View sendView;
    private View textCoverView;

    /**
     * Every lookup uses findRequiredView or findRequiredViewAsType, so an id missing from source
     * makes the constructor throw instead of leaving a null field. The quoted string names the
     * field or method and appears in that error message.
     */
    public SZVideoChatPOOneActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mRuleLl = Utils.findRequiredView(source, R.id.rule_ll, "field 'mRuleLl'");
        target.mHeadLl = Utils.findRequiredView(source, R.id.head_ll, "field 'mHeadLl'");
        target.mHeadIv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'mHeadIv'", ImageView.class);
        target.mSpreadView = Utils.findRequiredViewAsType(source, R.id.spreadView, "field 'mSpreadView'", SZSpreadView.class);
        target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", TextView.class);
        target.mDesTv = Utils.findRequiredViewAsType(source, R.id.des_tv, "field 'mDesTv'", TextView.class);
        // This one local is reused for every clickable view. After each block it has already been
        // copied into its holder field, so overwriting it loses nothing.
        View view;
        // Clickable views that also have a field take three steps. The view is found once, cast to
        // the field's type, and then stored in both the target field and the holder field.
        view = Utils.findRequiredView(source, R.id.close_micro_iv, "field 'mCloseMicroIv' and method 'onClick'");
        target.mCloseMicroIv = Utils.castView(view, R.id.close_micro_iv, "field 'mCloseMicroIv'", ImageView.class);
        closeMicroIvView = view;
        // ButterKnife's DebouncingOnClickListener shares one enabled flag across all its instances
        // and re-enables it with a post to the main thread. A second tap that lands before that
        // post runs is dropped, even when it hits a different view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All bound views forward to the same single-argument onClick. The target must
                // tell them apart by the passed view, for example by its id.
                target.onClick(v);
            }
        });
        target.mGiftLl = Utils.findRequiredViewAsType(source, R.id.gift_ll, "field 'mGiftLl'", LinearLayout.class);
        target.mGiftHeadIv = Utils.findRequiredViewAsType(source, R.id.gift_head_iv, "field 'mGiftHeadIv'", ImageView.class);
        target.mGiftDesTv = Utils.findRequiredViewAsType(source, R.id.gift_des_tv, "field 'mGiftDesTv'", TextView.class);
        target.mGiftIv = Utils.findRequiredViewAsType(source, R.id.gift_iv, "field 'mGiftIv'", ImageView.class);
        target.mGiftNumberTv = Utils.findRequiredViewAsType(source, R.id.gift_number_tv, "field 'mGiftNumberTv'", TextView.class);
        // The remote and content containers are ConstraintLayouts that take clicks themselves, not
        // just their children.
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
        closeVideoIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These two cover views are stored as plain View with no cast. Any view type under these
        // ids is accepted.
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
        // The id, the target field btnUserSmallGame and the holder userSmallGameView all use
        // different names for the same view. Renaming one of them does not rename the others.
        view = Utils.findRequiredView(source, R.id.btn_user_small_game, "field 'btnUserSmallGame' and method 'onClick'");
        target.btnUserSmallGame = Utils.castView(view, R.id.btn_user_small_game, "field 'btnUserSmallGame'", ImageView.class);
        userSmallGameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The layout id is iv_charges, plural, while the field is ivCharge. The lookup depends on
        // the id exactly as spelled here.
        view = Utils.findRequiredView(source, R.id.iv_charges, "field 'ivCharge' and method 'onClick'");
        target.ivCharge = Utils.castView(view, R.id.iv_charges, "field 'ivCharge'", ImageView.class);
        chargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // From here to the end of the constructor, views only get a click handler and no target
        // field. The holder field is the only reference kept, which is why unbind needs it.
        view = Utils.findRequiredView(source, R.id.hang_up_iv, "method 'onClick'");
        hangUpIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Same pattern as hang_up_iv: the view is found only to attach the forwarding listener.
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
        // The send button has no field here. Its click still reaches the target's onClick, which
        // then has to read the input field on its own.
        view = Utils.findRequiredView(source, R.id.btn_send, "method 'onClick'");
        sendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The text cover view is bound for clicks only, like the icons before it.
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
     * This releases the target's view references and detaches every listener. The target must not
     * read any bound field after this call returns.
     */
    @Override
    public void unbind() {
        // The field is copied into a local so the null check and the field clearing below work on
        // one value.
        T target = this.target;
        // A second call finds target already null and throws. Callers must pair each binding with
        // exactly one unbind.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Every field set in the constructor is reset to null, so the activity no longer points
        // into the released view tree. Code on the target that runs later will see null here.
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

        // Each anonymous listener captures target. Clearing the listener removes the link from the
        // view back to the activity, and clearing the holder removes this object's link to the
        // view.
        closeMicroIvView.setOnClickListener(null);
        closeMicroIvView = null;
        remoteFlView.setOnClickListener(null);
        remoteFlView = null;
        contentFlView.setOnClickListener(null);
        contentFlView = null;
        closeVideoIvView.setOnClickListener(null);
        closeVideoIvView = null;
        hangUpTvView.setOnClickListener(null);
        hangUpTvView = null;
        cameraLlView.setOnClickListener(null);
        cameraLlView = null;
        userSmallGameView.setOnClickListener(null);
        userSmallGameView = null;
        chargeView.setOnClickListener(null);
        chargeView = null;
        // The six views from here on exist only in these holders. If a holder line were skipped,
        // that view would keep its listener and so keep a path back to the target.
        hangUpIvView.setOnClickListener(null);
        hangUpIvView = null;
        rewardIvView.setOnClickListener(null);
        rewardIvView = null;
        changeIvView.setOnClickListener(null);
        changeIvView = null;
        messageIvView.setOnClickListener(null);
        messageIvView = null;
        sendView.setOnClickListener(null);
        sendView = null;
        textCoverView.setOnClickListener(null);
        textCoverView = null;

        // Cleared last so that only a finished unbind arms the guard for the next call. If
        // anything above throws, target is still set.
        this.target = null;
    }
}
