/*
 * A share sheet opened through start(), which packs a Serializable ShareParams into the intent.
 * onContentAdded reads it back, finishes at once if it is absent, and fills a one-row grid with
 * four targets. The tapped position picks the route. Positions 0 and 1 send a WeChat webpage
 * message to a chat or to moments through the WeChat SDK. Position 2 sends plain text to the
 * package in QQ_PACKAGE with ACTION_SEND, and any other position copies the text to the clipboard.
 * Each route reads mShareParams and finishes the sheet after handing the content off. A missing
 * target app leaves the sheet open with a toast.
 */
package com.seltelor.lanveren.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.lanveren.util.ToastUtil;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.bean.SZShareLayoutBean;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xbywyltjy.ag.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.adapter.ShareAdapter;
import app.config.AppConstants;

/**
 * The share sheet: WeChat friends, WeChat moments, QQ, or copying the link. The sharing itself is
 * done by the host app; a missing host app gets a toast.
 */
public class SZShareActivity extends SZBaseActivity {

    /**
     * Intent key shared by start() and onContentAdded.
     */
    private static final String EXTRA_SHARE_PARAMS = "share_params";
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private ShareParams mShareParams;

    /**
     * params travels as a Serializable extra, so every field of ShareParams must be serializable.
     */
    public static void start(Activity activity, ShareParams params) {
        Intent intent = new Intent(activity, SZShareActivity.class);
        intent.putExtra(EXTRA_SHARE_PARAMS, params);
        activity.startActivity(intent);
    }

    /**
     * What is shared: a title and summary with an image, opening contentUrl.
     */
    public static class ShareParams implements Serializable {
        public static final int TYPE_TEXT_IMAGE = 1;

        public int type;
        public String title;
        public String summary;
        public String imageUrl;
        public String contentUrl;

        /**
         * Each setter returns this so calls can chain, for example new
         * ShareParams().typeTextImage().setTitle(t).setContentUrl(u).
         */
        public ShareParams typeTextImage() {
            type = TYPE_TEXT_IMAGE;
            return this;
        }

        public ShareParams setTitle(String title) {
            this.title = title;
            return this;
        }

        public ShareParams setSummary(String summary) {
            this.summary = summary;
            return this;
        }

        public ShareParams setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public ShareParams setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }
    }

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_share_layout);
    }

    @Override
    protected void onContentAdded() {
        needHeader(false);
        // A launch without the extra finishes right away. The share methods can therefore assume
        // mShareParams is non-null.
        mShareParams = (ShareParams) getIntent().getSerializableExtra(EXTRA_SHARE_PARAMS);
        if (mShareParams == null) {
            finish();
            return;
        }
        // The order of this list is what the click switch below relies on: 0 WeChat chat, 1
        // moments, 2 QQ, 3 copy link.
        final List<SZShareLayoutBean> shares = new ArrayList<>();
        shares.add(createShare(R.string.share_wechat, R.drawable.sz_login_wechat));
        shares.add(createShare(R.string.share_moments, R.drawable.sz_share_moments));
        shares.add(createShare(R.string.share_qq, R.drawable.sz_share_qq));
        shares.add(createShare(R.string.share_copy_link, R.drawable.sz_share_copy));

        RecyclerView shareRv = findViewById(R.id.share_rv);
        // One column per target, so all four sit on a single row.
        shareRv.setLayoutManager(new GridLayoutManager(this, shares.size()));
        ShareAdapter adapter = new ShareAdapter(this);
        shareRv.setAdapter(adapter);
        adapter.setShares(shares);
        adapter.setOnShareClickListener(new ShareAdapter.OnShareClickListener() {
            @Override
            public void onShareClick(int position) {
                // Positions follow the order in which the shares were added. default catches 3 and
                // any later entry, and all of these copy the link.
                switch (position) {
                    case 0:
                        shareToWeChat(SendMessageToWX.Req.WXSceneSession);
                        break;
                    case 1:
                        shareToWeChat(SendMessageToWX.Req.WXSceneTimeline);
                        break;
                    case 2:
                        shareToQQ();
                        break;
                    default:
                        copyLink();
                        break;
                }
            }
        });
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        // Both the cancel text and the outside area close the sheet without sharing.
        findViewById(R.id.cancel_tv).setOnClickListener(close);
        findViewById(R.id.outside_v).setOnClickListener(close);
    }

    private SZShareLayoutBean createShare(int nameRes, int iconRes) {
        SZShareLayoutBean bean = new SZShareLayoutBean();
        bean.name = getString(nameRes);
        bean.resId = iconRes;
        return bean;
    }

    private void shareToWeChat(int scene) {
        // The third argument, true, asks the SDK to check the signature of the installed WeChat
        // app.
        IWXAPI api = WXAPIFactory.createWXAPI(this, AppConstants.wxAppId, true);
        if (!api.isWXAppInstalled()) {
            ToastUtil.showToastResIn(this, R.string.share_no_wechat);
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        // The message carries the content link as a webpage, with the title and summary as its
        // text.
        webpage.webpageUrl = mShareParams.contentUrl;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = mShareParams.title;
        message.description = mShareParams.summary;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag ends in the current time in milliseconds, so shares made at
        // different moments get different tags.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // WXSceneSession sends to a chat and WXSceneTimeline to moments. The caller picks which.
        req.scene = scene;
        api.sendReq(req);
        // The sheet finishes as soon as the request is sent. The outcome of the share is not
        // awaited here.
        finish();
    }

    private void shareToQQ() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Setting the package limits the send to that one app instead of showing the system
        // chooser.
        intent.setPackage(QQ_PACKAGE);
        intent.putExtra(Intent.EXTRA_SUBJECT, mShareParams.title);
        intent.putExtra(Intent.EXTRA_TEXT, shareText());
        // resolveActivity returns null when nothing installed in that package handles a text/plain
        // ACTION_SEND, which covers the app being absent. The sheet then stays open.
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtil.showToastResIn(this, R.string.share_no_qq);
            return;
        }
        startActivity(intent);
        finish();
    }

    private void copyLink() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // If the clipboard service is unavailable, nothing is copied and no toast shows, but the
        // sheet still finishes.
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("share", shareText()));
            ToastUtil.showToastResIn(this, R.string.share_link_copied);
        }
        finish();
    }

    private String shareText() {
        // An empty title is dropped together with its space. A title "Hi" and link L give "Hi L",
        // and no title gives just L.
        String title = TextUtils.isEmpty(mShareParams.title) ? "" : mShareParams.title + " ";
        return title + mShareParams.contentUrl;
    }
}
