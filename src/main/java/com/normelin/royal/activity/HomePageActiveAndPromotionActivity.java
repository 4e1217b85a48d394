/*
 * Shows a store's activities or its promotions in one list, switched by a radio group. initData
 * builds the adapter over the shared list and starts the first ActionAndPromotionTask in activity
 * mode. Each radio change sets activeAndPromotion and then starts a new task. The task posts the
 * store id to the server, and onPostExecute parses the reply through HomePageService and refills
 * the shared list in place before notifying the adapter. Tapping a row opens LoadHtmlActivity with
 * that row's promotion URL.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.HomePageActiviceAndPromotionAdapter;
import com.normelin.royal.bean.HomePageActiveAndPromotionBean;
import com.normelin.royal.service.HomePageService;
import com.normelin.royal.service.impl.HomePageServiceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class HomePageActiveAndPromotionActivity extends BaseActivity {

	private ImageView iv_back;// 返回
	private ListView lv_scrollView;// 展示活动和促销商品数据
	private HomePageActiviceAndPromotionAdapter adapter;
	private HomePageService homePageService;
	private LoadingDialog loading;
	private LinearLayout layout_warning;

	private RadioGroup rgActionAndPromotion;
	/**
	 * Backing list handed to the adapter in initData; it is only cleared and refilled in place,
	 * never reassigned, so the adapter keeps the same object.
	 */
	private List<HomePageActiveAndPromotionBean> list;
	/**
	 * Filled from the "storid" intent extra in initData and sent as the storeid request parameter;
	 * getStringExtra yields null when that extra is absent.
	 */
	private String storeId = "";

	/**
	 * Mode read by ActionAndPromotionTask when it is created: 1 fetches "store_active", 2 fetches
	 * "store_cxSale". Any other value sends no request and yields an empty result.
	 */
	private int activeAndPromotion = 1;// 活动和促销区分 默认是活动 1是活动 2是促销

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage_store_promotion_action);
		initView();
		initData();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		lv_scrollView = (ListView) findViewById(R.id.lv_store_action);
		rgActionAndPromotion = (RadioGroup) findViewById(R.id.rg_action_promotion);
		layout_warning = (LinearLayout) findViewById(R.id.layout_warning);

		rgActionAndPromotion
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkId) {
						// Both branches make the list visible again and hide the warning layout,
						// undoing the empty-result state an earlier task may have left.
						if (checkId == R.id.rb_store_action) {// 活动

							activeAndPromotion = 1;
							// The mode must be set before the task is created. Each task keeps
							// the mode it was created with, and its result is ignored once the
							// mode has changed.
							new ActionAndPromotionTask()
									.executeOnExecutor(
											SettingUtil.FULL_TASK_EXECUTOR);
							if (null != loading)
								loading.show();
							lv_scrollView.setVisibility(View.VISIBLE);
							layout_warning.setVisibility(View.GONE);
						} else if (checkId == R.id.rb_store_promotion) {// 促销

							activeAndPromotion = 2;
							new ActionAndPromotionTask()
									.executeOnExecutor(
											SettingUtil.FULL_TASK_EXECUTOR);
							if (null != loading)
								loading.show();
							lv_scrollView.setVisibility(View.VISIBLE);
							layout_warning.setVisibility(View.GONE);
						}
					}
				});

		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initData() {
		homePageService = new HomePageServiceImpl();
		loading = new LoadingDialog(this, "加载中...");
		storeId = getIntent().getStringExtra("storid");
		lv_scrollView.setVisibility(View.VISIBLE);
		layout_warning.setVisibility(View.GONE);
		// The list and adapter must exist before the first task starts, because onPostExecute
		// fills this list and calls notifyDataSetChanged on the adapter.
		list = new ArrayList<HomePageActiveAndPromotionBean>();
		adapter = new HomePageActiviceAndPromotionAdapter(this, list);
		lv_scrollView.setAdapter(adapter);

		new ActionAndPromotionTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		if (null != loading)
			loading.show();

		lv_scrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent mIntent = new Intent(HomePageActiveAndPromotionActivity.this, LoadHtmlActivity.class);
				mIntent.putExtra("title", "优惠详情");
				// When a login id exists it is appended straight onto the promotion URL with no
				// separator; otherwise the URL is passed unchanged. The click position indexes
				// list directly, the same list the adapter was given.
				if (!AppTools.isEmptyString(AppTools.getLoginId())) {
					mIntent.putExtra("url", list.get(position).getPromUrl()
							+ AppTools.getLoginId());
				} else {
					mIntent.putExtra("url", list.get(position).getPromUrl());
				}
				startActivity(mIntent);
			}
		});

	}

	private class ActionAndPromotionTask extends AsyncTask<Void, Void, String> {

		/**
		 * Read from the outer field when the task is constructed on the UI thread, so a later
		 * radio change cannot alter which request this task sends.
		 */
		private final int mode = activeAndPromotion;

		@Override
		protected String doInBackground(Void... params) {
			String url = "newHomenav.php";
			String fun = "";
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			ArrayList<String> filelist = new ArrayList<String>();
			map.put("storeid", storeId);

			String responseCodeStr = "";
			if (mode == 1) {
				// 活动
				fun = "store_active";
				String outStr = SendPost.sendPostRequest(map, filelist, url,
						fun, false);
				outStr = AppTools.removeUtf8_BOM(outStr);
				responseCodeStr = outStr;
			} else if (mode == 2) {
				// 促销
				fun = "store_cxSale";
				String outStr = SendPost.sendPostRequest(map, filelist, url,
						fun, false);
				outStr = AppTools.removeUtf8_BOM(outStr);
				responseCodeStr = outStr;
			}
			return responseCodeStr;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A stale task returns before dismissing the dialog, leaving that to the newer task
			// started with the current mode.
			if (mode != activeAndPromotion)
				return;
			if (null != loading)
				loading.dismiss();
			// An empty reply leaves the list and the views as they were; only the dialog is
			// dismissed.
			if (!AppTools.isEmptyString(result)) {
				List<HomePageActiveAndPromotionBean> mList;
				try {
					mList = homePageService.loadActiveAndPromotion(result);
					// A non-empty result replaces the whole list. An empty one keeps the old items
					// but hides the list view and shows the warning layout instead.
					if (mList.size() > 0) {
						list.clear();
						list.addAll(mList);
						adapter.notifyDataSetChanged();
					} else {
						lv_scrollView.setVisibility(View.GONE);
						layout_warning.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}

	}
}
