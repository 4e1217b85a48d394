/*
 * Builds bottom-anchored picker dialogs for the vip manager screens and reports the user's choice
 * through callback interfaces. Date pickers use numeric wheels for year, month, day, hour and
 * minute. A shared scroll listener recomputes the selected fields whenever a wheel stops, and
 * rebuilds the day wheel when year or month changes. The confirm button turns those fields into a
 * GMT+8 Calendar time for whichever listener the chosen constructor stored. Text wheels, plain
 * lists and a coupon list each return one selected item through IVipListener, and all dialog
 * classes are inner classes, so each needs an outer DialogUtil such as the one getIntance returns.
 */
package com.elsabex.store.vip.manager;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.wheelview.OnWheelScrollListener;
import com.normelin.royal.view.wheelview.WheelView;
import com.normelin.royal.view.wheelview.adapter.AbstractWheelTextAdapter;
import com.normelin.royal.view.wheelview.adapter.NumericWheelAdapter;
import com.normelin.royal_home.R;
import com.alrevex.bean.shops.OrderUserCouponListBean;
import com.alrevex.bean.takeaway.TakeawayRefundReasonBean;
import com.alrevex.bean.vipmanager.MemberLabelsBean;
import com.alrevex.bean.vipmanager.TemplateListBean;
import com.alrevex.bean.vipmanager.VipGradeBean;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class DialogUtil {
	/**
	 * Text size that showTextMobanDialog passes to TextDialog; showInviteDialog passes 14 instead.
	 */
	public static final int defaulMobanTextSize = 18;

	/**
	 * The instance returned by getIntance, created eagerly when the class loads.
	 */
	private static DialogUtil dateUtil = new DialogUtil();

	/**
	 * Lowest year the date wheel may start at; every DateDialog constructor raises a smaller
	 * minYear to this value, so 1900 becomes 1950.
	 */
	public static final int minYear = 1950;

	public static DialogUtil getIntance() {
		return dateUtil;
	}

	/**
	 * Callback for the plain date picker; month is 1-based and timeInMillis is the GMT+8 time for
	 * that day at 00:00:00, or at 23:59:59 when the dialog was built with isEnd.
	 */
	public interface IDataListener {
		void dateConfirm(int year, int month, int date, long timeInMillis);
	}

	/**
	 * Callback for the date-plus-hour picker; hour comes from a wheel showing 1 to 23, and
	 * timeInMillis has minutes and seconds set to zero.
	 */
	public interface IDataHourListener {
		void dateConfirm(int year, int month, int date, int hour,
				long timeInMillis);
	}

	/**
	 * Callback for the date, hour and minute picker; timeInMillis is built from the wheel values
	 * with seconds set to zero.
	 */
	public interface IDataHourMinuteListener {
		void dateConfirm(int year, int month, int date, int hour, int minute,
				long timeInMillis);
	}

	/**
	 * Callback for the year-and-month picker; timeInMillis still carries the day held in curDate,
	 * which comes from the hidden day wheel.
	 */
	public interface IDataNoDayListener {
		void dateConfirm(int year, int month, long timeInMillis);
	}

	/**
	 * Wheel date picker with four modes; the constructor that runs decides which listener is
	 * non-null, which wheels are visible and which branch onClick takes.
	 */
	class DateDialog extends Dialog implements android.view.View.OnClickListener {

		Context context;
		private View view;

		/**
		 * Selected values as plain numbers: curMonth and curDate are 1-based, curHour follows the
		 * 1 to 23 hour wheel, and curMinute runs 0 to 59.
		 */
		int curYear;
		int curMonth;
		int curDate;
		int curHour;
		int curMinute;

		boolean hasHour;
		boolean hasMin;
		/**
		 * Overwritten in every constructor before init runs, because init uses it as the first
		 * value of the year wheel.
		 */
		private int minYear = DialogUtil.minYear; // 可供选择的最小年份，默认1950

		/**
		 * Zero shows the day wheel with years from minYear to the current year plus 100; any other
		 * value hides the day wheel and limits years to the hundred before this year, up to this
		 * year.
		 */
		private int isShowDay = 0;

		/**
		 * Field initializers run before a constructor body, so this listener already exists when
		 * init attaches it to all five wheels.
		 */
		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Maps the wheel position back to a year with the same base the adapter used: with
				// minYear 1950, position 74 gives 2024; in no-day mode with the current year 2024,
				// position 100 gives 2024.
				if (isShowDay == 0) {
					curYear = year.getCurrentItem() + minYear;
				} else {
					curYear = Calendar.getInstance().get(Calendar.YEAR) - 100 + year.getCurrentItem();
				}

				curMonth = month.getCurrentItem() + 1;

				curDate = day.getCurrentItem() + 1;

				curMinute = min.getCurrentItem();
				// The hour wheel starts at 1, so position 0 means hour 1.
				curHour = hour.getCurrentItem() + 1;

				// Only year and month changes alter the month length; for example, 31 January
				// moved to February 2023 gives dayCount 28, so the day wheel jumps to position 27
				// and curDate becomes 28.
				if (wheel.isMonth || wheel.isYear) {
					// Replaces the day adapter so the wheel offers exactly 1 to dayCount for the
					// new month.
					initDay(curYear, curMonth);

					int dayCount = getDay(curYear, curMonth);

					if (curDate > dayCount) {
						day.setCurrentItem(dayCount - 1);
					}
					curDate = day.getCurrentItem() + 1;
					curDate = getCurentDay(curYear, curMonth, curDate);
				}

			}
		};
		private WheelView year;
		private WheelView month;
		private WheelView day;
		private WheelView hour;
		private WheelView min;
		private IDataListener listener;
		private IDataHourListener hourListener;
		private IDataHourMinuteListener hourMinuteListener;
		private IDataNoDayListener dayListener;

		/**
		 * When true, the plain-date and no-day callbacks get 23:59:59 instead of midnight.
		 */
		private boolean isEnd; // 是否传取结束的yyyy-MM-dd 23:59 59

		/*** 可选择传入当天结束时间的日期控件 ********/
		public DateDialog(Context context, int theme, boolean isEnd, int minYear,
				IDataListener listener) {
			// Plain date mode: hasHour and hasMin stay false and isShowDay stays 0, so onClick
			// reaches the final listener branch.
			super(context, theme);
			this.context = context;
			// The clamp must happen before init, since init reads this.minYear to build and
			// position the year wheel.
			if (minYear < DialogUtil.minYear) {
				this.minYear = DialogUtil.minYear;
			} else {
				this.minYear = minYear;
			}
			this.listener = listener;
			this.isEnd = isEnd;
			init(context, theme);
		}

		/*** 日期+小时 控件 *********/
		public DateDialog(Context context, int theme, int minYear, boolean hasHour,
				IDataHourListener hourListener) {
			// Date-plus-hour mode; isEnd is not set here, so only the hour picked on the wheel
			// shapes the time.
			super(context, theme);
			this.context = context;
			if (minYear < DialogUtil.minYear) {
				this.minYear = DialogUtil.minYear;
			} else {
				this.minYear = minYear;
			}
			this.hourListener = hourListener;
			// Set before init, so the hour wheel's visibility and the starting hour use it.
			this.hasHour = hasHour;
			init(context, theme);
		}

		/*** 日期+小时+分钟 控件 *********/
		public DateDialog(Context context, int theme, int minYear, boolean hasHour,
				boolean hasMin, IDataHourMinuteListener hourMinuteListener) {
			// Date, hour and minute mode; onClick calls hourMinuteListener only when both hasHour
			// and hasMin are true.
			super(context, theme);
			this.context = context;
			if (minYear < DialogUtil.minYear) {
				this.minYear = DialogUtil.minYear;
			} else {
				this.minYear = minYear;
			}
			this.hourMinuteListener = hourMinuteListener;
			this.hasHour = hasHour;
			// hasMin must be set before init, because init starts the hour wheel one hour ahead
			// only when it is false.
			this.hasMin = hasMin;
			init(context, theme);
		}

		/** 无 天的日期控件 ************/
		public DateDialog(Context context, int theme, int isShowDay, int minYear,
				IDataNoDayListener dayListener) {
			// Year-and-month mode; a non-zero isShowDay hides the day wheel and sends onClick to
			// dayListener.
			super(context, theme);
			this.context = context;
			if (minYear < DialogUtil.minYear) {
				this.minYear = DialogUtil.minYear;
			} else {
				this.minYear = minYear;
			}
			this.dayListener = dayListener;
			this.isShowDay = isShowDay;
			init(context, theme);
		}

		/**
		 * Inflates the picker and seeds the cur fields from the device clock. It then builds one
		 * numeric adapter per wheel, positions each wheel on the current date and time, and sets
		 * the window to full width at the bottom of the screen.
		 */
		private void init(Context context, int theme) {

			view = View.inflate(context, R.layout.wheel_date_picker_dialog, null);

			Calendar cal = Calendar.getInstance();
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH);
			int day = cal.get(Calendar.DATE);
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			int minute = cal.get(Calendar.MINUTE);

			curYear = year;
			curMonth = month + 1;
			curDate = day;

			/** 小时控件，时间限制问题(当前时间不超过下一个整点时间) ***/
			if (hour < 23 && !hasMin) {
				// Without a minute wheel the starting hour is the next whole hour, so at 14:20 the
				// hour wheel starts on 15; at 23 it stays 23 because the wheel ends there.
				curHour = hour + 1;
			} else {
				curHour = hour;
			}

			curMinute = minute;

			this.year = (WheelView) view.findViewById(R.id.year);
			this.year.isYear = true;
			NumericWheelAdapter numericWheelAdapter1 = null;
			// The year range here must match the base used in onScrollingFinished, or wheel
			// positions would map to the wrong year.
			if (isShowDay == 0) {
				numericWheelAdapter1 = new NumericWheelAdapter(context, minYear,
						year + 100);
			} else {
				numericWheelAdapter1 = new NumericWheelAdapter(context, year - 100,
						year);
			}
			numericWheelAdapter1.setLabel("年");
			this.year.setViewAdapter(numericWheelAdapter1);
			this.year.setCyclic(false);
			this.year.addScrollingListener(scrollListener);

			this.month = (WheelView) view.findViewById(R.id.month);
			this.month.isMonth = true;
			NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(
					context, 1, 12, "%02d");
			numericWheelAdapter2.setLabel("月");
			this.month.setViewAdapter(numericWheelAdapter2);
			this.month.setCyclic(false);
			this.month.addScrollingListener(scrollListener);

			this.day = (WheelView) view.findViewById(R.id.day);
			this.day.setVisibility(isShowDay == 0 ? View.VISIBLE : View.GONE);
			// Builds the day adapter for today's month before the day wheel is positioned on
			// today.
			initDay(curYear, curMonth);
			this.day.setCyclic(false);
			this.day.addScrollingListener(scrollListener);

			this.hour = (WheelView) view.findViewById(R.id.hour);
			this.hour.setVisibility(hasHour ? View.VISIBLE : View.GONE);
			NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(
					context, 1, 23, "%02d");
			numericWheelAdapter3.setLabel("时");
			this.hour.setViewAdapter(numericWheelAdapter3);
			this.hour.setCyclic(false);
			this.hour.addScrollingListener(scrollListener);

			this.min = (WheelView) view.findViewById(R.id.min);
			this.min.setVisibility(hasMin ? View.VISIBLE : View.GONE);
			NumericWheelAdapter numericWheelAdapter4 = new NumericWheelAdapter(
					context, 0, 59, "%02d");
			numericWheelAdapter4.setLabel("分");
			this.min.setViewAdapter(numericWheelAdapter4);
			this.min.setCyclic(false);
			this.min.addScrollingListener(scrollListener);

			this.year.setVisibleItems(7);
			this.month.setVisibleItems(7);
			this.day.setVisibleItems(7);
			this.hour.setVisibleItems(7);

			// Normal mode positions the wheel by its offset from minYear, e.g. 2024 − 1950 = 74;
			// no-day mode picks the last item, which is the current year.
			if (isShowDay == 0) {	
				this.year.setCurrentItem(year - minYear);
			} else {
				this.year.setCurrentItem(numericWheelAdapter1.getItemsCount() - 1);
			}

			// Calendar.MONTH is 0-based, which matches the month wheel's positions directly.
			this.month.setCurrentItem(month);
			this.day.setCurrentItem(day - 1);
			this.hour.setCurrentItem(curHour - 1);
			this.min.setCurrentItem(curMinute);

			view.findViewById(R.id.cancle).setOnClickListener(this);
			view.findViewById(R.id.confirm).setOnClickListener(this);

			Window window = getWindow();
			window.setWindowAnimations(R.style.main_menu_animstyle);
			window.setGravity(Gravity.BOTTOM);

			setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			// 设置窗口宽度为充满全屏
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			setCanceledOnTouchOutside(true);
		}

		/**
		 * Installs a fresh day adapter running from 1 to the length of the given month; the caller
		 * must position or clamp the day wheel afterwards.
		 */
		private void initDay(int curYear2, int curMonth2) {

			NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(
					context, 1, getDay(curYear2, curMonth2), "%02d");
			numericWheelAdapter.setLabel("日");

			this.day.setViewAdapter(numericWheelAdapter);
		}

		/**
		 * Returns the number of days in the given 1-based month, computed in GMT+8. Day 1 is
		 * rolled back one day within the same month, landing on its last day, and the month's
		 * maximum date is read; for example, 2024 and 2 give 29.
		 */
		private int getDay(int year, int month) {
			Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
			c.set(Calendar.YEAR, year);
			c.set(Calendar.MONTH, month - 1);
			c.set(Calendar.DATE, 1);
			c.roll(Calendar.DATE, -1);
			return c.getActualMaximum(Calendar.DATE);
		}

		// 获取当前日，如果当前天大于设置的最大天，将重新设置
		private int getCurentDay(int year, int month, int day) {
			int dayCount = getDay(year, month);
			// For example, day 31 in an April returns 30.
			if (day > dayCount) {
				day = dayCount;
			}
			return day;
		}

		@Override
		public void onClick(View v) {
			// Confirm builds a GMT+8 time from the cur fields and calls the listener for the
			// active mode; any exception from building the time or from the listener is swallowed.
			int id = v.getId();
			if (id == R.id.confirm) {
				int hour = 0;
				int min = 0;
				int seconds = 0;
				// isEnd only matters for the plain and no-day branches; the hour branches set
				// their own time fields.
				if (isEnd) {
					hour = 23;
					min = 59;
					seconds = 59;
				}
				if (hasHour) { // 带有小时，可能还有分钟
					int selectedHour = curHour;
					if (hourListener != null) {
						// Month is converted back to Calendar's 0-based form, and minute and
						// second are fixed at zero.
						try {
							Calendar calendar = Calendar.getInstance(TimeZone
									.getTimeZone("GMT+8"));
							calendar.set(curYear, curMonth - 1, curDate, selectedHour,
									0, 0);

							hourListener.dateConfirm(curYear, curMonth, curDate,
									curHour, calendar.getTimeInMillis());
						} catch (Exception e) {
						}
					}

					// Runs independently of the hour callback above, but each constructor stores
					// only one of the two listeners.
					if (hasMin && hourMinuteListener != null) {
						int currMin = curMinute;


						try {
							Calendar calendar = Calendar.getInstance(TimeZone
									.getTimeZone("GMT+8"));
							calendar.set(curYear, curMonth - 1, curDate, selectedHour,
									currMin, 0);
							hourMinuteListener.dateConfirm(curYear, curMonth,
									curDate, curHour, curMinute,
									calendar.getTimeInMillis());
						} catch (Exception e) {
						}
					}
					// Returning here keeps the hour modes from falling through to the date
					// listeners.
					this.dismiss();
					return;
				} else {

					if (isShowDay > 0) {
						if (dayListener != null) {

							Calendar calendar;
							try {
								calendar = Calendar.getInstance(TimeZone
										.getTimeZone("GMT+8"));
								// curDate still comes from the hidden day wheel, which starts on
								// today, so the reported time includes that day.
								calendar.set(curYear, curMonth - 1, curDate,
										hour, min, seconds);
								dayListener.dateConfirm(curYear, curMonth,
										calendar.getTimeInMillis());
							} catch (Exception e) {
							}

						}
						this.dismiss();
						return;
					}

					if (listener != null) {
						Calendar calendar;
						try {
							calendar = Calendar.getInstance(TimeZone
									.getTimeZone("GMT+8"));
							calendar.set(curYear, curMonth - 1, curDate,
									hour, min, seconds);

							this.listener.dateConfirm(curYear, curMonth,
									curDate, calendar.getTimeInMillis());
						} catch (Exception e) {
						}
					}
				}
			}

			// Reached by cancel, by any other click, and after the plain-date branch.
			this.dismiss();
		}

	}

	/*****************
	 * 可滚动的文本选择对话框 **********************************
	 */

	class TextDialog extends Dialog implements
			android.view.View.OnClickListener {

		/**
		 * Receives the chosen template on confirm.
		 */
		IVipListener<TemplateListBean.BodyBean> iMobanListener;

		View view;
		List<TemplateListBean.BodyBean> datas;
		/**
		 * Currently selected template: it starts as the first item, may be replaced by the
		 * templateId match, and is updated whenever the wheel stops.
		 */
		TemplateListBean.BodyBean moban;
		WheelView textWheel;

		public TextDialog(Context context, int theme,
				List<TemplateListBean.BodyBean> datas, int templateId, int donotUseTextSize,
				IVipListener<TemplateListBean.BodyBean> listener) {
			super(context, theme);
			// With a null or empty list the constructor stops here, before any view is inflated or
			// listener stored.
			if (datas == null || datas.size() == 0) {
				return;
			}
			this.datas = datas;
			this.moban = datas.get(0);
			this.iMobanListener = listener;
			view = View.inflate(context, R.layout.wheel_text_picker, null);
			textWheel = (WheelView) view.findViewById(R.id.textWheel);
			// TextAdapter is given the item list and the text size passed in.
			final TextAdapter textAdapter = new TextAdapter(context, datas, donotUseTextSize);
			textWheel.setViewAdapter(textAdapter);
			textWheel.setCyclic(false);

			textWheel.addScrollingListener(scrollListener);
			textWheel.setVisibleItems(7);

			view.findViewById(R.id.cancle).setOnClickListener(this);
			view.findViewById(R.id.confirm).setOnClickListener(this);

			Window window = getWindow();
			window.setWindowAnimations(R.style.main_menu_animstyle);
			window.setGravity(Gravity.BOTTOM);

			setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			// 设置窗口宽度为充满全屏
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			setCanceledOnTouchOutside(true);

			// -1 means no preselection, so the first item stays selected. Otherwise the first
			// template whose id matches is shown and becomes moban, and an id that matches nothing
			// leaves the first item.
			if (templateId != -1) {
				for (int i = 0; i < textAdapter.getItemsCount(); i++) {
					if (datas.get(i).getTemplateid() == templateId) {
						textWheel.setCurrentItem(i);
						moban = datas.get(i);
						break;
					}
				}
			}
		}

		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {

				// The wheel position indexes datas directly.
				int currentItem = wheel.getCurrentItem();
				moban = datas.get(currentItem);
			}
		};

		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Only the confirm button reports moban; cancel and any other click just dismiss.
			if (id == R.id.confirm) {
				if (iMobanListener != null) {
					iMobanListener.selectVipLable(moban);
				}
			}
			dismiss();
		}
	}

	/**
	 * Date-plus-hour picker; a null context shows nothing.
	 */
	public void showDateDialog(Context context, int minYear,
							   boolean hasHour, IDataHourListener hourlistener) {
		if (context == null) {
			return;
		}
		new DateDialog(context, R.style.Translucent_NoTitle, minYear, hasHour, hourlistener).show();
	}

	/**
	 * Date, hour and minute picker; the minute callback fires only when hasHour is also true.
	 */
	public void showDateDialog(Context context, int minYear,
							   boolean hasHour, boolean hasMin, IDataHourMinuteListener hourMinuteListener) {
		if (context == null) {
			return;
		}
		new DateDialog(context, R.style.Translucent_NoTitle, minYear, hasHour, hasMin, hourMinuteListener)
				.show();
	}

	/**
	 * Plain date picker; with isEnd true it reports the chosen day at 23:59:59 instead of
	 * midnight.
	 */
	public void showDateDialog(Context context, boolean isEnd, int minYear, IDataListener listener) {

		if (context == null) {
			return;
		}

		new DateDialog(context, R.style.Translucent_NoTitle, isEnd, minYear, listener).show();

	}

	/** 无天 的日期控件 *****************/
	public void showDateDialog(Context context, int minYear, int isShowDay, IDataNoDayListener listener) {

		if (context == null) {
			return;
		}


		// The constructor takes isShowDay before minYear, which is the order that selects this
		// constructor over the hour one.
		new DateDialog(context, R.style.Translucent_NoTitle, isShowDay, minYear, listener).show();

	}

	public void showTextMobanDialog(Context context,
									List<TemplateListBean.BodyBean> datas, int moban, IVipListener<TemplateListBean.BodyBean> listener) {
		if (context == null) {
			return;
		}
		// moban is the template id to preselect, or -1 for none.
		new TextDialog(context, R.style.Translucent_NoTitle, datas, moban, defaulMobanTextSize, listener)
				.show();
	}


	  public void showInviteDialog(Context context,  List<TemplateListBean.BodyBean> datas, IVipListener<TemplateListBean.BodyBean> listener)
	  {
	    if (context == null)
	      return;
	    // -1 skips preselection, so the first template is selected, shown at text size 14.
	    new TextDialog(context, R.style.Translucent_NoTitle, datas, -1, 14, listener).show();
	  }

	  public void showSelectRefundReasonDialog(Context context,  List<TakeawayRefundReasonBean> datas, IVipListener<TakeawayRefundReasonBean> listener)
	  {
		    if (context == null)
		        return;
		      // Passing null as selectItem makes the first reason the initial choice; each row
		      // shows the reason's typeVal.
		      new DialogUtil.WheelTextDialog<TakeawayRefundReasonBean>(context, R.style.Translucent_NoTitle, datas, null, 16, listener)
		      {
		        @Override
		        public CharSequence getItemViewText(TakeawayRefundReasonBean reason, int position)
		        {
		          return reason.typeVal;
		        }
		      }
		      .show();
	  }

	/**
	 * 通过字体大小 来构建 滚轮dialog
	 */
	abstract class WheelTextDialog<T> extends Dialog implements android.view.View.OnClickListener {
		/**
		 * Generic wheel picker: subclasses supply each row's text through getItemViewText, and the
		 * item under the wheel when it stops is reported on confirm.
		 */
		View view;
		private IVipListener<T> iVipListener;
		List<T> datas;
		T selectItem;
		WheelView textWheel;
		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				int currentItem = wheel.getCurrentItem();
				selectItem = datas.get(currentItem);
			}
		};

		/**
		 * Called by the adapter for each row with the item and its index in datas.
		 */
		public abstract CharSequence getItemViewText(T datas, int dataIndex);

		public WheelTextDialog(Context context, int theme, List<T> datas, T selectItem, int textSize, IVipListener<T> listener) {
			super(context, theme);
			// A null or empty list stops setup here, as in TextDialog.
			if (datas == null || datas.size() == 0) {
				return;
			}
			this.datas = datas;
			this.iVipListener = listener;
			// The field takes the first item when none is given; the loop below reads the
			// parameter, so a null argument sets no wheel position there.
			if (selectItem == null) {
				this.selectItem = datas.get(0);
			} else {
				this.selectItem = selectItem;
			}
			view = View.inflate(context, R.layout.wheel_text_picker, null);
			textWheel = (WheelView) view.findViewById(R.id.textWheel);
			// Count and row text come straight from datas, so the wheel shows one row per list
			// item, in list order.
			final AbstractWheelTextAdapter textAdapter = new AbstractWheelTextAdapter(context) {
				@Override
				protected CharSequence getItemText(int index) {
					return getItemViewText(datas.get(index), index);
				}

				@Override
				public int getItemsCount() {
					return datas.size();
				}
			};
			textAdapter.setTextSize(textSize);
			textWheel.setViewAdapter(textAdapter);
			textWheel.setCyclic(false);

			textWheel.addScrollingListener(scrollListener);
			textWheel.setVisibleItems(7);

			view.findViewById(R.id.cancle).setOnClickListener(this);
			view.findViewById(R.id.confirm).setOnClickListener(this);

			Window window = getWindow();
			window.setWindowAnimations(R.style.main_menu_animstyle);
			window.setGravity(Gravity.BOTTOM);

			setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			// 设置窗口宽度为充满全屏
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			setCanceledOnTouchOutside(true);

			// Finds the given item by equals and moves the wheel to it; if nothing matches, the
			// wheel is not moved, though selectItem still holds the given object.
			if (selectItem != null) {
				for (int i = 0; i < textAdapter.getItemsCount(); i++) {
					if (selectItem.equals(datas.get(i))) {
						textWheel.setCurrentItem(i);
						break;
					}
				}
			}
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.confirm) {
				if (iVipListener != null) {
					iVipListener.selectVipLable(selectItem);
				}
			}
			dismiss();
		}

	}

	/**
	 * 带确定、取消按钮的文本提示对话框
	 */
	public Dialog createNoTemplateDialog(Context context, String content, View.OnClickListener sureListen, View.OnClickListener cancleListen) {
		// Builds a centered message view at size 16, padded 30dp at the sides and 10dp at top and
		// bottom. It hands that view to the other DialogUtil's createOkCancleDialog2 with both
		// button listeners, and returns the dialog without showing it.
		TextView v = new TextView(context);
		v.setText(content);
		v.setGravity(Gravity.CENTER);
		v.setTextColor(context.getResources().getColor(R.color.titleview_textcolor_nor));
		v.setTextSize(16);
		v.setPadding(AppTools.dip2px(context, 30), AppTools.dip2px(context, 10), AppTools.dip2px(context, 30),
				AppTools.dip2px(context, 10));
		return com.normelin.royal.util.DialogUtil.createOkCancleDialog2(v, context, "温馨提示", sureListen,
				cancleListen);
	}

	/**
	 * Single-method callback shared by every list and wheel dialog here; the coupon dialog passes
	 * null for its no-coupon row.
	 */
	public interface IVipListener<T> {
		void selectVipLable(T t);
	}

	/**
	 * 展现会员标签
	 */
	public void showVipLableDialog(Context context, List<MemberLabelsBean.Lable> list,
			IVipListener<MemberLabelsBean.Lable> iVipListener) {
		if (context == null) {
			return;
		}
		// LableDialog casts the context to FragmentActivity, so any other kind of Context here
		// throws ClassCastException.
		new LableDialog(context, R.style.Translucent_NoTitle, list, iVipListener).show();
	}

	/**
	 * 展现会员等级
	 */
	public void showVipGradeDialog(Context context, List<VipGradeBean> list, IVipListener<VipGradeBean> listener) {
		if (context == null) {
			return;
		}
		// Shows grade names; tapping one returns it through the listener and closes the dialog.
		new VipGradeDialog(context, R.style.Translucent_NoTitle, list, listener).show();
	}

	/**
	 * List of member labels: tapping a row reports that label and closes, and the cancel button
	 * only closes.
	 */
	class LableDialog extends Dialog implements android.view.View.OnClickListener {
		private int screenHeight;
		private int screenWidth;
		View view;
		ListView Lablelist;
		TextView dialogTitle;
		IVipListener listenr;

		public LableDialog(Context context, int theme, final List<MemberLabelsBean.Lable> datas, IVipListener<MemberLabelsBean.Lable> listener) {
			super(context, theme);
			// The cast requires the context to be a FragmentActivity.
			screenHeight = AppTools.getScreenHeight((FragmentActivity) context);
			screenWidth = AppTools.getScreenWidth((FragmentActivity) context);
			this.listenr = listener;
			view = View.inflate(context, R.layout.vip_selectlable_dialog, null);
			view.findViewById(R.id.cancle).setOnClickListener(this);
			dialogTitle = (TextView) view.findViewById(R.id.dialogTitle);
			dialogTitle.setText("选择标签");
			Lablelist = (ListView) view.findViewById(R.id.Lablelist);
			QuickAdapter<MemberLabelsBean.Lable> quickAdapter = new QuickAdapter<MemberLabelsBean.Lable>(context, R.layout.vip_lable_dialog_item, datas) {
				@Override
				protected void convert(BaseAdapterHelper helper, MemberLabelsBean.Lable item, int position) {
					helper.setText(R.id.lableText, item.getLabelname());
				}
			};
			Lablelist.setAdapter(quickAdapter);
			Lablelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// position indexes the same list the adapter displays.
					MemberLabelsBean.Lable lable = datas.get(position);

					if (listenr != null) {
						listenr.selectVipLable(lable);
					}
					dismiss();
				}
			});

			Window window = getWindow();
			window.setWindowAnimations(R.style.main_menu_animstyle);
			window.setGravity(Gravity.BOTTOM);

			setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			// 设置窗口宽度为充满全屏
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Unlike the other dialogs here, this one stays open on outside touches.
			setCanceledOnTouchOutside(false);
		}

		@Override
		public void onClick(View v) {
			dismiss();
		}
	}

	/**
	 * Same pattern as LableDialog over VipGradeBean rows showing vipName, with its own layout, and
	 * outside touches close it.
	 */
	class VipGradeDialog extends Dialog implements android.view.View.OnClickListener {
		View view;
		ListView Lablelist;
		TextView dialogTitle;
		IVipListener listenr;

		public VipGradeDialog(Context context, int theme, final List<VipGradeBean> datas, IVipListener<VipGradeBean> listener) {
			super(context, theme);
			this.listenr = listener;
			view = View.inflate(context, R.layout.vip_lable_dialog, null);
			view.findViewById(R.id.cancle).setOnClickListener(this);

			dialogTitle = (TextView) view.findViewById(R.id.dialogTitle);
			dialogTitle.setText("选择会员等级");

			Lablelist = (ListView) view.findViewById(R.id.Lablelist);
			QuickAdapter<VipGradeBean> quickAdapter = new QuickAdapter<VipGradeBean>(context, R.layout.vip_lable_dialog_item, datas) {
				@Override
				protected void convert(BaseAdapterHelper helper, VipGradeBean item, int position) {
					helper.setText(R.id.lableText, item.vipName);
				}
			};
			Lablelist.setAdapter(quickAdapter);
			Lablelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					VipGradeBean lable = datas.get(position);

					if (listenr != null) {
						listenr.selectVipLable(lable);
					}
					dismiss();
				}
			});

			Window window = getWindow();
			window.setWindowAnimations(R.style.main_menu_animstyle);
			window.setGravity(Gravity.BOTTOM);

			setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			// 设置窗口宽度为充满全屏
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			setCanceledOnTouchOutside(true);
		}

		@Override
		public void onClick(View v) {
			dismiss();
		}
	}

	/**
	 * Coupon picker for order confirmation; currTemplateId and currTemplateType mark the coupon
	 * already in use.
	 */
	public void showOrderConfirmStoreCouponDialog(Context context,
												  List<OrderUserCouponListBean.BodyBean> list,
												  int currTemplateId, String currTemplateType, IVipListener<OrderUserCouponListBean.BodyBean> iVipListener) {
		if (context == null) {
			return;
		}
		new OrderConfirmStoreCouponDialog(context, list, currTemplateId, currTemplateType, iVipListener).show();
	}

	/**
	 * Lists the user's coupons plus one extra no-coupon row; tapping a row reports that coupon, or
	 * null for the last row, and closes.
	 */
	public class OrderConfirmStoreCouponDialog extends Dialog {

		private List<OrderUserCouponListBean.BodyBean> mList;

		private QuickAdapter mAdapter;

		private Context mContext;

		private int mCurrTemplateId = -1;

		private String mCurrTemplateType;

		private IVipListener mIVipListener;

		/**
		 * Field initializers run before the constructor body, so this formatter exists when the
		 * constructor turns grouping off.
		 */
		private NumberFormat mNumberFormat = NumberFormat.getInstance();


		public OrderConfirmStoreCouponDialog(Context context,
											 List<OrderUserCouponListBean.BodyBean> list,
											 int currTemplateId, String currTemplateType,
											 IVipListener<OrderUserCouponListBean.BodyBean> vipListener) {
			super(context, R.style.Translucent_NoTitle);
			// Without grouping, an amount of 1000 prints as 1000 rather than with a thousands
			// separator.
			mNumberFormat.setGroupingUsed(false);
			// mList has no initializer, so this branch always creates the list.
			if (mList == null) {
				mList = new ArrayList<>();
			}
			mList.clear();
			// list must not be null; the rows live in this separate list, so adding or removing
			// items in the caller's list later does not change them.
			mList.addAll(list);
			// The empty bean is a sentinel: the adapter and the click handler treat the last index
			// as the no-coupon choice, so it must stay last.
			mList.add(new OrderUserCouponListBean.BodyBean()); // 不使用优惠券
			mIVipListener = vipListener;
			mCurrTemplateId = currTemplateId;
			mCurrTemplateType = currTemplateType;
			mContext = context;
			initView(context);
		}

		private void initView(Context context) {
			View view = LayoutInflater.from(context).inflate(R.layout.order_confirm_store_coupon_dialog_layout, null);
			view.findViewById(R.id.tv_store_coupon_dialog_cancel).setOnClickListener(mOnClickListener);
			ListView listView = (ListView) view.findViewById(R.id.list_view);
			// More than 3 rows, counting the sentinel, fixes the list at 230dp high and full width
			// (-1 is MATCH_PARENT); otherwise the layout's own height stays.
			if (mList.size() > 3) {
				listView.setLayoutParams(new LinearLayout.LayoutParams(
						-1,
						AppTools.dip2px(mContext, 230)
				));
			}
			mAdapter = new QuickAdapter<OrderUserCouponListBean.BodyBean>(mContext,
					R.layout.order_confirm_store_coupon_item_layout, mList) {
				@Override
				protected void convert(BaseAdapterHelper helper,
									   OrderUserCouponListBean.BodyBean item,
									   int position) {
					// The sentinel row blanks all coupon texts and shows only the no-coupon
					// marker.
					boolean isLastItem = position == mList.size() - 1;
					helper.setText(R.id.tv_store_coupon_name, isLastItem ? "" : item.getFaceamount() + "元  " + item.getType());
					helper.setText(R.id.tv_store_coupon_limit, isLastItem ? "" : "单笔满" + mNumberFormat.format(item.getReachamount()) + "元使用");
					helper.setText(R.id.tv_store_coupon_effect_time, isLastItem ? "" :
							"有效期：" + VipUtil.formatDateTime(item.getEffectstarttime(), "yyyy-MM-dd")
									+ " 至 " + VipUtil.formatDateTime(item.getEffectendtime(), "yyyy-MM-dd"));
					// Stores the row position on the row view, because all rows share one click
					// listener that reads it back.
					helper.setTag(R.id.rl_store_coupon_item, R.id.rl_store_coupon_item, position);
					helper.setOnClickListener(R.id.rl_store_coupon_item, mOnClickListener);
					// The in-use marker needs both id and type to match; the type is compared only
					// once the id matches on a coupon row, and mCurrTemplateType must then be
					// non-null.
					helper.setVisible(R.id.tv_confirm_use, (mCurrTemplateId == item.getCouponid()
							&& !isLastItem && mCurrTemplateType.equals(item.getType())) ? true : false);
					helper.setVisible(R.id.tv_dont_use_coupon, isLastItem);
				}
			};
			listView.setAdapter(mAdapter);

			Window window = getWindow();
			window.setWindowAnimations(R.style.main_menu_animstyle);
			window.setGravity(Gravity.BOTTOM);

			setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			// 设置窗口宽度为充满全屏
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			setCanceledOnTouchOutside(true);
		}

		/**
		 * Initialized before the constructor body runs, so initView can attach it; it handles the
		 * cancel text and every row.
		 */
		private View.OnClickListener mOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int viewId = view.getId();
				if (viewId == R.id.tv_store_coupon_dialog_cancel) {
					if (isShowing()) {
						dismiss();
					}
				} else if (viewId == R.id.rl_store_coupon_item) {
					// Reads back the position that convert stored on the row.
					int index = (Integer) view.getTag(R.id.rl_store_coupon_item);
					if (mIVipListener != null) {
						// The last index is the sentinel, reported to the listener as null.
						if (index == mList.size() - 1) { // 不使用优惠券
							mIVipListener.selectVipLable(null);
						} else {
							OrderUserCouponListBean.BodyBean goods = mList.get(index);
							mIVipListener.selectVipLable(goods);
						}
					}
					dismiss();
				}
			}
		};
	}
}
