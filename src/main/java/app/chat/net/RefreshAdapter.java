package app.chat.net;

import com.scwang.smartrefresh.layout.c.i_2;
import com.scwang.smartrefresh.layout.g.b_2;
import com.scwang.smartrefresh.layout.g.d_2;

/**
 * Connects the two implemented interfaces to one RefreshController. The layout argument is never
 * used.
 */
public class RefreshAdapter implements b_2, d_2 {

    private RefreshController controller;

    public RefreshAdapter(RefreshController controller) {
        this.controller = controller;
    }

    @Override public void a(i_2 refreshLayout) {
        controller.refresh();
    }

    @Override public void c(i_2 refreshLayout) {
        controller.loadMore();
    }
}
