/*
 * Turns a list of SZGirlListBean into fixed-size swipe cards for an adapter-backed view. The
 * constructor derives card width and height from the screen metrics and stores them in static
 * fields that getView reads on every bind. getView inflates or reuses a card view, attaches a
 * fresh ViewHolder as its tag, loads the cover image with Glide and fills the text fields. Chat
 * taps are forwarded to whatever listener setChatListener stored, and removeItem deletes from the
 * same list it was given and refreshes.
 */
package com.seltelor.lanveren.pause.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltelor.lanveren.bean.SZGirlListBean;
import com.xbywyltjy.ag.R;

import java.util.List;

public class GirlCardAdapter extends BaseAdapter {

    /**
     * Static, so each new adapter overwrites the size for every instance, and getView uses
     * whatever value was computed last.
     */
    public static int cardWidth;
    public static int cardHeight;

    List<SZGirlListBean> items;
    Context context;
    private OnChatClickListener chatListener;

    public GirlCardAdapter(List<SZGirlListBean> items, Context context) {
        this.items = items;
        this.context = context;

        float scale = context.getResources().getDisplayMetrics().density;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // Leaves 36dp of total horizontal margin; for example 1080 px wide at density 3 gives 1080
        // − 108 = 972 px.
        cardWidth = (int) (screenWidth - 36f * scale);
        //卡片高度单独计算
        cardHeight = (int) (screenHeight - 338f * scale);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public SZGirlListBean getItem(int i) {
        // Returns null only for an empty list; an index outside the list still throws from
        // List.get.
        if (items == null || items.size() == 0) {
            return null;
        }
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift down after removeItem.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final SZGirlListBean bean = getItem(position);
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.sz_card_new_item_pause, parent, false);
        }

        // A new holder replaces the tag even on a recycled view, so the tag always matches the
        // views bound here; the fragment's click handler reads it back.
        final ViewHolder holder = new ViewHolder();
        view.setTag(holder);
        // The layout params exist because inflate was given the parent, which creates params for
        // the new view.
        view.getLayoutParams().width = cardWidth;

        holder.portrait = (ImageView) view.findViewById(R.id.portrait);
         // The portrait height is forced to cardHeight, so the card height follows the screen
         // height minus 338dp.
         holder.portrait.getLayoutParams().height = cardHeight;

        holder.username = (TextView) view.findViewById(R.id.username);
        holder.age = (TextView) view.findViewById(R.id.age);
        holder.word = (TextView) view.findViewById(R.id.word);
        holder.chatButton = (TextView) view.findViewById(R.id.chat_her_tv);

        com.bumptech.glide.Glide.with(context).load(bean.t_cover_img).into(holder.portrait);


        holder.username.setText(String.format("%s", bean.t_nickName));
        // The age is shown followed by a fixed suffix character.
        holder.age.setText(String.format("%s\u5c81", bean.t_age));
        holder.word.setText(String.format("%s", bean.t_vocation));

        // The listener field is read at click time, so a listener set after setAdapter still
        // receives taps.
        holder.chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chatListener != null) {
                    chatListener.onChat(bean);
                }
            }
        });

        return view;
    }

    public void removeItem(int index) {
        // Indexes outside 0..size−1, including any index on an empty list, are ignored without a
        // refresh.
        if (index > -1 && index < items.size()) {
            items.remove(index);
            notifyDataSetChanged();
        }
    }

    public void setChatListener(OnChatClickListener listener) {
        this.chatListener = listener;
    }

    /**
     * Package-private, so only code in this package can supply a chat handler.
     */
    interface OnChatClickListener {
        void onChat(SZGirlListBean girl);
    }

    /**
     * Public and static so that the fragment can cast a card's tag and reach the portrait view.
     */
    public static class ViewHolder {
        ImageView portrait;
        TextView username;
        TextView age;
        TextView word;
        TextView chatButton;

    }
}
