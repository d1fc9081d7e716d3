/*
 * Pages a gift catalogue: each item of this outer RecyclerView is one page holding a 4-column grid
 * of gifts, served by its own GiftAdapter. The outer list of pages holds the shared selection
 * state. A selection on any page rewrites the isSelected flag of every gift on every page and then
 * redraws all pages, so getSelectedGift can find the chosen gift by scanning for that flag.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltelor.lanveren.bean.SZGiftBean;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

public class GiftGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<List<SZGiftBean>> giftRows = new ArrayList<>();

    public GiftGroupAdapter (Context context) {
        this.context = context;
    }

    /**
     * Scans the pages in order and the gifts within each page, and returns the first gift with
     * isSelected set, or null when none is set.
     */
    public SZGiftBean getSelectedGift() {
        for(int j=0;j<giftRows.size();j++){
            for(int k=0;k<giftRows.get(j).size();k++){
                if(giftRows.get(j).get(k).isSelected){
                    return giftRows.get(j).get(k);
                }
            }
        }

        return null;
    }

    public void setGiftRows(List<List<SZGiftBean>> giftRows) {
        this.giftRows = giftRows;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return giftRows != null ? giftRows.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sz_item_gift_view_pager_recycler_layout, parent, false);
        return new GiftGroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final List<SZGiftBean> gifts = giftRows.get(position);
        GiftGroupViewHolder holder = (GiftGroupViewHolder) viewHolder;
        if (gifts != null) {
            // A fresh grid layout manager and GiftAdapter are created on each bind, because a
            // recycled inner list must show this page's gifts; the page index is passed to
            // GiftAdapter.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
            holder.pageList.setLayoutManager(gridLayoutManager);
            GiftAdapter giftAdapter = new GiftAdapter(context, position);
            holder.pageList.setAdapter(giftAdapter);
            // An empty page keeps its empty adapter and gets no selection listener.
            if (gifts.size() > 0) {
                giftAdapter.setItems(gifts);

                giftAdapter.setSelectListener(new GiftAdapter.GiftSelectListener() {
                    @Override
                    public void onGiftSelected(int id, int position) {
                        // only one gift stays selected across all pages
                        for(int j=0;j<giftRows.size();j++){
                            for(int k=0;k<giftRows.get(j).size();k++){
                                // The callback's own position parameter shadows the enclosing page
                                // index. A gift stays selected only when its page equals that
                                // position and its index equals id, e.g. position 1 and id 2
                                // select the third gift of the second page and clear all others.
                                giftRows.get(j).get(k).isSelected = (j == position && k == id);
                            }
                        }
                        // Every page is redrawn, not just this one, so flags cleared on other
                        // pages show there too.
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    class GiftGroupViewHolder extends RecyclerView.ViewHolder {
        RecyclerView pageList;
        GiftGroupViewHolder(View view) {
            super(view);
            pageList = view.findViewById(R.id.content_rv);
        }
    }
}
