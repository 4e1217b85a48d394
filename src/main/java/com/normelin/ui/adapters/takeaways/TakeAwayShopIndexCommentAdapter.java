/*
 * Binds order evaluations to list rows for a store page. Each row shows the reviewer's avatar,
 * name and date, the pickup or delivery time, the comment, a star rating, the store's answer, a
 * line of type-1 order tags, a photo grid and a flow of rated goods. Data arrives through setData,
 * appendData and clearData, each of which refreshes the list. getView recycles rows through a
 * ViewHolder that resets every child on each bind. Tapping a photo opens an image pager at that
 * photo, and tapping a goods tag opens that item's detail page.
 */
package com.normelin.ui.adapters.takeaways;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.activity.ImagePagerActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayFoodDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.takeaway.TakeAwayEvaluateBean;
import com.alrevex.bean.takeaway.TakeAwayEvaluateGoodsBean;
import com.alrevex.bean.takeaway.TakeAwayEvaluateTagBean;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.MyRatingBar;
import com.alrevex.widget.NineImageGridView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TakeAwayShopIndexCommentAdapter extends BaseAdapter {
	private Context context;
	private List<TakeAwayEvaluateBean> mEvaluateBeanList;

	public TakeAwayShopIndexCommentAdapter(Context context) {
		super();
		this.context = context;
	}

	// 设置全部数据
	public void setData(List<TakeAwayEvaluateBean> list) {
		// Keeps the caller's list rather than a copy, so appendData and clearData later change
		// that same list; null counts as no rows.
		this.mEvaluateBeanList = list;
		notifyDataSetChanged();
	}

	// 按页追加数据
	public void appendData(List<TakeAwayEvaluateBean> list) {
		// Creates the list on demand so paging works before setData; a null page is ignored and
		// triggers no refresh.
		if (mEvaluateBeanList == null) {
			mEvaluateBeanList = new ArrayList<TakeAwayEvaluateBean>();
		}
		if (list != null) {
			mEvaluateBeanList.addAll(list);
			notifyDataSetChanged();
		}
	}

	// 清空原来的数据
	public void clearData() {
		if (mEvaluateBeanList != null) {
			mEvaluateBeanList.clear();
		}
		// Refreshes even when no list existed, so the view always redraws as empty.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mEvaluateBeanList == null ? 0 : mEvaluateBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the evaluation bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child lookups happen once per inflated row; a recycled row reuses the holder kept in its
		// tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.takeaway_shop_index_tiem,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getCount bounds the index, so this read stays within the current list.
		holder.setData(mEvaluateBeanList.get(index));
		return convertView;
	}

	/**
	 * Holds one row's child views; since rows are recycled, setData sets every visibility, text
	 * and listener again so nothing from the previous evaluation survives.
	 */
	class ViewHolder {
		ImageView iv_logo;
		TextView tv_name,tv_createTime,tv_sendTime,tv_comment,tv_storeReply,tv_foodTag;
		TagFlowLayout tagFlowLayoutFood;
		MyRatingBar ratingBar;
		NineImageGridView nineImageView;
		ImageView iv_tipLab;
		LinearLayout layout_tag;
		public ViewHolder(View convertView) {
			super();
			iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			tv_createTime = (TextView) convertView.findViewById(R.id.tv_createTime);
			tv_sendTime = (TextView) convertView.findViewById(R.id.tv_sendTime);
			tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
			tv_foodTag = (TextView) convertView.findViewById(R.id.tv_foodTag);
			ratingBar = (MyRatingBar) convertView.findViewById(R.id.ratingBar);
			nineImageView = (NineImageGridView) convertView.findViewById(R.id.nineImageView);
			tagFlowLayoutFood = (TagFlowLayout) convertView.findViewById(R.id.tagFlowLayoutFood);
			tv_storeReply  = (TextView) convertView.findViewById(R.id.tv_storeReply);
			iv_tipLab  = (ImageView) convertView.findViewById(R.id.iv_tipLab);
			// The generic findViewById infers the LinearLayout type, so no cast is needed here.
			layout_tag = convertView.findViewById(R.id.layout_tag);
		}
		public void setData(TakeAwayEvaluateBean mEvaluateBean) {
			ImageLoader.getInstance().displayImage(mEvaluateBean.getUserPhoto(), iv_logo,
					ImageLoaderConfig.initDisplayOptions(7));
			HtmlUtil.setTextWithHtml(tv_name, mEvaluateBean.getUserNickName());
			tv_createTime.setText(getShowTime(mEvaluateBean.getCreateTime()));
			// Time text is set only when a shipping method is present, and cleared otherwise. Minutes
			// above 99 show as "99+", e.g. 120 gives "99+分钟取货".
			if(!AppTools.isEmptyString(mEvaluateBean.getShipMethod())){
				if (mEvaluateBean.getShipMethod().equals("1003")) {
					//到店自取
					tv_sendTime.setText((mEvaluateBean.getSendCostTtime()<=99?mEvaluateBean.getSendCostTtime(): "99+")+"分钟取货");
				} else {
					//配送
					tv_sendTime.setText((mEvaluateBean.getSendCostTtime()<=99?mEvaluateBean.getSendCostTtime(): "99+")+"分钟送达");
				}
			} else {
				tv_sendTime.setText("");
			}
			HtmlUtil.setTextWithHtml(tv_comment, mEvaluateBean.getStoreComment());
			// The text is set first and the view is hidden when the comment is empty, so an empty
			// comment takes no space.
			tv_comment.setVisibility(StringUtil.isEmpty(mEvaluateBean.getStoreComment()) ?View.GONE : View.VISIBLE);
			// Halves the score for the bar, e.g. a score of 9 shows as 4.5.
			ratingBar.setRating(mEvaluateBean.getStoreScore() / 2f);
			// Prefixes the answer with a label; an empty answer hides the view so a recycled row
			// loses the old reply.
			if (!StringUtil.isEmpty(mEvaluateBean.getStoreAnswer())) {
				tv_storeReply.setVisibility(View.VISIBLE);
				tv_storeReply.setText("商家回复:" + mEvaluateBean.getStoreAnswer());
			}else {
				tv_storeReply.setVisibility(View.GONE);
			}

			// Stays empty when the tag list is null, which hides the tag row below.
			String tagStr = "";
			List<TakeAwayEvaluateTagBean> tagList = mEvaluateBean.getOrderTagList();
			if (tagList != null) {
				StringBuilder mbuilder = new StringBuilder();
				for (TakeAwayEvaluateTagBean mAwayEvaluateTagBean : tagList) {
					// Only tags of type 1 are collected, each followed by a comma.
					if (mAwayEvaluateTagBean.getTagType() == 1) {
						mbuilder.append(mAwayEvaluateTagBean.getTagName() + ",");
					}
				}
				tagStr = mbuilder.toString();
				// Drops the trailing comma, e.g. A,B, becomes A,B.
				if (tagStr.length() > 1) {
					tagStr = tagStr.substring(0, tagStr.length() - 1);
				}
			}
			if (!StringUtil.isEmpty(tagStr)) {
				layout_tag.setVisibility(View.VISIBLE);
				tv_foodTag.setText(tagStr);
			}else {
				layout_tag.setVisibility(View.GONE);
			}
			// The photo list and the grid callbacks are set again on every bind, so a recycled row
			// shows and opens only this evaluation's photos.
			nineImageView.setImageDataList(mEvaluateBean.getPicList());
			nineImageView.setOnNineGridViewItemAction(new NineImageGridView.OnNineGridViewItemAction<String>() {
				@Override
				public void nineGridViewItemOnClick(ViewGroup root, ImageView v, int index,
						List<String> list) {
					// The cast requires the grid to pass an ArrayList; any other List type throws
					// ClassCastException, and the extra needs a serializable list.
					ArrayList<String> imageUrls = (ArrayList<String>) list;
					Intent intent = new Intent(context, ImagePagerActivity.class);
					intent.putExtra("image_urls", imageUrls);
					intent.putExtra("image_index", index);
					context.startActivity(intent);
				}

				@Override
				public void nineGridViewDisplayImageView(ViewGroup root, ImageView v, int index,
						List<String> list) {
					ImageLoader.getInstance().displayImage(list.get(index), v,
							ImageLoaderConfig.initDisplayOptions(15));
				}
			});

			List<TakeAwayEvaluateGoodsBean> goodsBeanList = mEvaluateBean.getGoodsLikeTagVOList();
			// Without goods to show, the tag adapter is emptied and the click listener removed.
			if (goodsBeanList!=null&&goodsBeanList.size()>0){
                // A new adapter on each bind replaces the goods shown by a recycled row.
                tagFlowLayoutFood.setAdapter(new EvaluateGoodsTagAdapters(mEvaluateBean.getGoodsLikeTagVOList(),tagFlowLayoutFood));
                tagFlowLayoutFood.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        // The listener reads the list captured for this bind, so the tag position
                        // maps to the goods at that index in the same list the adapter shows.
                        TakeAwayEvaluateGoodsBean evaluateGoodsBean = goodsBeanList.get(position);
                        Intent intent = new Intent();
                        intent.setClass(context, TakeAwayFoodDetailActivity.class);
                        intent.putExtra("key_goods_id", evaluateGoodsBean.getGid());
                        context.startActivity(intent);
                        return false;
                    }
                });
            } else {
                // The empty adapter clears the goods left by the previous evaluation, and the null
                // listener stops a tap from opening the wrong goods.
                tagFlowLayoutFood.setAdapter(new EvaluateGoodsTagAdapters(new ArrayList<TakeAwayEvaluateGoodsBean>(),tagFlowLayoutFood));
                tagFlowLayoutFood.setOnTagClickListener(null);
            }

		}

		/**
		 * Builds one tag view per goods entry, showing its name and a praise icon picked from its
		 * like value.
		 */
		private class EvaluateGoodsTagAdapters extends TagAdapter<TakeAwayEvaluateGoodsBean>{

            private TagFlowLayout tagFlowLayout;
            public EvaluateGoodsTagAdapters(List<TakeAwayEvaluateGoodsBean> datas,TagFlowLayout tagFlowLayout) {
                super(datas);
                this.tagFlowLayout = tagFlowLayout;
            }

            @Override
            public View getView(FlowLayout parent, int position, TakeAwayEvaluateGoodsBean bean) {
                // Inflates against the flow layout to pick up its layout params, with attachToRoot
                // false because the flow layout adds the view itself.
                View view = LayoutInflater.from(context).inflate(R.layout.takeaway_food_tag_textview_layout, tagFlowLayout, false);
                TextView goodNameTV = view.findViewById(R.id.tv_goodName);
                ImageView imageView = view.findViewById(R.id.iv_praise);
                // Appends the specification in brackets when one is present, e.g. Tea(Large);
                // otherwise only the name is shown.
                goodNameTV.setText(StringUtil.isEmpty(bean.getSpecivalueName()) ? bean.getGname() :
                        String.format("%s(%s)", bean.getGname(), bean.getSpecivalueName()));
                // A like value of 2 selects the teasing icon, and every other value gets the
                // no-praise icon.
                if (2==bean.getLikeTag()){
                    imageView.setImageResource(R.drawable.icon_teasing);
                }else{
                    imageView.setImageResource(R.drawable.icon_no_praise);
                }
                return view;
            }
        }
	}

	/**
	 * Formats the value as year.month.day without zero padding; unlike the other adapter's
	 * version, it always reads the value as milliseconds, with no seconds check.
	 */
	public String getShowTime(long tiemStamp) {
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(tiemStamp);
		String text = "";
		int year = mCalendar.get(Calendar.YEAR);
		// Calendar months start at zero, so +1 prints March as 3.
		int month = mCalendar.get(Calendar.MONTH) + 1;
		int day = mCalendar.get(Calendar.DAY_OF_MONTH);
		text = year + "." + month + "." + day;

		return text;
	}
}
