package com.seltelor.lanveren.banner;

/**
 * Makes a new {@link BannerViewHolder} for each page of a {@link SZMZBannerView}.
 */
public interface BannerHolderCreator<VH extends BannerViewHolder> {

    VH createHolder();
}
