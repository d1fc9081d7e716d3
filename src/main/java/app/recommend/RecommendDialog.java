/*
 * Shows a dialog suggesting another user when a call cannot go through. requestRecommend posts the
 * local user id to the server. If a profile comes back while the activity is still open,
 * showRecommendDialog fills a layout with it and lets the user start a chat with that person;
 * every other outcome falls back to a toast. The status passed in only selects wording: -1 gives
 * the unreachable text, anything else the busy text.
 */
package app.recommend;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.net.BaseResponseCallback;

import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZActorInfoBean;
import com.seltelor.lanveren.bean.SZChargeBean;
import com.seltelor.lanveren.bean.LanveRenUserInfo;
import com.seltelor.lanveren.bean.SZCoverUrlBean;
import com.seltelor.lanveren.bean.SZInfoRoomBean;
import com.seltelor.lanveren.bean.SZLabelBean;
import com.seltelor.lanveren.helper.ChatLauncher;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.xbywyltjy.ag.R;

import okhttp3.Call;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

public class RecommendDialog {

    /**
     * Created lazily on the first getInstance call and kept for the process. It holds no per-call
     * state, since each request captures its own activity and status.
     */
    private static RecommendDialog instance;

    public static RecommendDialog getInstance() {
        if (instance == null) {
            instance = new RecommendDialog();
        }
        return instance;
    }

    private RecommendDialog() {
    }

    /**
     * Prefers the in-memory user info, using its t_id only when it is zero or more; with no user
     * info, it reads the saved login user. Returns an empty string when the app instance is null
     * or t_id is negative; for example, t_id -1 sends userId "".
     */
    private String getUserId(Context context) {
        String userId = "";
        if (SZAppManager.getInstance() != null) {
            if (SZAppManager.getInstance().getUserInfo() != null) {
                if (SZAppManager.getInstance().getUserInfo().t_id >= 0) {
                    userId = String.valueOf(SZAppManager.getInstance().getUserInfo().t_id);
                }
            } else {
                LanveRenUserInfo bean = SharedPrefsHelper.getLoginUser(context);
                userId = String.valueOf(bean.t_id);
            }
        }
        return userId;
    }

    /**
     * Looks up one user to recommend. The caller's status is kept for both the dialog text and the
     * fallback toast.
     */
    public void requestRecommend(final Activity context, int state) {
        Map<String, Object> paramsRecommend = new HashMap<>();
        paramsRecommend.put("userId", getUserId(context));
        PostFormBuilder formBuilder = OkHttpUtils.post();
        formBuilder.url("https://app-server.example/api/app/getPushUserData.html");
        formBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(paramsRecommend));
        formBuilder.build().execute(new BaseResponseCallback<SZBaseResponse<SZActorInfoBean<SZCoverUrlBean, SZLabelBean, SZChargeBean, SZInfoRoomBean>>>() {
            @Override
            public void onResponse(SZBaseResponse<SZActorInfoBean<SZCoverUrlBean, SZLabelBean, SZChargeBean, SZInfoRoomBean>> response, int id) {
                if (response != null) {
                    if (response.m_istatus == 1) {
                        SZActorInfoBean<SZCoverUrlBean, SZLabelBean, SZChargeBean, SZInfoRoomBean> m_object = response.m_object;
                        if (m_object != null) {
                            // A finishing activity gets neither the dialog nor a toast, so the
                            // failed call ends silently.
                            if (!context.isFinishing()) {
                                showRecommendDialog(m_object, context, state);
                            }
                        } else {
                            // A null profile, a non-1 status, a null response and a network error
                            // all produce the same toast: not_online for state -1 and busy_actor
                            // otherwise. For example, state -2 shows busy_actor.
                            if (state == -1) {
                                ToastUtil.showToastResIn(context, R.string.not_online);
                            } else {
                                ToastUtil.showToastResIn(context, R.string.busy_actor);
                            }
                        }
                    } else {
                        if (state == -1) {
                            ToastUtil.showToastResIn(context, R.string.not_online);
                        } else {
                            ToastUtil.showToastResIn(context, R.string.busy_actor);
                        }
                    }
                } else {
                    if (state == -1) {
                        ToastUtil.showToastResIn(context, R.string.not_online);
                    } else {
                        ToastUtil.showToastResIn(context, R.string.busy_actor);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                if (state == -1) {
                    ToastUtil.showToastResIn(context, R.string.not_online);
                } else {
                    ToastUtil.showToastResIn(context, R.string.busy_actor);
                }
            }
        });

    }

    /**
     * Builds the suggestion dialog from the profile fields. Confirm starts a chat with the
     * recommended user through ChatLauncher and closes the dialog; cancel only closes it.
     */
    private void showRecommendDialog(SZActorInfoBean<SZCoverUrlBean, SZLabelBean, SZChargeBean, SZInfoRoomBean> recommend, Activity context, int state) {
        final Dialog dialog = new Dialog(context, R.style.dialog_normal);
        View mDialog = LayoutInflater.from(context).inflate(R.layout.sz_dialog_recommend_layout, null);
        String des = "";
        // Only state -1 gets the unreachable wording; any other status, including -3, -5 and -8,
        // is described as busy.
        if (state == -1) {
            des = "当前主播暂时无法接通";
        } else {
            des = "当前主播忙碌中";
        }
        TextView des_tv = mDialog.findViewById(R.id.des_tv);
        des_tv.setText(des + " 为您推荐:");
        TextView name = mDialog.findViewById(R.id.name);
        name.setText(recommend.t_nickName);
        ImageView head = mDialog.findViewById(R.id.head);
        GlideImageLoader.loadDefaultImage(context, recommend.t_handImg, head);
        TextView age = mDialog.findViewById(R.id.age);
        age.setText(recommend.t_age + "岁");
        TextView dev1 = mDialog.findViewById(R.id.dev1);
        dev1.setText(recommend.t_constellation);
        List<SZLabelBean> lable = recommend.lable;
        int[] mIds = {R.id.dev2, R.id.dev3, R.id.dev4};
        TextView[] mLables = new TextView[3];
        // Up to three labels fill dev2 to dev4 in order, and unused views are hidden. Example: a
        // one-label list shows that label in dev2 and hides dev3 and dev4; a null list hides all
        // three.
        int lableSize = lable == null ? 0 : lable.size();
        for (int i = 0; i < 3; i++) {
            mLables[i] = mDialog.findViewById(mIds[i]);
            if (i >= lableSize) {
                mLables[i].setVisibility(View.GONE);
            } else {
                mLables[i].setText(lable.get(i).t_label_name);
            }
        }
        mDialog.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatLauncher.launchAnchorChat(context, recommend);
                dialog.dismiss();
            }
        });
        mDialog.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(mDialog);
        // The window is stretched to the full display width and centred.
        Point point = new Point();
        context.getWindowManager().getDefaultDisplay().getSize(point);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = point.x;
            dialogWindow.setGravity(Gravity.CENTER);
        }
        // The window background is cleared and the screen behind is dimmed to 0.8.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setDimAmount(0.8f);
        // Outside touches do not close the dialog; only the buttons or the back key do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }
}
