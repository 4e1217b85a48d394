/*
 * Shows a date picker and writes the chosen date back into a TextView in DATE_PATTERN. The picker
 * starts from the initial string, or from the TextView's text if that string is empty.
 * dateTimePicKDialog must run first, because it stores the TextView that onDateSet later fills.
 */
package com.normelin.royal.tools;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择对话框, 选中的日期以 "yyyy年MM月dd日" 写回到 TextView
 */
public class DateTimePickDialogUtil implements DatePickerDialog.OnDateSetListener {

	public static final String DATE_PATTERN = "yyyy年MM月dd日";

	private final Activity activity;
	private final String initDateTime;
	private TextView inputDate;

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public DatePickerDialog dateTimePicKDialog(final TextView inputDate) {
		this.inputDate = inputDate;
		Calendar calendar = Calendar.getInstance();
		String init = initDateTime;
		// A null or empty initial string falls back to whatever the TextView already shows.
		if (init == null || init.length() == 0) {
			init = inputDate.getText() == null ? "" : inputDate.getText().toString();
		}
		Date date = DateTimeUtil.strToDate(init, DATE_PATTERN);
		// If neither string parses, the dialog opens on today's date.
		if (date != null) {
			calendar.setTime(date);
		}
		DatePickerDialog dialog = new DatePickerDialog(activity, this, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();
		return dialog;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		// The month is zero-based, the same as Calendar's, so it passes straight through.
		calendar.set(year, month, dayOfMonth);
		if (inputDate != null) {
			inputDate.setText(DateTimeUtil.dateToStr(calendar.getTime(), DATE_PATTERN));
		}
	}
}
