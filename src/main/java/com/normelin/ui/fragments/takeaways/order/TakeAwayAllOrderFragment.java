/*
 * Hosts the takeaway order screen: a title that opens a popup filter, and a ViewPager of
 * TakeawayOrderQueryListFragment pages under a tab strip. The mode code in currentIsTakeaway (11
 * all, 12 takeaway, 13 self-pickup/dine-in) decides which status set fills orderTypeList and which
 * type code (0, 1 or 2) each page receives. initView selects mode 11 on creation, and the popup's
 * radio group switches modes. changeTakeawayOrderList rebuilds the adapter only when the mode
 * actually changes.
 */
package com.normelin.ui.fragments.takeaways.order;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.normelin.royal.activity.storedata.PagerSlidingTabStrip;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayQueryOrderActivity;
import com.normelin.ui.fragments.takeaways.TakeawayOrderQueryListFragment;
import com.elsabex.MBaseFragment;
import com.elsabex.pageslide.FragmentListPageAdapter;
import com.alrevex.bean.takeaway.OrderStatusStoreBean;

import java.util.ArrayList;
import java.util.List;

public class TakeAwayAllOrderFragment extends MBaseFragment implements View.OnClickListener {

	/**
	 * Starts at 1, which matches none of the mode codes 11 to 13, so the first
	 * changeTakeawayOrderList call is never skipped.
	 */
	private int currentIsTakeaway = 1;

	private TextView tvOrderQueryTip;
	private PagerSlidingTabStrip indicator;
	private ViewPager viewpagerQuery;

	private RadioButton dlgCheckToday;
	private RadioButton dlgCheckYesterday;
	private RadioButton dlgCheckDateChanged;

	/**
	 * Shared by all three adapter variants; it is cleared and refilled on each mode change, and
	 * the adapter callbacks read it live.
	 */
	private List<OrderStatusStoreBean> orderTypeList = new ArrayList<>(); // 订单类型， 如进行中， 已完成， 已取消...

	/**
	 * 外卖订单
	 */
	private OrderStatusStoreBean[] takeAwayAllBeans = new OrderStatusStoreBean[]{
			new OrderStatusStoreBean(13, "进行中"),
			new OrderStatusStoreBean(10, "已完成"),
			new OrderStatusStoreBean(7, "已取消")
	};
	/**
	 * 自取堂吃
	 */
	private OrderStatusStoreBean[] takeCareYourselfBeans = new OrderStatusStoreBean[]{
			new OrderStatusStoreBean(2, "待付款"),
			new OrderStatusStoreBean(4, "待使用"),
			new OrderStatusStoreBean(10, "已完成"),
			new OrderStatusStoreBean(7, "已取消")
	};

	/**
	 * Replaced by a new instance on every mode change.
	 */
	private FragmentListPageAdapter pagerAdapter;
	private FragmentManager fragmentManager;

	@Override
	protected void onMBaseCreateView(Bundle savedInstanceState) {
		super.onMBaseCreateView(savedInstanceState);
		setContentView(R.layout.takeaway_order_query_fragment_layout);
		initView();
	}

	private void initView() {
		tvOrderQueryTip = (TextView) findViewById(R.id.tvOrderQueryTip);
		indicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
		viewpagerQuery = (ViewPager) findViewById(R.id.viewpagerQuery);

		tvOrderQueryTip.setOnClickListener(this);

		// Uses the child manager so the pages belong to this fragment; removeOldFragment runs on
		// it before the first adapter is built.
		fragmentManager = getChildFragmentManager();
		removeOldFragment(fragmentManager);

		findViewById(R.id.ivPerson).setOnClickListener(this);
		findViewById(R.id.ivSearch).setOnClickListener(this);
		tvOrderQueryTip.setText("全部订单");
		// The title is set before the mode because showDateChange later reads the title back to
		// decide which option to highlight.
		changeTakeawayOrderList(11, 0);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// The person icon closes this screen, the search icon opens the order search, and the
		// title opens the filter popup.
		if (id == R.id.ivPerson) {
			finish();
		} else if (id == R.id.ivSearch) {
			TakeAwayQueryOrderActivity.gotoTakeAwayQueryOrderActivity(getActivity());
		} else if (id == R.id.tvOrderQueryTip) {
			showTopPopWindow();
		}
	}

