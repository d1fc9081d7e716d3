/*
 * Callbacks that the presenter uses to deliver list pages, follow results and failures, and to
 * read the user id.
 */
package com.seltelor.lanveren.pause.main;

import com.seltelor.lanveren.bean.SZGirlListBean;

import java.util.List;

public interface GirlListView {
    void onListLoaded(List<SZGirlListBean> items);
    void onFollowResult(boolean s, SZGirlListBean girl);
    String getUserId();
    void onFail(String msg);
}
