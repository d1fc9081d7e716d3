/*
 * Runs the teen-mode password screen as a small state machine chosen once, from the stored
 * password, in onContentAdded: close mode needs one entry equal to the stored password, while set
 * mode needs two equal entries held across clicks in mFirstPassword. Each press of option_tv in
 * onClick moves the state on. SZYoungModeActivity reads a stored password that is not empty as on
 * and an empty one as off.
 */
package com.seltelor.lanveren.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanveren.util.ToastUtil;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.seltelor.lanveren.view.SZPwdEditText;
import com.xbywyltjy.ag.R;

/**
 * Teen-mode password. With no password stored it asks for a new one twice and stores it, which
 * turns the mode on; with one stored it asks for it and, when it matches, clears it, which turns
 * the mode off.
 */
public class SZYoungModePasswordActivity extends SZBaseActivity {

    TextView mTitlePasswordTv;
    SZPwdEditText mPassCodeEt;
    TextView mOptionTv;
    TextView mDesTv;

    /**
     * Read once when the content is added, so this screen keeps its mode while open even if the
     * stored password changes elsewhere.
     */
    private String mSavedPassword;
    /**
     * The first entry of a new password, waiting for its confirmation; null before it.
     */
    private String mFirstPassword;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_young_mode_password_layout);
    }

    @Override
    protected void onContentAdded() {
        setTitle(R.string.young_mode);
        mSavedPassword = SharedPrefsHelper.getYoungModePassword(getApplicationContext());
        if (TextUtils.isEmpty(mSavedPassword)) {
            mTitlePasswordTv.setText(R.string.young_password_set);
            mDesTv.setText(R.string.young_password_set_des);
            mOptionTv.setText(R.string.next_step);
        } else {
            mTitlePasswordTv.setText(R.string.young_password_input);
            mDesTv.setText(R.string.young_password_input_des);
            mOptionTv.setText(R.string.young_mode_close);
        }
    }

    public void onClick(View view) {
        if (view.getId() != R.id.option_tv) {
            return;
        }
        String password = mPassCodeEt.getText().toString();
        // An entry of any length other than SZPwdEditText.LENGTH is refused before any state
        // changes, so it counts neither as a first entry nor as a wrong password.
        if (password.length() != SZPwdEditText.LENGTH) {
            ToastUtil.showToastResIn(getApplicationContext(), R.string.young_password_length);
            return;
        }
        // The field is emptied for every entry of the right length, whether it matches or not, so
        // the next entry starts blank.
        mPassCodeEt.setText("");
        if (!TextUtils.isEmpty(mSavedPassword)) {
            if (mSavedPassword.equals(password)) {
                // An empty string is enough to turn the mode off, because the mode counts as on
                // only while the stored password is not empty.
                SharedPrefsHelper.saveYoungModePassword(getApplicationContext(), "");
                ToastUtil.showToastResIn(getApplicationContext(), R.string.young_mode_closed);
                finish();
            } else {
                ToastUtil.showToastResIn(getApplicationContext(), R.string.young_password_wrong);
            }
        } else if (mFirstPassword == null) {
            mFirstPassword = password;
            mTitlePasswordTv.setText(R.string.young_password_confirm);
            mOptionTv.setText(R.string.young_mode_open);
        } else if (mFirstPassword.equals(password)) {
            SharedPrefsHelper.saveYoungModePassword(getApplicationContext(), password);
            ToastUtil.showToastResIn(getApplicationContext(), R.string.young_mode_opened);
            finish();
        } else {
            // Back to the first entry.
            mFirstPassword = null;
            mTitlePasswordTv.setText(R.string.young_password_set);
            mOptionTv.setText(R.string.next_step);
            ToastUtil.showToastResIn(getApplicationContext(), R.string.young_password_differ);
        }
    }
}
