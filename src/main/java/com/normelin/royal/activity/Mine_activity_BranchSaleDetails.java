/*
 * Shows a paged list of sale records for one branch and one goods category, fetched with the
 * "saledetail" action of newHomenav.php, and lets the user call or message that branch. onCreate
 * reads the category id, category name and branch bean from the intent, and initView wires the
 * views and starts loading page 1. A header pull resets pageNumber to 1 and a footer pull advances
 * it. Either one starts a BranchSaleDetailsTask, which sends the current pageNumber and, on
 * completion, replaces or extends the shared list or steps pageNumber back.
 */
package com.normelin.royal.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.Mine_adapter_ShopBranchSaleinfo;
import com.normelin.royal.bean.StoreBranchBean;
import com.normelin.royal.bean.StoreBranchSaleinfoBean;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 销售详情
 *
 */
public class Mine_activity_BranchSaleDetails extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {

	private ListView lv_sale;
	private Mine_adapter_ShopBranchSaleinfo adapter;
	private List<StoreBranchSaleinfoBean> list;
	/**
	 * 1-based page sent as "page". When a later page brings nothing it is stepped back, so the
	 * next footer pull asks for the same page again.
	 */
	private int pageNumber = 1;
	private int pageSize = 15;
	private PullToRefreshView mPullToRefreshView;
	private LoadTipView loadView;
	/**
	 * Required: when it is empty, onCreate stops before initView.
	 */
	private String gcryid = "";
	private String g_catgryname = "";
	private TextView tv_g_catgryname, tv_call_phone, tv_send_message;
	private StoreBranchBean branchBean;
	private TopView topbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_branch_sale_detail);
		gcryid = getIntent().getStringExtra("gcryid");
		g_catgryname = getIntent().getStringExtra("g_catgryname");
		branchBean = (StoreBranchBean) getIntent().getSerializableExtra("branchBean");
		// With either value missing, the method returns before initView. No listeners are set and
		// no request is sent.
		if (AppTools.isEmptyString(gcryid) || branchBean == null) {
			AppTools.showToast(Mine_activity_BranchSaleDetails.this, "数据错误");
			return;
		}
		initView();
	}

	/**
	 * 加载view
	 */
	private void initView() {

		topbar = (TopView) findViewById(R.id.topbar);
		topbar.setLeftImgVListener(viewOnClick);
		topbar.setTitle("销售详情");

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refersh);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		tv_g_catgryname = (TextView) findViewById(R.id.tv_g_catgryname);
		tv_g_catgryname.setText("分类：" + g_catgryname);

		tv_call_phone = (TextView) findViewById(R.id.tv_call_phone);
		tv_send_message = (TextView) findViewById(R.id.tv_send_message);

		tv_call_phone.setOnClickListener(viewOnClick);
		tv_send_message.setOnClickListener(viewOnClick);

		lv_sale = (ListView) findViewById(R.id.lv_sale);

		list = new ArrayList<StoreBranchSaleinfoBean>();
		// The adapter holds this same list instance, so changing the list and then calling
		// notifyDataSetChanged redraws the rows.
		adapter = new Mine_adapter_ShopBranchSaleinfo(Mine_activity_BranchSaleDetails.this, list, 1);
		lv_sale.setAdapter(adapter);
		loadView = (LoadTipView) findViewById(R.id.loadView);
		loadView.setRelevanceView(lv_sale);

		// The loading tip is shown only when a request is actually started. When offline, only a
		// toast appears.
		if (AppTools.checkNetworkEnable(Mine_activity_BranchSaleDetails.this)) {
			new BranchSaleDetailsTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
			loadView.showLoading();
		} else {
			AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Page 1 clears the list when its response arrives, so the response replaces the rows
		// instead of being appended to them.
		pageNumber = 1;
		if (AppTools.checkNetworkEnable(Mine_activity_BranchSaleDetails.this)) {
			new BranchSaleDetailsTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		} else {
			AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
			mPullToRefreshView.onHeaderRefreshComplete();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page is incremented before the task runs so that doInBackground reads the next page.
		// For example, going from 3 to 4 offline returns pageNumber to 3.
		pageNumber += 1;
		if (AppTools.checkNetworkEnable(Mine_activity_BranchSaleDetails.this)) {
			new BranchSaleDetailsTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		} else {
			AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
			mPullToRefreshView.onFooterRefreshComplete();
			pageNumber -= 1;
		}
	}

	private class BranchSaleDetailsTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			String requestString = null;
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams = new ArrayList<String>();
			paramMap.put("storeid", branchBean.getStoreid());
			paramMap.put("gcryid", gcryid);
			// pageNumber is read when the task executes, not when it is created.
			paramMap.put("page", pageNumber);
			paramMap.put("pageSize", pageSize);
			requestString = SendPost.sendPostRequest(paramMap, ignoreSignParams, "newHomenav.php", "saledetail", false);
			return requestString;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Both indicators are completed whatever started the task, including the first load
			// from initView.
			mPullToRefreshView.onFooterRefreshComplete();
			mPullToRefreshView.onHeaderRefreshComplete();
			if (!AppTools.isEmptyString(result)) {
				String jsonText = AppTools.removeUtf8_BOM(result);
				try {
					JSONObject jsonobject = new JSONObject(jsonText);
					// The clear happens only after the JSON has parsed, so a malformed page-1
					// response leaves the old rows in place.
					if (pageNumber == 1) {
						list.clear();
						adapter.notifyDataSetChanged();
					}
					List<StoreBranchSaleinfoBean> itemBeans = new ArrayList<StoreBranchSaleinfoBean>();
					// A missing or null goodslist is treated the same as an empty one.
					if (!jsonobject.isNull("goodslist")) {
						StoreBranchSaleinfoBean saleinfoBean;
						JSONArray jsonstr = jsonobject.optJSONArray("goodslist");
						// Rows are appended only for a non-empty goodslist. On an empty later page
						// or a JSONException, the list stays as it was.
						if (jsonstr.length() > 0) {
							int count = jsonstr.length();
							for (int k = 0; k < count; k++) {
								saleinfoBean = new StoreBranchSaleinfoBean(jsonstr.optJSONObject(k));
								itemBeans.add(saleinfoBean);
							}
							list.addAll(itemBeans);
							adapter.notifyDataSetChanged();
						}
					}
					// With no rows, page 1 shows the empty tip and later pages roll back. For
					// example, a footer pull from 2 to 3 that returns nothing sets pageNumber back
					// to 2.
					if (itemBeans.size() > 0) {
						loadView.hide();
					} else {
						if (pageNumber == 1) {
							loadView.showEmpty("暂无商品详情");
						} else {
							AppTools.showToast(getApplicationContext(), "抱歉没有更多商品");
							pageNumber -= 1;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Only pages above 1 are stepped back, which keeps pageNumber at 1 or more.
					if (pageNumber > 1) {
						pageNumber -= 1;
					}
				}
			} else if (pageNumber > 1) {
				pageNumber -= 1;
			}
		}

	}

	private View.OnClickListener viewOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The back image is checked by the id of TopView's own view before the switch handles
			// the two action texts.
			if (v.getId() == topbar.getIv_left().getId()) {
				finish();
			}
			switch (v.getId()) {
			case R.id.tv_send_message://发消息
				if (branchBean != null) {
					ChatToolsNew.toWoXin(Mine_activity_BranchSaleDetails.this, branchBean.getUserid(), 1);
				}
				break;
			case R.id.tv_call_phone:
				if (branchBean != null) {
					// A branch with no telephone gets a toast instead of a dial attempt.
					if (AppTools.isEmptyString(branchBean.getTelephone())) {
						AppTools.showToast(Mine_activity_BranchSaleDetails.this, "该分店暂无号码");
					} else {
						AppTools.toPhone(Mine_activity_BranchSaleDetails.this, branchBean.getTelephone());
					}
				}
				break;
			default:
				break;
			}
		}
	};

}
