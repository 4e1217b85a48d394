/*
 * A base list adapter that adds one highlighted position, which subclasses read through
 * getSelectedIndex while binding rows.
 */
package com.elsabex.view.bottomlist;

import android.content.Context;

import com.normelin.royal.adaptercustom.QuickAdapter;

import java.util.List;

public abstract class BottomListContentAdapter<T> extends QuickAdapter<T> {

	private List<T> itemList;

	private final static int SELECTED_INVALID = -1;

	/**
	 * 当前高亮的 index, 默认没有高亮
	 */
	private int districtSelectedIndex = SELECTED_INVALID;

	public BottomListContentAdapter(Context context, int layoutResId, List<T> itemList) {
		super(context, layoutResId, itemList);
	}

	/**
	 * 设置 index值，并更新
	 *
	 * @param selectedIndex
	 */
	public void setSelectedIndex(int selectedIndex) {
		// There is no range check, and -1 clears the highlight. notifyDataSetChanged makes the
		// rows rebind so the highlight moves to the new index.
		this.districtSelectedIndex = selectedIndex;
		notifyDataSetChanged();
	}

	/**
	 * 当前高亮的 index, SELECTED_INVALID 表示没有高亮
	 */
	protected int getSelectedIndex() {
		return districtSelectedIndex;
	}
}
