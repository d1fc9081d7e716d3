/*
 * Lets a RefreshController end the animations of one refresh layout, reporting a finished, failed
 * or exhausted state; every call does nothing when the layout is null.
 */
package app.chat.net;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class RefreshLayoutController implements RefreshController.RefreshCallback {

    RefreshLayout layout;

    public RefreshLayoutController(RefreshLayout layout) {
        this.layout = layout;
    }

    @Override public void finishRefresh() {
        if (layout != null) {
            layout.finishRefresh();
        }
    }

    @Override public void finishLoadMore() {
        if (layout != null) {
            layout.finishLoadMore();
        }
    }

    /**
     * Sets the no-more-data flag before ending the load, and passes false so the load is reported
     * as unsuccessful.
     */
    @Override public void finishLoadMoreWithNoMoreData() {
        if (layout != null) {
            layout.setNoMoreData(true);
            layout.finishLoadMore(false);
        }
    }

    /**
     * Ends the pull-down with success set to false instead of finishing it normally.
     */
    @Override public void cancelRefresh() {
        if (layout != null) {
            layout.finishRefresh(false);
        }
    }

}
