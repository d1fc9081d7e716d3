/*
 * Decodes, shrinks and saves bitmaps for thumbnails. scaleToArea picks a target size whose pixel
 * count is about a quarter of the given area. compressToSize then re-encodes the bitmap as JPEG
 * and decodes it back with a sample size derived from the size ratio. saveThumbnail chains decode,
 * shrink and save into the shared directory under a fixed name, so each call overwrites the
 * previous thumbnail of that extension.
 */
package com.lanveren.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import app.config.AppConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

	private static byte[] toJpegBytes(Bitmap bitmap) throws IOException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteOut);
        byte[] bytes = byteOut.toByteArray();
        byteOut.close();
        return bytes;
    }

    public static Bitmap decodeFile(File file) {
        return BitmapFactory.decodeFile(file.getPath());
    }
	
	public static Bitmap scaleToArea(Bitmap in, int area) {
        if(in == null) return null;
        
		// Since scale is sqrt(area / (4 * w * h)), the target keeps the aspect ratio. For example,
		// 1024x1024 with area 32768 gives a scale of about 0.088 and a target of 90x90, which is
		// roughly 32768 / 4 pixels.
		double scale = computeScale(in.getWidth(), in.getHeight(), area);
        int targetW = (int) (scale * in.getWidth());
		int targetH = (int) (scale * in.getHeight());
        return compressToSize(in, targetW, targetH);
	}
	
	private static Bitmap compressToSize(Bitmap in, int w, int h) {
		BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        int width = in.getWidth();
        int sample1 = width / w;
        int height = in.getHeight();
        int sample2 = height / h;
        // The smaller of the two ratios is taken and clamped to 1, so a target larger than the
        // source still decodes at full size. For example, 1024x1024 down to 90x90 gives 11 before
        // ceilPower.
        int sample = sample1 < sample2 ? sample1 : sample2;
        sample = sample > 0 ? sample : 1;
        options.inSampleSize = MathUtils.ceilPower(sample, 2);
        options.inJustDecodeBounds = false;
        try {
	        // BitmapFactory can only subsample while decoding, so the in-memory bitmap is first
	        // encoded to JPEG bytes at quality 100. Any alpha channel is lost in the process.
	        byte[] bytes = toJpegBytes(in);
	        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		}catch(IOException e) {
			e.printStackTrace();
		}
        return null;
	}
	
    public static Bitmap decodeThumbnail(String path, int width, int height) {
    	BitmapFactory.Options options = new BitmapFactory.Options();
    	options.inJustDecodeBounds = true;
    	
    	// Because inJustDecodeBounds is set, this first decode only fills outWidth and outHeight.
    	// For example, a 4000x3000 file with a 200x200 target gives a sample of min(20, 15) = 15.
    	BitmapFactory.decodeFile(path, options);
    	int targetW = options.outWidth;
    	int targetH = options.outHeight;
    	int sample1 = targetW / width;
        int sample2 = targetH / height;
        int sample = sample1 < sample2 ? sample1 : sample2;
        sample = sample > 0 ? sample : 1;
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
    	Bitmap bitmap = BitmapFactory.decodeFile(path, options);
    	// extractThumbnail center-crops to exactly width by height and recycles the sampled bitmap
    	// it was given.
    	return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
    
	private static double computeScale(int w, int h, int maxArea) {
		int area = w * h;
		double scale = Math.sqrt((float) maxArea / (float) (4 * area));
		return scale;
	}

    public static File saveBitmap(Bitmap bm, String filePath) {
        File file = new File(filePath);
        if(file.exists()) {
        	file.delete();
        }
        try {
            // The file is returned only when compress reports success. Any exception, including
            // one from a null bitmap, is caught and yields null.
            FileOutputStream fos = new FileOutputStream(file);
            try {
                if (bm.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                    fos.flush();
                    return file;
                }
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
	
	public static File saveThumbnailPng(Bitmap bitmap) {
		return saveBitmap(scaleToArea(bitmap, 128 * 256), AppConstants.sharePath + "thumb.png");
	}

	public static File saveThumbnail(File file) {
        Bitmap bitmap = decodeFile(file);
        if (bitmap == null) return null;
        Bitmap thumbnail = scaleToArea(bitmap, 128 * 256);
        // The full-size decode is recycled right after scaling, because scaleToArea already
        // produced a separate bitmap from JPEG bytes.
        bitmap.recycle();
        // Only the source name's extension picks thumb.png or thumb.jpg. saveBitmap writes PNG
        // data in both cases.
        if(file.getName().toLowerCase().endsWith(".png")) {
            return saveBitmap(thumbnail, AppConstants.sharePath + "thumb.png");
        }else {
            return saveBitmap(thumbnail, AppConstants.sharePath + "thumb.jpg");
        }
	}
}
