/*
 * Tab selection callback that makes the selected tab's text 20sp bold and resets unselected tabs
 * to 15sp normal weight.
 */
package com.seltelor.lanveren.view.tab;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.CompoundButton;

public class TabTextStyler implements TabBar.TabSelectionListener
{
	@Override
	public void onTabSelected(int position,CompoundButton tabButton)
	{
		// Sizes are in scale-independent pixels, so they follow the user's font scale setting.
		tabButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
		tabButton.setTypeface(Typeface.DEFAULT_BOLD);
	}

	@Override
	public void onTabUnselected(int position,CompoundButton tabButton)
	{
		tabButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
		tabButton.setTypeface(Typeface.DEFAULT);
	}
}
