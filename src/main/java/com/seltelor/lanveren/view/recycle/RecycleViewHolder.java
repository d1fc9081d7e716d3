/*
 * Holds one inflated row view, tags that view with this holder, caches child lookups by id, and
 * remembers the position last bound so its click handler can report it.
 */
package com.seltelor.lanveren.view.recycle;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class RecycleViewHolder extends RecyclerView.ViewHolder {
    private View itemView;
    private int position;
    private SparseArray<View> views;

    public RecycleViewHolder(View view) {
        super(view);
        this.itemView = view;
        this.views = new SparseArray();
        this.itemView.setTag(this);
    }

    public static RecycleViewHolder create(ViewGroup parent, int layoutId) {
        return new RecycleViewHolder(inflateView(parent, layoutId));
    }

    public static View inflateView(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public int getBoundPosition() {
        return this.position;
    }

    /**
     * Caches each lookup in the SparseArray; a missing id stores null, so it is searched again on
     * the next call.
     */
    public <V extends View> V findView(int id) {
        View cached = (View)this.views.get(id);
        View view = cached;
        if (cached == null) {
            view = this.itemView.findViewById(id);
            this.views.put(id, view);
        }

        return (V) view;
    }

    /**
     * The position is read when the click happens, not when the listener is set.
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                listener.onItemClick(view, RecycleViewHolder.this.getBoundPosition());
            }
        });
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
