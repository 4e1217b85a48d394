/*
 * A TextView that turns one character range of its text into a tappable region drawn in a chosen
 * color without an underline. setSpannableString puts a Clickable span and a NoUnderlineSpan over
 * the same range. It then installs LinkMovementMethod, which routes taps to the span's onClick,
 * and clears the highlight.
 */
package com.normelin.royal.goods;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class PartClickListenerTextView extends TextView {

	public PartClickListenerTextView(Context context) {
		super(context);
	}

	public PartClickListenerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PartClickListenerTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * ClickableSpan's onClick(View) also satisfies OnClickListener, so this one method receives
	 * span taps and forwards them to the wrapped listener without a null check.
	 */
	public class Clickable extends ClickableSpan implements OnClickListener {
		private final OnClickListener mListener;

		public Clickable(OnClickListener l) {
			mListener = l;
		}

		public void onClick(View v) {
			mListener.onClick(v);
		}
	}

	public class NoUnderlineSpan extends UnderlineSpan {

		/**
		 * Holds a color resource id, resolved through getResources() each time the span is drawn.
		 */
		private int mColor;

		public NoUnderlineSpan(int color) {
			this.mColor = color;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(getResources().getColor(mColor));
			// The underline is turned off even though the class extends UnderlineSpan, so the
			// range is only recolored.
			ds.setUnderlineText(false);
		}
	}

	/**
	 * startIndex and endIndex are character offsets into string with the end exclusive; they must
	 * lie within its length or setSpan throws.
	 */
	public void setSpannableString(String string, int startIndex, int endIndex, int colorID,
			OnClickListener l) {
		SpannableString spanableInfo = new SpannableString(string);
		Clickable clickableSpan = new Clickable(l);
		spanableInfo.setSpan(clickableSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanableInfo.setSpan(new NoUnderlineSpan(colorID), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		this.setText(spanableInfo);
		this.setMovementMethod(LinkMovementMethod.getInstance());
		this.setHighlightColor(getResources().getColor(android.R.color.transparent)); // 设置点击后的颜色为透明，否则会一直出现高亮
	}
}
