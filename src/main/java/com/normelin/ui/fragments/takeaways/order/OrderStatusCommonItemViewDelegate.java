/*
 * Binds one step of a takeaway order's status timeline when the item or its cityOrderInfo is null,
 * so it is the complement of the map delegate. convert fills the title, description and time,
 * colours the title by status, and sets the TimeAxisVIew's line segments from the row's position
 * in the shared dataList. A description without the payment-total phrase is scanned for a phone
 * number. If a number is found, setClickTextView turns the text from that number onward into a
 * blue link, and its Clickable span forwards taps to a dialog for calling or copying the number.
 */
package com.normelin.ui.fragments.takeaways.order;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.OnTextViewClickListener;
import com.alrevex.bean.takeaway.TakeawayOrderStatusItemBean;
import com.alrevex.utils.NumberUtil;
import com.alrevex.utils.StringUtil;
import com.alrevex.utils.TimeUtil;
import com.alrevex.views.dialogs.ClickPhoneCallOrCopyDialog;
import com.alrevex.widget.TimeAxisVIew;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import java.util.List;

public class OrderStatusCommonItemViewDelegate implements ItemViewDelegate<TakeawayOrderStatusItemBean> {

	/**
	 * The same list the adapter renders; only its size is read here, to tell whether a position is
	 * the last row.
	 */
	public List<TakeawayOrderStatusItemBean> dataList;

	private Context mContext;

	public OrderStatusCommonItemViewDelegate(List<TakeawayOrderStatusItemBean> dataList, Context context) {
		this.dataList = dataList;
		mContext = context;
	}

	@Override
	public int getItemViewLayoutId() {
		return R.layout.takeaway_store_order_status_common_item_layout;
	}

	@Override
	public boolean isForViewType(TakeawayOrderStatusItemBean item, int position) {
		// Exact complement of the map delegate's test, so every item, null included, matches
		// exactly one of the two delegates.
		return item == null|| item.cityOrderInfo==null;
	}

	@Override
	public void convert(ViewHolder holder, TakeawayOrderStatusItemBean orderStatusItemBean, int position) {
		holder.setText(R.id.tv_order_status, orderStatusItemBean.title);

		// An empty description hides both description views; otherwise exactly one of the two is
		// shown.
		if (!StringUtil.isEmpty(orderStatusItemBean.orderDescription)) {
			// Text containing this payment-total phrase goes to the plain view and is never
			// scanned for a phone number.
			if (orderStatusItemBean.orderDescription.contains("共支付")) {
				holder.setVisible(R.id.tv_order_description_no_phone, true);
				holder.setVisible(R.id.tv_order_description, false);
				holder.setText(R.id.tv_order_description_no_phone, orderStatusItemBean.orderDescription);
			} else {
				holder.setVisible(R.id.tv_order_description_no_phone, false);
				holder.setVisible(R.id.tv_order_description, true);

				// When no number is found, the full text is shown unstyled in the link-capable
				// view.
				final String phone = NumberUtil.getPhoneFromText(orderStatusItemBean.orderDescription);
				if (!TextUtils.isEmpty(phone)) {
					// The style keeps the paint's link colour but drops the underline; a tap opens
					// the call-or-copy dialog with the extracted number.
					setClickTextView(holder, orderStatusItemBean, phone, new Clickable(new OnTextViewClickListener() {
						@Override
						public void clickTextView() {
							showClickDialog(phone);
						}

						@Override
						public void setStyle(TextPaint ds) {
							ds.setColor(ds.linkColor);
							ds.setUnderlineText(false);
						}
					}));
				} else {
					holder.setText(R.id.tv_order_description, orderStatusItemBean.orderDescription);
				}
			}
		} else {
			holder.setVisible(R.id.tv_order_description_no_phone, false);
			holder.setVisible(R.id.tv_order_description, false);
		}

		// A zero timestamp means no time: the text is blanked and the view hidden.
		holder.setText(R.id.tv_order_time,
				orderStatusItemBean.orderTime == 0 ? "" : TimeUtil.getDateAndMinuteFromMillisecond(orderStatusItemBean.orderTime));
		holder.setVisible(R.id.tv_order_time, orderStatusItemBean.orderTime != 0);

		// Status 2 gets dark text, 1 red, any other value light grey; the same value also drives
		// the timeline dot.
		if (orderStatusItemBean.status == 2) {
			holder.setTextColorRes(R.id.tv_order_status, R.color.color_333333);
		} else if (orderStatusItemBean.status == 1) {
			holder.setTextColorRes(R.id.tv_order_status, R.color.red);
		} else {
			holder.setTextColorRes(R.id.tv_order_status, R.color.color_999999);
		}

		TimeAxisVIew timeAxisVIew = (TimeAxisVIew) holder.getView(R.id.time_view);
		timeAxisVIew.setStatus(orderStatusItemBean.status);
		// Line mode is 2 for the first row, 1 for the last and 0 between, e.g. 4 rows give
		// 2,0,0,1; a single row hits the first case and gets 2.
		if (position == 0) {
			timeAxisVIew.setShowLineStatus(2);
		} else if (position == dataList.size() - 1) {
			timeAxisVIew.setShowLineStatus(1);
		} else {
			timeAxisVIew.setShowLineStatus(0);
		}
	}

	private void showClickDialog(String phone) {
		new ClickPhoneCallOrCopyDialog(mContext, phone).show();
	}

	/**
	 * The span runs from the first occurrence of the number to the end of the description, so
	 * trailing text is also blue and clickable, e.g. "Rider N, thanks" links "N, thanks".
	 */
	private void setClickTextView(final ViewHolder holder, final TakeawayOrderStatusItemBean orderStatusItemBean, final String phone, ClickableSpan click) {
		SpannableString spanableInfo = new SpannableString(orderStatusItemBean.orderDescription);
		int start = orderStatusItemBean.orderDescription.indexOf(phone);
		int end = spanableInfo.length();
		// 设置可点击文字
		spanableInfo.setSpan(click, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 设置文字的前景色
		spanableInfo.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue3)),
				start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		((TextView) holder.getView(R.id.tv_order_description)).setText(spanableInfo);

		((TextView) holder.getView(R.id.tv_order_description)).setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * 需要对Clickable类进行重写
	 */
	class Clickable extends ClickableSpan {
		/**
		 * Set once in the constructor; both overrides forward straight to it.
		 */
		private OnTextViewClickListener mListener;

		public Clickable(OnTextViewClickListener l) {
			mListener = l;
		}

		/**
		 * 重写父类点击事件
		 */
		@Override
		public void onClick(View v) {
			mListener.clickTextView();
		}

		/**
		 * 重写父类updateDrawState方法 我们可以给TextView设置字体颜色,背景颜色等等...
		 */
		@Override
		public void updateDrawState(TextPaint ds) {
			mListener.setStyle(ds);
		}
	}
}
