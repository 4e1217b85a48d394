/*
 * Shared selected-row indices for a filter list; -1 means none.
 */
package com.normelin.ui.activities.takeaways.home.filter;

public class FilterCommon {
	public int ITEM_SELECT = -1;
	public int ITEM_SUBSELECT = -1;
}
