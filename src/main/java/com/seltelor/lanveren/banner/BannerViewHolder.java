package com.seltelor.lanveren.banner;

import android.content.Context;
import android.view.View;

/**
 * One page of a {@link SZMZBannerView}: builds the page view, then shows an item in it.
 */
public interface BannerViewHolder<T> {

    View createView(Context context);

    void bindImage(Context context, int position, T item);
}
