/*
 * Each field is set on its own through its setter. Nothing here derives one field from another or
 * keeps the two dates and the text consistent, so whoever builds an entry must fill all three.
 */
package com.alrevex.bean.comm;

import java.util.Date;

/**
 * 时间选择器单条数据，含返回给调用者的日期对象、带年月日日期对象
 */
public class TimeSelectorData {
	private Date realDate;
	private Date dateWithYearMonthDay;
	private String timeStr;

	public Date getRealDate() {
		return realDate;
	}

	public void setRealDate(Date realDate) {
		this.realDate = realDate;
	}

	public Date getDateWithYearMonthDay() {
		return dateWithYearMonthDay;
	}

	public void setDateWithYearMonthDay(Date dateWithYearMonthDay) {
		this.dateWithYearMonthDay = dateWithYearMonthDay;
	}

	public String getTimeStr() {
		return timeStr;
	}

	public void setTimeStr(String timeStr) {
		this.timeStr = timeStr;
	}
}
