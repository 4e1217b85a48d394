/*
 * Shows a paged list of a store's recent visitors for one selected day, fetched through
 * VipManagerApi. Every reload path (first show, onResume, header pull, date choice, error-layout
 * or reload tap, base-layout click) resets pageNum to 1 and calls initData with actionType 1,
 * which replaces the list. A footer pull increments pageNum and calls it with 2, which appends.
 * The fields changedStartTime and changedEndTime hold the selected day's bounds in milliseconds.
 * All requests share them, and they are handed to RecentRecordActivity when a row is tapped. Each
 * response toggles between the content, no-data and net-error layouts.
 */
package com.normelin.royal.activity.storedata;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.adapter.StoreRecentVisitorsAdapter;
import com.normelin.royal.apkupdate.util.DateTimeUtils;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.store.vip.manager.DialogUtil;
import com.elsabex.store.vip.manager.VipUtil;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.VipManagerApi;
import com.alrevex.bean.vipmanager.RecentRecordBean;
import com.alrevex.mbaselayout.IMBaseLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 最近访客列表----fragment改造
 */
public class RecentVisitorsFragment extends Fragment implements
		IMBaseLayout.OnMBaseLayoutClick, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private String TAG = RecentVisitorsFragment.class.getSimpleName();
	private String storeId;
	private RecentRecordBean storeListData;
	private ArrayList<RecentRecordBean.BodyBean.VistorsBean> bodyList;
	private LinearLayout recent_visitor_head;
	private TextView recent_visitors_head_date;
	private ListView mListView;
	private StoreRecentVisitorsAdapter adapter;
	/**
	 * One-based page index sent with each request; together with pagerSize it selects the window,
	 * e.g. page 3 of size 20 covers visitors 41–60.
	 */
	private int pageNum=1;//数据加载
	private PullToRefreshView refreshLayout;
	/**
	 * Starts at the day bounds given by DateTimeUtils; initView sets them again, and the date
	 * popup later overwrites them.
	 */
	private long changedStartTime=DateTimeUtils.getTimesmorning();
	private long changedEndTime=DateTimeUtils.getTimesnight();
	private RadioButton dlgCheckToday;
	private RadioButton dlgCheckYesterday;
	private RadioButton dlgCheckDateChanged;
	/*样本页个数*/
	private int pagerSize = 20;
	/**
	 * Receives the year of the last confirmed date from the date dialog.
	 */
	private int minYear = 1950;
	private TextView tvReLoad;
	private LoadingDialog loading;
    private LinearLayout content;
    private RelativeLayout layout_net_error,layout_no_visitor_data;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_store_recent_visitors, container, false);

		assignViews(view);

		initView();

		initEvent();

		return view;
	}

	// 初始化view
	private void assignViews(View view) {
		tvReLoad = (TextView) view.findViewById(R.id.tv_reload); // 如果网络有问题的时候,重新加载的按钮

		mListView = (ListView) view.findViewById(R.id.recent_visitors_list);

		refreshLayout = (PullToRefreshView) view.findViewById(R.id.refresh_store);

		content = (LinearLayout) view.findViewById(R.id.content);
		recent_visitor_head= (LinearLayout) view.findViewById(R.id.recent_visitor_head);
		// 访问网络错误的View
        layout_net_error = (RelativeLayout) view.findViewById(R.id.layout_net_error);
		// 没有访客数据
		layout_no_visitor_data = (RelativeLayout) view.findViewById(R.id.layout_no_visitor_data);

		recent_visitors_head_date= (TextView) view.findViewById(R.id.recent_visitors_head_date);
	}

	private void initView() {
		// A missing argument falls back to "0", which makes initData show the no-data layout
		// without a request; a non-numeric id makes every Integer.parseInt(storeId) call throw
		// NumberFormatException.
		storeId = getArguments().getString("storeId","0");//获取storeId

		loading = new LoadingDialog(getActivity(), null);

		bodyList = new ArrayList<RecentRecordBean.BodyBean.VistorsBean>();

		//初始化日期为今日
		changedStartTime=DateTimeUtils.getTimesmorning();

		changedEndTime=DateTimeUtils.getTimesnight();
		pageNum=1;// 重置页码
		// onResume runs after onCreateView and requests page 1 again.
		initData(Integer.parseInt(storeId), changedStartTime, changedEndTime, pageNum, pagerSize, 1);

		// The request's callback calls adapter.setAdapterList, so the adapter must be assigned
		// before any response is handled.
		adapter = new StoreRecentVisitorsAdapter(getActivity());
		adapter.setItemOnclickInterface(new StoreRecentVisitorsAdapter.ItemOnclickInterface() {

			@Override
			public void onClick(int position) {

				// The position is checked against bodyList so a tap on a row that no longer exists
				// after a reload is ignored.
				if (bodyList != null)
					if (position < bodyList.size()) {
						Intent intent = new Intent(getActivity(),
								RecentRecordActivity.class);
						intent.putExtra("user_id", bodyList.get(position).getUserid());
						intent.putExtra("store_id", storeId);
						intent.putExtra("photo", bodyList.get(position).getPhoto());
						intent.putExtra("user_name",  bodyList.get(position).getUsername());
						intent.putExtra("distance", bodyList.get(position).getDistance());
						intent.putExtra("last_visit_ts", bodyList.get(position).getLast_visit_ts());
						intent.putExtra("iscan_chat", bodyList.get(position).isCan_chat());
						intent.putExtra("isis_member", bodyList.get(position).isIs_member());
						// The selected day's bounds go with the intent, so the detail page can use
						// the same range.
						intent.putExtra("change_start_time", changedStartTime);// 将选择的时间传过去
						intent.putExtra("change_end_time", changedEndTime);
						intent.putExtra("visit_time", bodyList.get(position).getVisit_num());
						startActivity(intent);
					}
			}
		});
		mListView.setAdapter(adapter);

	}

	private void initEvent() {
		refreshLayout.setOnHeaderRefreshListener(this);
		refreshLayout.setOnFooterRefreshListener(this);
		recent_visitors_head_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showTopPopWindow();
			}
		});

		layout_net_error.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pageNum = 1;// 重置页码
				initData(Integer.parseInt(storeId), changedStartTime, changedEndTime, pageNum, pagerSize, 1);
			}
		});

	}

	private void initData(int storeId, long changedStartTime, long changedEndTime,
			int pageNum, int pagerSize, final int actionType) {

		// The guard checks the String field this.storeId, not the int parameter of the same name.
		if (this.storeId.equals("0")) {
			hideLoading(actionType);
			showNoData();
			return;
		}
		//actionType: 1从头开始 2:从新追加
		showLoading();

		VipManagerApi.getRecentRecordList(storeId, changedStartTime, changedEndTime, pageNum, pagerSize, new BaseMetaCallBack<RecentRecordBean>() {
			@Override
			public void onSuccess(RecentRecordBean response, int id) {
				// Responses that arrive after the fragment is detached are dropped, so no views or
				// activity are touched then.
				if (RecentVisitorsFragment.this.isAdded()) {
					hideLoading(actionType);

					if (response == null){
						showErrorData();
					}else {
						if (response.isSuccess()) {
							ArrayList<RecentRecordBean.BodyBean.VistorsBean> list =response.getBody()
									.getVisitors();

							// An empty page is handled by actionType: an append (2) only shows a
							// toast and keeps the rows already loaded, while a replace (1) clears
							// the list and shows the no-data layout.
							if (list.size() > 0){

								if (layout_no_visitor_data != null)
									layout_no_visitor_data.setVisibility(View.GONE);

								if (content != null)
									content.setVisibility(View.VISIBLE);

								if (layout_net_error != null)
									layout_net_error.setVisibility(View.GONE);

								// For example, a header refresh returning 5 visitors leaves
								// exactly those 5, whereas a footer load on page 2 adds them after
								// the existing 20.
								if (actionType == 1){
									bodyList.clear();
								}
								bodyList.addAll(list);
								adapter.setAdapterList(bodyList);

							}else {
								if (actionType == 2)
									AppTools.showToast("暂无更多访客数据");
								else {
									bodyList.clear();
									adapter.setAdapterList(bodyList);
									if (content != null)
										content.setVisibility(View.GONE);
									showNoData();
								}
							}
						} else {
							showErrorData();
						}
					}
				}
			}

			@Override
			public void onError(int id, String msg, int code) {
				if (RecentVisitorsFragment.this.isAdded()) {
					hideLoading(actionType);
					showErrorData();
				}
			}
		});
	}

	/**
	 * 显示选择日期的弹窗
	 */
	private void showTopPopWindow(){
		View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dlg_check_date, null);
		RadioGroup dlgCheckDate= (RadioGroup) view.findViewById(R.id.dlg_check_check_date);
		dlgCheckToday= (RadioButton) view.findViewById(R.id.dlg_check_today);
		dlgCheckYesterday= (RadioButton) view.findViewById(R.id.dlg_check_yesterday);
		dlgCheckDateChanged= (RadioButton) view.findViewById(R.id.dlg_check_date_changed);

		// This sets the selected state, not the checked state; showDateChange then corrects all
		// three buttons from the header text.
		dlgCheckToday.setSelected(true);

		final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Returning false leaves every touch to the popup's normal handling.
				return false;
			}
		});

		// Must run after the three radio buttons are bound, since it writes to each of them.
		showDateChange();

		dlgCheckDate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				if (i == R.id.dlg_check_today) {//今日
					changedStartTime= DateTimeUtils.getTimesmorning();
					changedEndTime = DateTimeUtils.getTimesnight();
					pageNum=1;// 重置页码
					initData(Integer.parseInt(storeId), changedStartTime, changedEndTime, pageNum, pagerSize, 1);
					recent_visitors_head_date.setText("今日");
					popupWindow.dismiss();
				}else if (i == R.id.dlg_check_yesterday) {//昨日
					// Yesterday is today's bounds moved back 86,400,000 ms, e.g. start of today
					// 00:00 becomes 00:00 of the previous day.
					changedStartTime= DateTimeUtils.getTimesmorning()-(24*3600*1000);
					changedEndTime = DateTimeUtils.getTimesnight()-(24*3600*1000);
					pageNum=1;// 重置页码
					initData(Integer.parseInt(storeId), changedStartTime, changedEndTime, pageNum, pagerSize, 1);
					recent_visitors_head_date.setText("昨日");
					popupWindow.dismiss();
				}else if (i == R.id.dlg_check_date_changed) {//日期选择
					recent_visitors_head_date.setText("日期");
					popupWindow.dismiss();
					// The popup is dismissed first, and the range only changes when dateConfirm
					// runs.
					DialogUtil.getIntance().showDateDialog(getActivity(), false,1950, new DialogUtil.IDataListener() {
						@Override
						public void dateConfirm(int year, int month, int day, long time) {
							minYear = year;
							String selectTime= VipUtil.formatDateTime(time, "yyyy-MM-dd");
							recent_visitors_head_date.setText(selectTime);

							//时间格式化处理后，初始化接口请求
							SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd");
							try {
								// Parsing a "yyyy-MM-dd" string gives 00:00:00.000 of that date in
								// the default time zone.
								changedStartTime=sdf.parse(selectTime).getTime();

								// 结束时间为所选日期的23:59:59
								Calendar calendar = Calendar.getInstance();
								// Hour, minute and second are set to 23:59:59 while milliseconds
								// stay 0 from the parse, so the end is the start plus 86,399,000
								// ms.
								calendar.setTime(sdf.parse(selectTime));
								calendar.set(Calendar.HOUR_OF_DAY, 23);
								calendar.set(Calendar.SECOND, 59);
								calendar.set(Calendar.MINUTE, 59);
								changedEndTime = calendar.getTimeInMillis();


								pageNum=1;// 重置页码
								initData(Integer.parseInt(storeId), changedStartTime, changedEndTime, pageNum, pagerSize, 1);

							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
					});
				}
			}
		});

		// ColorDrawable(0) is fully transparent, so the popup shows no background of its own.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));

		// The popup opens directly below the header date text.
		popupWindow.showAsDropDown(recent_visitors_head_date);


	}

	/**
	 * 控制时间变化（设置时间标题变化）
	 */
	private void showDateChange(){
		// Only the exact header texts "今日" and "昨日" select those buttons; any other text, such as
		// "日期" or a formatted date, selects the custom-date button.
		if (recent_visitors_head_date.getText().toString().equals("今日")){
			dlgCheckToday.setSelected(true);
			dlgCheckYesterday.setSelected(false);
			dlgCheckDateChanged.setSelected(false);
		}else  if (recent_visitors_head_date.getText().toString().equals("昨日")){
			dlgCheckToday.setSelected(false);
			dlgCheckYesterday.setSelected(true);
			dlgCheckDateChanged.setSelected(false);
		}else {
			dlgCheckToday.setSelected(false);
			dlgCheckYesterday.setSelected(false);
			dlgCheckDateChanged.setSelected(true);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}


	private void showErrorData() {
		if (content != null)
			content.setVisibility(View.GONE);

		if (layout_net_error != null)
			layout_net_error.setVisibility(View.VISIBLE);

		if (layout_no_visitor_data != null)
			layout_no_visitor_data.setVisibility(View.GONE);

        // A new reload listener replaces the previous one each time the error layout is shown; it
        // reloads page 1 with the current range.
        if (tvReLoad != null)
            tvReLoad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pageNum = 1;// 重置页码
                    initData(Integer.parseInt(storeId), changedStartTime, changedEndTime, pageNum, pagerSize, 1);
                }
            });
	}

	private void showNoData() {
        // Content visibility is left unchanged here, so the empty-result branch hides it before
        // calling this.
        layout_net_error.setVisibility(View.GONE);
		layout_no_visitor_data.setVisibility(View.VISIBLE);
	}

	@Override
	public void mbaseLayoutClick(View clickView, View includeView,
			IMBaseLayout layout) {
		pageNum = 1;// 重置页码
		initData(Integer.parseInt(storeId), changedStartTime, changedEndTime, pageNum, pagerSize, 1);
	}

	private void showLoading() {
		if (loading != null && !loading.isShowing())
			loading.show();
	}

	private void hideLoading(int actionType) {
		if (loading != null && loading.isShowing())
			loading.dismiss();

		// actionType 2 ends the footer animation and 1 ends the header animation; values of 0 or
		// below touch neither.
		if (actionType > 1 &&refreshLayout!=null) {
			refreshLayout.onFooterRefreshComplete();
		}else if (actionType > 0&&refreshLayout!=null){
			refreshLayout.onHeaderRefreshComplete();
		}
	}

	/**
	 * 顶部刷新接口
	 * @param view
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

		pageNum = 1;// 重置页码
		initData(Integer.parseInt(storeId), changedStartTime, changedEndTime, pageNum, pagerSize, 1);
	}

	/**
	 * 底部刷新接口
	 * @param view
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {

		// pageNum advances before the request, e.g. from 1 to 2, which asks for visitors 21–40
		// with pagerSize 20.
		pageNum++; // 加载更多，增加页码
		initData(Integer.parseInt(storeId), changedStartTime, changedEndTime, pageNum, pagerSize, 2);
	}

	/**
	 * 打开页面重新请求数据
	 */
	@Override
	public void onResume() {
		super.onResume();
		// 重置页码
		pageNum = 1;
		// The list is reloaded from page 1 every time the fragment resumes, e.g. on returning from
		// RecentRecordActivity, using the range still held in the fields.
		initData(Integer.parseInt(storeId), changedStartTime, changedEndTime, pageNum, pagerSize, 1);
	}

}
