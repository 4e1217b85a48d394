/*
 * Shows store photos in item_photo cells in one of two modes switched by setManage. Outside manage
 * mode, tapping a thumbnail opens ImagePagerActivity with the full image URLs of the whole list
 * and the tapped index. In manage mode, tapping toggles the iv_select marker and records it in
 * isCheck, which callers read through getCheckMap. Selection is held by position rather than in
 * the beans, so the marker survives view recycling.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.normelin.royal.activity.ImagePagerActivity;
import com.normelin.royal.bean.PhotoBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoAdapter extends BaseAdapter {
	/**
	 * Public, so owners can change the list directly; isCheck then has to be rebuilt with
	 * configCheckMap so its keys match the new positions.
	 */
	public List<PhotoBean> list;
	private LayoutInflater mInflater = null;// 界面控制
	private Context context;
	private boolean manage;
	/**
	 * Maps each list position to whether it is selected; every position starts as false.
	 */
	private Map<Integer, Boolean> isCheck = new HashMap<Integer, Boolean>();

	public PhotoAdapter(Context context, List<PhotoBean> list) {
		this.list = list;
		this.context = context;
		this.mInflater = LayoutInflater.from(context);

		setManage(false);
		for (int i = 0; i < list.size(); i++) {
			isCheck.put(i, false);
		}
	}

	public boolean isManage() {
		return manage;
	}

	public void setManage(boolean manage) {
		this.manage = manage;
	}

	/**
	 * Returns the field itself, so later toggles are visible through the reference the caller
	 * already holds.
	 */
	public Map<Integer, Boolean> getCheckMap() {
		return isCheck;
	}

	/**
	 * Clears all selections and recreates one false entry for each current position.
	 */
	public void configCheckMap(boolean bool) {
		isCheck.clear();
		for (int i = 0; i < list.size(); i++) {
			isCheck.put(i, false);
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int item) {
		return list.get(item);
	}

	@Override
	public long getItemId(int itemId) {
		return itemId;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		final ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_photo, null);
			holder.iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
			holder.iv_select = (ImageView) view.findViewById(R.id.iv_select);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Outside manage mode the map is left untouched, so earlier selections remain recorded.
		if (!manage) {
			holder.iv_select.setVisibility(View.GONE);
		} else {
			// A missing key counts as unselected and is then stored as false, so after a pass in
			// manage mode every shown position has an entry.
			if (isCheck.containsKey(position) && isCheck.get(position)) {
				holder.iv_select.setVisibility(View.VISIBLE);
				isCheck.put(position, true);

			} else {
				holder.iv_select.setVisibility(View.GONE);
				isCheck.put(position, false);

			}
		}

		final PhotoBean bean = list.get(position);
		if (bean != null) {
			// The grid loads the thumbnail URL, while the pager is given the getStoreimg values.
			ImageLoader.getInstance().displayImage(bean.getStoretumb(), holder.iv_photo,
					ImageLoaderConfig.initDisplayOptions(2));

		}

		holder.iv_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (manage) {
					// The marker's current visibility is the toggle state, and the map is updated
					// with it so both stay in step.
					if (holder.iv_select.getVisibility() == View.GONE) {
						holder.iv_select.setVisibility(View.VISIBLE);
						isCheck.put(position, true);
					} else {
						holder.iv_select.setVisibility(View.GONE);
						isCheck.put(position, false);
					}
				} else {
					Intent intent = new Intent(context, ImagePagerActivity.class);
					ArrayList<String> urls = new ArrayList<String>();
					// Every entry is added in list order, so an image_index of 3 opens the pager
					// on the fourth image of this list.
					for (int i = 0, n = list.size(); i < n; i++) {
						urls.add(list.get(i).getStoreimg());
					}
					intent.putExtra("image_urls", urls);
					intent.putExtra("image_index", position);
					context.startActivity(intent);
				}
			}
		});

		return view;
	}

	class ViewHolder {
		ImageView iv_photo;
		ImageView iv_select;
	}

}
