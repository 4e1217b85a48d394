/*
 * Shows the signed-in user's saved goods or saved stores in one pull-to-refresh list, and lets
 * them search, page through, open and delete entries. A radio group switches `type` between "1"
 * (goods) and "2" (stores). Every load, search or delete runs on a new background thread that does
 * a blocking POST and posts the reply to `handler` under a what code. The handler parses the
 * reply's "list" array into both bean lists, updates the shared adapter and shows either the empty
 * view or the content view. The threads read `page`, `keyword`, `type` and `sb` as shared state,
 * so each trigger sets those fields before it starts a thread.
 */
package com.normelin.royal.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.Mine_adapter_CollectAdapter;
import com.normelin.royal.bean.CollectBean;
import com.normelin.royal.bean.CollectStoreBean;
import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.MyHttpClientHelper;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.cityexpress.CityExpressCourierApi;
import com.alrevex.bean.cityexpress.RequestStoreInfoResponse;
import com.alrevex.core.application.BaseApplication;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.AppUtil;
import com.alrevex.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

@SuppressLint("UseSparseArrays")
public class Mine_activity_CollectActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private TextView msearch, mBbbj, mLb, tv_delete;
	private EditText mShuru;
	private RadioButton rb_scbb, rb_scdp;
	MBaseLayoutContainer layoutContainer;
	private ImageView mFh;
	private ListView mlListView;
	private RadioGroup mGroup;
	/**
	 * Every response is parsed into both lists whatever the type, and the adapter's setType
	 * decides which one is shown, so list positions always refer to the list matching `type`.
	 */
	private List<CollectBean> listitemst;
	private List<CollectStoreBean> stoplistitemst;
	private Mine_adapter_CollectAdapter adapter;
	private String jsonString;
	private String searchjsonString;
	private String deletejsonString;
	private String keyword;
	/**
	 * What codes that tell the handler which reply it got: plain list load, delete result, or
	 * search result.
	 */
	private static final int WHAT_COLLECT = 1;
	private static final int WHAT_DELECT = 2;
	private static final int WHAT_SEARCH = 3;
	/**
	 * Static, so it is shared across instances and outlives this one; it is set only from the
	 * "ischat" extra and reset in onDestroy.
	 */
	public static boolean ischat = false;
	private String url = "", logo = "", title = "", content = "", money = "";
	/**
	 * Keys are row positions in the list that `type` selects, and values are the ids that get
	 * joined into the delete request.
	 */
	public Map<Integer, String> selectMap;
	private List<CollectBean> removeGoodsList;
	private List<CollectStoreBean> removeStoreList;
	/**
	 * True means the list is not in edit mode; the edit button flips it, and search, tab switch
	 * and a successful delete put it back to true.
	 */
	private boolean isCheck = true;
	/**
	 * Comma-joined ids of the selected rows, with a trailing comma; onClick builds it and
	 * DeleteThread strips the last comma before sending.
	 */
	private StringBuffer sb;
	/**
	 * Overwritten in onCreate by the "type" extra, which may be null; initData then falls back to
	 * "2".
	 */
	private String type = "2";
	private PullToRefreshView mPullToRefreshView;
	/**
	 * One-based page number shared by loads and searches; the handler steps it back when a later
	 * page comes back empty or fails.
	 */
	private int page = 1;
	/**
	 * Set by a footer pull so the handler can tell a load-more reply apart from a first load,
	 * which instead dismisses the loading dialog.
	 */
	private boolean wheatherRefresh = false;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_collectactivity);
		String getintentcode = getIntent().getStringExtra("ischat");
		// Chat mode is only switched on here; a missing or different extra leaves the static value
		// as it was.
		if (getintentcode != null && getintentcode.equals("1")) {
			ischat = true;
		}
		type = getIntent().getStringExtra("type");
		// Views must exist before initData, which binds the adapter and listeners to them.
		initViews();
		initData();
	}

	private void initViews() {
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.collect_pulltorefresh);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		msearch = (TextView) findViewById(R.id.tv_search);
		mShuru = (EditText) findViewById(R.id.et_ss);
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		mBbbj = (TextView) findViewById(R.id.tv_scbbbj);
		mLb = (TextView) findViewById(R.id.tv_sclb);
		mlListView = (ListView) findViewById(R.id.lv_sc);
		mFh = (ImageView) findViewById(R.id.iv_fh);
		mGroup = (RadioGroup) findViewById(R.id.rg_sc);
		rb_scbb = (RadioButton) findViewById(R.id.rb_scbb);
		rb_scdp = (RadioButton) findViewById(R.id.rb_scdp);
		mFh.setOnClickListener(this);
		msearch.setOnClickListener(this);
		mBbbj.setOnClickListener(this);
		tv_delete.setOnClickListener(this);
		// The delete action is hidden until edit mode is switched on.
		tv_delete.setVisibility(View.GONE);
	}

	/**
	 * Event-bus hook that reloads page 1 only while goods are shown.
	 */
	@Subscriber(tag = "tags_collection_collection_change")
	public void collectionChange(String msg) {
		if ("1".equals(type)) {
			page = 1;
			listitemst.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			layoutContainer.showLoadingViewProgress();
			new Thread(new CollectThread()).start();
		}
	}

	private void initData() {
		removeGoodsList = new ArrayList<CollectBean>();
		removeStoreList = new ArrayList<CollectStoreBean>();
		sb = new StringBuffer();
		loadingDialog = new LoadingDialog(this, null);
		selectMap = new HashMap<Integer, String>();
		listitemst = new ArrayList<CollectBean>();
		stoplistitemst = new ArrayList<CollectStoreBean>();
		adapter = new Mine_adapter_CollectAdapter(this, listitemst,
				stoplistitemst);
		layoutContainer = new MBaseLayoutContainer(mlListView);
		// Tapping the container's placeholder resets paging and both lists, then re-runs the
		// search if a keyword is set and the plain load otherwise.
		layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {

			@Override
			public void mbaseLayoutClick(View retryview, View mCustomView,
					IMBaseLayout mbaseLayoutImpl) {
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				page = 1;
				listitemst.clear();
				stoplistitemst.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				layoutContainer.showLoadingViewProgress();
				if (AppTools.isEmptyString(keyword)) {
					new Thread(new CollectThread()).start();
				} else {
					new Thread(new SearchThread()).start();
				}
			}
		});

		mlListView.setAdapter(adapter);
		mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int which) {
				switch (which) {
				case R.id.rb_scbb:
					type = "1";
					page = 1;
					listitemst.clear();
					stoplistitemst.clear();
					adapter.notifyDataSetChanged();
					mLb.setText("商品列表");
					// Switching tabs drops the old selection, edit state and keyword, so later
					// refreshes go through CollectThread for the new type.
					sb.delete(0, sb.length());
					isCheck = true;
					selectMap.clear();
					mShuru.setHint("搜索收藏的商品");
					mShuru.setText("");
					keyword = "";
					new Thread(new CollectThread()).start();
					layoutContainer.showLoadingViewProgress();
					break;
				case R.id.rb_scdp:
					type = "2";
					page = 1;
					listitemst.clear();
					stoplistitemst.clear();
					adapter.notifyDataSetChanged();
					mLb.setText("店铺列表");
					sb.delete(0, sb.length());
					isCheck = true;
					selectMap.clear();
					mShuru.setHint("搜索收藏的店铺");
					mShuru.setText("");
					keyword = "";
					new Thread(new CollectThread()).start();
					layoutContainer.showLoadingViewProgress();
					break;
				default:
					break;
				}
			}
		});
		mlListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				 // The stored base addresses have built-in defaults, and the goods id or the
				 // store's user id is appended to form the shared url.
				 String storeUrl =  SystemSettingSharedPrefer.getInstance().getString("store_url", "http://api.shop.example/mall/mall.html?t=store&sid=");
				 String goodsdetail =  SystemSettingSharedPrefer.getInstance().getString("goodsdetail", "http://api.shop.example/mall/detail.php?gid=");
				String idStr = "";
				String  idStore = "";
				// `position` indexes whichever list matches the current type, which is the one the
				// adapter is showing.
				if ("1".equals(type)) {
					CollectBean collect = listitemst.get(position);
					idStr = collect.getGoodsid();
					url = goodsdetail + collect.getGoodsid();
					logo = collect.getPhotoUri();
					title = collect.getGoodsName();
					money = collect.getMemberPrice();
				} else if ("2".equals(type)) {
					CollectStoreBean collectStopBean = stoplistitemst
							.get(position);
					idStr = collectStopBean.getUserid();
					idStore = collectStopBean.getStoreid();
					url = storeUrl + collectStopBean.getUserid();
					logo = collectStopBean.getPicuri();
					title = collectStopBean.getStreName();
					content = collectStopBean.getInformation();
					money = "";
				}
				// In chat mode the tapped entry is returned to the caller as a ChatUrlBean and
				// this screen closes; no detail screen is opened.
				if (ischat) {
					ChatUrlBean bean = new ChatUrlBean(url, logo, title,
							content, money);
					Intent intent = new Intent();
					intent.putExtra("urlBean", bean);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					if ("1".equals(type)) {
						Intent intent = new Intent(
								Mine_activity_CollectActivity.this,
								GoodsDetailsActivity.class);
						intent.putExtra("GoodsId", idStr);
						startActivity(intent);
					} else if ("2".equals(type)) {
						// A store is not opened directly; its status is checked first in
						// requestStoreInfo.
						requestStoreInfo(idStr, idStore);
					}
				}
			}
		});
		// A null or empty type, as when no extra was given, selects the stores tab.
		if(AppTools.isEmptyString(type)){
			type = "2";
		}
		// The checked-change listener is registered above, so if these calls change the checked
		// state they run the tab reset and the first load through it.
		if (type.equals("1")) {
			rb_scbb.setChecked(true);
			rb_scdp.setChecked(false);
		} else if (type.equals("2")) {
			rb_scbb.setChecked(false);
			rb_scdp.setChecked(true);
		}
	}
	/**
	 * Event-bus hook that reloads from page 1 only while stores are shown.
	 */
	@Subscriber(tag = "tag_collect_refresh_index_star")
	public void refreshData(String message) {
		if ("2".equals(type)) {
			page = 1;
			listitemst.clear();
			stoplistitemst.clear();
			adapter.notifyDataSetChanged();
			new Thread(new CollectThread()).start();
		}
	}

	/**
	 * Looks the store up by storeid alone; userid is only passed on to the next screen. When
	 * is_look is "2" a toast is shown; any other non-empty value opens the store. A failed
	 * response, or an empty is_look, does nothing.
	 */
	private void requestStoreInfo(String userid, String storeid) {
		CityExpressCourierApi.requestStoreInfo(storeid, "requestStoreInfo", new BaseMetaCallBack<RequestStoreInfoResponse>() {
			@Override
			public void onSuccess(RequestStoreInfoResponse response, int id) {
				if(response != null && response.isSuccess()){
					if(!AppTools.isEmptyString(response.body.is_look)){
						if(response.body.is_look.equals("2")){
							AppTools.showToast("该店铺已被冻结，无法查看哦。");
						}else{
							ActivityJumpManager.toNewStoreInfoActivity(Mine_activity_CollectActivity.this, userid, storeid);
						}

					}
				}

			}

			@Override
			public void onError(int code, @Nullable String msg, int id) {
				AppTools.showToast("获取店铺信息失败，请稍后重试");
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Rebuilds the id string and the rows to remove from selectMap on each tap. For example,
		// {0:"12", 3:"40"} gives sb "12,40," plus rows 0 and 3, in the map's iteration order.
		case R.id.tv_delete:
			sb.delete(0, sb.length());
			removeGoodsList.clear();
			removeStoreList.clear();
			Iterator<Integer> iterator = selectMap.keySet().iterator();
			while (iterator.hasNext()) {
				int key = iterator.next();
				sb.append(selectMap.get(key) + ",");
				if ("1".equals(type)) {
					removeGoodsList.add(listitemst.get(key));
				} else if ("2".equals(type)) {
					removeStoreList.add(stoplistitemst.get(key));
				}
			}
			// With nothing selected the user gets a toast and no request is sent.
			if (sb.length() < 1) {
				if ("1".equals(type)) {
					AppTools.showToast(this, "请先选择要删除的商品");
				} else if ("2".equals(type)) {
					AppTools.showToast(this, "请先选择要删除的店铺");
				}
				return;
			}
			new Thread(new DeleteThread()).start();
			if (loadingDialog != null) {
				loadingDialog.show();
			}
			break;
		// A search restarts at page 1 and leaves edit mode, using whatever text is in the box,
		// even empty text.
		case R.id.tv_search:
			page = 1;
			isCheck = true;
			mBbbj.setText("编辑");
			tv_delete.setVisibility(View.GONE);
			keyword = mShuru.getText().toString();
			new Thread(new SearchThread()).start();
			if (loadingDialog != null) {
				loadingDialog.show();
			}
			break;
		case R.id.iv_fh:
			finish();
			break;
		case R.id.tv_scbbbj:
			// Edit mode only toggles when the list has rows; setType 0 means goods and 1 means
			// stores.
			if(mlListView.getCount()>0){
				if ("1".equals(type)) {
					adapter.setType(0);
					if (isCheck) {
						adapter.setCheck(true);
						isCheck = false;
						mBbbj.setText("完成");
						tv_delete.setVisibility(View.VISIBLE);
					} else {
						adapter.setCheck(false);
						isCheck = true;
						mBbbj.setText("编辑");
						tv_delete.setVisibility(View.GONE);
					}
				} else if ("2".equals(type)) {
					adapter.setType(1);
					if (isCheck) {
						adapter.setCheck(true);
						isCheck = false;
						mBbbj.setText("完成");
						tv_delete.setVisibility(View.VISIBLE);
					} else {
						adapter.setCheck(false);
						isCheck = true;
						mBbbj.setText("编辑");
						tv_delete.setVisibility(View.GONE);
					}
				}
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			mPullToRefreshView.onHeaderRefreshComplete();
			mPullToRefreshView.onFooterRefreshComplete();
			if (page > 1 && wheatherRefresh) {
				mPullToRefreshView.onFooterRefreshComplete();
				wheatherRefresh = false;
			} else {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
			switch (msg.what) {
			case WHAT_COLLECT:
				// Reads the `jsonString` field set by CollectThread. An empty reply on page 1
				// shows the empty view for the current type and skips parsing.
				if (page == 1 && TextUtils.isEmpty(jsonString)) {
					if ("1".equals(type)) {
						layoutContainer.showEmptyView("暂无收藏的商品");
					} else {
						layoutContainer.showEmptyView("暂无收藏的店铺");
					}
					return;
				}
				try {
					// Both parsers read the same "list" array; only the list size that matches the
					// type decides between empty view and content.
					JSONObject object = new JSONObject(
							AppTools.removeUtf8_BOM((String)msg.obj));
					List<CollectBean> collectBeans = getListItem(object
							.optString("list"));
					List<CollectStoreBean> collectStopBeans = getStopListItem(object
							.optString("list"));
					listitemst.addAll(collectBeans);
					stoplistitemst.addAll(collectStopBeans);
					if ("1".equals(type)) {
						adapter.setType(0);
						if (collectBeans.size() <= 0) {
							// An empty later page steps `page` back, so the next footer pull asks
							// for the same page again. For example, page 3 comes back empty, page
							// becomes 2, and the next pull requests 3 again.
							if (page > 1) {
								showToast("没有更多的商品");
								page--;
							} else {
								layoutContainer.showEmptyView("暂无收藏的商品");
							}
						} else {
							layoutContainer.showContentView();
						}
					} else if ("2".equals(type)) {
						adapter.setType(1);
						if (collectStopBeans.size() <= 0) {
							if (page > 1) {
								showToast("没有更多的店铺");
								page--;
							} else {
								layoutContainer.showEmptyView("暂无收藏的店铺");
							}
						} else {
							layoutContainer.showContentView();
						}
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					if (page > 1) {
						page--;
					}
					showToast("加载失败，请稍后重试");
				}
				break;
			case WHAT_DELECT:
				try {
					JSONObject object = new JSONObject(AppTools.removeUtf8_BOM((String)msg.obj));
					// Code "0" means the server accepted the delete. The rows gathered in onClick
					// are removed locally and edit mode is reset; the list is not reloaded.
					if (object.optString("code").equals("0")) {
						if ("1".equals(type)) {
							listitemst.removeAll(removeGoodsList);
							if (listitemst.size() < 1) {
								layoutContainer.showEmptyView("暂无收藏的商品");
							}
						} else if ("2".equals(type)) {
							stoplistitemst.removeAll(removeStoreList);
							if (stoplistitemst.size() < 1) {
								layoutContainer.showEmptyView("暂无收藏的店铺");
							}
						}
						selectMap.clear();
						isCheck = true;
						mBbbj.setText("编辑");
						tv_delete.setVisibility(View.GONE);
						adapter.setCheck(false);
						adapter.notifyDataSetChanged();
					}
					// The server message is shown whether or not the delete succeeded; a reply
					// without "message" is caught as a JSONException.
					AppTools.showToast(getApplicationContext(),
							object.getString("message"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case WHAT_SEARCH:
				// Unlike plain loads, where callers clear the lists, a page-1 search reply clears
				// both lists itself before appending.
				if (page == 1) {
					listitemst.clear();
					stoplistitemst.clear();
					adapter.notifyDataSetChanged();
				}
				try {
					JSONObject object = new JSONObject(
							AppTools.removeUtf8_BOM((String)msg.obj));
					List<CollectBean> collectBeans = getListItem(object
							.optString("list"));
					List<CollectStoreBean> collectStopBeans = getStopListItem(object
							.optString("list"));
					listitemst.addAll(collectBeans);
					stoplistitemst.addAll(collectStopBeans);
					if ("1".equals(type)) {
						adapter.setType(0);
						// An empty search result only shows a toast; the container view is not
						// switched to the empty view.
						if (collectBeans.size() <= 0) {
							if (page > 1) {
								showToast("没有更多的商品");
								page--;
							} else {
								showToast("没有收藏相关商品");
							}
						}
					} else if ("2".equals(type)) {
						adapter.setType(1);
						if (collectStopBeans.size() <= 0) {
							if (page > 1) {
								showToast("没有更多的店铺");
								page--;
							} else {
								showToast("没有收藏相关店铺");
							}
						}
					}
					// Results always come back with the adapter's checkbox mode off.
					adapter.setCheck(false);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					if (page > 1) {
						page--;
					}
					showToast("搜索失败，请稍后重试");
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Runs a blocking POST, so it is called only from CollectThread. The key is the MD5 of login
	 * id, type, page size "15" and page joined in that order, then the salt. For example, user
	 * "7", type "2", page 1 signs "72151" followed by the salt.
	 */
	public String getJsonObject() {
		// request signature: MD5 of the parameters followed by a shared salt
		String keyStr = MD5.getInstance().getMD5String(
				AppTools.getLoginId() +type + "15" + page
						+ "YOUR_SIGN_SALT");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("action", "getcollectlist"));
		params.add(new BasicNameValuePair("userid", AppTools.getLoginId()));
		params.add(new BasicNameValuePair("ccid", type));
		// This page size must match the "15" inside the signature above.
		params.add(new BasicNameValuePair("pageSize", "15"));
		params.add(new BasicNameValuePair("page", page + ""));
		params.add(new BasicNameValuePair("key", keyStr));
		params.add(new BasicNameValuePair("ver", AppUtil
                .getVersionCode(BaseApplication.getInstance()
                        .getApplicationContext()) + ""));
		params.add(new BasicNameValuePair("dvt", "2"));
		params.add(new BasicNameValuePair("imei", DeviceUtils.getIMEI(
				BaseApplication.getInstance().getApplicationContext())));
		return MyHttpClientHelper.doPostSubmit(Constants.serverUrl
				+ "personcenter.php", params);
	}
	/**
	 * Builds one CollectBean per array element. An empty or malformed string makes the JSONArray
	 * constructor throw, and an empty list is returned.
	 */
	public List<CollectBean> getListItem(String jsonString) {
		List<CollectBean> list = new ArrayList<CollectBean>();
		try {
			JSONArray array = new JSONArray(jsonString);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				CollectBean collectBean = new CollectBean(obj);
				list.add(collectBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Same parsing as getListItem but builds store beans; the handler calls both on each reply.
	 */
	public List<CollectStoreBean> getStopListItem(String jsonString) {
		List<CollectStoreBean> list = new ArrayList<CollectStoreBean>();
		try {
			JSONArray array = new JSONArray(jsonString);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				CollectStoreBean csb = new CollectStoreBean(obj);
				list.add(csb);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Keeps the raw reply in `jsonString` as well, because the handler checks that field for
	 * emptiness.
	 */
	class CollectThread implements Runnable {

		@Override
		public void run() {
			jsonString = getJsonObject();
			Message msg = handler.obtainMessage(WHAT_COLLECT, jsonString);
			handler.sendMessage(msg);
		}
	}

	/**
	 * The query text comes from the `keyword` field, not a parameter, and pages are 30 long.
	 * keyStr is signed by SearchThread over login id, keyword, type, "30" and page.
	 */
	public String getSearchJsonObject(String keyStr) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("action", "searchcollect"));
		params.add(new BasicNameValuePair("userid", AppTools.getLoginId()));
		params.add(new BasicNameValuePair("search", keyword));
		params.add(new BasicNameValuePair("ccid", type));
		params.add(new BasicNameValuePair("page", "" + page));
		params.add(new BasicNameValuePair("pageSize", 30 + ""));
		params.add(new BasicNameValuePair("key", keyStr));
		params.add(new BasicNameValuePair("ver", AppUtil
                .getVersionCode(BaseApplication.getInstance()
                        .getApplicationContext()) + ""));
		params.add(new BasicNameValuePair("dvt", "2"));
		params.add(new BasicNameValuePair("imei", DeviceUtils.getIMEI(
				BaseApplication.getInstance().getApplicationContext())));
		return MyHttpClientHelper.doPostSubmit(Constants.serverUrl
				+ "personcenter.php", params);
	}

	class SearchThread implements Runnable {

		@Override
		public void run() {

			// The signature order differs from the order the parameters are sent in; the two must
			// be kept in step with the server separately.
			String keyStr = MD5.getInstance()
					.getMD5String(
							AppTools.getLoginId() + keyword + type + "30" + page
									+ "YOUR_SIGN_SALT");
			searchjsonString = getSearchJsonObject(keyStr);
			Message msg = handler.obtainMessage(WHAT_SEARCH, searchjsonString);
			handler.sendMessage(msg);

		}

	}

	/**
	 * Sends only the comma-joined ids and their signature, with no user id or device fields.
	 */
	public String getDeleteJsonObject(String scid, String keyStr) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("action", "delcollect"));
		params.add(new BasicNameValuePair("colectids", scid));
		params.add(new BasicNameValuePair("key", keyStr));
		return MyHttpClientHelper.doPostSubmit(Constants.serverUrl
				+ "personcenter.php", params);
	}

	class DeleteThread implements Runnable {

		@Override
		public void run() {
			// drop the trailing comma of the id list
			String sbstr = sb.deleteCharAt(sb.length() - 1) + "";
			// Signs only the joined id string plus the salt; for example "12,40" is hashed as
			// "12,40" followed by the salt.
			String keyStr = MD5.getInstance().getMD5String(
					sbstr + "YOUR_SIGN_SALT");
			deletejsonString = getDeleteJsonObject(sbstr, keyStr);
			Message msg = handler.obtainMessage(WHAT_DELECT, deletejsonString);
			handler.sendMessage(msg);
		}

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page is advanced before the thread reads it; the handler steps it back if that page
		// turns out empty or fails.
		page++;
		if (AppTools.isEmptyString(keyword)) {

			new Thread(new CollectThread()).start();
		} else {
			new Thread(new SearchThread()).start();
		}
		wheatherRefresh = true;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A full reload from page 1 that keeps the current keyword, so an active search is
		// refreshed rather than dropped.
		page = 1;
		listitemst.clear();
		stoplistitemst.clear();
		adapter.notifyDataSetChanged();
		if (AppTools.isEmptyString(keyword)) {
			new Thread(new CollectThread()).start();
		} else {
			new Thread(new SearchThread()).start();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued replies so the handler does not touch views after destroy, and resets the
		// static chat flag so a later open without the extra is not in chat mode.
		handler.removeMessages(WHAT_COLLECT);
		handler.removeMessages(WHAT_DELECT);
		handler.removeMessages(WHAT_SEARCH);
		ischat = false;
	}
}
