/*
 * Circle-crops images; the Context argument is accepted but never used.
 */
package app.glide;

import android.content.Context;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class ContextGlideTransform extends CircleCrop {

    public ContextGlideTransform(Context context) {
    }
}
