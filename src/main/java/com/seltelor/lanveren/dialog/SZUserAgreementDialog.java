/*
 * Shows the user agreement and privacy notice as a dialog that only its buttons can close. Each
 * link text starts the shared web view activity with a title and a url. Confirming only dismisses
 * the dialog, while refusing also finishes the hosting activity, so the screen behind cannot be
 * used without agreeing.
 */
package com.seltelor.lanveren.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.config.AppConstants;

import com.seltelor.lanveren.activity.SZCommonWebViewActivity;
import com.xbywyltjy.ag.R;

/**
 * 用户协议与隐私政策提示：两个链接打开对应网页；同意关闭弹窗，不同意关闭所在页面。
 */
public class SZUserAgreementDialog extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme for this style; only the title bar is removed.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // Only the two buttons close it.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sz_dialog_user_agreement_layout, container, false);
        view.findViewById(R.id.agree_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPage(R.string.agree_detail, AppConstants.userAgreementUrl);
            }
        });
        view.findViewById(R.id.privacy_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPage(R.string.privacy_agreement, AppConstants.userPrivacyUrl);
            }
        });
        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // getActivity() is null once the fragment is detached, and then the finish is
                // skipped.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        return view;
    }

    /**
     * Both links share this method. The title is resolved from a string resource here, so the web
     * view activity receives plain strings under the "title" and "url" keys.
     */
    private void openWebPage(int titleRes, String url) {
        Intent intent = new Intent(getContext(), SZCommonWebViewActivity.class);
        intent.putExtra("title", getString(titleRes));
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
