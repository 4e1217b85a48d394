/*
 * Contract for a horizontal refresh header: getView supplies the view, and the other methods
 * receive that view at each drag and refresh stage.
 */
package com.normelin.ui.widgets.horizontalrefreshlayout;

import android.view.View;
import android.view.ViewGroup;

public interface RefreshHeader {

	View getView(final ViewGroup parent);

	void onDragging(float dragDistanceDistance, float refreshDistance, View view);

	void onReadyToRelease(View view);

	void onStart(int dragLimitDistance, View view);

	void onRefreshing(View view);

}
