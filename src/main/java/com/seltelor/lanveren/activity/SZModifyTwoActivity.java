/*
 * Edits one text value for the caller through startActivityForResult. The title and the length
 * limit come from the modify_two type, and the current text is preloaded from modify_content.
 * Saving returns the trimmed text under the same key with RESULT_OK. Empty input is refused with a
 * toast.
 */
package com.seltelor.lanveren.activity;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanveren.util.ToastUtil;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.xbywyltjy.ag.R;

/**
 * Describe:修改单项文字 (extra modify_two: 0 昵称, 1 微信, 2 签名, 3 QQ; the text comes in and goes
 * back as modify_content)
 */
public class SZModifyTwoActivity extends SZBaseActivity {

    @BindView(R.id.input_et)
    EditText mInputEt;

    /**
     * The type as given in the intent; it may be out of range, and only the clamped copy below
     * indexes the arrays.
     */
    private int mType;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_modify_two_layout);
    }

    @Override
    protected void onContentAdded() {
        mType = getIntent().getIntExtra("modify_two", 0);
        String[] titles = {"修改昵称", "修改微信", "修改签名", "修改QQ"};
        int[] maxLengths = {10, 30, 50, 15};
        // An unknown type falls back to 0; for example, 7 or -1 gets the nickname title and its
        // 10-character limit.
        int type = mType >= 0 && mType < titles.length ? mType : 0;
        setTitle(titles[type]);
        // Caps typing at the type's length: 10 for the nickname, 30 for WeChat, 50 for the
        // signature, 15 for QQ.
        mInputEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLengths[type])});
        String content = getIntent().getStringExtra("modify_content");
        if (!TextUtils.isEmpty(content)) {
            mInputEt.setText(content);
            // Puts the cursor after the preloaded text so typing appends.
            mInputEt.setSelection(mInputEt.getText().length());
        }
    }

    @OnClick({R.id.finish_tv})
    public void onClick(View view) {
        // Leading and trailing spaces are dropped, so text made only of spaces counts as empty.
        String content = mInputEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToastTextIn(getApplicationContext(), "请输入内容");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("modify_content", content);
        // Only a non-empty value is returned. Leaving through back gives the caller no RESULT_OK,
        // so its field stays unchanged.
        setResult(RESULT_OK, intent);
        finish();
    }
}
