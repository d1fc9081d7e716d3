/*
 * Forwards the pull-to-refresh layout's events to a RefreshController, so pulling down calls
 * refresh() and pulling up calls loadMore(); the layout passed with each event is ignored.
 */
package app.chat.net;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class RefreshAdapter implements OnLoadMoreListener, OnRefreshListener {

    private RefreshController controller;

    public RefreshAdapter(RefreshController controller) {
        this.controller = controller;
    }

    @Override public void onRefresh(RefreshLayout refreshLayout) {
        controller.refresh();
    }

    @Override public void onLoadMore(RefreshLayout refreshLayout) {
        controller.loadMore();
    }
}
