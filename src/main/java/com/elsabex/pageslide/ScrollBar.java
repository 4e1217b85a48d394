/*
 * Contract for an indicator attached to a tab strip: it supplies its view, sizes derived from the
 * tab's size, placement, and scroll tracking.
 */
package com.elsabex.pageslide;

import android.view.View;

public interface ScrollBar
{
	public View getSlideView();

	public int getHeight(int tabHeight);

	public int getWidth(int tabWidth);

	public Gravity getGravity();

	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels);

	/**
	 * This nested Gravity hides android.view.Gravity in code that uses both names.
	 */
	public static enum Gravity
	{
		TOP, // 紧贴Tab之上，高
		TOP_FLOAT, // 紧贴Tab之上，偏移
		BOTTOM, // 紧贴Tab之下，高
		BOTTOM_FLOAT, // 紧贴Tab之下，偏移
		CENTENT,
		CENTENT_BACKGROUND;// 紧贴Tab并直接被Tab覆盖，高
	}
}
