/*
 * Numeric text field with maximum, minimum and decimal-place limits, plus a nested InputFilter
 * that checks each edit against limits given to its constructor. The filter builds the text the
 * edit would produce. It rejects the edit by returning an empty string when the decimal part is
 * too long, the value exceeds the maximum or the text does not parse, and returns null to accept
 * it. setMaxMinLimitPoint stores the view's own limits and returns the view for chaining.
 */
package com.alrevex.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

public class DoubleLimitEditText extends EditText {

	public DoubleLimitEditText(Context context, AttributeSet attrs,
							   int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public DoubleLimitEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DoubleLimitEditText(Context context) {
		super(context);
		init();
	}

	void init() {
	}

	private double maxLimitValue = 99.99D;
	private double minLimitValue = 0D;
	private int limitPoint = 2;

	public DoubleLimitEditText setMaxMinLimitPoint(double maxLimitValue,
												   double minLimitValue, int limitPoint) {
		this.maxLimitValue = maxLimitValue;
		this.minLimitValue = minLimitValue;
		this.limitPoint = limitPoint;
		return this;
	}

	public static class LimitInputFilter implements InputFilter {
		private double maxLimitValue = 99.99D;
		private double minLimitValue = 0D;
		private int limitPoint = 2;

		public LimitInputFilter(double maxLimitValue, double minLimitValue,
								int limitPoint) {
			this.maxLimitValue = maxLimitValue;
			this.minLimitValue = minLimitValue;
			this.limitPoint = limitPoint;
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
								   Spanned dest, int dstart, int dend) {
			String destS = dest.toString();
			// A '.' typed into an empty field is replaced by the minimum; with the default 0 it
			// inserts '0.0'.
			if (source.equals(".") && destS.length() == 0) {
				return minLimitValue + "";
			}

			StringBuilder sb = new StringBuilder(destS);
			try {
				// Builds the text as it would be after the typed text replaces the selection, so
				// the checks run on the proposed value.
				sb.replace(dstart, TextUtils.isEmpty(source) ? dstart : dend, source.subSequence(start, end).toString());
			} catch (Exception e) {
				e.printStackTrace();
			}

			// For a deletion the source is empty, so the replace range collapses to dstart and
			// result equals the current text; the checks below then test the text as it was before
			// the deletion.
			String result = sb.toString();
			if (result.contains(".")) {
				int indexOf = result.indexOf(".");
				try {
					String substring = result.substring(indexOf);
					// The substring includes the dot, so limitPoint 2 allows 3 characters: '12.34'
					// passes, '12.345' is refused.
					if (substring.length() > limitPoint + 1) {
						return "";
					}
				} catch (Exception e) {
					return "";
				}
			}

			try {
				double v = Double.parseDouble(result);
				// With the default 99.99, '99.9' passes and '100' is refused; text that does not
				// parse, such as '-', is refused too.
				if (v > maxLimitValue) {
					return "";
				}
			} catch (Exception e) {
				return "";
			}

			// 删除的时候
			if (TextUtils.isEmpty(source) && start == 0 && end == 0) {
				try {
					String substring = destS.substring(dstart, dend);
					if (".".equals(substring)) {
						return "";
					}
				} catch (Exception e) {
					return "";
				}
			}

			// null keeps the edit as typed.
			return null;
		}
	}
}
