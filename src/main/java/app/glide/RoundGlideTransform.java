/*
 * Rounds the corners of images loaded by Glide, using a radius given in dp and converted to pixels
 * once in the constructor. Equality, hash and disk cache key depend only on that radius, so
 * transforms with equal radii share cache entries.
 */
package app.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class RoundGlideTransform extends BitmapTransformation {

    // 磁盘缓存键的标识
    private static final byte[] ID_BYTES = "com.boluoyue.chat.glide.GlideRoundTransform".getBytes(Key.CHARSET);

    private int roundRadius = 0;

    /**
     * At density 2.625, 8 dp gives 21 px; the int cast truncates, so 5 dp at 2.75 gives 13, not
     * 13.75.
     */
    public RoundGlideTransform(int dp) {
        //dp乘以像素密度
        roundRadius = (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

        //0就是直角 其他度数是圆角的弧度大小
        if (roundRadius == 0) {
            // A zero radius returns the input bitmap itself rather than a copy.
            return toTransform;
        }
        return TransformationUtils.roundedCorners(pool, toTransform, roundRadius);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof RoundGlideTransform) {
            RoundGlideTransform other = (RoundGlideTransform) o;
            return this.roundRadius == other.roundRadius;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(
                530614837, Util.hashCode(roundRadius));
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius follows the identifier as four big-endian bytes, so each radius gets its own
        // disk cache key.
        messageDigest.update(ByteBuffer.allocate(4).putInt(roundRadius).array());

    }
}
