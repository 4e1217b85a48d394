/*
 * Feeds a list of city-wide red packet entries into a ListView, one row per CityWideRedPacketBean.
 * The owning screen replaces the rows with refreshData for a first page and appends with
 * loadMoreData for later pages, and both calls notify the view. getView reuses rows through a
 * holder stored as the view's tag. It fills the logo, store name, rating, remaining count,
 * participants and expiry from the bean at that position. Taps on the row's clickable area go to
 * the listener given to setOnRedPackSpecialclickListener.
 */
package com.normelin.royal.home.citywide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.normelin.royal.apkupdate.util.DateTimeUtils;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.homes.CityWideRedPacketBean;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.NumberUtil;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class RedPacketSpecialAdapter extends BaseAdapter {
	/**
	 * Entries are copied into this list with addAll, so the adapter does not keep the caller's
	 * list object itself.
	 */
	private List<CityWideRedPacketBean> mItemList = new ArrayList<CityWideRedPacketBean>();
	private DisplayImageOptions options_circle_avatar; // 显示圆角头像的参数设置
	private Context context;
	private OnRedPackSpecialclickListener mOnRedPackSpecialclickListener;

	public RedPacketSpecialAdapter(Context context) {
		this.context = context;
		initOptions();
	}

	/**
	 * One set of options is shared by every row. The same default avatar shows while loading, for
	 * an empty uri and on failure, and loaded images are cached in memory and on disk.
	 */
	private void initOptions() {
		options_circle_avatar = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_morentouxiang)
				// 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.icon_morentouxiang)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.icon_morentouxiang)
				// 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.build(); // 创建配置过的DisplayImageOption对象
	}

	/**
	 * Clears first, so a null or empty list leaves the adapter with no rows.
	 */
	public void refreshData(List<CityWideRedPacketBean> itemList) {
		mItemList.clear();
		if (itemList != null && itemList.size() > 0) {
			mItemList.addAll(itemList);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * A null or empty page adds nothing but still notifies the view.
	 */
	public void loadMoreData(List<CityWideRedPacketBean> itemList) {
		if (itemList != null && itemList.size() > 0) {
			mItemList.addAll(itemList);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItemList != null ? mItemList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A fresh row is inflated and its holder is stored as the tag. A recycled row gets that
		// holder back, which is why the tag must be set here for the else branch to work.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_red_packet_special_area, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (mItemList != null && mItemList.size() > 0) {
			if (!AppTools.isEmptyString(mItemList.get(position).getLogo())) {
				ImageLoader.getInstance().displayImage(
						mItemList.get(position).getLogo(),
						viewHolder.specialAreaHead, options_circle_avatar);
			} else {
				// An empty uri makes the loader show the empty-uri avatar, which also replaces a
				// logo left over from the row's previous position.
				ImageLoader.getInstance().displayImage("",
						viewHolder.specialAreaHead, options_circle_avatar);
			}
			HtmlUtil.setTextWithHtml(viewHolder.specialAreaStoreName,
					mItemList.get(position).getStorename());
			// The score defaults to 10 when it isn't numeric. The bar gets half the score, so 10
			// gives 5 stars and 7 gives 3.5.
			double hyp = 10;
			if (NumberUtil.isNumber(String.valueOf(mItemList.get(position).getHprate()))) {
				hyp = Double.parseDouble(String.valueOf(mItemList.get(position).getHprate()));
			}
			viewHolder.ratingbar.setRating((float) hyp / 2);
			if (!AppTools.isEmptyString(String.valueOf(mItemList.get(position).getHprate()))) {
				viewHolder.ratingScore.setText(mItemList.get(position).getHprate()
						+ "分");
			}
			// Shows what is left: a num of 20 with an opendNum of 5 gives "15个".
			if (!AppTools.isEmptyString(String.valueOf(mItemList.get(position).getNum()))) {
				viewHolder.specialAreaNum.setText(String
						.valueOf(mItemList.get(position).getNum()
								- mItemList.get(position).getOpendNum())
						+ "个");
			}
			if (!AppTools.isEmptyString(String.valueOf(mItemList.get(position).getParticipantNum()))) {
				viewHolder.specialAreaPartner.setText(String
						.valueOf(mItemList.get(position).getParticipantNum())
						+ "人参与");
			}
			if (!AppTools.isEmptyString(String.valueOf(mItemList.get(position).getExpireTime()))) {
				viewHolder.itemRedPacketDateTime.setText("活动期至"
						+ DateTimeUtils.formatDateTime(mItemList
								.get(position).getExpireTime(), "yyyy-MM-dd"));
			}
			// Each bind sets a new listener, replacing the one from the row's previous position.
			// It reads mItemList at tap time using the captured position, and it does nothing if
			// no listener has been set.
			viewHolder.specialAreaKnock
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 跳转到店铺首页
							if(mOnRedPackSpecialclickListener != null){
								mOnRedPackSpecialclickListener.onActivityRedPacketItemClick(v, mItemList.get(position));
							}
						}
					});
		}
		return convertView;
	}

	/**
	 * Holds the row's views, filled by ButterKnife.inject from the annotated ids.
	 */
	static class ViewHolder {
		@InjectView(R.id.special_area_head)
		RoundedImageView specialAreaHead;
		@InjectView(R.id.special_area_store_name)
		TextView specialAreaStoreName;
		@InjectView(R.id.ratingbar)
		RatingBar ratingbar;
		@InjectView(R.id.rating_score)
		TextView ratingScore;
		@InjectView(R.id.item_red_packet_date_time)
		TextView itemRedPacketDateTime;
		@InjectView(R.id.special_area_num)
		TextView specialAreaNum;
		@InjectView(R.id.special_area_partner)
		TextView specialAreaPartner;
		@InjectView(R.id.special_area_knock)
		RelativeLayout specialAreaKnock;

		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	public void setOnRedPackSpecialclickListener(OnRedPackSpecialclickListener onRedPackSpecialclickListener) {
		mOnRedPackSpecialclickListener = onRedPackSpecialclickListener;
	}

	public interface OnRedPackSpecialclickListener {
		void onActivityRedPacketItemClick(View v, CityWideRedPacketBean redPacketBean);
	}
}
