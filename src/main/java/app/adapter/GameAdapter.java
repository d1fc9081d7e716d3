/*
 * Binds each GameBean into game_item_layout through BaseQuickAdapter, which inflates rows and
 * calls convert on every bind. Each row is resized and filled with content and coin text, and
 * shows the rule line and selection flag only when the bean asks for them.
 */
package app.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltelor.lanveren.bean.GameBean;
import com.lanveren.util.DensityUtil;
import com.xbywyltjy.ag.R;

public class GameAdapter extends BaseQuickAdapter<GameBean, BaseViewHolder> {

    public GameAdapter() {
        super(R.layout.game_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder holder, GameBean item) {
        String content = item.content + "   ";
        RelativeLayout rl = (RelativeLayout) holder.getView(R.id.root_view);
        //设置宽度
        ViewGroup.LayoutParams lp = rl.getLayoutParams();
        int[] size = DensityUtil.getScreenSize(mContext);
        // Row width is 85% of the first value from getScreenSize, truncated to an int: 1080 gives
        // 918 pixels.
        lp.width = (int) (size[0] * 0.85);
        rl.setLayoutParams(lp);

        holder.setText(R.id.content_tv, item.content);
        TextView tv = (TextView) holder.getView(R.id.rule_tv);
        // Comparing on the literal means a null game_type simply hides the rule line.
        if ("0".equals(item.game_type)) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(mContext.getString(R.string.rule,item.rule));
        } else {
            tv.setVisibility(View.GONE);
        }
        holder.setText(R.id.sum_tv, item.coin);
        if (item.isSelect) {
            holder.getView(R.id.select_flag_img).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.select_flag_img).setVisibility(View.GONE);
        }
    }
}
