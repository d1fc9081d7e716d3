package app.adapter;

import android.widget.LinearLayout;

import b.d.a.c.a.a_2;
import b.d.a.c.a.b_2;

import com.seltelor.lanveren.bean.InvalidCradsBean;
import com.xbywyltjy.ag.R;

public class CardAdapter extends a_2<InvalidCradsBean, b_2> {
    public CardAdapter() {
        super(R.layout.cards_item);
    }

    @Override
    protected void m(b_2 helper, InvalidCradsBean item) {
        helper.h(R.id.tv_tips, item.title);
        helper.h(R.id.tv_time, item.validity);
        helper.h(R.id.tv_type, item.remark);
        LinearLayout rl_bg = (LinearLayout) helper.e(R.id.rl_bg);

        // Status 1 shows the tv_status text. Statuses 2 and 3 show an iv_status image instead and
        // differ only in which mipmap is used. Any other status matches no case, so the row keeps
        // its earlier background, visibility and colours.
        switch (item.status){
            case  1:
                rl_bg.setBackground(w.getResources().getDrawable(R.drawable.mine_radius10_bg));
                helper.h(R.id.tv_status, "自动使用");
                helper.j(R.id.tv_status, true);
                helper.j(R.id.iv_status, false);
                // tv_num and tv_z only get a colour here: card_yes for status 1, card_no for 2 and
                // 3.
                helper.i(R.id.tv_num, w.getResources().getColor(R.color.card_yes));

                helper.i(R.id.tv_z, w.getResources().getColor(R.color.card_yes));
                break;
            case  2:
                rl_bg.setBackground(w.getResources().getDrawable(R.drawable.card_no_radius10_bg));
                helper.g(R.id.iv_status, R.mipmap.yihsiyong);
                helper.j(R.id.tv_status, false);
                helper.j(R.id.iv_status, true);

                helper.i(R.id.tv_num, w.getResources().getColor(R.color.card_no));
                helper.i(R.id.tv_z, w.getResources().getColor(R.color.card_no));

                break;
            case  3:
                rl_bg.setBackground(w.getResources().getDrawable(R.drawable.card_no_radius10_bg));
                helper.g(R.id.iv_status, R.mipmap.yiguoqi);
                helper.j(R.id.tv_status, false);
                helper.j(R.id.iv_status, true);

                helper.i(R.id.tv_num, w.getResources().getColor(R.color.card_no));
                helper.i(R.id.tv_z, w.getResources().getColor(R.color.card_no));

                break;
        }
    }

}
