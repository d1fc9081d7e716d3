/*
 * Shows the customer service WeChat ID saved under the "serviceWechat" preference and copies it to
 * the clipboard as soon as the dialog is constructed. Three seconds later it finishes the owning
 * activity. The handler field is initialised before the constructor body runs, so initView can
 * post to it.
 */
package com.seltelor.lanveren.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.lanveren.util.ActivityUtil;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.xbywyltjy.ag.R;

public class ServiceWechatDialog extends Dialog {

	public ServiceWechatDialog(Activity activity) {
		super(activity, R.style.custom_dialog);
		this.activity = activity;
		initView();
	}

	private void initView() {
		setContentView(R.layout.wechat_dialog);
		serviceWechatView = (TextView) findViewById(R.id.tv_title);
		// If the preference is missing, the dialog shows only the prefix and copies an empty
		// string.
		serviceWechatView.setText("客服微信号：" + SharedPrefsHelper.getString2(activity, "serviceWechat", ""));

		ClipboardManager cm = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
		ClipData mClipData = ClipData.newPlainText("Label", SharedPrefsHelper.getString2(activity, "serviceWechat", ""));
		cm.setPrimaryClip(mClipData);

		// Message 1 is the only one handled. After 3000 ms it finishes the activity whether or not
		// the dialog was ever shown.
		handler.sendEmptyMessageDelayed(1, 3000);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				ActivityUtil.finishActivity(activity);
			}
		}
	};

	private TextView serviceWechatView;
	private Activity activity;
}
