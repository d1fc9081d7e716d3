/*
 * Generic RecyclerView adapter over a raw item list. It picks each row's view type by matching the
 * item's exact class against the ItemType table, then inflates the holder using that view type as
 * a layout resource id. onBindViewHolder stores the position on the holder and then calls the
 * subclass's bindItem. Clicks go from the holder's item view through a forwarder to the
 * adapter-level listener, which can be set or replaced after holders exist.
 */
package com.seltelor.lanveren.view.recycle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecycleAdapter extends RecyclerView.Adapter<RecycleViewHolder> {
    private OnItemClickListener itemClickListener;
    protected BaseRecycleAdapter.ItemType[] itemTypes;
    protected List items;

    /**
     * Creates the backing list on first use, then appends and redraws every row; a null argument
     * makes addAll throw.
     */
    public void addItems(List list) {
        if (this.items == null) {
            this.items = new ArrayList();
        }

        this.items.addAll(list);
        this.notifyDataSetChanged();
    }

    public abstract void bindItem(RecycleViewHolder holder, Object item);

    public List getItems() {
        return this.items;
    }

    public int getItemCount() {
        List list = this.items;
        int count;
        if (list == null) {
            count = 0;
        } else {
            count = list.size();
        }

        return count;
    }

    /**
     * The first ItemType whose class equals the item's runtime class wins, and subclasses do not
     * match. An unmatched item gets the superclass default type. With types (layoutA,
     * String.class) and (layoutB, Integer.class), an Integer at that position yields layoutB.
     */
    public int getItemViewType(int position) {
        BaseRecycleAdapter.ItemType[] types = this.itemTypes;
        if (types != null) {
            for (BaseRecycleAdapter.ItemType type : types) {
                Object item = this.items.get(position);
                if (type != null && item != null && type.itemClass == ((Object)this.items.get(position)).getClass()) {
                    return type.viewType;
                }
            }
        }

        return super.getItemViewType(position);
    }

    public void onViewHolderCreated(RecycleViewHolder holder) {
    }

    /**
     * The position is stored first, so a later click reports the row last bound to this holder.
     */
    public void onBindViewHolder(RecycleViewHolder holder, int position) {
        holder.setPosition(position);
        List list = this.items;
        Object item;
        if (list == null) {
            item = null;
        } else {
            item = list.get(position);
        }

        this.bindItem(holder, item);
    }

    /**
     * viewType is used directly as a layout resource id, so each ItemType.viewType must name a
     * layout.
     */
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecycleViewHolder holder = RecycleViewHolder.create(parent, viewType);
        holder.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(View view, int position) {
                if (BaseRecycleAdapter.this.itemClickListener != null) {
                    BaseRecycleAdapter.this.itemClickListener.onItemClick(view, position);
                }

            }
        });
        this.onViewHolderCreated(holder);
        return holder;
    }

    public void refreshItems(List list, boolean replace) {
        if (replace) {
            this.replaceItems(list);
        } else {
            this.addItems(list);
        }
    }

    /**
     * Clears and refills the current list in place, so a list handed in through setItems or the
     * constructor is changed too.
     */
    public void replaceItems(List list) {
        if (this.items == null) {
            this.items = new ArrayList();
        }

        this.items.clear();
        this.items.addAll(list);
        this.notifyDataSetChanged();
    }

    public void setItems(List list) {
        this.items = list;
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public BaseRecycleAdapter(BaseRecycleAdapter.ItemType... types) {
        this.itemTypes = types;
    }

    public BaseRecycleAdapter(List list, BaseRecycleAdapter.ItemType... types) {
        this.itemTypes = types;
        this.items = list;
    }

    public static class ItemType {
        int viewType;
        Class itemClass;

        public ItemType(int viewType, Class itemClass) {
            this.viewType = viewType;
            this.itemClass = itemClass;
        }
    }
}
