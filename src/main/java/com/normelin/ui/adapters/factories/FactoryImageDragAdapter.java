/*
 * Backs a grid of upload images in which one cell is marked selected, one can be hidden and the
 * list is capped for display. reorderItems and setHideItem implement DragGridBaseAdapter: the
 * first moves an entry and the second blanks a cell. getView draws each cell from the list,
 * selectedPosition and mHidePosition. The constructor's list is held by reference, so reordering
 * changes the caller's list. OnPositionChangedListener hears of each move after the list is
 * updated.
 */
package com.normelin.ui.adapters.factories;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.chat.adapter.DragGridBaseAdapter;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.ProcessImageView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.List;

public class FactoryImageDragAdapter extends BaseAdapter implements DragGridBaseAdapter {

	/**
	 * Defaults to the first cell; setSelectedPosition does not redraw by itself.
	 */
	private int selectedPosition = 0;
	private List<UploadImage> mUploadImageList;
	private LayoutInflater mInflater;

	private OnPositionChangedListener onPositionChangedListener;

	private int padding;// 图片间距
	/**
	 * Converted once from 60dp, so every cell image gets the same square size.
	 */
	private int imgWidth;

	public FactoryImageDragAdapter(Context context, List<UploadImage> uploadImageList) {

		this.mUploadImageList = uploadImageList;
		mInflater = LayoutInflater.from(context);

		padding = AppTools.dip2px(context, 2);
		imgWidth = AppTools.dip2px(context, 60);

	}

	public int getCount() {
		return mUploadImageList.size();
	}

	public Object getItem(int position) {
		return mUploadImageList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * With more than nine entries, the last entry is not shown, e.g. ten entries hide position 9.
	 */
	private int maxPic = 9;

	public View getView(int position, View convertView, ViewGroup parent) {
		UploadImage bean = mUploadImageList.get(position);
		ViewHolder holder = null;

		if (convertView == null) {

			// Views are inflated without a parent; setImageWidth then needs the image's layout
			// params to be LinearLayout params.
			convertView = mInflater.inflate(R.layout.item_select_image, null);
			holder = new ViewHolder();

			holder.ll_image_bg = (LinearLayout) convertView.findViewById(R.id.ll_image_bg);
			holder.iv_image = (ProcessImageView) convertView.findViewById(R.id.iv_image);

			holder.ibtn_del = (ImageButton) convertView.findViewById(R.id.ibtn_del);
			setImageWidth(holder.iv_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The delete button stays hidden for every cell in this grid.
		holder.ibtn_del.setVisibility(View.GONE);

		if (getSelectedPosition() == position) {
			holder.ll_image_bg.setBackgroundResource(R.drawable.square_red_line_white_bg);
		} else {
			holder.ll_image_bg.setBackgroundDrawable(null);
		}

		String url = bean.getFilePath();
		if (!AppTools.isEmptyString(url)) {

			String displayUrl = url;
			if (url != null && !url.startsWith("http") && !url.startsWith("file://")) {
				displayUrl = "file://" + url;
			}

			ImageLoader.getInstance().displayImage(displayUrl, holder.iv_image, ImageLoaderConfig.initDisplayOptions(2));
		}

		// Visibility is set for every position, so a recycled view never keeps a stale state.
		if (position == mHidePosition) {
			convertView.setVisibility(View.INVISIBLE);
		} else if (mUploadImageList.size() > maxPic && mUploadImageList.size() - 1 == position) {
			convertView.setVisibility(View.GONE);
		} else {
			convertView.setVisibility(View.VISIBLE);
		}

		// The tag keeps the raw path rather than displayUrl, and is set before
		// drawProgressImageView draws on the view.
		holder.iv_image.setTag(url);
		bean.drawProgressImageView(holder.iv_image);
		return convertView;
	}

	/**
	 * Changes the existing params object in place, making the image imgWidth wide and equally
	 * tall.
	 */
	private void setImageWidth(ImageView iv) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv.getLayoutParams();
		lp.width = imgWidth;
		lp.height = lp.width;
	}

	@Override
	public void reorderItems(int oldPosition, int newPosition) {
		// Adjacent swaps shift the entries between the two positions by one and carry the moved
		// entry to newPosition, e.g. moving index 1 to 3 in [A,B,C,D] gives [A,C,D,B]. The list is
		// not redrawn here, and equal positions still notify the listener.
		UploadImage temp = mUploadImageList.get(oldPosition);
		if (oldPosition < newPosition) {
			for (int i = oldPosition; i < newPosition; i++) {
				Collections.swap(mUploadImageList, i, i + 1);
			}
		} else if (oldPosition > newPosition) {
			for (int i = oldPosition; i > newPosition; i--) {
				Collections.swap(mUploadImageList, i, i - 1);
			}
		}
		mUploadImageList.set(newPosition, temp);

		if (onPositionChangedListener != null) {
			onPositionChangedListener.onPositionChanged(oldPosition, newPosition);
		}

	}

	/**
	 * -1 means no cell is hidden; a hidden cell stays INVISIBLE, so it keeps its slot in the grid.
	 */
	private int mHidePosition = -1;

	@Override
	public void setHideItem(int hidePosition) {
		this.mHidePosition = hidePosition;
		notifyDataSetChanged();
	}

	private class ViewHolder {
		LinearLayout ll_image_bg; // 图片容器
		ProcessImageView iv_image; // 图片
		ImageButton ibtn_del; // 删除按钮

	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	public interface OnPositionChangedListener {
		public void onPositionChanged(int oldPosition, int newPosition);
	}

	public void setOnPositionChangedListener(OnPositionChangedListener listener) {
		this.onPositionChangedListener = listener;
	}

}
