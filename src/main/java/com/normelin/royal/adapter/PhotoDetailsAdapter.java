/*
 * Shows album photos in photo_details_item cells, with setManage switching between selecting and
 * viewing. isCheck records for each position whether the iv_del marker is showing. Viewing passes
 * every getPerson_img URL and the tapped position to ImagePagerActivity, while the grid itself
 * loads getPerson_thumb. Callers read selections through getCheckMap.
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
import com.normelin.royal.bean.PhotoAlbumBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoDetailsAdapter extends BaseAdapter {
	private Context context;
	private List<PhotoAlbumBean> list;
	private boolean manage;
	/**
	 * Keyed by list position; true means the iv_del marker is showing for that cell.
	 */
	private Map<Integer, Boolean> isCheck = new HashMap<Integer, Boolean>();

	public PhotoDetailsAdapter(Context context, List<PhotoAlbumBean> list) {
		this.context = context;
		this.list = list;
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

	public Map<Integer, Boolean> getCheckMap() {
		return isCheck;
	}

	/**
	 * Resets to one false entry per current list item, so positions and entries line up again
	 * after the list changes size.
	 */
	public void configCheckMap(boolean bool) {
		isCheck.clear();
		for (int i = 0; i < list.size(); i++) {
			isCheck.put(i, false);
		}
	}

	@Override
	public int getCount() {
		// A size is never negative, so this always equals list.size().
		return list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Voder voder;
		if (convertView == null) {
			voder = new Voder();
			// The inflater is obtained from the stored context for each new row instead of being
			// cached.
			convertView = LayoutInflater.from(context).inflate(R.layout.photo_details_item, null);
			voder.iv_pic = (ImageView) convertView.findViewById(R.id.item_grida_image);
			voder.iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
			convertView.setTag(voder);
		} else {
			voder = (Voder) convertView.getTag();
		}

		// Outside manage mode the map is not touched, so earlier selections stay recorded.
		if (!manage) {
			voder.iv_del.setVisibility(View.GONE);
		} else {
			// In manage mode the map decides the marker; a position with no entry is written as
			// false so later taps and getCheckMap see it.
			if (isCheck.containsKey(position) && isCheck.get(position)) {
				voder.iv_del.setVisibility(View.VISIBLE);
				isCheck.put(position, true);

			} else {
				voder.iv_del.setVisibility(View.GONE);
				isCheck.put(position, false);

			}
		}
		ImageLoader.getInstance().displayImage(list.get(position).getPerson_thumb(), voder.iv_pic,
				ImageLoaderConfig.initDisplayOptions(15));

		voder.iv_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (manage) {
					// Toggles by the marker's visibility: a cell whose marker is GONE becomes
					// VISIBLE and its position is stored as true, and the reverse.
					if (voder.iv_del.getVisibility() == View.GONE) {
						voder.iv_del.setVisibility(View.VISIBLE);
						isCheck.put(position, true);
					} else {
						voder.iv_del.setVisibility(View.GONE);
						isCheck.put(position, false);
					}
				} else {
					Intent intentpic = new Intent(context, ImagePagerActivity.class);
					ArrayList<String> urls = new ArrayList<String>();
					// Collects the full-size URL of every item in list order, so the index passed
					// matches the tapped cell.
					for (PhotoAlbumBean photoAlbumBean : list) {
						urls.add(photoAlbumBean.getPerson_img());
					}
					intentpic.putExtra("image_urls", urls);
					intentpic.putExtra("image_index", position);
					context.startActivity(intentpic);
				}
			}
		});
		return convertView;
	}

	class Voder {
		ImageView iv_pic;
		ImageView iv_del;
	}

}
