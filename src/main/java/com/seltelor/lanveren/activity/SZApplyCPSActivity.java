/*
 * Builds a CPS application from the channel fields, an active-user count, a share percentage and a
 * payout account, and posts it to the server. The share lives in mPercent and changes only in
 * 5-point steps through the add and sub buttons, staying within 5 to 50. The payout way is chosen
 * from a two-item dialog, and the chosen index is stored in mWithdrawWay. apply reads every field,
 * checks the required ones and sends the form, then closes the page on success.
 */
package com.seltelor.lanveren.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.lanveren.util.ToastUtil;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.xbywyltjy.ag.R;

import java.util.HashMap;
import java.util.Map;

/**
 * CPS application: the channel, its active users, the share asked for (5% to 50%) and the
 * account the money goes to.
 */
public class SZApplyCPSActivity extends SZBaseActivity {

    @BindView(R.id.withdraw_way_tv)
    TextView mWithdrawWayTv;
    @BindView(R.id.channel_name_et)
    EditText mChannelNameEt;
    @BindView(R.id.channel_web_et)
    EditText mChannelWebEt;
    @BindView(R.id.active_number_et)
    EditText mActiveNumberEt;
    @BindView(R.id.percent_tv)
    TextView mPercentTv;
    @BindView(R.id.real_name_et)
    EditText mRealNameEt;
    @BindView(R.id.account_et)
    EditText mAccountEt;
    @BindView(R.id.contact_et)
    EditText mContactEt;

    /**
     * Starts at 10, is shown as "10%" once the content is added, and is sent as proportions.
     */
    private int mPercent = 10;
    /** 0 Alipay, 1 WeChat. */
    private int mWithdrawWay = 0;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_apply_cps_layout);
    }

    @Override
    protected void onContentAdded() {
        setTitle(R.string.apply_cps);
        mPercentTv.setText(mPercent + "%");
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.withdraw_way_tv:
                // The dialog's item index goes straight into mWithdrawWay, so this array's order
                // must match the 0/1 codes that are sent as takeOutId.
                final String[] ways = {getString(R.string.ali_pay_des), getString(R.string.we_chat_des)};
                new AlertDialog.Builder(this).setItems(ways, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mWithdrawWay = which;
                        mWithdrawWayTv.setText(ways[which]);
                    }
                }).show();
                break;
            case R.id.add_tv:
                // The bound is checked before each 5-point step, so at 50 add does nothing and at
                // 5 sub does nothing, and the value stays in 5..50 (10 → 15 → … → 50).
                if (mPercent < 50) {
                    mPercent += 5;
                    mPercentTv.setText(mPercent + "%");
                }
                break;
            case R.id.sub_tv:
                if (mPercent > 5) {
                    mPercent -= 5;
                    mPercentTv.setText(mPercent + "%");
                }
                break;
            case R.id.apply_tv:
                apply();
                break;
            default:
                break;
        }
    }

    private void apply() {
        String name = mChannelNameEt.getText().toString().trim();
        String web = mChannelWebEt.getText().toString().trim();
        String active = mActiveNumberEt.getText().toString().trim();
        String realName = mRealNameEt.getText().toString().trim();
        String account = mAccountEt.getText().toString().trim();
        String contact = mContactEt.getText().toString().trim();
        // The channel website is not required and may be sent empty; every other field must be
        // non-empty after trimming.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(active) || TextUtils.isEmpty(realName)
                || TextUtils.isEmpty(account) || TextUtils.isEmpty(contact)) {
            ToastUtil.showToastResIn(this, R.string.cps_fill_all);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        params.put("cpsName", name);
        params.put("cpsUrl", web);
        params.put("active", active);
        // The percentage is sent as a plain number without the sign, e.g. "15".
        params.put("proportions", String.valueOf(mPercent));
        params.put("realName", realName);
        params.put("takeOutId", String.valueOf(mWithdrawWay));
        params.put("accountNumber", account);
        params.put("phone", contact);
        postForm("https://server.example/api/app/addCpsMs.html", params, R.string.cps_apply_done, new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }
}
