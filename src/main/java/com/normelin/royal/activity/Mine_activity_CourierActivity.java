/*
 * Lists couriers or shipments, either nearby (type 1) or the store's own (type 2), paged 10 per
 * request from personcenter.php. Requests run on worker threads and post the raw reply to the
 * handler as message 1, tagged in arg1 with a generation number. The handler drops replies from
 * older generations, appends parsed beans to courierlist, and handles empty or failed pages. The
 * initial load, tab switches and header refreshes increment the generation. Footer refreshes reuse
 * it, so their reply is kept unless a reload starts first.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.Mine_adapter_NearCourier;
import com.normelin.royal.bean.CityWideCourierBean;
import com.normelin.royal.home.Home;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.MyHttpClientHelper;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.scan.android.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快递员列表界面
 */
public class Mine_activity_CourierActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	private ImageView iv_courback, iv_code;
	private RadioGroup rg_courier;
	private ListView lv_near;
	private Mine_adapter_NearCourier adapter = null;
	/**
	 * Last raw reply fetched by CourierThread.
	 */
	private String jsonString;
	private List<CityWideCourierBean> courierlist;
	private String storeid;
	/**
	 * 1-based page, stepped back when a later page is empty or fails.
	 */
	private int page = 1;
	/**
	 * Selects the action, whether storeid is sent, and which signed key is used.
	 */
	private int type = 1;
	/**
	 * Reload counter. Replies tagged with a lower value are discarded, so a slow reply from the
	 * previous tab is not appended to the new one.
	 */
	private int generation = 0;
	private LoadingDialog dialog;
	private PullToRefreshView mPullToRefreshView;

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// For example, after a tab switch sets generation to 3, a pending reply tagged 2
				// is skipped and the dialog is left as is.
				if (msg.arg1 != generation) {
					break;
				}
				try {
					JSONObject object = new JSONObject(AppTools.removeUtf8_BOM((String) msg.obj));
					// getListItem yields an empty list when "list" is absent, because parsing the
					// empty string fails and is caught. This is reported like an empty page.
					List<CityWideCourierBean> resultList = getListItem(object.optString("list"));
					if (resultList != null && resultList.size() > 0) { // 若返回不空
						courierlist.addAll(resultList);
					} else { // 若返回为空
						if (page == 1) {// 第一页
							if (type == 1) {
								AppTools.showToast(getApplicationContext(), "暂无附近的快递");
							} else if (type == 2) {
								AppTools.showToast(getApplicationContext(), "您未发快递");
							}
						} else { // 后续页无返回数据
							AppTools.showToast(getApplicationContext(), "没有更多数据");
							if (page > 1) {
								page--;
							}
						}
					}
					adapter.notifyDataSetChanged();

				} catch (Exception e) {
					e.printStackTrace();
					AppTools.showToast(getApplicationContext(), "数据加载失败");
					if (page > 1) {
						page--;
					}
				}
				// Dismissed for every current message, including parse failures. Only CourierThread shows
				// the dialog, but the refresh threads post to this same handler.
				dialog.dismiss();
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_activity_courier);
		storeid = getIntent().getStringExtra("storeid");
		System.out.println("storeid==" + storeid);
		initViews();
		initData();
	}

	private void initViews() {
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refersh);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		iv_courback = (ImageView) findViewById(R.id.iv_courback);
		rg_courier = (RadioGroup) findViewById(R.id.rg_courier);
		lv_near = (ListView) findViewById(R.id.lv_near);
		iv_code = (ImageView) findViewById(R.id.iv_code);

		iv_code.setOnClickListener(this);
		iv_courback.setOnClickListener(this);

	}

	private void initData() {
		dialog = new LoadingDialog(this, null);
		courierlist = new ArrayList<CityWideCourierBean>();
		adapter = new Mine_adapter_NearCourier(this, courierlist, 1);
		lv_near.setAdapter(adapter);
		// The CourierThread constructor runs here on the main thread, so the generation increment
		// and dialog.show happen before the worker starts.
		new Thread(new CourierThread()).start();
		rg_courier.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_near:
					// 清理列表
					courierlist.clear();
					page = 1;
					type = 1;
					adapter.setType(type);
					new Thread(new CourierThread()).start();
					break;
				case R.id.rb_mine:
					courierlist.clear();
					page = 1;
					type = 2;
					adapter.setType(type);
					new Thread(new CourierThread()).start();
					break;
				default:
					break;
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_code: // 扫一扫
			Intent intent = new Intent(Mine_activity_CourierActivity.this, CaptureActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("code", "ord");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.iv_courback: // 回退
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 访问网络获取快递列表
	 */
	public String getJsonObject() {
		// Type 2 signs with storeid in front. Type 1 omits it. For example, page 2 of type 1
		// hashes longitude, latitude, "10", "2" and the fixed suffix, in that order.
		String keyStr = MD5.getInstance().getMD5String(
				storeid + String.valueOf(Home.longitude) + String.valueOf(Home.latitude) + "10" + page
						+ "SIGN_SALT_PLACEHOLDER");
		String keyStr1 = MD5.getInstance().getMD5String(
				String.valueOf(Home.longitude) + String.valueOf(Home.latitude) + "10" + page + "SIGN_SALT_PLACEHOLDER");

		String param = "";

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Only types 1 and 2 add an action and a key.
		if (type == 1) {
			params.add(new BasicNameValuePair("action", "nearbyship"));
		} else if (type == 2) {
			params.add(new BasicNameValuePair("action", "usership"));
			params.add(new BasicNameValuePair("storeid", storeid));
		}
		params.add(new BasicNameValuePair("longitude", String.valueOf(Home.longitude)));
		params.add(new BasicNameValuePair("latitude", String.valueOf(Home.latitude)));
		// The literal "10" appears both here and in both key strings, so the three must change
		// together.
		params.add(new BasicNameValuePair("pageSize", "10"));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		if (type == 1) {
			params.add(new BasicNameValuePair("key", keyStr1));
		} else if (type == 2) {
			params.add(new BasicNameValuePair("key", keyStr));
		}
		params.add(new BasicNameValuePair("userid", AppTools.getLoginId()));
		param = MyHttpClientHelper.doPostSubmit(Constants.serverUrl + "personcenter.php", params);
		return param;
	}

	/**
	 * 获取快递list
	 */
	public List<CityWideCourierBean> getListItem(String jsonString) {
		// A missing field makes getString throw. The catch returns the beans built so far, for
		// example 3 if element 3 fails.
		List<CityWideCourierBean> list = new ArrayList<CityWideCourierBean>();
		try {
			JSONArray array = new JSONArray(jsonString);
			for (int i = 0; i < array.length(); i++) {
				CityWideCourierBean cm = new CityWideCourierBean();
				JSONObject object = array.getJSONObject(i);
				cm.setMeter(object.getString("meter"));
				cm.setOrderid(object.getString("orderid"));
				cm.setOsid(object.getString("osid"));
				cm.setLatitude(object.getString("ulatitude"));
				cm.setLongitude(object.getString("ulongitude"));
				cm.setGoodsimgurl(object.getString("goods_thumb"));
				list.add(cm);
			}

		} catch (JSONException e) {
			e.printStackTrace();

		}

		return list;
	}

	/**
	 * 获取数据
	 */
	class CourierThread implements Runnable {

		/**
		 * Generation captured at construction, then sent with the reply.
		 */
		private final int gen;

		public CourierThread() {
			// Must be constructed on the main thread, since it shows the dialog and changes the
			// counter the handler compares against.
			gen = ++generation;
			dialog.show();
		}

		@Override
		public void run() {
			jsonString = getJsonObject();
			Message msg = handler.obtainMessage(1, gen, 0, jsonString);
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		// Clears the rows and increments the generation, so replies from earlier requests still in
		// flight are dropped.
		courierlist.clear();
		final int gen = ++generation;
		new Thread() {
			public void run() {
				String jsonString = getJsonObject();
				Message msg = handler.obtainMessage(1, gen, 0, jsonString);
				handler.sendMessage(msg);
			}
		}.start();

		// The indicator ends after a fixed 1000 ms, whether or not the reply has arrived.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		page = page + 1;
		// The generation is not incremented, so the next page's reply is still accepted unless a
		// reload started in the meantime.
		final int gen = generation;
		new Thread() {
			public void run() {
				String jsonString = getJsonObject();
				Message msg = handler.obtainMessage(1, gen, 0, jsonString);
				handler.sendMessage(msg);
			}
		}.start();

		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

}
