/*
 * Binds each store product review to a list row: product image, name and spec, a rating label, the
 * reviewer's text and time, and up to two follow-up sections for a store reply and a follow-up
 * review. Each review is classified by which of those two texts exist. Both texts are wrapped in
 * CommentAndTimeBean holders that share that class, and the class decides which sections are
 * visible and what they hold. When both texts exist, AbDateUtil.DateCompare on their times picks
 * which section gets which text. A reply button opens the reply screen for the review.
 */
package com.normelin.royal.adapter.store;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.bean.StoreCommentBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.elsabex.util.AbDateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表
 *
 */
public class CommentListAdapter extends BaseAdapter {
	private Context context;
	private List<StoreCommentBean.Goodslist> list;
	private LayoutInflater mInflater = null;

	public CommentListAdapter(Context c, List<StoreCommentBean.Goodslist> list) {
		this.list = list;
		this.context = c;
		mInflater = LayoutInflater.from(c);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	static class ViewHolder{
		ImageView iv_goods_img;//商品图
		TextView tv_good_name;//商品名
		TextView tv_spec;//规格说明
		TextView tv_state;//差评中评好评状态
		TextView tv_name_and_content;//用户和内容
		TextView tv_time;//评论时间

		LinearLayout layout_again_comment;
		TextView tv_again_content;//追加评论内容
		TextView tv_again_time;//追加评论时间

		LinearLayout layout_answer_comment;
		TextView tv_answer_content;//回复评论内容
		TextView tv_answer_time;//回复评论时间

		TextView tv_answer_comment;//回复评论
	}
	
	/**
	 * Carries one follow-up text and its time. Both default to empty strings, so a holder for a
	 * part that does not exist reads as blank.
	 */
	public class CommentAndTimeBean{
		public String content = "";
		public String commentTime = "";
		/**
		 * 类型顺序：1：店铺回复;2：追加评论;3：店铺回复和追加评论的类型;4：啥都没有
		 */
		public int type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_store_comment, null);
			holder.iv_goods_img = (ImageView) convertView.findViewById(R.id.iv_goods_img);
			holder.tv_good_name = (TextView) convertView.findViewById(R.id.tv_good_name);
			holder.tv_spec = (TextView) convertView.findViewById(R.id.tv_spec);
			holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			holder.tv_name_and_content = (TextView) convertView.findViewById(R.id.tv_name_and_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.layout_again_comment = (LinearLayout) convertView.findViewById(R.id.layout_again_comment);
			holder.tv_again_content = (TextView) convertView.findViewById(R.id.tv_again_content);
			holder.tv_again_time = (TextView) convertView.findViewById(R.id.tv_again_time);
			holder.layout_answer_comment = (LinearLayout) convertView.findViewById(R.id.layout_answer_comment);
			holder.tv_answer_content = (TextView) convertView.findViewById(R.id.tv_answer_content);
			holder.tv_answer_time = (TextView) convertView.findViewById(R.id.tv_answer_time);
			holder.tv_answer_comment = (TextView) convertView.findViewById(R.id.tv_answer_comment);
			convertView.setTag(holder);
		}else{
			holder =  (ViewHolder) convertView.getTag(); 
		}
		// Both follow-up sections are hidden first, so a recycled row never keeps the sections of
		// the review it showed before. The branches below turn on only what this review has.
		holder.layout_again_comment.setVisibility(View.GONE);
		holder.layout_answer_comment.setVisibility(View.GONE);
		
		// A null entry returns the row with both sections hidden and nothing else rebound.
		final StoreCommentBean.Goodslist bean = list.get(position);
		if (bean != null){
			//商品图标
			ImageLoader.getInstance().displayImage(bean.getGoods_img(), holder.iv_goods_img,
					ImageLoaderConfig.initDisplayOptions(2));
			//商品名
			holder.tv_good_name.setText(bean.getGoodsname());
			//商品规格说明
			holder.tv_spec.setText(bean.getGuige());
			//差评、中评、好评状态：1：差评 2：中评 3：好评
			if (bean.getReview_type() == 1){
				holder.tv_state.setText("已差评");
				holder.tv_state.setTextColor(Color.parseColor("#5a4a3d"));
			}else if (bean.getReview_type() == 2){
				holder.tv_state.setText("已中评");
				holder.tv_state.setTextColor(Color.parseColor("#f3a100"));
			}else if (bean.getReview_type() == 3){
				holder.tv_state.setText("已好评");
				holder.tv_state.setTextColor(Color.parseColor("#e63030"));
			}
			//用户姓名和评论内容
			holder.tv_name_and_content.setText(bean.getName() + ":" + bean.getGood_content());
			//评论时间
			holder.tv_time.setText(bean.getCreate_time());

			List<CommentAndTimeBean> sortList = new ArrayList<CommentAndTimeBean>();
			CommentAndTimeBean answerComment = new CommentAndTimeBean();
			CommentAndTimeBean zComment = new CommentAndTimeBean();
			
			// Both holders always get the same type, which is why the branch below reads only
			// index 0. For example, zcontent "ok" with an empty reply gives type 2, and
			// zComment.content becomes the reviewer name followed by "[追加评价]:ok".
			if (TextUtils.isEmpty(bean.getZcontent()) && TextUtils.isEmpty(bean.getAnswercontent())){
				//追加评论为空，回复评论也为空
				answerComment.type = 4;
				zComment.type = 4;
			}else{
				if ((!TextUtils.isEmpty(bean.getZcontent())) && (!TextUtils.isEmpty(bean.getAnswercontent()))){
					//有追加评论，也有回复评论
					answerComment.type = 3;
					answerComment.commentTime = bean.getAnswer_time();
					answerComment.content = "店铺回复:" + bean.getAnswercontent();
					
					zComment.type = 3;
					zComment.commentTime = bean.getZui_time();
					zComment.content = bean.getName() + "[追加评价]:" + bean.getZcontent();
				}else{
					if ((!TextUtils.isEmpty(bean.getZcontent())) && (TextUtils.isEmpty(bean.getAnswercontent()))){
						//有追加评论，但是无回复评论
						answerComment.type = 2;
						zComment.type = 2;
						
						zComment.commentTime = bean.getZui_time();
						zComment.content = bean.getName() + "[追加评价]:" + bean.getZcontent();
					}else{
						//有回复评论，但是无追加评论
						answerComment.type = 1;
						// Reached only when the reply text alone is non-empty. The follow-up
						// holder keeps its empty defaults.
						answerComment.commentTime = bean.getAnswer_time();
						answerComment.content = "店铺回复:" + bean.getAnswercontent();
						
						zComment.type = 1;
					}
				}
			}
			
			// Index 0 is always the store reply and index 1 always the follow-up review, and the
			// branches below depend on that order.
			sortList.add(answerComment);
			sortList.add(zComment);
			if (sortList.get(0).type == 1){
				//有回复评论，但是无追加评论
				holder.tv_answer_comment.setVisibility(View.GONE);
				holder.layout_again_comment.setVisibility(View.GONE);
				holder.layout_answer_comment.setVisibility(View.VISIBLE);
				holder.tv_answer_content.setText(sortList.get(0).content);
				holder.tv_answer_time.setText(sortList.get(0).commentTime);
			}else if (sortList.get(0).type == 2){
				//有追加评论，但是无回复评论
				holder.tv_answer_comment.setVisibility(View.GONE);
				holder.layout_again_comment.setVisibility(View.GONE);
				holder.layout_answer_comment.setVisibility(View.VISIBLE);
				// With only a follow-up review, its text goes into the reply section's views. The
				// reply button, hidden just before, is shown again.
				holder.tv_answer_content.setText(sortList.get(1).content);
				holder.tv_answer_time.setText(sortList.get(1).commentTime);
				holder.tv_answer_comment.setVisibility(View.VISIBLE);
			}else if (sortList.get(0).type == 3){
				//有追加评论，也有回复评论
				holder.tv_answer_comment.setVisibility(View.GONE);
				holder.layout_again_comment.setVisibility(View.VISIBLE);
				holder.layout_answer_comment.setVisibility(View.VISIBLE);
				try {
					// When DateCompare returns true, the store reply goes into the follow-up
					// section's views and the follow-up review into the reply section's views;
					// otherwise each text goes to its own section. If the call throws, the
					// exception is only printed, and both sections stay visible with whatever text
					// the recycled row last held.
					if (AbDateUtil.DateCompare(bean.getAnswer_time(), bean.getZui_time())){
						holder.tv_again_content.setText(sortList.get(0).content);
						holder.tv_again_time.setText(sortList.get(0).commentTime);
						holder.tv_answer_content.setText(sortList.get(1).content);
						holder.tv_answer_time.setText(sortList.get(1).commentTime);
					}else{
						holder.tv_answer_content.setText(sortList.get(0).content);
						holder.tv_answer_time.setText(sortList.get(0).commentTime);
						holder.tv_again_content.setText(sortList.get(1).content);
						holder.tv_again_time.setText(sortList.get(1).commentTime);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}else{
				// Type 4, where neither text exists: both sections stay hidden and only the reply
				// button is offered.
				holder.layout_again_comment.setVisibility(View.GONE);
				holder.layout_answer_comment.setVisibility(View.GONE);
				holder.tv_answer_comment.setVisibility(View.VISIBLE);
			}
			
			
			//回复评论
			holder.tv_answer_comment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is set on every bind, whether or not the button is visible, and
					// it captures this row's bean for the reply screen.
					ActivityJumpManager.toAnswerCommentActivity(context, bean);
				}
			});
		}
		
		return convertView;
	}

}
