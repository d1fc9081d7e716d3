package com.seltelor.lanveren.fragment;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanveren.util.ToastUtil;
import com.xbywyltjy.ag.R;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Pay sheet: shows the pay page of a new order in a WebView.
 * Type "1" (WeChat H5) loads the url with the order's Referer header; type "2" (Alipay) renders
 * the returned pay form, or the url when there is no form. A link to a pay app (weixin://,
 * alipays://, ...) is handed to that app. Closing the sheet posts "gold" on EventBus so that the
 * screen behind it reloads the balance.
 */
public class SZPayH5Fragment extends DialogFragment {

    private static final String ARG_URL = "url";
    private static final String ARG_FORM = "form";
    private static final String ARG_TYPE = "type";

    private WebView mWebView;

    /**
     * @param url  the pay url of the order (mweb_url or payUrl)
     * @param form the Referer for type "1", the pay form html for type "2"
     * @param type "1" WeChat H5, "2" Alipay
     */
    public static SZPayH5Fragment newInstance(String url, String form, String type) {
        SZPayH5Fragment fragment = new SZPayH5Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_FORM, form);
        args.putString(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle_Dark_Background);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sz_dialog_pay_h5_layout, container, false);
        view.findViewById(R.id.pay_close_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        mWebView = view.findViewById(R.id.pay_web_view);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                openPayApp(url);
                return true;
            }
        });
        loadPayPage();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = getResources().getDisplayMetrics().heightPixels * 3 / 4;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    private void loadPayPage() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        String url = args.getString(ARG_URL);
        String form = args.getString(ARG_FORM);
        String type = args.getString(ARG_TYPE);
        if ("2".equals(type) && !TextUtils.isEmpty(form)) {
            mWebView.loadDataWithBaseURL(url, form, "text/html", "utf-8", null);
        } else if (TextUtils.isEmpty(url)) {
            ToastUtil.showToastResIn(mWebView.getContext(), R.string.system_error);
        } else if ("1".equals(type) && !TextUtils.isEmpty(form)) {
            Map<String, String> headers = new HashMap<>();
            headers.put("Referer", form);
            mWebView.loadUrl(url, headers);
        } else {
            mWebView.loadUrl(url);
        }
    }

    /**
     * The pay apps are not on every phone: without one the sheet stays open and says so.
     */
    private void openPayApp(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            startActivity(intent);
            dismissAllowingStateLoss();
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToastResIn(mWebView.getContext(), R.string.pay_app_not_installed);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        EventBus.getDefault().post("gold");
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }
}
