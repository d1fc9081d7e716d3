package app.adapter;

import b.d.a.c.a.a_2;
import b.d.a.c.a.b_2;

import com.xbywyltjy.ag.R;

public class FlexboxAdapter extends a_2<String, b_2> {
    public FlexboxAdapter() {
        super(R.layout.flexbox_item);
    }

    @Override
    protected void m(b_2 helper, String item) {
            // Each String item is passed as is, with no null or empty check.
            helper.h(R.id.tv_title, item);
    }

}
