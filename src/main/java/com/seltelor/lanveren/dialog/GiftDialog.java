/*
 * Runs a bottom sheet for sending the user mActorId either a server gift or a fixed amount of
 * gold. Each show() fetches the balance and the gift list; gifts are split into pages of 8 shown
 * in a horizontal, page-snapping list with one indicator dot per page. Sending checks the choice
 * and the cached balance locally, posts a signed request and closes the sheet at once; PayCallback
 * later toasts the result and, on success, calls onSendGift, which subclasses override.
 */
package com.seltelor.lanveren.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanveren.util.DensityUtil;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.seltelor.lanveren.activity.SZChargeActivity;
import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseListResponse;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZBalanceBean;
import com.seltelor.lanveren.bean.SZGiftBean;
import com.seltelor.lanveren.bean.SZGoldBean;
import com.xbywyltjy.ag.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.GiftGroupAdapter;
import app.adapter.GoldAdapter;
import app.chat.net.BaseResponseCallback;
import okhttp3.Call;

/**
 * Bottom sheet for giving the user actorId a gift (pages of 8 from getGiftList.html) or a red
 * envelope of gold. A paid send calls onSendGift: with the gift, or with null and the gold for a
 * red envelope.
 */
public class GiftDialog extends Dialog {

    private final Activity mActivity;
    private final int mActorId;
    /**
     * Zero until the balance reply arrives, so until then any gift or gold amount above zero is
     * refused as not enough gold.
     */
    private int mMyGoldNumber;

    private RecyclerView mGiftRv;
    private LinearLayout mIndicatorLl;
    private TextView mGoldTv;
    private GiftGroupAdapter mGiftAdapter;
    /**
     * One dot per gift page, rebuilt in setGifts and recoloured in selectIndicator.
     */
    private final List<ImageView> mIndicatorViews = new ArrayList<>();

