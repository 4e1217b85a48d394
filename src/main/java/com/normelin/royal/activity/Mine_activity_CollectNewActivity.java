/*
 * Shows the signed-in user's saved goods or saved stores in one pull-to-refresh list and lets the
 * user open, pick or delete entries. The field type chooses the kind ("1" goods, "2" stores), and
 * every switch of kind resets page to 1 and empties both lists. CollectThread and DeleteThread
 * post blocking requests off the main thread, and their replies come back through handler, which
 * updates the lists, the adapter and layoutContainer on the main thread. Deletion has several
 * steps: positions go into selectMap, their collect ids are joined into sb, the matching beans go
 * into removeGoodsList or removeStoreList, and on a "0" reply those beans are pruned. When the
 * activity is opened with ischat "1", tapping an entry returns a ChatUrlBean to the caller through
 * setResult instead of opening a detail page.
 */
package com.normelin.royal.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.Mine_adapter_Collect_New_Adapter;
import com.normelin.royal.bean.CollectBean;
import com.normelin.royal.bean.CollectStoreBean;
import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.MyHttpClientHelper;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.solveren.core.talkingdata.TalkingDataManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.cityexpress.CityExpressCourierApi;
import com.alrevex.bean.cityexpress.RequestStoreInfoResponse;
import com.alrevex.core.application.OldBaseApplication;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.AppUtil;
import com.alrevex.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * 新版收藏管理界面
 */
public class Mine_activity_CollectNewActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,View.OnClickListener {
	private TextView mBbbj;//编辑
	private ListView mlListView;//收藏列表
	private ImageView mFh;//返回
	private TextView mLb;// 列表标题
	private ImageView msearch;
	private PullToRefreshView mPullToRefreshView;
	private Mine_adapter_Collect_New_Adapter adapter;
	private RadioGroup mGroup;
	private List<CollectBean> listitemst;				//商品列表
	private List<CollectStoreBean> stoplistitemst;		//店铺列表
	private String jsonString;
	private String deletejsonString;
	private LoadingDialog loadingDialog;
	private RadioButton rb_scbb;
	private RadioButton rb_scdp;
	private String url = "";
	private String logo = "";
	private String title = "";
	private String content = "";
	private String money = "";
	/**
	 * Static, so the value is shared across every instance; onCreate only ever sets it to true,
	 * and onDestroy puts it back to false.
	 */
	public static boolean ischat = false;
	/**
	 * True while the list is in normal mode and false while the edit (checkbox) mode is on; the
	 * edit button flips it, and switching tabs sets it back to true.
	 */
	private boolean isCheck = true;
	/**
	 * onCreate overwrites this with the "type" intent extra, which may be null; initData then
	 * falls back to "2" when the value is empty.
	 */
	private String type = "2"; // 店铺-2，商品 - 1
	/**
	 * One-based page number sent with each list request; footer refresh increments it, and the
	 * handler steps it back when a later page comes back empty.
	 */
	private int page = 1;
	private static final int WHAT_COLLECT = 1;
	private static final int WHAT_DELECT = 2;
	/**
	 * Wraps the ListView so it can swap between the list content, an empty view, a loading view
	 * and a retry view tagged "fail".
	 */
	MBaseLayoutContainer layoutContainer;

