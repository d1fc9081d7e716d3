/*
 * A PlanetAdapter with no items: getItemCount and getItemViewType return 0, createView returns
 * null, and bindView does nothing.
 */
package com.seltelor.lanveren.pause.planet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class EmptyPlanetAdapter extends PlanetAdapter {

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View createView(Context context, int position, ViewGroup parent) {
        return null;
    }

    @Override
    public void bindView(View view, int position) {

    }
}
