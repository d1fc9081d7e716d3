/*
 * Callbacks for item selection changes, a view being attached, and clearing.
 */
package com.seltelor.lanveren.view.recycle;

import android.view.View;

public abstract interface OnItemStateListener
{
	 void onItemSelected(int position,boolean selected);

	 void onViewAttached(View view);
	 void onCleared();
}