	/**
	 * Set by onFooterRefresh so the handler can tell a load-more reply apart from a full reload,
	 * which is the case that showed loadingDialog.
	 */
	private boolean wheatherRefresh = false;
	/**
	 * Runs on the main thread because the activity is constructed there, and it receives the
	 * replies of both worker threads, with msg.obj holding the raw response string.
	 */
	private Handler handler = new Handler() {


		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Both pull indicators are stopped on every reply, whichever gesture or call started
			// the request.
			mPullToRefreshView.onHeaderRefreshComplete();
			mPullToRefreshView.onFooterRefreshComplete();

			// A load-more reply was not preceded by loadingDialog, so only other replies dismiss
			// it.
			if (page  > 1 && wheatherRefresh) {
				mPullToRefreshView.onFooterRefreshComplete();
				wheatherRefresh = false;
			} else {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
			switch (msg.what) {
			case WHAT_COLLECT:
				// Network state is checked only after the reply arrives; when offline, the retry
				// view is shown and the reply is ignored.
				if (!AppTools.checkNetworkEnable(Mine_activity_CollectNewActivity.this)) {
					layoutContainer.showCustomView(R.drawable.icon_mall_account_empty, "数据加载失败", "点击重试", "fail");
					return ;
				}
				// An empty reply on page 1 means no saved entries at all; on a later page it means
				// the end of the list, so page is stepped back. For example, page 3 empty gives
				// page 2, and the next pull asks for page 3 again.
				if(TextUtils.isEmpty(jsonString)) {
					if (page == 1) {
						if ("1".equals(type)) {
							layoutContainer.showEmptyView(R.drawable.icon_nocollection, "暂无收藏");
						} else {
							layoutContainer.showEmptyView(R.drawable.icon_nocollection, "暂无收藏");
						}
						return ;
					} else if (page > 1) {
						if ("1".equals(type)) {
							Mine_activity_CollectNewActivity.this.showToast("没有更多商品");
						} else {
							Mine_activity_CollectNewActivity.this.showToast("没有更多店铺");
						}
						page--;
						return ;
					}
				}
				try {
					// The same "list" array is parsed both as goods and as store beans and
					// appended to both lists; only the list that matches type is checked for
					// emptiness below.
					JSONObject json = new JSONObject(AppTools.removeUtf8_BOM((String) msg.obj));
					List<CollectBean> item = getListItem(json.optString("list"));
					List<CollectStoreBean> storeitem = getStopListItem(json.optString("list"));
					listitemst.addAll(item);
					stoplistitemst.addAll(storeitem);
					if ("1".equals(type)) {
						// The adapter is told which list to render: 0 for goods and 1 for stores.
						adapter.setType(0);
						if (item.size() > 0) {
							layoutContainer.showContentView();
						} else {
							if (page > 1) {
								Mine_activity_CollectNewActivity.this.showToast("没有更多的商品");
								page--;
							} else {
								layoutContainer.showEmptyView(R.drawable.icon_nocollection, "暂无收藏");
							}
						}
					} else if ("2".equals(type)){
						adapter.setType(1);
						if (storeitem.size() > 0) {
							layoutContainer.showContentView();
						} else {
							if (page > 1) {
								Mine_activity_CollectNewActivity.this.showToast("没有更多的店铺");
								page--;
							} else {
								layoutContainer.showEmptyView(R.drawable.icon_nocollection, "暂无收藏");
							}
						}
					}

					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					// A reply that is not a JSON object shows the retry view; clicking it reloads
					// from page 1 through the listener set in initData.
					layoutContainer.showCustomView(R.drawable.icon_mall_account_empty, "数据加载失败", "点击重试", "fail");
					e.printStackTrace();
				}
				break;

			case WHAT_DELECT:
				if (!AppTools.checkNetworkEnable(Mine_activity_CollectNewActivity.this)) {
					layoutContainer.showCustomView(R.drawable.icon_mall_account_empty, "数据加载失败", "点击重试", "fail");
					return ;
				}
				try{
					JSONObject json=new JSONObject(AppTools.removeUtf8_BOM((String) msg.obj));
					// Code "0" is the only case in which the pending beans are pruned from the
					// visible list.
					if (json.optString("code").equals("0")){
						if ("1".equals(type)) {
							listitemst.removeAll(removeGoodsList);
							if (listitemst.size() < 1) {
								layoutContainer.showEmptyView(R.drawable.icon_nocollection, "暂无收藏");
							}
						} else if ("2".equals(type)) {
							stoplistitemst.removeAll(removeStoreList);
							if (stoplistitemst.size() < 1) {
								layoutContainer.showEmptyView(R.drawable.icon_nocollection, "暂无收藏");
							}
						}
					}
					// The selection state is cleared whatever the code was, so the next delete
					// starts from an empty id buffer and empty pending lists.
					sb.delete(0, sb.length());
					removeGoodsList.clear();
					removeStoreList.clear();
					selectMap.clear();
					adapter.notifyDataSetChanged();
					// getString throws when "message" is missing, which sends control to the catch
					// below and shows the deletion-failed retry view.
					AppTools.showToast(getApplicationContext(), json.getString("message"));
				}catch (JSONException e){
					layoutContainer.showCustomView(R.drawable.icon_mall_account_empty, "数据删除失败", "点击重试", "fail");
					e.printStackTrace();
				}
			default:
				break;
			}
		}
	};
	/**
	 * Beans waiting for a delete reply, filled from selectMap just before a DeleteThread starts.
	 */
	private List<CollectBean> removeGoodsList;
	private List<CollectStoreBean> removeStoreList;
	/**
	 * Maps a list position to that entry's collect id, so each position is sent at most once per
	 * delete.
	 */
	public Map<Integer, String> selectMap;
	/**
	 * Collect ids joined with commas, each followed by a trailing comma that DeleteThread strips
	 * before sending.
	 */
	private StringBuffer sb;
	private TextView tv_delete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_collect_activity_mine);
		String ischat2=getIntent().getStringExtra("ischat");
		if (ischat2!=null) {
			if (ischat2.equals("1")) {
				ischat=true;
			}
		}
		// May be null when the caller passes no "type"; initData normalises it after the listeners
		// are registered.
		type=getIntent().getStringExtra("type");

		initViews();
		initData();

	}


	private void initViews() {
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.collect_pulltorefresh);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setWheatherTopRefresh(false);
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		mBbbj=(TextView) findViewById(R.id.tv_scbbbj);
		mLb= (TextView) findViewById(R.id.tv_sclb);
		mlListView= (ListView) findViewById(R.id.lv_sc);
		mFh= (ImageView) findViewById(R.id.iv_fh);
		mGroup= (RadioGroup) findViewById(R.id.rg_sc);
		rb_scbb= (RadioButton) findViewById(R.id.rb_scbb);
		rb_scdp= (RadioButton) findViewById(R.id.rb_scdp);

		mFh.setOnClickListener(this);
		mBbbj.setOnClickListener(this);
		tv_delete.setOnClickListener(this);
		// The delete button stays hidden until the edit button turns on checkbox mode.
		tv_delete.setVisibility(View.GONE);
	}

	/**
	 * The lists are created before the adapter because the adapter is given these same list
	 * instances, and every later clear or add is seen through notifyDataSetChanged.
	 */
	private void initData() {
		removeGoodsList = new ArrayList<CollectBean>();
		removeStoreList = new ArrayList<CollectStoreBean>();
		sb = new StringBuffer();
		loadingDialog = new LoadingDialog(this, null);
		selectMap = new HashMap<Integer, String>();
		listitemst =new ArrayList<CollectBean>();
		stoplistitemst=new ArrayList<CollectStoreBean>();
		adapter = new Mine_adapter_Collect_New_Adapter(this, listitemst, stoplistitemst);

		layoutContainer = new MBaseLayoutContainer(mlListView);
		// Clicking the empty or retry view discards both lists and reloads page 1 behind the
		// loading view.
		layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
			@Override
			public void mbaseLayoutClick(View view, View view1, IMBaseLayout imBaseLayout) {
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				page = 1;
				listitemst.clear();
				stoplistitemst.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				layoutContainer.showLoadingViewProgress();
				new Thread(new CollectThread()).start();
			}
		});

		mlListView.setAdapter(adapter);




		mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Runs for either tab before the branch below, so the adapter is never left
				// showing rows from the other kind.
				page = 1;
				listitemst.clear();
				stoplistitemst.clear();
				adapter.notifyDataSetChanged();

				if (checkedId==R.id.rb_scbb) {
					type="1";

					page = 1;
					listitemst.clear();
					stoplistitemst.clear();
					mLb.setText("商品列表");
					sb.delete(0, sb.length());
					isCheck = true;
					selectMap.clear();
					// A new load starts only while loadingDialog is hidden, so a request already
					// in flight is not doubled; the dialog is shown in both cases.
					if (loadingDialog != null && !loadingDialog.isShowing()) {
						new Thread(new CollectThread()).start();
					}
					loadingDialog.show();
				}else if (checkedId==R.id.rb_scdp) {
					type="2";

					page = 1;
					listitemst.clear();
					stoplistitemst.clear();

					mLb.setText("店铺列表");
					sb.delete(0, sb.length());
					isCheck = true;
					selectMap.clear();
					if (loadingDialog != null && !loadingDialog.isShowing()) {
						new Thread(new CollectThread()).start();
					}
					loadingDialog.show();
				}
			}
		});
		

		mlListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Detail links are built by appending the entry's id to a prefix stored in
				// settings, with a built-in prefix as the default.
				String merchants = SystemSettingSharedPrefer.getInstance().getString("store_url", "http://appapi.mall.example/app/app.html?t=store&sid=");
				String shopdetails = SystemSettingSharedPrefer.getInstance().getString("goods_detail_url", "http://appapi.mall.example/app/detail.php?gid=");
				CollectStoreBean basestore = null;
				String shopId = "";
				String shopName = "";
				String storeId = "";
				if ("1".equals(type)) {
					// The position indexes whichever list matches the current type.
					CollectBean crtitem = listitemst.get(position);
					shopId = crtitem.getGoodsid();
					shopName = crtitem.getGoodsName();
					url = shopdetails + crtitem.getGoodsid();
					logo = crtitem.getPhotoUri();
					title = crtitem.getGoodsName();
					money = crtitem.getMemberPrice();		//商品价钱
				} else if ("2".equals(type)) {
					basestore = stoplistitemst.get(position);
					shopId = basestore.getUserid();
					shopName = basestore.getStreName();
					storeId = basestore.getStoreid();
					url = merchants + basestore.getUserid();
					logo = basestore.getPicuri();
					title = basestore.getStreName();
					content = basestore.getInformation();
					money = "";
				}

				// In chat mode the entry is returned to the caller as a ChatUrlBean and this
				// screen closes.
				if (ischat) {
					ChatUrlBean chat = new ChatUrlBean(url,
							logo, title, content, money);
					Intent i = new Intent();
					i.putExtra("urlBean", chat);
					setResult(RESULT_OK, i);
					finish();
				} else {
					if ("1".equals(type)) {
						Intent intent = new Intent(Mine_activity_CollectNewActivity.this, GoodsDetailsActivity.class);
						intent.putExtra("GoodsId", shopId);
						startActivity(intent);

						Map<String, String> map = new HashMap<>();
						map.put("商品id", shopId);
						map.put("商品名称", shopName);
						TalkingDataManager.onEvent("J0039", "", map);
					} else if ("2".equals(type)) {
						// Stores are not opened directly; requestStoreInfo first checks whether
						// the store can be viewed.
						requestStoreInfo(shopId, storeId, shopName);
					}
				}

				

			}
		});
		
		mlListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				if ("1".equals(type)) {
					// The long-pressed position is added to whatever selectMap already holds, so
					// confirming deletes every selected position, and cancelling clears the whole
					// map.
					selectMap.put(position, listitemst.get(position).getColectid());
					CollectBean crtitem=listitemst.get(position);
					showLoginDialog("是否删除该商品", crtitem, null);
				} else if ("2".equals(type)){
					selectMap.put(position, stoplistitemst.get(position).getColectid());
					CollectStoreBean mBbb = stoplistitemst.get(position);
					showLoginDialog("是否删除该店铺", null, mBbb);
				}
				
				
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
		// Setting a button checked below fires the group listener registered above, which starts
		// the first load; the listener therefore has to be set first.
		if (AppTools.isEmptyString(type)) {
			type = "2";
		}
		if(type.equals("1")){
            rb_scbb.setChecked(true);
			rb_scdp.setChecked(false);
        }else if(type.equals("2")){
			rb_scbb.setChecked(false);
			rb_scdp.setChecked(true);
        }
	}

	private void showLoginDialog(String tips, final CollectBean collectBean, final CollectStoreBean collectStoreBean) {

		// Confirmation dialog: the left button cancels and the right button confirms.
		final MBaseSimpleDialog mBaseSimpleDialog = new MBaseSimpleDialog(this, null, tips, "取消", "确定");
		mBaseSimpleDialog.setMessageGravity(Gravity.CENTER);
		mBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
			@Override
			public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

				mBaseSimpleDialog.dismiss();
				if (selectMap != null) {
					selectMap.clear();
				}

			}

			@Override
			public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
				mBaseSimpleDialog.dismiss();
				// Turns every selected position into an id in sb and a pending bean, then starts
				// the delete request.
				for (int i:selectMap.keySet()) {
					sb.append(selectMap.get(i)+",");
					if ("1".equals(type)) {
						removeGoodsList.add(listitemst.get(i));
					} else if("2".equals(type)){
						removeStoreList.add(stoplistitemst.get(i));
					}
				}
				new Thread(new DeleteThread()).start();
				if (loadingDialog != null) {
					loadingDialog.show();
				}
				// The pressed bean is removed from the list at once, before the server replies;
				// the reply then removes the pending beans again through removeAll.
				if(null != collectBean){
					listitemst.remove(collectBean);
					adapter.notifyDataSetChanged();
				}
				if(null != collectStoreBean){
					stoplistitemst.remove(collectStoreBean);
					adapter.notifyDataSetChanged();
				}
			}
		});
		mBaseSimpleDialog.setCanceledOnTouchOutsides(false);
		if (!mBaseSimpleDialog.isShowing()) {
			mBaseSimpleDialog.show();
		}
	}

	/**
	 * Bus event that reloads page 1, but only while the goods tab is showing.
	 */
	@Subscriber(tag = "tags_collection_collection_change")
	public void collectionChange(final String clientId){
		if("1".equals(type)){
			page = 1;
			listitemst.clear();
			stoplistitemst.clear();

			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			layoutContainer.showLoadingViewProgress();
			new Thread(new CollectThread()).start();
		}
	}
	/**
	 * Bus event that reloads page 1, but only while the stores tab is showing.
	 */
	@Subscriber(tag = "tag_collect_refresh_index_star")
	public void refreshData(final String clientId){
		if("2".equals(type)) {
			page = 1;
			listitemst.clear();
			stoplistitemst.clear();

			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			layoutContainer.showLoadingViewProgress();
			new Thread(new CollectThread()).start();
		}
	}

	/**
	 * Looks up the store by storeid. An is_look value of "2" shows the frozen-store toast, any
	 * other non-empty value opens the store page and reports event J0041, and an empty value or an
	 * unsuccessful response does nothing.
	 */
	private void requestStoreInfo(final String userid, final String storeid, final String storeName) {
		CityExpressCourierApi.requestStoreInfo(storeid, "requestStoreInfo", new BaseMetaCallBack<RequestStoreInfoResponse>() {
			@Override
			public void onSuccess(RequestStoreInfoResponse requestStoreInfoResponse, int i) {
				if (requestStoreInfoResponse != null) {
					if (requestStoreInfoResponse.isSuccess()) {
						if (!AppTools.isEmptyString(requestStoreInfoResponse.body.is_look)) {
							if (requestStoreInfoResponse.body.is_look.equals("2")) {
								AppTools.showToast("该店铺已被冻结，无法查看哦。");
							} else {
								ActivityJumpManager.toNewStoreInfoActivity(Mine_activity_CollectNewActivity.this, userid, storeid);
								Map<String, String> map = new HashMap<>();
								map.put("店铺用户id", userid);
								map.put("店铺名称", storeName);
								TalkingDataManager.onEvent("J0041", "", map);
							}
						}
					}
				}
			}

			@Override
			public void onError(int i, String s, int i1) {
				AppTools.showToast("获取店铺信息失败，请稍后重试");
			}
		});
	}
	

	/**
	 * Full reload: both lists are emptied before the request so the page-1 reply is not appended
	 * to old rows.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		listitemst.clear();
		stoplistitemst.clear();
		adapter.notifyDataSetChanged();
		new Thread(new CollectThread()).start();
	}
	
	/**
	 * page is raised before the thread starts, so the request asks for the next page; the handler
	 * lowers it again if that page is empty.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		page ++;
		new Thread(new CollectThread()).start();
		wheatherRefresh = true;

	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.iv_fh) {// back
			finish();
		} else if (i == R.id.tv_scbbbj) {// 编辑
			// Edit mode is not entered when the list has no rows.
			if (mlListView.getCount() <= 0) {
				return;
			}
			if ("1".equals(type)) {
				adapter.setType(0);
				if (isCheck) {  //正常情况下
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
			} else if("2".equals(type)) {
				adapter.setType(1);
				if (isCheck) {  //正常情况下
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
		} else if (i == R.id.tv_delete) {
			// Builds the id buffer and pending beans from selectMap; if nothing was selected, sb
			// stays empty and a toast is shown instead of a request.
			for (int position:selectMap.keySet()) {
				sb.append(selectMap.get(position)+",");
				if ("1".equals(type)) {
					removeGoodsList.add(listitemst.get(position));
				} else if("2".equals(type)){
					removeStoreList.add(stoplistitemst.get(position));
				}
			}
			if (sb.length()<1) {
				if ("1".equals(type)) {
					AppTools.showToast(this, "请先选择要删除的商品");
				}else if ("2".equals(type)) {
					AppTools.showToast(this, "请先选择要删除的店铺");
				}
				return;
			}


			new Thread(new DeleteThread()).start();
			if (loadingDialog != null) {
				loadingDialog.show();
			}
		}
	}

	/**
	 * Performs the blocking list request on a worker thread and stores the reply in jsonString
	 * before passing it to the handler as msg.obj.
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
	 * Requires sb to be non-empty and to end with a comma. For example, "12,15," becomes "12,15",
	 * and the key is the MD5 of that string followed by a constant suffix.
	 */
	class DeleteThread implements Runnable {
		@Override
		public void run() {
			// 去掉末尾的逗号
			String singleS="" + sb.deleteCharAt(sb.length() - 1);
			String deleteKey=MD5.getInstance()
					.getMD5String(singleS+"YOUR_SIGN_SALT");

			deletejsonString=getDeleteJsonObject(singleS,deleteKey);
			Message msg = handler.obtainMessage(WHAT_DELECT, deletejsonString);
			handler.sendMessage(msg);
		}
	}
	public String getJsonObject() {  //收藏list
		// The key is the MD5 of login id, type, page size "15", page and a constant suffix, in
		// that order; with type "1" and page 2, the hashed text starts with login id followed by
		// "1152". The same values must also be sent as parameters.
		String key = MD5.getInstance().getMD5String(AppTools.getLoginId()+type+"15"+page+"YOUR_SIGN_SALT");
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("action", "getcollectlist"));
		pairs.add(new BasicNameValuePair("userid", AppTools.getLoginId()));
		pairs.add(new BasicNameValuePair("ccid", type));
		pairs.add(new BasicNameValuePair("pageSize", "15"));
		pairs.add(new BasicNameValuePair("page", page + ""));
		pairs.add(new BasicNameValuePair("key", key));
		pairs.add(new BasicNameValuePair("ver", AppUtil.getVersionCode(OldBaseApplication.getInstance().getApplicationContext()) + ""));
		pairs.add(new BasicNameValuePair("dvt", "2"));
		pairs.add(new BasicNameValuePair("imei", DeviceUtils.getIMEI(OldBaseApplication.getInstance().getApplicationContext())));
		
		StringBuilder url = new StringBuilder();
		url.append(UrlContainer.getBaseHost().getServerUrl())
				.append("personcenter.php");
		// Posts the form to personcenter.php under the configured server URL and returns the raw
		// response body.
		return MyHttpClientHelper.doPostSubmit(url.toString(), pairs);
	}
	/**
	 * Parses a JSON array into goods beans; if parsing fails, the error is logged and the beans
	 * read before the failure are returned, so an empty or non-array string gives an empty list.
	 */
	public List<CollectBean> getListItem(String jsonString) {
		List<CollectBean> result = new ArrayList<CollectBean>();
		JSONArray crtArray = null;
		try {
			crtArray = new JSONArray(jsonString);
			for (int i = 0; i < crtArray.length(); i++) {
				CollectBean crtItem = new CollectBean(crtArray.getJSONObject(i));
				result.add(crtItem);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Same parsing as getListItem, producing store beans from the same array shape.
	 */
	public List<CollectStoreBean> getStopListItem(String jsonString) { //店铺收藏list
		List<CollectStoreBean> result = new ArrayList<CollectStoreBean>();
		JSONArray crtArray = null;
		try {
			crtArray = new JSONArray(jsonString);
			for (int i = 0; i < crtArray.length(); i++) {
				CollectStoreBean crtItem = new CollectStoreBean(crtArray.getJSONObject(i));
				result.add(crtItem);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	/*
	 * 删除收藏
	 */
	public String getDeleteJsonObject(String ids,String key) {
		// Posts the comma-joined collect ids together with the key made in DeleteThread; unlike
		// the list request, this form carries no userid.
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("action", "delcollect"));
		pairs.add(new BasicNameValuePair("colectids", ids));
		pairs.add(new BasicNameValuePair("key", key));
		
		StringBuilder url = new StringBuilder();
		url.append(UrlContainer.getBaseHost().getServerUrl())
				.append("personcenter.php");
		return MyHttpClientHelper.doPostSubmit(url.toString(), pairs);
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending replies are dropped so the handler does not touch the views after the activity
		// is destroyed.
		handler.removeMessages(WHAT_COLLECT);
		handler.removeMessages(WHAT_DELECT);
		// Because ischat is static, it is cleared here so a later instance opened without the
		// extra does not start in chat mode.
		ischat = false;
	}
	
}
