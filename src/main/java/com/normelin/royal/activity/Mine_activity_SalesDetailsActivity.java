/*
 * Shows sales detail for either a distributor person (type "1") or a distributor store (type "2").
 * The screen has a header with avatar or logo, name, sales count, time and income, above a paged
 * order list. The type chosen by the caller picks the server action, and storeid also comes from
 * the intent. detailTask posts one page of 16 through SendPost, parses it with
 * DistributionService, fills the header only for page 1, and appends orders to the adapter's
 * shared list. Pull-down resets paging and pull-up advances it, and the task steps the page back
 * when a later page is empty or fails.
 */
package com.normelin.royal.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.DistributionOrderAdapter;
import com.normelin.royal.bean.DistributionContentBean;
import com.normelin.royal.bean.DistributionOrderBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.service.DistributionService;
import com.normelin.royal.service.impl.DistributionServiceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

/***
 * 销售详情
 * 
 */
public class Mine_activity_SalesDetailsActivity extends BaseActivity
		implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	private ImageView iv_head;
	private TextView tv_name, tv_saleNumber, tv_time, tv_money;
	private ListView lv_saleOrder;
	private DistributionService distributionService;
	private DistributionOrderAdapter adapter;
	private LoadingDialog loading;
	private PullToRefreshView refersh;
	/**
	 * Overwritten in onCreate by the "type" extra; it selects both the action and which header
	 * fields are shown.
	 */
	String typestr = "1"; // 1--分销员 2-- 分销店
	private DistributionContentBean contentBean;
	List<DistributionOrderBean> list;
	/**
	 * One-based page number, bumped by onFooterRefresh before the task runs and rolled back when
	 * that page yields nothing.
	 */
	private int page = 1;
	/**
	 * Stays empty if type is neither "1" nor "2".
	 */
	private String action = "";
	private String storeid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_salesdetailsactivity);
		typestr = getIntent().getStringExtra("type");
		storeid = getIntent().getStringExtra("storeid");
		initViews();
		initData();
	}

	private void initViews() {
		iv_head = (ImageView) findViewById(R.id.iv_head);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_saleNumber = (TextView) findViewById(R.id.tv_saleNumber);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_money = (TextView) findViewById(R.id.tv_money);
		lv_saleOrder = (ListView) findViewById(R.id.lv_saleOrder);
		refersh = (PullToRefreshView) findViewById(R.id.refersh);
		refersh.setOnFooterRefreshListener(this);
		refersh.setOnHeaderRefreshListener(this);

		super.setTitle("销售详情");

	}

	private void initData() {
		loading = new LoadingDialog(this, null);
		distributionService = new DistributionServiceImpl();
		list = new ArrayList<DistributionOrderBean>();
		adapter = new DistributionOrderAdapter(this, list);
		lv_saleOrder.setAdapter(adapter);
		if (typestr.equals("1")) {
			action = "retailpersondetail";
		} else if (typestr.equals("2")) {
			action = "retailstoredetail";
		}
		// A missing store id is only logged; the request is still sent.
		if (AppTools.isEmptyString(storeid)) {
			System.out.println("店铺ID沒有傳過來---");
		}
		// Runs on the shared executor from SettingUtil instead of AsyncTask's default one.
		new detailTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
	}

	@Override
	public void onClick(View view) {

	}

	private class detailTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (loading != null) {
				loading.show();
			}

		}

		@Override
		protected String doInBackground(String... params) {
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams = new ArrayList<String>();
			paramMap.put("userid", AppTools.getLoginId());
			paramMap.put("storeid", storeid);
			// Page fields are listed in ignoreSignParams, so only userid and storeid feed the
			// request signature.
			paramMap.put("pageSize", 16);
			paramMap.put("page", page);
			ignoreSignParams.add("pageSize");
			ignoreSignParams.add("page");

			String httpResult = SendPost.sendPostRequest(paramMap,
					ignoreSignParams, "personcenter.php", action, true);

			return httpResult;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading != null) {
				loading.dismiss();
			}
			try {
				System.out.println("分銷詳情===" + result);
				// Parsing may throw JSONException, which the catch below treats like an empty
				// page.
				contentBean = distributionService.loadDistribution(result);
				if (contentBean != null) {
					// Only the first page refreshes the header, so later pages just append orders.
					if (page == 1) {
						if (typestr.equals("1")) {
							ImageLoader.getInstance().displayImage(
									contentBean.getPhoto(), iv_head,
									ImageLoaderConfig.initDisplayOptions(4));
							tv_name.setText(contentBean.getUsername());
						} else if (typestr.equals("2")) {
							ImageLoader.getInstance().displayImage(
									contentBean.getLogo(), iv_head,
									ImageLoaderConfig.initDisplayOptions(4));
							tv_name.setText(contentBean.getStorename());
						}

						String sales = "";
						// Empty sales or income values are shown as "0", e.g. "销量：0" and "¥0".
						if (AppTools.isEmptyString(contentBean.getSales())) {
							sales = "0";
						} else {
							sales = contentBean.getSales();
						}
						tv_saleNumber.setText("销量：" + sales);
						tv_time.setText("分销时间：" + contentBean.getOperatime());

						String income = "";
						if (AppTools.isEmptyString(contentBean.getIncome())) {
							income = "0";
						} else {
							income = contentBean.getIncome();
						}
						tv_money.setText("¥" + income);
						if (contentBean.getOrderList() != null
								&& contentBean.getOrderList().size() > 0) {
							list.addAll(contentBean.getOrderList());
							adapter.notifyDataSetChanged();
						} else {
							AppTools.showToast(getApplicationContext(),
									"暂无数据！");
						}
					} else {
						if (contentBean.getOrderList() != null
								&& contentBean.getOrderList().size() > 0) {
							list.addAll(contentBean.getOrderList());
							adapter.notifyDataSetChanged();
						} else {
							// E.g. page 3 returns no orders, so page goes back to 2 and the next
							// pull-up asks for 3 again.
							if (page > 1)
								page--;
							AppTools.showToast(getApplicationContext(),
									"没有更多数据！");
						}
					}
				} else if (page > 1) {
					page--;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if (page > 1)
					page--;
			}
		}

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Reset before the task starts so it requests page 1 into an emptied list.
		page = 1;
		list.clear();
		adapter.notifyDataSetChanged();
		new detailTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		// The refresh indicator is closed after a fixed second, independent of when the task
		// finishes.
		refersh.postDelayed(new Runnable() {

			@Override
			public void run() {
				refersh.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Incremented before the task reads page, so the task fetches the next page.
		page++;
		new detailTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		refersh.postDelayed(new Runnable() {

			@Override
			public void run() {
				refersh.onFooterRefreshComplete();
			}
		}, 1000);
	}
}
