package app.chat.net;

import com.scwang.smartrefresh.layout.c.i_2;

/**
 * Every method does nothing when the layout is null, so a controller built with null is safe to
 * pass around.
 */
public class RefreshLayoutController implements RefreshController.RefreshCallback {

    /**
     * This field is package-private and not final, so it can be replaced after construction.
     */
    i_2 layout;

    public RefreshLayoutController(i_2 layout) {
        this.layout = layout;
    }

    @Override public void finishRefresh() {
        if (layout != null) {
            layout.e();
        }
    }

    @Override public void finishLoadMore() {
        if (layout != null) {
            layout.b();
        }
    }

    @Override public void finishLoadMoreWithNoMoreData() {
        if (layout != null) {
            layout.f(true);
            layout.a(false);
        }
    }

    @Override public void cancelRefresh() {
        if (layout != null) {
            layout.d();
        }
    }

}
