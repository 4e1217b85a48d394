/*
 * Binds a list of parcel route entries to rows that show a description, a scan time and a point
 * icon, reusing row views through a holder stored as the view's tag. The first row is drawn in
 * blue with the activated point, and every other row in grey with the grey point. When an entry
 * has both a description and a scan-site phone number, the text from that number onward becomes a
 * tappable span. Tapping it opens a dialog built with the adapter's context for that number.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.OnTextViewClickListener;
import com.alrevex.bean.cityexpress.RouteInfoBean;
import com.alrevex.views.dialogs.ClickPhoneCallOrCopyDialog;

import java.util.List;

public class FollowExpressAdapterTwo extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Route entries in display order. Row 0 is styled as the latest step, so the caller must put
	 * that entry first.
	 */
	private List<RouteInfoBean.BodyBean.ResultBean> list;

	public FollowExpressAdapterTwo(Context context, List<RouteInfoBean.BodyBean.ResultBean> list) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.list = list;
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		// A fresh row is inflated only when there is no recycled view. Otherwise the holder saved
		// as the tag gives the child views without looking them up again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_express, null);
			holder.tv_expressContext = (TextView) convertView.findViewById(R.id.tv_expressContext);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.iv_selectPoint = (ImageView) convertView.findViewById(R.id.iv_selectPoint);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		RouteInfoBean.BodyBean.ResultBean bcxExpressTrackMsg = list.get(position);
		if (bcxExpressTrackMsg != null) {
			// Plain text is used when either the phone or the description is empty. getScanSite()
			// is dereferenced before that test, so every entry needs a non-null scan site.
			if (AppTools.isEmptyString(bcxExpressTrackMsg.getScanSite().getPhone()) || AppTools.isEmptyString(bcxExpressTrackMsg
					.getDesc())) {
				holder.tv_expressContext.setText(bcxExpressTrackMsg.getDesc());
			} else {
				getClickableSpan(holder.tv_expressContext, bcxExpressTrackMsg.getDesc(), bcxExpressTrackMsg
						.getScanSite().getPhone());
			}
			// String.valueOf formats the scan date as is, so the adapter does no date formatting.
			String time = String.valueOf(bcxExpressTrackMsg.getScanDate());
			holder.tv_time.setText(time);

			// Both branches set colours and the icon because recycled rows keep whatever the last
			// bound position left on them.
			if (0 == position) {
				holder.tv_expressContext.setTextColor(Color.parseColor("#12a1fc"));
				holder.tv_time.setTextColor(Color.parseColor("#12a1fc"));
				holder.iv_selectPoint.setImageResource(R.drawable.icon_point_activated);
			} else {
				holder.tv_expressContext.setTextColor(Color.parseColor("#333333"));
				holder.tv_time.setTextColor(Color.parseColor("#333333"));
				holder.iv_selectPoint.setImageResource(R.drawable.icon_point_grey);
			}
		}

		return convertView;
	}

	private class ViewHolder {
		private TextView tv_expressContext;// 快递信息内容
		private TextView tv_time;// 快递查询时间
		private ImageView iv_selectPoint;// 选择标志
	}

	/**
	 * The span runs from the first occurrence of the phone number to the end of the text, not just
	 * over the number. For example, with desc "call 123 now" and number "123", the span covers
	 * "123 now". Without the number in the description the text is set without a span.
	 */
	private void getClickableSpan(TextView textView, String context, final String number) {
		SpannableString spanableInfo = new SpannableString(context);
		// The plain text is set before the search, so the description still shows when the number
		// is not found in it.
		textView.setText(spanableInfo);
		int startIndex = context.indexOf(number);
		if (startIndex != -1) {
			setClickTextView(textView,spanableInfo, startIndex, spanableInfo.length(), new Clickable(new
					OnTextViewClickListener() {

				@Override
				public void setStyle(TextPaint ds) {
					// The span takes the link colour from the TextView's own paint and drops the
					// default underline.
					ds.setColor(ds.linkColor);
					ds.setUnderlineText(false);
				}

				@Override
				public void clickTextView() {
					// Captures the final number, so each row's span opens a dialog for its own
					// phone.
					showClickDialog(number);
				}
			}));
		}
	}

	private void showClickDialog(String phoneNumber) {
		ClickPhoneCallOrCopyDialog dialog = new ClickPhoneCallOrCopyDialog(mContext, phoneNumber);
		dialog.show();
	}

	/**
	 * Forwards both the click and the draw-state styling to the listener, so one anonymous object
	 * decides how the span looks and what a tap does.
	 */
	class Clickable extends ClickableSpan {
		private OnTextViewClickListener mListener;

		public Clickable(OnTextViewClickListener l) {
			mListener = l;
		}

		@Override
		public void onClick(View v) {
			mListener.clickTextView();
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			mListener.setStyle(ds);
		}
	};

	/**
	 * Adds the click span and a colour span over the same half-open range from startIndex to
	 * endIndex. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the spans.
	 */
	private void setClickTextView(TextView textView, SpannableString spanableInfo, int startIndex, int endIndex, ClickableSpan cs) {
		spanableInfo.setSpan(cs, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanableInfo.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue3)), startIndex,
				endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		textView.setText(spanableInfo);
		// A ClickableSpan only gets taps when the TextView uses LinkMovementMethod. Without this
		// line the span is drawn but does nothing.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
