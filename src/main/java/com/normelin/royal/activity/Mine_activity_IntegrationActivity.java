/*
 * Shows the logged-in user's points balance and a paged list of point records, filtered by all,
 * income or spending. Each load runs an IntegrationThread on a new thread. The thread signs the
 * request with an MD5 of the login id, filter type and a fixed suffix, posts it to
 * personcenter.php, and passes the raw reply to handler on the UI thread. Each runnable takes a
 * new requestId when it is built, and the handler ignores any reply whose id is not the latest, so
 * a slow earlier request cannot overwrite a newer one. Filter taps and pull-down reset to page 1
 * and clear the rows, while pull-up moves to the next page and appends.
 */
package com.normelin.royal.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.IntegrationAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.MyHttpClientHelper;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.PullToRefreshView.OnFooterRefreshListener;
import com.normelin.royal.view.PullToRefreshView.OnHeaderRefreshListener;
import com.normelin.royal_home.R;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <p>
 * Title: Mine_activity_IntegrationActivity.java
 * </p>
 * 
 * <p>
 * Description:积分管理
 * </p>
 */
public class Mine_activity_IntegrationActivity extends BaseActivity implements OnClickListener, OnFooterRefreshListener, OnHeaderRefreshListener {
	private LinearLayout mLl_sr, mLl_qb, mLl_zc; //收入，全部，支出
	private TextView mTv1, mTv2, mTv3;// 当前积分， 已赚积分， 已花积分
	private ListView mListView;
	private IntegrationAdapter adapter;
	private List<Map<String, Object>> listitems; // 存放文字、图片信息
	/**
	 * Sent as jftype. Each IntegrationThread copies it when it is built, so changing it later does
	 * not affect a request already created.
	 */
	private String type = "0"; // 0:全部，1:收入，2:支出	
	private PullToRefreshView pull_refersh;
	private LoadingDialog loading;
	private String jsonString;
	/**
	 * Page number starting at 1, sent with pageSize 20. The worker thread reads it when it sends
	 * the request, and the handler steps it back when a later page fails or comes back empty.
	 */
	private int pageNumber = 1; //第几页数据
	/**
	 * Incremented on the UI thread each time an IntegrationThread is built. The handler compares
	 * it with the id carried in msg.arg1.
	 */
	private int requestId; //最近一次请求的编号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_integrationactivity);
		mListView = (ListView) findViewById(R.id.wllv);
		loading = new LoadingDialog(Mine_activity_IntegrationActivity.this, "加载中...");
		initViews();
		initData();
		new Thread(new IntegrationThread()).start();
		if (loading != null) {
			loading.show();
		}
	}

	private void initViews() {
		setTitle("我的积分");
		mLl_sr = (LinearLayout) findViewById(R.id.ll_sr);
		mLl_qb = (LinearLayout) findViewById(R.id.ll_qb);
		mLl_zc = (LinearLayout) findViewById(R.id.ll_zc);
		mTv1 = (TextView) findViewById(R.id.tv_dqjf);
		mTv2 = (TextView) findViewById(R.id.tv_zsr);
		mTv3 = (TextView) findViewById(R.id.tv_zzc);
		pull_refersh = (PullToRefreshView) findViewById(R.id.pull_refersh);
		mLl_sr.setOnClickListener(this);
		mLl_qb.setOnClickListener(this);
		mLl_zc.setOnClickListener(this);
		pull_refersh.setOnHeaderRefreshListener(this);
		pull_refersh.setOnFooterRefreshListener(this);
	}

	private void initData() {
		listitems = new ArrayList<Map<String, Object>>();
		adapter = new IntegrationAdapter(this, listitems, "jf");
		mListView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		// The three filter tabs follow the same steps. Each clears the shown rows, restarts at
		// page 1, sets type, then builds a new IntegrationThread so it picks up the new type and a
		// fresh request id.
		int id = v.getId();
		if (id == R.id.ll_sr) {
			listitems.clear();
			pageNumber = 1;
			type = "1";
			new Thread(new IntegrationThread()).start();
			if (loading != null) {
				loading.show();
			}
		} else if (id == R.id.ll_qb) {
			listitems.clear();
			pageNumber = 1;
			type = "0";
			new Thread(new IntegrationThread()).start();
			if (loading != null) {
				loading.show();
			}
		} else if (id == R.id.ll_zc) {
			listitems.clear();
			pageNumber = 1;
			type = "2";
			new Thread(new IntegrationThread()).start();
			if (loading != null) {
				loading.show();
			}
		}
	}

	/**
	 * 功能：从服务器上获取返回数据 参数：jftype--0,全部 ； 1，收入 ； 2，支出 key--密钥
	 * 
	 * */
	public String getJsonObject(String jftype, String key) {
		// Page size is fixed at 20, and page is whatever pageNumber holds at call time. Returns
		// the reply from doPostSubmit without parsing it.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("action", "getjf"));
		params.add(new BasicNameValuePair("userid", AppTools.getLoginId()));
		params.add(new BasicNameValuePair("jftype", jftype));
		params.add(new BasicNameValuePair("key", key));
		params.add(new BasicNameValuePair("pageSize", "20"));
		params.add(new BasicNameValuePair("page", String.valueOf(pageNumber)));
		return MyHttpClientHelper.doPostSubmit(UrlContainer.getBaseHost().getServerUrl() + "personcenter.php", params);
	}

	/**
	 * 解析返回数据中的积分明细列表
	 * */
	public List<Map<String, Object>> getListItem(String str_json) {
		JSONObject json;
		// This local list shadows the field, and the caller appends it. An empty rows array gives
		// an empty list, while any JSON error gives null, which the handler treats as a failure
		// rather than as no data.
		List<Map<String, Object>> listitems = new ArrayList<Map<String, Object>>();
		try {
			json = new JSONObject(str_json);
			// list is read as a string and parsed again, and rows likewise, so both keys must be
			// present or the method returns null.
			JSONObject object_json1 = new JSONObject(json.getString("list"));
			JSONArray array = new JSONArray(object_json1.getString("rows"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				Map<String, Object> temp = new HashMap<String, Object>();
				// Keys jftxt1 to jftxt3 carry the title, points and time as strings for
				// IntegrationAdapter.
				temp.put("jftxt1", obj.getString("jftitle"));
				temp.put("jftxt2", obj.getString("jf"));
				temp.put("jftxt3", obj.getString("operatime"));
				listitems.add(temp);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return listitems;
	}

	class IntegrationThread implements Runnable {
		/**
		 * These initialisers run where the runnable is created, on the UI thread, so the id and
		 * type are fixed before the worker starts.
		 */
		private final int reqId = ++requestId;
		private final String reqType = type;

		@Override
		public void run() {
			String jftype = reqType;
			// An empty type falls back to 0, meaning all records.
			if (jftype.equals("")) {
				jftype = "0";
			}
			// The key is an MD5 of the login id, the filter type and a fixed suffix, so it changes
			// with the filter; the same jftype is also sent as its own parameter.
			String str = AppTools.getLoginId() + jftype + "YOUR_API_SIGN_SALT";
			String key = MD5.getInstance().getMD5String(str);
			String result = getJsonObject(jftype, key);
			jsonString = result;
			// arg1 carries this request's id so the handler can ignore stale replies.
			Message msg = handler.obtainMessage(1, reqId, 0, result);
			handler.sendMessage(msg);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A reply from an older request is ignored entirely, and the dialog stays up for the
			// newer request still running.
			if (msg.arg1 != requestId) {
				return;
			}
			if (loading != null) {
				loading.dismiss();
			}

			switch (msg.what) {
			case 1:
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
				try {
					// The totals are parsed separately, so a failure here only skips the three
					// header texts and the list below is still parsed.
					JSONObject json = new JSONObject(AppTools.removeUtf8_BOM((String) msg.obj));
					JSONObject object_json1 = json.getJSONObject("list");
					mTv1.setText(object_json1.getString("jf"));
					mTv2.setText(object_json1.getString("sjf"));
					mTv3.setText(object_json1.getString("zjf"));

				} catch (JSONException e) {
					e.printStackTrace();
				}
				List<Map<String, Object>> item = getListItem(AppTools.removeUtf8_BOM((String) msg.obj));
				// There are three outcomes. Rows are appended; null means a parse failure, which
				// shows a toast and undoes the page step. An empty list means no data on page 1
				// and the end of the list on a later page: pulling up from page 2 to 3 and getting
				// no rows shows no-more-data and sets pageNumber back to 2.
				if (item != null && item.size() > 0) {
					listitems.addAll(item);
				} else if (item == null) {
					AppTools.showToast(getApplicationContext(), "加载失败！");
					if (pageNumber > 1) {
						pageNumber--;
					}
				}  else {
					if (pageNumber > 1) {
						AppTools.showToast(getApplicationContext(), "没有更多的数据！");
						pageNumber--;
					} else {
						AppTools.showToast(getApplicationContext(), "暂无数据！");
					}
				}

				// Runs in every branch, so a list cleared by a tab change or pull-down is redrawn
				// even when nothing is added.
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};

	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		pageNumber = 1;
		listitems.clear();
		new Thread(new IntegrationThread()).start();
		if (loading != null) {
			loading.show();
		}
		// The header spinner closes after one second, whether or not the reply has arrived.
		view.postDelayed(new Runnable() {

			@Override
			public void run() {
				view.onHeaderRefreshComplete();

			}
		}, 1000);
	}

	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// Moves to the next page before building the runnable. The handler steps it back if this
		// page fails or is empty, so the next pull-up asks for the same page again.
		pageNumber += 1;
		new Thread(new IntegrationThread()).start();
		if (loading != null) {
			loading.show();
		}
		view.postDelayed(new Runnable() {

			@Override
			public void run() {
				view.onFooterRefreshComplete();
			}
		}, 1000);

	}

}
