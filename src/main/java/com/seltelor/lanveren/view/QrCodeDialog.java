/*
 * Shows a payment QR code in a dialog. The constructor stores the pay type, inflates the layout
 * and sets the hint text, then renders the string into a 220dp square bitmap that is kept in
 * qrBitmap. The pay type (-7 or -8) sets the title, the hint and what a long press does. With -8,
 * a long press saves the bitmap as special.jpg under AppConstants.codePath, asks the media scanner
 * to index it, then opens an alipayqr URI and dismisses the dialog. payType must be assigned
 * before initView runs, because initView reads it.
 */
package com.seltelor.lanveren.view;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.AppConstants;
import com.lanveren.util.DensityUtil;
import com.lanveren.util.FileUtil;
import com.lanveren.util.QrCodeUtils;
import com.lanveren.util.ToastUtil;
import com.xbywyltjy.ag.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class QrCodeDialog extends Dialog {

	public QrCodeDialog(Context context, String qrStr, int payType) {
		super(context, R.style.custom_dialog);
		this.payType = payType;
		initView();
		showQrCode(qrStr);
	}

	/**
	 * The result goes into qrBitmap even when it is null, so a later save shows the failure toast
	 * instead of writing an image. Any exception from the encoder ends in the same toast.
	 */
	private void loadQrCode(String qrStr) {
		try {
			// 二维码
			Bitmap qrCodeBitmap = QrCodeUtils.createQrCode(qrStr, DensityUtil.dp2px(getContext(), 220.0F), DensityUtil.dp2px(getContext(), 220.0F));
			this.qrBitmap = qrCodeBitmap;
			if (qrCodeBitmap != null) {
				qrImageView.setImageBitmap(qrCodeBitmap);
			} else {
				ToastUtil.showToastText("二维码生成失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToastText("二维码生成失败");
		}
	}

	private void initView() {
		setContentView(R.layout.sz_scran_dialog_message);
		qrImageView = (ImageView) findViewById(R.id.iv_ewm);
		titleView = (TextView) findViewById(R.id.tv_title);
		saveView = (TextView) findViewById(R.id.tv_save);
		// Pay type -7 gets a prompt to scan from another phone, and every other pay type gets the
		// long-press-to-save prompt.
		if (payType == -7) {
			saveView.setText("使用其他手机扫码支付");
		} else {
			saveView.setText("长按保存二维码");
		}
		qrImageView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (payType == -8) {
					saveAndOpenApp(qrBitmap, payType);
				}
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
	}

	/**
	 * 检查手机上是否安装了指定的软件
	 *
	 * @param packageName：应用包名
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> appList = pm.getInstalledPackages(0);
		if (appList != null) {
			for (PackageInfo info : appList) {
				if (info.packageName.equals(packageName)) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean saveQrImage(Context context, Bitmap bitmap) {
		// mkdir creates only one directory level, so the parent of each directory must already
		// exist, or the method returns false.
		File file = new File(FileUtil.ROOT_PATH);
		if (!file.exists()) {
			if (!file.mkdir()) {
				return false;
			}
		}
		File kk = new File(AppConstants.codePath);
		if (!kk.exists()) {
			if (!kk.mkdir()) {
				return false;
			}
		} else {
			// 清空目录中已有的文件
			FileUtil.clearDirectory(kk.getPath());
		}
		File f = new File(kk, "special.jpg");
		File invoke = f;
		FileOutputStream out;
		boolean b = false;// 是否保存成功
		try {
			out = new FileOutputStream(invoke);
			// Writes a JPEG at quality 90. The method's result comes from compress, unless an
			// IOException makes it return false.
			b = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
			Uri uri = Uri.fromFile(invoke);
			// Tells the media scanner about the new file so the gallery can list it.
			Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
			context.sendBroadcast(scannerIntent);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return b;
	}

	public void saveAndOpenApp(Bitmap qrBitmap, int payType) {
		if (qrBitmap != null) {
			if (saveQrImage(getContext(), qrBitmap)) {
				if (payType == -7) {
					// 微信
					Intent intent = new Intent();
					ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
					intent.setAction(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setComponent(cmp);
					getContext().startActivity(intent);
				} else {
					if (isPackageInstalled(getContext(), "com.eg.android.AlipayGphone")) {
						Uri uri = Uri.parse("alipayqr://platformapi/startapp?saId=10000007");
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						getContext().startActivity(intent);
					} else {
						ToastUtil.showToastText("您没有安装支付宝，请先安装");
					}
				}
				// Runs after either launch attempt, including when the payment app is missing, so
				// the dialog closes whenever the save succeeded.
				dismiss();
			} else {
				ToastUtil.showToastResIn(getContext(), R.string.save_fail);
			}
		} else {
			ToastUtil.showToastResIn(getContext(), R.string.save_fail);
		}
	}

	/**
	 * Pay types other than -7 and -8 keep the title from the layout.
	 */
	public void showQrCode(String qrStr) {
		if (payType == -7) {// 微信
			titleView.setText("微信");
		} else if (payType == -8) {// 支付宝
			titleView.setText("支付宝");
		}
		// 加载二维码
		loadQrCode(qrStr);
	}

	private int payType;
	private ImageView qrImageView;
	private TextView titleView;
	private TextView saveView;
	/**
	 * Stays null until loadQrCode runs, and stays null if encoding failed.
	 */
	Bitmap qrBitmap;
}
