/*
 * Reads the service id stored under serviceWechat and shows it in the caption under a fixed title.
 * When the id is non-empty, it is also drawn as a QR code 220 dp square.
 */
package com.seltelor.lanveren.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveren.util.DensityUtil;
import com.lanveren.util.QrCodeUtils;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.xbywyltjy.ag.R;

/**
 * 联系客服: the service WeChat id as a code to scan, with the id written under it.
 */
public class ScanDialog extends Dialog {

    public ScanDialog(Context context) {
        super(context, R.style.custom_dialog);
        setContentView(R.layout.sz_scran_dialog_message);
        setCanceledOnTouchOutside(true);
        // When no id is stored, the default is used, the caption shows only its label, and the
        // code step below is skipped.
        String wechat = SharedPrefsHelper.getString2(context, "serviceWechat", "");
        ((TextView) findViewById(R.id.tv_title)).setText("扫码添加客服");
        ((TextView) findViewById(R.id.tv_save)).setText("客服微信号：" + wechat);
        if (!TextUtils.isEmpty(wechat)) {
            int size = DensityUtil.dp2px(context, 220.0F);
            Bitmap code = QrCodeUtils.createQrCode(wechat, size, size);
            // A null bitmap leaves the image view with whatever the layout gave it.
            if (code != null) {
                ((ImageView) findViewById(R.id.iv_ewm)).setImageBitmap(code);
            }
        }
    }
}
