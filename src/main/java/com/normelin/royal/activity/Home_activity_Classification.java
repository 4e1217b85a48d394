/*
 * Activity that shows a two-pane category browser: a left ListView of top-level categories, a
 * right GridView of sub-categories with pull-to-refresh paging, and a banner carousel above them.
 * init wires the views and adapters, then initData registers click listeners and starts
 * LeftClassificationTask (left list plus carousel) and ClassificationTask for the default id "00"
 * in parallel. A left click, a header pull or a footer pull first updates rightPageNumber and
 * one_gcryid, then starts a new ClassificationTask. Each ClassificationTask copies both values
 * when it is constructed and drops its result if either has changed by the time it completes.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.adapter.HomeFenLeiLeftAdapter;
import com.normelin.royal.adapter.HomeFenLeiRightAdapter;
import com.normelin.royal.bean.CarouselImageBean;
import com.normelin.royal.bean.FenLeiDefaultBean;
import com.normelin.royal.bean.FenLeiLeftClassificationBean;
import com.normelin.royal.bean.FenLeiRightClassificationBean;
import com.normelin.royal.service.HomeClassificationService;
import com.normelin.royal.service.impl.HomeClassificationSerivceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.util.ViewPositionUtil;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.widget.viewpager.BannerViewPager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class Home_activity_Classification extends MBaseActivity implements
		View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	/**
	 * Used by the banner listener; built in initImageDefOption, which runs before any task's
	 * onPostExecute can hand the carousel data to the banner, because those callbacks reach the
	 * main thread only after the creation callback returns.
	 */
	private DisplayImageOptions viewpagerOption;

	private HomeClassificationService homeClassificationService;
	private TextView tv_classShow;
	private GridView gv_classification;
	private List<FenLeiRightClassificationBean> rightList = null;
	private HomeFenLeiRightAdapter rightAdapter;// 右侧适配器
	private PullToRefreshView right_refersh;
	private List<FenLeiLeftClassificationBean> leftList = null;
	private FenLeiDefaultBean defaultBean = null;
	private BannerViewPager mBannerViewPager;

	private ListView lv_callssification;// 左侧listView
	private HomeFenLeiLeftAdapter leftAdapter;// 左侧适配器
	private DisplayImageOptions option;

	/**
	 * Sent as the "page" parameter by LeftClassificationTask.
	 */
	private int leftPageNumber = 1;// 左侧分页
	/**
	 * One-based page of the right grid: reset to 1 by a left click or a header pull, raised by a
	 * footer pull, and lowered again when a load adds no rows.
	 */
	private int rightPageNumber = 1;// 右侧分页

	/**
	 * ClassificationTask reads this when it is created, not when it runs. A click must set it
	 * before creating the task.
	 */
	private String one_gcryid = "";// 左侧列表点击的分类Id

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.home_activity_classification);
		init();
		initData();
	}

	private void init() {
		setTitle("类别分类");
		tv_classShow = (TextView) findViewById(R.id.tv_classShow);// 标题
		homeClassificationService = new HomeClassificationSerivceImpl();
		rightList = new ArrayList<FenLeiRightClassificationBean>();
		leftList = new ArrayList<FenLeiLeftClassificationBean>();
		gv_classification = (GridView) findViewById(R.id.gv_classification);
		rightAdapter = new HomeFenLeiRightAdapter(this, rightList);
		gv_classification.setAdapter(rightAdapter);
		lv_callssification = (ListView) findViewById(R.id.lv_classification);
		leftAdapter = new HomeFenLeiLeftAdapter(this.getApplicationContext(),
				leftList);
		lv_callssification.setAdapter(leftAdapter);
		right_refersh = (PullToRefreshView) findViewById(R.id.right_refersh);
		right_refersh.setOnHeaderRefreshListener(this);
		right_refersh.setOnFooterRefreshListener(this);

		initBanner();
	}

	private void initBanner() {
		mBannerViewPager = (BannerViewPager) findViewById(R.id.mBannerViewPager);
		mBannerViewPager.setOnBannerItemViewClickListener(new BannerViewPager.OnBannerItemViewClickListener() {
			@Override
			public void bannerItemViewClick(int position, View v, ViewGroup parent) {
				// Enterprise users get a toast and no navigation.
				if(BaseActivity.isEnterPriseUser(RoyalApplication.getInstance())){
					ToastUtil.show("该功能尚未开放");
					return ;
				}
				// The banner's data list is the carousel list that LeftClassificationTask passed
				// to setBannerDataList, so the cast matches it.
				final CarouselImageBean bean = ((List<CarouselImageBean>) mBannerViewPager.getBannerDataList()).get(position);
				if (bean != null) {
					Intent intent = new Intent(Home_activity_Classification.this, LoadHtmlActivity.class);
					intent.putExtra("title", "广告详情");
					// With no login id the promo URL is used as is; otherwise the id is appended
					// directly, with no separator added.
					if (AppTools.isEmptyString(AppTools.getLoginId())) {
						intent.putExtra("url", bean.getPromUrl());
					} else {
						intent.putExtra("url",
								bean.getPromUrl() + AppTools.getLoginId());
					}
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 数据监听事件
	 */
	private void initData() {
		lv_callssification.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Static position shared outside this class and reset to 0 in onDestroy; the left
				// adapter is refreshed right after so the rows redraw.
				ViewPositionUtil.classification_listView_position = position;
				leftAdapter.notifyDataSetChanged();
				FenLeiLeftClassificationBean leftBean = leftList.get(position);
				if (leftBean != null && leftBean.getG_catgryname() != null) {
					tv_classShow.setText(leftBean.getG_catgryname());
				}
				rightPageNumber = 1;// 清除右侧界面
				// Set after the page reset, because both are read by the new ClassificationTask's
				// field initializers; a task still in flight for the old id then sees a mismatch
				// and discards its result.
				one_gcryid = leftList.get(position).getGcryid();
				// Empties the grid at once, so the old category's rows do not stay visible while
				// the new page loads.
				rightList.clear();
				rightAdapter.notifyDataSetChanged();
				new ClassificationTask().executeOnExecutor(
						SettingUtil.FULL_TASK_EXECUTOR, new String[] {});
				// 弹出一个进度条
				showMBaseWaitDialog();
			}
		});
		gv_classification.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				FenLeiRightClassificationBean rightBean = rightList.get(position);
				if (rightBean != null) {
					Intent intent = new Intent(Home_activity_Classification.this,
							KindsFindGoodsActivity.class);
					intent.putExtra("gcryid", rightBean.getGcryid());
					intent.putExtra("title", rightBean.getG_catgryname());
					startActivity(intent);
				}
			}
		});
		// 默认分类Id为00，用于获取推荐
		one_gcryid = "00";
		new LeftClassificationTask().executeOnExecutor(
				SettingUtil.FULL_TASK_EXECUTOR, new String[] {});
		new ClassificationTask().executeOnExecutor(
				SettingUtil.FULL_TASK_EXECUTOR, new String[] {});
		// 弹出一个进度条
		showMBaseWaitDialog();

		// Safe to build after the tasks start, since their onPostExecute runs on the main thread
		// only after this creation callback returns.
		initImageDefOption();
	}

	@Override
	protected void onDestroy() {
		// The position is static and outlives this activity; resetting it makes the next instance
		// start on row 0, the recommendation entry.
		super.onDestroy();
		// 初始化点击的类别id
		ViewPositionUtil.classification_listView_position = 0;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 右侧上拉加载更多类别数据
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		switch (view.getId()) {
			case R.id.right_refersh:
				// Requests the next page; if that page adds nothing, ClassificationTask steps
				// back, for example 2 to 3, then back to 2 on an empty result.
				rightPageNumber = rightPageNumber + 1;
				new ClassificationTask().executeOnExecutor(
						SettingUtil.FULL_TASK_EXECUTOR, new String[] {});
				// 弹出一个进度条
				showMBaseWaitDialog();
				break;
		}
	}

	/**
	 * 右侧下拉刷新类别数据
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		switch (view.getId()) {
			case R.id.right_refersh:
				// Page 1 makes ClassificationTask clear the list before adding, but only when the
				// result is non-empty.
				rightPageNumber = 1;
				new ClassificationTask().executeOnExecutor(
						SettingUtil.FULL_TASK_EXECUTOR, new String[] {});
				// 弹出一个进度条
				showMBaseWaitDialog();
				break;
		}
	}

	/**
	 * 左侧分类数据
	 *
	 */
	private class LeftClassificationTask extends
			AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// Posts handle "default" with 18 items per page to newHomenav.php.
			LinkedHashMap<String, Object> paramsMapObject = new LinkedHashMap<String, Object>();
			List<String> noEmpty = new ArrayList<String>();
			paramsMapObject.put("handle", "default");
			paramsMapObject.put("pageSize", 18);
			paramsMapObject.put("page", leftPageNumber);
			return SendPost.sendPostRequest(paramsMapObject, noEmpty,
					"newHomenav.php", "kinds", false);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			closeMBaseWaitDialog();// 结束弹出的进度条
			// The UTF-8 BOM is stripped before parsing; a JSONException is printed and leaves the
			// list and carousel unchanged.
			try {
				if (!AppTools.isEmptyString(result)) {
					result = AppTools.removeUtf8_BOM(result);
					defaultBean = homeClassificationService
							.loadLeftClassification(result);
					if (defaultBean != null) {
						if (null != defaultBean.getLeftList()) {
							// Prepends a synthetic "热门推荐" entry with id "00" ahead of the server
							// categories, so index 0 matches the initial one_gcryid, and the title
							// shows its name.
							FenLeiLeftClassificationBean bean = new FenLeiLeftClassificationBean();
							bean.setGcryid("00");
							bean.setG_catgryname("热门推荐");
							leftList.add(bean);
							leftList.addAll(defaultBean.getLeftList());
							tv_classShow.setText(leftList.get(0)
									.getG_catgryname());
							leftAdapter.notifyDataSetChanged();
						}
						if (null != defaultBean.getCarouseList()) {
							// The listener field binds each carousel image when the banner builds
							// its item views.
							mBannerViewPager.setBannerDataList(defaultBean.getCarouseList(), listener);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 *  右侧分类数据
	 */
	private class ClassificationTask extends AsyncTask<String, Void, String> {

		/**
		 * Snapshot compared with rightPageNumber in onPostExecute.
		 */
		private final int page = rightPageNumber;
		private final String gcryid = one_gcryid;

		@Override
		protected String doInBackground(String... params) {
			LinkedHashMap<String, Object> paramsMapObject = new LinkedHashMap<String, Object>();
			List<String> noEmpty = new ArrayList<String>();
			// Posts handle "second" with the chosen parent id and 40 items per page.
			paramsMapObject.put("handle", "second");
			paramsMapObject.put("one_gcryid", gcryid);
			paramsMapObject.put("pageSize", 40);
			paramsMapObject.put("page", page);
			return SendPost.sendPostRequest(paramsMapObject, noEmpty,
					"newHomenav.php", "kinds", false);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Closed before the staleness check so that every finishing task dismisses the dialog.
			closeMBaseWaitDialog();// 结束弹出的进度条
			// Drops results that no longer match the current request; for example, if the user
			// clicks category B while page 1 of A is loading, gcryid "A" differs from one_gcryid
			// "B". The refresh indicators are then left to the newer task.
			if (page != rightPageNumber || !TextUtils.equals(gcryid, one_gcryid)) {
				return;
			}
			boolean loaded = false;
			try {
				if (!AppTools.isEmptyString(result)) {
					// Page 1 replaces the grid contents; later pages append.
					if (rightPageNumber == 1) {
						rightList.clear();// 点击类别数据的时候，需要把第一页数据清空
					}
					int oldSize = rightList.size();
					rightList
							.addAll(homeClassificationService.loadRightClassification(result));
					rightAdapter.notifyDataSetChanged();// 更新适配器
					// True only if parsing added rows; for example, oldSize 40 and still 40 after
					// addAll gives false.
					loaded = rightList.size() > oldSize;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Undoes the footer increment so the next pull asks for the same page again; page 1 is
			// never lowered.
			if (!loaded && rightPageNumber > 1) {
				rightPageNumber = rightPageNumber - 1;
			}
			// Both are called because either a header or a footer pull may have started this load.
			right_refersh.onHeaderRefreshComplete();
			right_refersh.onFooterRefreshComplete();
		}

	}

	/**
	 * Loads each carousel item's image through ImageLoader using viewpagerOption.
	 */
	BannerViewPager.OnSetBannerItemViewListener<CarouselImageBean> listener = new BannerViewPager.OnSetBannerItemViewListener<CarouselImageBean>() {

		@Override
		public void setBannerItemView(CarouselImageBean info, ImageView imageView, int realPosition) {
			ImageLoader.getInstance().displayImage(info.getProm_img(), imageView, viewpagerOption);
		}
	};


	/**
	 * The banner uses the poster drawable while loading, for an empty URI and on failure, with
	 * memory and disk caching.
	 */
	private void initImageDefOption() {
		viewpagerOption = new DisplayImageOptions.Builder()
				.showImageOnLoading(
						R.drawable.city_wide_near_activity_default_poster)
				.showImageForEmptyUri(
						R.drawable.city_wide_near_activity_default_poster)
				.showImageOnFail(
						R.drawable.city_wide_near_activity_default_poster)
				.cacheInMemory(true).cacheOnDisk(true).build();
		option = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.no_image)
				.showImageForEmptyUri(R.drawable.no_image)
				.showImageOnFail(R.drawable.no_image).cacheInMemory(true)
				.cacheOnDisk(true).build();
	}
}
