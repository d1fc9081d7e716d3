package app.glide;

import android.content.Context;

import com.bumptech.glide.load.q.c.i_2;

public class ContextGlideTransform extends i_2 {

    /**
     * The Context argument is not stored or passed on.
     */
    public ContextGlideTransform(Context context) {
    }
}
