/*
 * Renders ExpressBean tracking entries as rows of remark text and time. The first row is blue with
 * the activated point icon, and the rest are dark grey with the grey icon. When a bean has both a
 * phone and a remark, getClickableSpan makes the text from where the phone first appears to the
 * end of the remark tappable. Tapping that text opens a ClickPhoneCallOrCopyDialog with the phone.
 * Clickable forwards both drawing and clicks to an OnTextViewClickListener, so the anonymous
 * callback built in getClickableSpan decides the link color and the click action.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.graphics.Color;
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

import com.normelin.royal.bean.ExpressBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.OnTextViewClickListener;
import com.alrevex.views.dialogs.ClickPhoneCallOrCopyDialog;

import java.util.List;

public class FollowExpressAdapter extends BaseAdapter {

	private List<ExpressBean> list;
	private LayoutInflater mInflater = null;
	private Context mContext;


	public FollowExpressAdapter(Context context,
                                List<ExpressBean> list) {
		this.mContext = context;
		this.list = list;
		mInflater = LayoutInflater.from(mContext);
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
		ViewHolder holder;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_express, null);
			holder.tv_expressContext = (TextView) convertView.findViewById(R.id.tv_expressContext);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.iv_selectPoint = (ImageView) convertView.findViewById(R.id.iv_selectPoint);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ExpressBean bean = list.get(position);
		if(bean != null) {
			// Plain text is set when either phone or remark is empty, so the span path runs only
			// when both are present.
			if(AppTools.isEmptyString(bean.getPhone()) || AppTools.isEmptyString(bean.getRemark())){
				holder.tv_expressContext.setText(bean.getRemark());
			} else{
				getClickableSpan(holder.tv_expressContext,bean.getRemark(),bean.getPhone());
			}

			holder.tv_time.setText(bean.getDatetime());
			// Both branches set the two colors and the icon, so a recycled row never keeps another
			// row's look.
			if(position == 0) {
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
		private TextView tv_expressContext;
		private TextView tv_time;
		private ImageView iv_selectPoint;
	}

	private void getClickableSpan(TextView textView,String str,final String phone){
		SpannableString sb = new SpannableString(str);
		// If the remark does not contain the phone, plain text is set and no span is attached.
		if(str.indexOf(phone) != -1){
			setClickTextView(textView, sb, str.indexOf(phone), sb.length(),
					new Clickable(new OnTextViewClickListener() {
						@Override
						public void setStyle(TextPaint ds) {
							// The span draws in the paint's link color without an underline.
							ds.setColor(ds.linkColor);
							ds.setUnderlineText(false);
						}

						@Override
						public void clickTextView() {
							showClickDialog(phone);
						}
					}));
		} else {
			textView.setText(str);
		}

	}

	/**
	 * Adapts ClickableSpan to OnTextViewClickListener: onClick and updateDrawState both delegate,
	 * so the listener passed in must be non-null.
	 */
	class Clickable extends ClickableSpan {
		private OnTextViewClickListener mListener;

		public Clickable(OnTextViewClickListener listener) {
			this.mListener = listener;
		}

		@Override
		public void onClick(View v) {
			mListener.clickTextView();
		}


		@Override
		public void updateDrawState(TextPaint ds) {
			mListener.setStyle(ds);
		}
	}

	/**
	 *@Description: 电话。复制
	 * @param otherContent
	 */
	private void showClickDialog(String otherContent){
		// A new dialog is built on each tap, carrying the phone string captured when the span was
		// created.
		ClickPhoneCallOrCopyDialog clickPhoneCallOrCopyDialog = new ClickPhoneCallOrCopyDialog(mContext,otherContent);
		clickPhoneCallOrCopyDialog.show();
	}

	/**
	 *
	 * @Description: 设置文字部分可点击
	 * @param view
	 * @param style
	 * @param start
	 * @param end
	 * @param span
	 */
	private void setClickTextView(TextView view, SpannableString style,
								  int start, int end, ClickableSpan span) {
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps both spans from growing when text is inserted at their
		// edges.
		style.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(
				R.color.blue3));
		style.setSpan(foregroundColorSpan, start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.setText(style);
		// LinkMovementMethod routes touches on the TextView to the ClickableSpan; without it,
		// onClick never fires.
		view.setMovementMethod(LinkMovementMethod.getInstance());
	}

}
