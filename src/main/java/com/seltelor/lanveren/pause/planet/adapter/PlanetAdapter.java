/*
 * Abstract item source for planet views, with a count, a type per position, a factory for views
 * and a bind step; registerObserver stores nothing here.
 */
package com.seltelor.lanveren.pause.planet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class PlanetAdapter {

    public abstract int getItemCount();

    public abstract int getItemViewType(int position);

    public abstract View createView(Context context, int position, ViewGroup parent);

    public abstract void bindView(View view, int position);

    public void registerObserver(DataObserver observer) {

    }

    public interface DataObserver {

    }
}
