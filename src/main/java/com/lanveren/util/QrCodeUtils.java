/*
 * Renders a string as a QR code bitmap. ZXing encodes the string with a UTF-8 hint into a module
 * matrix of the requested size. The matrix is then copied into an opaque black-and-white ARGB_8888
 * bitmap. Null or empty content and encoding failures return null.
 */
package com.lanveren.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeUtils {
    public static Bitmap createQrCode(String content, int width, int height) {
        try {
            if (content == null || "".equals(content) || content.length() < 1) {
                return null;
            }

            Hashtable hst = new Hashtable();
            //设置格式
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");

            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hst);
            // Pixels are stored row by row. With width 200, the cell at x 3, y 2 lands at index
            // 2*200+3 = 403.
            int[] pixels = new int[width * height];
            //获取每个像素点并填充
            for (int y = 0; y < height; y++){
                for (int x = 0; x < width; x++){
                    if (matrix.get(x, y)){
                        pixels[y * width + x] = 0xff000000 ;
                    }else{
                        pixels[y * width + x] = 0xffffffff;
                    }
                }

            }
            Bitmap bitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
            //绘制
            bitmap.setPixels(pixels,0,width,0,0,width,height);
            return bitmap;

        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

}
