/*
 * Shows one takeaway order's evaluation and lets the user post a text reply to it. onCreate reads
 * the store and order ids from the launching Intent, binds the views, creates empty tag lists with
 * their adapters, and then calls getInfo. getInfo loads the evaluation asynchronously, and on
 * success initData fills the header, photos, tags, rider section and goods tags. initData also
 * stores the commentId, which stays empty until then. Submitting sends the reply text with that
 * commentId. On success it posts an EventBus refresh event and closes the screen.
 */
package com.normelin.ui.activities.takeaways;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.ImagePagerActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayApi;
import com.alrevex.bean.takeaway.TakeAwayEvaluateBean;
import com.alrevex.bean.takeaway.TakeAwayEvaluateGoodsBean;
import com.alrevex.bean.takeaway.TakeAwayEvaluateReplyResponse;
import com.alrevex.bean.takeaway.TakeAwayEvaluateTagBean;
import com.alrevex.core.config.EventBusBean;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.FilterEmojiEditText;
import com.alrevex.widget.MyRatingBar;
import com.alrevex.widget.NineImageGridView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

/**
 * 外卖评价
 * 
 */
public class TakeAwayEvaluateReplyActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_submit;
	private NineImageGridView nineImageView;
	private ImageView ivLogo;
	private TextView tvName;
	private MyRatingBar rbStore;
	private TextView tvComment;
	private TagFlowLayout tagFlowLayoutFood;
	private TagFlowLayout tagFlowLayoutMark;
	private TagFlowLayout tagFlowLayoutFoodName;
	private LinearLayout llMarkEvaluate;
	private TagAdapter<TakeAwayEvaluateTagBean> mFoodEvaluateAdapter;
	private List<TakeAwayEvaluateTagBean> mFoodEvaluateList;

	/** 标签adapter */
	private TagAdapter<TakeAwayEvaluateTagBean> mMarkEvaluateAdapter;

	private List<TakeAwayEvaluateTagBean> mMarkEvaluateList;

	private MyRatingBar rbMark;
	private TextView tvSendTime;
	private TextView tv_riderComment;

	private FilterEmojiEditText et_iduc;
	private TextView et_iduc_count;

	private TakeAwayEvaluateBean bean;
	private ImageView ivBack;

	/**
	 * Starts this screen with the two extras that onCreate reads back under the same keys,
	 * "store_id" and "orderId". A null context returns without starting anything.
	 */
	public static void goToTakeAwayEvaluateReplyActivity(Context ct, String storeid, String orderid) {
		if (ct == null) {
			return;
		}

		Intent intent = new Intent(ct, TakeAwayEvaluateReplyActivity.class);
		intent.putExtra("store_id", storeid);
		intent.putExtra("orderId", orderid);
		ct.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.takeaway_evaluate_replay_activty);
		// The ids must be read before getInfo, because the load request is built from them. If an
		// extra is missing, the field gets null in place of its empty-string default.
		storeid = getIntent().getStringExtra("store_id");
		orderid = getIntent().getStringExtra("orderId");

		// The order matters. initAdapter attaches adapters to views that initView looked up, and
		// the lists must exist before getInfo's callback lets initData add to them.
		initView();
		initAdapter();

		getInfo();
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		ivLogo = (ImageView) findViewById(R.id.iv_logo);
		tvName = (TextView) findViewById(R.id.tv_name);
		rbStore = (MyRatingBar) findViewById(R.id.rb_store);
		tvComment = (TextView) findViewById(R.id.tv_comment);

		nineImageView = (NineImageGridView) findViewById(R.id.nineImageView);

		tagFlowLayoutFood = (TagFlowLayout) findViewById(R.id.tagFlowLayout_food);

		llMarkEvaluate = (LinearLayout) findViewById(R.id.ll_mark_evaluate);
		rbMark = (MyRatingBar) findViewById(R.id.rb_mark);
		tvSendTime = (TextView) findViewById(R.id.tv_sendTime);
		tagFlowLayoutMark = (TagFlowLayout) findViewById(R.id.tagFlowLayout_mark);
		tv_riderComment = (TextView) findViewById(R.id.tv_riderComment);

		tagFlowLayoutFoodName = (TagFlowLayout) findViewById(R.id.tagFlowLayoutFoodName);

		et_iduc = (FilterEmojiEditText) findViewById(R.id.et_iduc);
		et_iduc_count = (TextView) findViewById(R.id.et_iduc_count);

		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
	}

	private void initAdapter() {
		// Each adapter holds this list by reference. initData adds to the same list and then calls
		// notifyDataChanged, so the list must not be replaced.
		mFoodEvaluateList = new ArrayList<TakeAwayEvaluateTagBean>();
		mFoodEvaluateAdapter = new TagAdapter<TakeAwayEvaluateTagBean>(mFoodEvaluateList) {

			@Override
			public View getView(FlowLayout parent, int position, TakeAwayEvaluateTagBean t) {
				TextView tv = (TextView) getLayoutInflater().inflate(R.layout.takeaway_tag_textview_layout,parent, false);
				tv.setText(t.getTagName());
				return tv;
			}
		};
		tagFlowLayoutFood.setAdapter(mFoodEvaluateAdapter);

		mMarkEvaluateList = new ArrayList<TakeAwayEvaluateTagBean>();
		mMarkEvaluateAdapter = new TagAdapter<TakeAwayEvaluateTagBean>(mMarkEvaluateList) {

			@Override
			public View getView(FlowLayout parent, int position, TakeAwayEvaluateTagBean t) {
				TextView tv = (TextView) getLayoutInflater().inflate(R.layout.takeaway_tag_textview_layout,parent, false);
				tv.setText(t.getTagName());
				return tv;
			}
		};
		tagFlowLayoutMark.setAdapter(mMarkEvaluateAdapter);

		et_iduc.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// When the text is longer than total, it is cut back to the first total characters and
			// a toast is shown. That setText fires afterTextChanged again with a length equal to
			// total, and the else branch then updates the counter. For example, pasting 260
			// characters is trimmed to 250, and the second pass shows "250/250".
			public void afterTextChanged(Editable s) {
				String editStr = s.toString();
				count = editStr.length();
				if (count > total) {
					et_iduc.setText(editStr.substring(0, total));
					showToast("最多只能输入" + total + "个字符");
				} else {
					setCount(count);
				}

			}
		});
	}

	/**
	 * Runs only from getInfo's success callback, once bean holds the response body. It does
	 * nothing while bean is null.
	 */
	private void initData() {
		if (bean == null) {
			return;
		}
		commentId = bean.getCommentId();
		ImageLoader.getInstance().displayImage(bean.getUserPhoto(), ivLogo, ImageLoaderConfig.initDisplayOptions(7));
		tvName.setText(bean.getUserNickName());
		// The stored score is halved for the rating bar, so a score of 8 shows as 4.0 stars. The
		// rider score below is handled the same way.
		rbStore.setRating(bean.getStoreScore() / 2.0F);
		tvComment.setText(bean.getStoreComment());
		// The rider section is hidden only when the ship method equals "1003". Any other value
		// shows it.
		llMarkEvaluate.setVisibility(bean.getShipMethod().equals("1003") ? View.GONE : View.VISIBLE);

		nineImageView.setImageDataList(bean.getPicList());
		nineImageView.setOnNineGridViewItemAction(new NineImageGridView.OnNineGridViewItemAction<String>() {

			@Override
			public void nineGridViewDisplayImageView(ViewGroup gridLayout, ImageView imageView, int index,
					List<String> data) {
				String url = data.get(index);
				ImageLoader.getInstance().displayImage(url, imageView, ImageLoaderConfig.initDisplayOptions(15));
			}

			// A tapped photo opens the image pager with the whole URL list and the tapped index,
			// so paging starts at that image.
			public void nineGridViewItemOnClick(ViewGroup gridLayout, ImageView imageView, int index, List<String> data) {
				ArrayList<String> urls = (ArrayList<String>) data;

				Intent intent = new Intent(TakeAwayEvaluateReplyActivity.this, ImagePagerActivity.class);
				intent.putExtra("image_urls", urls);
				intent.putExtra("image_index", index);
				startActivity(intent);
			}
		});

		// Tags are split by type: type 1 goes to the food list, and every other type goes to the
		// rider (mark) list. Both adapters are notified once, after the loop.
		List<TakeAwayEvaluateTagBean> tagList = bean.getOrderTagList();
		if (tagList != null) {
			for (TakeAwayEvaluateTagBean tagBean : tagList) {
				if (tagBean.getTagType() == 1) {
					mFoodEvaluateList.add(tagBean);
				} else {
					mMarkEvaluateList.add(tagBean);
				}
			}
			mFoodEvaluateAdapter.notifyDataChanged();
			mMarkEvaluateAdapter.notifyDataChanged();
		}
		rbMark.setRating(bean.getRiderScore() / 2.0F);
		tvSendTime.setText(bean.getSendCostTtime() + "分钟送达");
		tv_riderComment.setText(bean.getRiderComment());

		final List<TakeAwayEvaluateGoodsBean> goodsBeanList = bean.getGoodsLikeTagVOList();
		// The goods adapter and its click handler are installed only for a non-empty list. Tapping
		// a goods tag opens its detail screen by gid.
		if (goodsBeanList != null && goodsBeanList.size() > 0) {
			tagFlowLayoutFoodName.setAdapter(new EvaluateGoodsTagAdapters(goodsBeanList, tagFlowLayoutFoodName));
			tagFlowLayoutFoodName.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
				@Override
				public boolean onTagClick(View view, int position, FlowLayout parent) {

					TakeAwayEvaluateGoodsBean iInfosChild = goodsBeanList.get(position);
					Intent intent = new Intent();
					intent.setClass(TakeAwayEvaluateReplyActivity.this, TakeAwayFoodDetailActivity.class);
					intent.putExtra("key_goods_id", iInfosChild.getGid());
					startActivity(intent);
					return false;
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_back) {
			finish();
		} else if (id == R.id.tv_submit) {
			// A reply that StringUtil.isEmpty rejects stops here with a toast, and no request is
			// sent.
			commentStr = et_iduc.getText().toString();
			if (StringUtil.isEmpty(commentStr)) {
				showToast("回复评价内容不能为空");
				return;
			}
			submintComment(commentStr);
		}
	}

	/**
	 * Builds each goods tag view. The label is "name(spec)" when a spec name is present and plain
	 * name otherwise, so "Rice" with spec "Large" shows "Rice(Large)". A likeTag of 2 picks the
	 * icon_teasing image, and any other value picks icon_no_praise.
	 */
	private class EvaluateGoodsTagAdapters extends TagAdapter<TakeAwayEvaluateGoodsBean> {
		private TagFlowLayout tagFlowLayout;

		public EvaluateGoodsTagAdapters(List<TakeAwayEvaluateGoodsBean> datas, TagFlowLayout tagFlowLayout) {
			super(datas);
			this.tagFlowLayout = tagFlowLayout;
		}

		@Override
		public View getView(FlowLayout parent, int position, TakeAwayEvaluateGoodsBean bean) {
			View rootView = LayoutInflater.from(TakeAwayEvaluateReplyActivity.this)
					.inflate(R.layout.takeaway_food_tag_textview_layout, tagFlowLayout, false);
			TextView tv = (TextView) rootView.findViewById(R.id.tv_goodName);
			ImageView ivPraise = (ImageView) rootView.findViewById(R.id.iv_praise);

			tv.setText(StringUtil.isEmpty(bean.getSpecivalueName()) ? bean.getGname()
					: String.format("%s(%s)", bean.getGname(), bean.getSpecivalueName()));

			if (2 == bean.getLikeTag()) {
				ivPraise.setImageResource(R.drawable.icon_teasing);
			} else {
				ivPraise.setImageResource(R.drawable.icon_no_praise);
			}
			return rootView;
		}
	}

	/**
	 * The character limit, shared by the text watcher and setCount. count holds the length seen at
	 * the latest edit.
	 */
	private int total = 250;
	private int count = 0;
	private String commentStr = null;
	private String storeid = "";
	/**
	 * Filled from the loaded evaluation in initData and sent with the reply.
	 */
	private String commentId = "";
	private String orderid = "";

	/**
	 * 更新输入了多少个字符
	 * 
	 * @param count
	 */
	public void setCount(int count) {
		// The counter reads "typed/limit", so 12 characters show "12/250".
		String temp = count + "/" + total;
		et_iduc_count.setText(temp);
	}

	/**
	 * 获取回复信息
	 */
	private void getInfo() {
		// The loading dialog shows in onBefore and hides in onAfter. Only a response whose
		// isSuccess is true stores the body and fills the screen. A non-success response leaves
		// the screen empty without a message, and errors show the returned message.
		TakeawayApi.getCommentOnTKOrders(storeid, orderid, new BaseMetaCallBack<TakeAwayEvaluateReplyResponse>() {

			@Override
			public void onSuccess(TakeAwayEvaluateReplyResponse response, int id) {
				if (response.isSuccess()) {
					bean = response.getBody();
					initData();
				}
			}

			@Override
			public void onError(int id, String msg, int code) {
				showToast(msg);
			}

			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
				showLoadingDialog(true);
			}

			@Override
			public void onAfter(int id) {
				super.onAfter(id);
				showLoadingDialog(false);
			}

		});
	}


	/**
	 * 提交评论
	 * @param content
	 */
	private void submintComment(String content) {
		// Sends the reply together with the store id, the comment id from the loaded evaluation
		// and the order id. The loading dialog brackets the call.
		TakeawayApi.getMerchantReply(storeid, commentId, content, orderid, new BaseMetaCallBack<BaseMetaResponse>() {
			
			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
				showLoadingDialog(true);
			}
			
			@Override
			public void onAfter(int id) {
				super.onAfter(id);
				showLoadingDialog(false);
			}
			
			@Override
			public void onSuccess(BaseMetaResponse response, int id) {
				if (response.isSuccess()) {
					showToast("评论成功");
					// 状态列表刷新
					EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
					// The screen closes only after a successful reply. On an error the toast shows
					// and the typed text stays, so the user can retry.
					finish();
				}
			}
			
			@Override
			public void onError(int id, String msg, int code) {
				showToast(msg);
			}
		});
	}

}
