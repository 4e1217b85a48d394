/*
 * Fills a list of goods reviews, reusing row views through a ViewHolder kept in each row's tag. A
 * row shows the reviewer's name, with a fallback chain, and the review text, time and avatar. It
 * also shows up to two extra lines for a follow-up review and a shop reply. When both extra lines
 * are present, their order comes from comparing their create times.
 */
package com.normelin.ui.activities.takeaways;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.util.AbDateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.goods.GoodsReviewBean;
import com.alrevex.utils.TimeUtil;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;

/**
 * 评论列表的适配器
 *
 */
public class TakeAwayFoodDetailCommentAdapter extends BaseAdapter {

	private DisplayImageOptions options = null;

	private Context							context;
	private ArrayList<GoodsReviewBean>		adapterList;


	public TakeAwayFoodDetailCommentAdapter(Context context) {
		super();

		this.context = context;
		adapterList = new ArrayList<GoodsReviewBean>();
		// One placeholder image covers loading, an empty URI and a failed load. Images are cached
		// in memory and on disk.
		options = new DisplayImageOptions.Builder()//
				.showImageOnLoading(R.drawable.app_circle_image_load_def) //
				.showImageForEmptyUri(R.drawable.app_circle_image_load_def) //
				.showImageOnFail(R.drawable.app_circle_image_load_def) //
				.cacheInMemory(true) //
				.cacheOnDisk(true) //
				.build();
	}

	public ArrayList<GoodsReviewBean> getAdapterList() {
		return adapterList;
	}

	/**
	 * Replaces the list reference without notifying. The caller must call notifyDataSetChanged
	 * afterwards, or the list will not redraw.
	 */
	public void setAdapterList(ArrayList<GoodsReviewBean> arrayList) {
		this.adapterList = arrayList;
	}

	@Override
	public int getCount() {

		return adapterList.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		// New rows inflate the layout and cache their view lookups in the tag once. Recycled rows
		// take the holder back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context) //
					.inflate(R.layout.takeawayfooddetail_item_layout, parent, false);

			viewHolder.ivLogo = (RoundedImageView) convertView.findViewById(R.id.iv_logo);
			viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.tv_user_name);
			viewHolder.tvComment = (TextView) convertView.findViewById(R.id.tv_comment);
			viewHolder.tvAddComment = (TextView) convertView.findViewById(R.id.tv_add_comment);
			viewHolder.tvShopReply = (TextView) convertView.findViewById(R.id.tv_shop_reply);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		GoodsReviewBean info = adapterList.get(position);
		if (info != null) {
			String userName;
			// The name falls back in order: real name, then username, then a masked phone number
			// from AppTools.getHidePhone.
			if (!AppTools.isEmptyString(info.getName())) {// 先判断是否显示真实姓名
				userName = info.getName();
			} else if (!AppTools.isEmptyString(info.getUsername())) {// 没有真实姓名判断是否有昵称
				userName = info.getUsername();
			} else {// 取用户的手机号并做处理显示,比如:131*****327
				userName = AppTools.getHidePhone(info.getPhone());
			}
			viewHolder.tvUserName.setText(userName);
			viewHolder.tvComment.setText(info.getGood_content());
			// Both extra lines are hidden first, so a recycled row does not keep the visibility
			// from its previous item. The branches below turn them back on as needed.
			viewHolder.tvAddComment.setVisibility(View.GONE);
			viewHolder.tvShopReply.setVisibility(View.GONE);

			// In this branch at most one of the follow-up and the shop reply exists. If present
			// with content, it goes into the first extra line with its label, and the follow-up is
			// checked before the shop reply.
			if (info == null || info.getAppenComm() == null || info.getShopkeeperComm() == null) {
				if(info!=null&&info.getAppenComm()!=null){
					if (info.getAppenComm().getGood_content()!=null) {
						viewHolder.tvAddComment.setVisibility(View.VISIBLE);
						viewHolder.tvShopReply.setVisibility(View.GONE);
						viewHolder.tvAddComment.setText("[追加评价]: " + info.getAppenComm().getGood_content());
					} else {
						viewHolder.tvAddComment.setVisibility(View.GONE);
						viewHolder.tvShopReply.setVisibility(View.GONE);
					}
				}else if(info!=null&&info.getShopkeeperComm()!=null){
					if (info.getShopkeeperComm().getGood_content()!=null) {
						viewHolder.tvAddComment.setVisibility(View.VISIBLE);
						viewHolder.tvAddComment.setText("[店铺回复]: " + info.getShopkeeperComm().getGood_content());
						viewHolder.tvShopReply.setVisibility(View.GONE);
					} else {
						viewHolder.tvAddComment.setVisibility(View.GONE);
						viewHolder.tvShopReply.setVisibility(View.GONE);
					}
				}else{
					viewHolder.tvAddComment.setVisibility(View.GONE);
					viewHolder.tvShopReply.setVisibility(View.GONE);
				}
			}else{
				// When both are present, both lines are shown and timestampCompare on the two
				// create times decides their order. When it returns true the follow-up goes first.
				// On an exception the follow-up goes first.
				if (info.getAppenComm().getGood_content()!=null && info.getShopkeeperComm().getGood_content()!=null) {
					viewHolder.tvAddComment.setVisibility(View.VISIBLE);
					viewHolder.tvShopReply.setVisibility(View.VISIBLE);
					boolean appendFirst = true;
					try {
						appendFirst = AbDateUtil.timestampCompare(info.getShopkeeperComm().getCreate_time(), info.getAppenComm().getCreate_time());
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (appendFirst) {
						viewHolder.tvAddComment.setText("[追加评价]: " + info.getAppenComm().getGood_content());
						viewHolder.tvShopReply.setText("[店铺回复]: " + info.getShopkeeperComm().getGood_content());
					} else {
						viewHolder.tvAddComment.setText("[店铺回复]: " + info.getShopkeeperComm().getGood_content());
						viewHolder.tvShopReply.setText("[追加评价]: " + info.getAppenComm().getGood_content());
					}
				}else if (info.getAppenComm().getGood_content()!=null) {
					viewHolder.tvAddComment.setVisibility(View.VISIBLE);
					viewHolder.tvShopReply.setVisibility(View.GONE);
					viewHolder.tvAddComment.setText("[追加评价]: " + info.getAppenComm().getGood_content());
				}else if (info.getShopkeeperComm().getGood_content()!=null) {
					viewHolder.tvAddComment.setVisibility(View.VISIBLE);
					viewHolder.tvAddComment.setText("[店铺回复]: " + info.getShopkeeperComm().getGood_content());
					viewHolder.tvShopReply.setVisibility(View.GONE);
				}else{
					viewHolder.tvAddComment.setVisibility(View.GONE);
					viewHolder.tvShopReply.setVisibility(View.GONE);
				}
			}

			// create_time is parsed as a long number of milliseconds before formatting to date and
			// minute.
			viewHolder.tvTime.setText(TimeUtil.getDateAndMinuteFromMillisecond(Long.valueOf(info.getCreate_time())));

			ImageLoader.getInstance().displayImage(info.getPhoto(), viewHolder.ivLogo, options);
		}

		return convertView;
	}

	public static class ViewHolder {

		RoundedImageView ivLogo;
		TextView tvUserName;
		TextView tvComment;// 评论
		TextView tvAddComment; // 追加评论
		TextView tvShopReply;// 店铺回复
		TextView tvTime;

	}

}
