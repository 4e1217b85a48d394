/*
 * Each element of the outer list is one group of VideoBeans, drawn as a row with a date label
 * above a grid of those videos. The label is taken only from the first video in the group. Every
 * bind gives the grid a new ReleaseGoodsVideoGVAdapter over its group.
 */
package com.normelin.royal.adapter.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.activity.goods.VideoBean;
import com.normelin.royal.view.ScrollGridView;
import com.normelin.royal_home.R;

import java.util.List;

/**
 * 本地视频按日期分组: 每组一行, 显示日期和该日期的视频网格(ReleaseGoodsVideoGVAdapter)
 */
public class ReleaseGoodsVideoListAdapter extends BaseAdapter {

	private Context context;
	private List<List<VideoBean>> list;

	public ReleaseGoodsVideoListAdapter(Context context, List<List<VideoBean>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null outer list counts as zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public List<VideoBean> getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated and searched; a recycled row returns its holder from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_release_goods_video_list, parent, false);
			holder = new ViewHolder();
			holder.tv_video_date = (TextView) convertView.findViewById(R.id.tv_video_date);
			holder.gv_video = (ScrollGridView) convertView.findViewById(R.id.gv_video);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		List<VideoBean> videos = getItem(position);
		// A null or empty group shows an empty label instead of failing on get(0).
		holder.tv_video_date.setText(videos == null || videos.isEmpty() ? "" : videos.get(0).getDate());
		// A new adapter on every bind, so a recycled row's grid shows this group and not the one
		// it held before.
		holder.gv_video.setAdapter(new ReleaseGoodsVideoGVAdapter(context, videos));
		return convertView;
	}

	static class ViewHolder {
		TextView tv_video_date;
		ScrollGridView gv_video;
	}
}
