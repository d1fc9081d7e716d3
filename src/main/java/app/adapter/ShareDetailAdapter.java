package app.adapter;

import com.seltelor.lanveren.bean.ShareDetailBean;
import com.xbywyltjy.ag.R;

public class ShareDetailAdapter extends b.d.a.c.a.a_2<ShareDetailBean, b.d.a.c.a.b_2> {

    public ShareDetailAdapter() {
        super(R.layout.share_item_layout);
    }

    @Override
    protected void m(b.d.a.c.a.b_2 helper, ShareDetailBean item) {
        helper.h(R.id.tv_id, item.userInfo);
        helper.h(R.id.tv_gold, item.goldInfo);
    }
}
