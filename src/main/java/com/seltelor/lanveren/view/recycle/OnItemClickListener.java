/*
 * Callback receiving the clicked row view and its bound adapter position.
 */
package com.seltelor.lanveren.view.recycle;

import android.view.View;

public abstract interface OnItemClickListener
{
	public abstract void onItemClick(View view,int position);
}