    public GiftDialog(Activity activity, int actorId) {
        super(activity, R.style.DialogStyle);
        mActivity = activity;
        mActorId = actorId;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.sz_dialog_gift_layout, null);
        setContentView(contentView);
        initView(contentView);
        Window window = getWindow();
        if (window != null) {
            Point point = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(point);
            // Uses the display width so the sheet spans the screen.
            window.getAttributes().width = point.x;
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomPopupAnimation);
        }
        setCanceledOnTouchOutside(true);
    }

    /**
     * Called after the server took the gold. giftBean is null for a red envelope of gold.
     */
    public void onSendGift(SZGiftBean giftBean, int gold) {
    }

    @Override
    public void show() {
        // No show on a finishing activity; otherwise balance and gifts are fetched again on every
        // show, so both reflect the server each time the sheet opens.
        if (mActivity.isFinishing()) {
            return;
        }
        super.show();
        getMyGold();
        getGiftList();
    }

    /**
     * Needs the logged-in user in SZAppManager; every request here sends this id.
     */
    private String getUserId() {
        return String.valueOf(SZAppManager.getInstance().getUserInfo().t_id);
    }

    private void initView(View contentView) {
        mGiftRv = contentView.findViewById(R.id.gift_rv);
        final RecyclerView redRv = contentView.findViewById(R.id.red_rv);
        mIndicatorLl = contentView.findViewById(R.id.indicator_ll);
        final TextView giftTv = contentView.findViewById(R.id.gift_tv);
        final TextView redTv = contentView.findViewById(R.id.red_tv);
        mGoldTv = contentView.findViewById(R.id.gold_tv);

        giftTv.setSelected(true);
        redTv.setSelected(false);
        mGiftRv.setVisibility(View.VISIBLE);
        redRv.setVisibility(View.GONE);

        // Each adapter item is a whole page of gifts; the snap helper makes one swipe move exactly
        // one page.
        final LinearLayoutManager manager = new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        mGiftRv.setLayoutManager(manager);
        new PagerSnapHelper().attachToRecyclerView(mGiftRv);
        mGiftAdapter = new GiftGroupAdapter(mActivity);
        mGiftRv.setAdapter(mGiftAdapter);
        mGiftRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Once scrolling stops, the first visible position is the page index, which
                    // picks the white dot.
                    selectIndicator(manager.findFirstVisibleItemPosition());
                }
            }
        });

        redRv.setLayoutManager(new GridLayoutManager(mActivity, 3));
        final GoldAdapter goldAdapter = new GoldAdapter(mActivity);
        redRv.setAdapter(goldAdapter);
        // Red envelope amounts come from getLocalRedList, not from the server.
        goldAdapter.setGolds(getLocalRedList());

        giftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giftTv.setSelected(true);
                redTv.setSelected(false);
                mGiftRv.setVisibility(View.VISIBLE);
                redRv.setVisibility(View.GONE);
                mIndicatorLl.setVisibility(View.VISIBLE);
            }
        });
        redTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redTv.setSelected(true);
                giftTv.setSelected(false);
                redRv.setVisibility(View.VISIBLE);
                mGiftRv.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the dots' space so the sheet does not change
                // height between tabs.
                mIndicatorLl.setVisibility(View.INVISIBLE);
            }
        });
        contentView.findViewById(R.id.charge_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.startActivity(new Intent(mActivity, SZChargeActivity.class));
                dismiss();
            }
        });
        contentView.findViewById(R.id.reward_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected tab decides whether a gift or a gold amount is sent.
                if (giftTv.isSelected()) {
                    SZGiftBean giftBean = mGiftAdapter.getSelectedGift();
                    if (giftBean == null) {
                        ToastUtil.showToastResIn(mActivity, R.string.please_select_gift);
                        return;
                    }
                    // Checks only against the last fetched balance; the server can still answer
                    // -1, which PayCallback reports.
                    if (giftBean.t_gift_gold > mMyGoldNumber) {
                        ToastUtil.showToastResIn(mActivity, R.string.gold_not_enough);
                        return;
                    }
                    sendGift(giftBean);
                } else {
                    SZGoldBean goldBean = goldAdapter.getSelectedGold();
                    if (goldBean == null) {
                        ToastUtil.showToastResIn(mActivity, R.string.please_select_gold);
                        return;
                    }
                    if (goldBean.goldNumber > mMyGoldNumber) {
                        ToastUtil.showToastResIn(mActivity, R.string.gold_not_enough);
                        return;
                    }
                    sendGold(goldBean.goldNumber);
                }
                // Reached only after a request was sent; the sheet closes before the reply, and
                // the outcome appears later as a toast.
                dismiss();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clears the gift's selected flag on close so the next show starts with no gift
                // chosen; the gold grid's choice is left as it was.
                SZGiftBean selected = mGiftAdapter.getSelectedGift();
                if (selected != null) {
                    selected.isSelected = false;
                }
            }
        });
    }

    private void getGiftList() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", getUserId());
        OkHttpUtils.post().url("https://api.chatapp.example/api/app/getGiftList.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(map))
                .build().execute(new BaseResponseCallback<SZBaseListResponse<SZGiftBean>>() {
                    @Override
                    public void onResponse(SZBaseListResponse<SZGiftBean> response, int id) {
                        // Only status 1 with a list updates the pages; any other reply leaves the
                        // previous pages shown.
                        if (response != null && response.m_istatus == 1 && response.m_object != null) {
                            setGifts(response.m_object);
                        }
                    }
                });
    }

    /**
     * Pages of 8: 19 gifts give pages [0,8), [8,16) and [16,19), each with its indicator dot.
     */
    private void setGifts(List<SZGiftBean> gifts) {
        List<List<SZGiftBean>> pages = new ArrayList<>();
        // 19 gifts give starts 0, 8 and 16, with the last page cut at 19; subList pages are views
        // backed by the reply's list.
        for (int start = 0; start < gifts.size(); start += 8) {
            pages.add(gifts.subList(start, Math.min(start + 8, gifts.size())));
        }
        mGiftAdapter.setGiftRows(pages);
        mIndicatorLl.removeAllViews();
        mIndicatorViews.clear();
        int size = DensityUtil.dp2px(mActivity, 6.0F);
        for (int i = 0; i < pages.size(); i++) {
            ImageView imageView = new ImageView(mActivity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // The left gap is 10 raw pixels, while the dot size is converted from dp.
            params.leftMargin = 10;
            imageView.setLayoutParams(params);
            mIndicatorViews.add(imageView);
            mIndicatorLl.addView(imageView);
        }
        // Lights the first dot, matching the list after setGiftRows.
        selectIndicator(0);
    }

    /**
     * Any position without a dot, such as -1 when nothing is visible, leaves every dot grey.
     */
    private void selectIndicator(int position) {
        for (int i = 0; i < mIndicatorViews.size(); i++) {
            mIndicatorViews.get(i).setImageResource(i == position
                    ? R.drawable.sz_shape_gift_indicator_white_back
                    : R.drawable.sz_shape_gift_indicator_gray_back);
        }
    }

    private void getMyGold() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", getUserId());
        OkHttpUtils.post().url("https://api.chatapp.example/api/app/getQueryUserBalance.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(map))
                .build().execute(new BaseResponseCallback<SZBaseResponse<SZBalanceBean>>() {
                    @Override
                    public void onResponse(SZBaseResponse<SZBalanceBean> response, int id) {
                        if (response != null && response.m_istatus == 1 && response.m_object != null) {
                            mMyGoldNumber = response.m_object.amount;
                            // Shows the balance text only after a good reply; until then the label
                            // keeps its layout visibility.
                            mGoldTv.setText(mActivity.getString(R.string.can_use_gold) + mMyGoldNumber);
                            mGoldTv.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void sendGift(final SZGiftBean giftBean) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", getUserId());
        map.put("coverConsumeUserId", String.valueOf(mActorId));
        map.put("giftId", String.valueOf(giftBean.t_gift_id));
        // A gift send always gives one unit.
        map.put("giftNum", String.valueOf(1));
        OkHttpUtils.post().url("https://api.chatapp.example/api/app/userGiveGift.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(map))
                .build().execute(new PayCallback(new Runnable() {
                    @Override
                    public void run() {
                        // Reports the gift's unit price as the gold spent, which matches the
                        // single unit sent.
                        onSendGift(giftBean, giftBean.t_gift_gold);
                    }
                }));
    }

    private void sendGold(final int gold) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", getUserId());
        map.put("coverConsumeUserId", String.valueOf(mActorId));
        map.put("gold", String.valueOf(gold));
        OkHttpUtils.post().url("https://api.chatapp.example/api/app/sendRedEnvelope.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(map))
                .build().execute(new PayCallback(new Runnable() {
                    @Override
                    public void run() {
                        // A null gift tells onSendGift this was gold, not a gift.
                        onSendGift(null, gold);
                    }
                }));
    }

    /**
     * 1 is paid, -1 is not enough gold, anything else failed.
     */
    private class PayCallback extends BaseResponseCallback<SZBaseResponse> {

        /**
         * Runs only on status 1, after the success toast.
         */
        private final Runnable onPaid;

        PayCallback(Runnable onPaid) {
            this.onPaid = onPaid;
        }

        @Override
        public void onResponse(SZBaseResponse response, int id) {
            if (response != null && response.m_istatus == 1) {
                ToastUtil.showToastResIn(mActivity, R.string.reward_success);
                onPaid.run();
            } else if (response != null && response.m_istatus == -1) {
                // -1 is the server's not-enough-gold answer, reported without calling onPaid.
                ToastUtil.showToastResIn(mActivity, R.string.gold_not_enough);
            } else {
                ToastUtil.showToastResIn(mActivity, R.string.pay_fail);
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // Network or parse failures toast a general error and never call onPaid.
            super.onError(call, e, id);
            ToastUtil.showToastResIn(mActivity, R.string.system_error);
        }
    }

    private List<SZGoldBean> getLocalRedList() {
        int[] icons = {R.drawable.sz_reward_gold_one, R.drawable.sz_reward_gold_two,
                R.drawable.sz_reward_gold_three, R.drawable.sz_reward_gold_four,
                R.drawable.sz_reward_gold_five, R.drawable.sz_reward_gold_six};
        // Paired with icons by index; the loop runs over icons.length, so both arrays must keep
        // the same length.
        int[] golds = {99, 188, 520, 999, 1314, 8888};
        List<SZGoldBean> goldBeans = new ArrayList<>();
        for (int i = 0; i < icons.length; i++) {
            SZGoldBean goldBean = new SZGoldBean();
            goldBean.resourceId = icons[i];
            goldBean.goldNumber = golds[i];
            goldBeans.add(goldBean);
        }
        return goldBeans;
    }
}