	/**
	 * 点击“自取堂吃”，“外卖订单”弹出pop
	 */
	private void showTopPopWindow() {
		// The popup is inflated fresh on each open, so the three radio fields always refer to the
		// newest popup.
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentview = inflater.inflate(R.layout.dlg_choose_order_type, null);
		RadioGroup radioGroup = (RadioGroup) contentview.findViewById(R.id.dlg_check_check_date);
		dlgCheckToday = (RadioButton) contentview.findViewById(R.id.dlg_check_today);
		dlgCheckYesterday = (RadioButton) contentview.findViewById(R.id.dlg_check_yesterday);
		dlgCheckDateChanged = (RadioButton) contentview.findViewById(R.id.dlg_check_date_changed);
		// Immediately overridden by showDateChange, which highlights the option matching the
		// current title.
		dlgCheckToday.setSelected(true);

		final PopupWindow popupWindow = new PopupWindow(contentview, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Returning false lets every touch continue to the popup's normal handling.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		// Any title other than the first two strings highlights the third button.
		showDateChange();

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Despite their date names, the buttons select modes: today gives 11 all,
				// yesterday 12 takeaway, date_changed 13 self-pickup; each resets to tab 0 and
				// closes the popup.
				if (checkedId == R.id.dlg_check_today) {
					tvOrderQueryTip.setText("全部订单");
					changeTakeawayOrderList(11, 0);
					popupWindow.dismiss();
				} else if (checkedId == R.id.dlg_check_yesterday) {
					tvOrderQueryTip.setText("外卖订单");
					changeTakeawayOrderList(12, 0);
					popupWindow.dismiss();
				} else if (checkedId == R.id.dlg_check_date_changed) {
					tvOrderQueryTip.setText("自取堂吃");
					changeTakeawayOrderList(13, 0);
					popupWindow.dismiss();
				}
			}
		});

		// A transparent background drawable is set before the popup is shown under the title.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.showAsDropDown(tvOrderQueryTip);
	}

	private void showDateChange() {
		// The selection is derived from the title text, so these strings must match those set in
		// initView and the radio listener.
		if (tvOrderQueryTip.getText().toString().equals("全部订单")) {
			dlgCheckToday.setSelected(true);
			dlgCheckYesterday.setSelected(false);
			dlgCheckDateChanged.setSelected(false);
		} else if (tvOrderQueryTip.getText().toString().equals("外卖订单")) {
			dlgCheckToday.setSelected(false);
			dlgCheckYesterday.setSelected(true);
			dlgCheckDateChanged.setSelected(false);
		} else {
			dlgCheckToday.setSelected(false);
			dlgCheckYesterday.setSelected(false);
			dlgCheckDateChanged.setSelected(true);
		}
	}

	/**
	 * takeaway is the mode code and orderQueryIndex the tab to select, which falls back to 0 past
	 * the last index. For example, index 3 selects tab 0 for the three takeaway statuses but the
	 * fourth tab for the four self-pickup statuses.
	 */
	void changeTakeawayOrderList(int takeaway, int orderQueryIndex) {
		// The same mode returns early, so reselecting the current option keeps the existing pages
		// and tab.
		if (currentIsTakeaway == takeaway) {
			return;
		}
		currentIsTakeaway = takeaway;
		orderTypeList.clear();
		// Modes 11 and 12 list the same three statuses (13, 10, 7) and differ only in the type
		// code, 0 or 1, passed to each page.
		if (currentIsTakeaway == 11) {     // 全部订单
			for (OrderStatusStoreBean takeAwayAllBean : takeAwayAllBeans) {
				orderTypeList.add(takeAwayAllBean);
			}
			// 设置适配器
			pagerAdapter = new FragmentListPageAdapter(fragmentManager) {

				@Override
				public Fragment getItem(final int position) {
					// Creates a new list fragment for the status at this position with type code
					// 0.
					return TakeawayOrderQueryListFragment.newInstance(
							orderTypeList.get(position).orderStatus, 0, false);
				}

				@Override
				public int getCount() {
					return orderTypeList.size();
				}

				@Override
				public CharSequence getPageTitle(int position) {
					return orderTypeList.get(position).orderDescription;
				}
			};

			// The limit equals the page count, so every page stays alive once it is created.
			viewpagerQuery.setOffscreenPageLimit(orderTypeList.size());
			viewpagerQuery.setAdapter(pagerAdapter);
			indicator.setViewPager(viewpagerQuery);
			// Falls back to the first tab when the requested index exceeds the last one.
			if (orderTypeList.size() - 1 >= orderQueryIndex) {
				// 选中id索引
				viewpagerQuery.setCurrentItem(orderQueryIndex);
				// 指示器索引
				indicator.updateSelectedPosition(orderQueryIndex);
			} else {
				viewpagerQuery.setCurrentItem(0);
				indicator.updateSelectedPosition(0);
			}
		} else if (currentIsTakeaway == 12) {     // 外卖
			for (OrderStatusStoreBean takeAwayAllBean : takeAwayAllBeans) {
				orderTypeList.add(takeAwayAllBean);
			}
			pagerAdapter = new FragmentListPageAdapter(fragmentManager) {

				@Override
				public Fragment getItem(final int position) {
					return TakeawayOrderQueryListFragment.newInstance(
							orderTypeList.get(position).orderStatus, 1, false);
				}

				@Override
				public int getCount() {
					return orderTypeList.size();
				}

				@Override
				public CharSequence getPageTitle(int position) {
					return orderTypeList.get(position).orderDescription;
				}
			};

			viewpagerQuery.setOffscreenPageLimit(orderTypeList.size());
			viewpagerQuery.setAdapter(pagerAdapter);
			indicator.setViewPager(viewpagerQuery);
			if (orderTypeList.size() - 1 >= orderQueryIndex) {
				// 选中id索引
				viewpagerQuery.setCurrentItem(orderQueryIndex);
				// 指示器索引
				indicator.updateSelectedPosition(orderQueryIndex);
			} else {
				viewpagerQuery.setCurrentItem(0);
				indicator.updateSelectedPosition(0);
			}
		} else {
			// Any code other than 11 or 12 lands here, with the four statuses 2, 4, 10 and 7 and
			// type code 2.
			for (OrderStatusStoreBean takeCareYourselfBean : takeCareYourselfBeans) {
				orderTypeList.add(takeCareYourselfBean);
			}
			pagerAdapter = new FragmentListPageAdapter(fragmentManager) {

				@Override
				public Fragment getItem(final int position) {
					return TakeawayOrderQueryListFragment.newInstance(
							orderTypeList.get(position).orderStatus, 2, false);
				}

				@Override
				public int getCount() {
					return orderTypeList.size();
				}

				@Override
				public CharSequence getPageTitle(int position) {
					return orderTypeList.get(position).orderDescription;
				}
			};

			// With 4 pages this gives 3, which still keeps every page in memory, since no page is
			// more than 3 positions away.
			viewpagerQuery.setOffscreenPageLimit(orderTypeList.size() - 1);
			viewpagerQuery.setAdapter(pagerAdapter);
			indicator.setViewPager(viewpagerQuery);
			// An index beyond the fourth tab falls back to tab 0.
			if (orderTypeList.size() - 1 >= orderQueryIndex) {
				// 选中id索引
				viewpagerQuery.setCurrentItem(orderQueryIndex);
				// 指示器索引
				indicator.updateSelectedPosition(orderQueryIndex);
			} else {
				viewpagerQuery.setCurrentItem(0);
				indicator.updateSelectedPosition(0);
			}
		}
	}
}
