/*
 * Shows the signed-in user's own orders, or the orders of their shop, in an ExpandableListView.
 * The list is filtered by an order-state tab and loaded page by page from personcenter.php. Tab
 * changes, pull-down and pull-up each reset or advance pageNumber and start OrderListTask, which
 * appends parsed MineOrderBean items to the list shared with the adapter. Row buttons report back
 * through broadcasts with action order_action_receiver, handled by MineOrderBroad only between
 * onStart and onStop; each doType either starts a server task or opens another screen. After a
 * server operation succeeds, the list is cleared, pageNumber returns to 1 and the first page is
 * fetched again.
 */
package com.normelin.royal.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.adapter.Mine_adapter_MyOrdersAdapter;
import com.normelin.royal.alipay.ShoppingPayActivity;
import com.normelin.royal.baidu.BNInitActivity;
import com.normelin.royal.bean.MineOrderBean;
import com.normelin.royal.home.Home;
import com.normelin.royal.service.OrderService;
import com.normelin.royal.service.impl.OrderServiceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.alrevex.bean.login.UserInfoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单
 */
public class Mine_activity_MyOrdersActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	/**
	 * One dialog is shared by every task: it is shown when a task starts and dismissed in
	 * onPostExecute. An order operation shows it again for the reload it triggers, and
	 * OrderListTask then dismisses it.
	 */
	public LoadingDialog loading;
	private ImageView iv_back;
	private RadioGroup mGroup,group_function;
	private RadioButton rb_wddd, rb_dpdd,radio_all,radio_readyGiveGoods,radio_noPay,radio_noSendGoods,radio_over,radio_readyClose;
	private View v_selectColor1,v_selectColor2,v_selectColor3,v_selectColor4,v_selectColor5,v_selectColor6;
	
	/**
	 * Read from the "orderType" extra (default 1) and switched by the two mode tabs. Each change
	 * is also written to the static Mine_adapter_MyOrdersAdapter.orderType, so the adapter draws
	 * rows for the same mode.
	 */
	private int orderType = 1;//1 我的订单 2店铺订单
	/**
	 * Sent as osid by OrderListTask, where 0 becomes an empty osid. Only 0, 1, 3, 4, 5 and 7 have
	 * a tab; any other value makes initOrderState check no tab, so no load starts from it.
	 */
	private int orderState = 0;//订单状态  0:全部；1待付款；3：待发货；4：待取货5：完成7：待关闭
	private UserInfoBean userBean;
	
	private ExpandableListView orderExpandable;
	/**
	 * The same list object is handed to the adapter, so clearing or appending here must be
	 * followed by notifyDataSetChanged. Broadcast positions index into it.
	 */
	private List<MineOrderBean> list;
	private OrderService orderService;

	private PullToRefreshView pull_refersh;
	private LinearLayout layout_warning;
	private Mine_adapter_MyOrdersAdapter adapter;
	/**
	 * The page number is 1-based. Every refresh path resets it to 1; only onFooterRefresh
	 * increments it.
	 */
	private int pageNumber=1;
	/**
	 * Set by onFooterRefresh so that OrderListTask ends the footer animation instead of dismissing
	 * the dialog, then cleared there.
	 */
	private boolean wheatherFootRefersh=false;
	/**
	 * Set to true when a user without a shop taps the shop tab. It is never reset, so the rb_wddd
	 * branch that the bounce-back check fires skips the personal-mode reload.
	 */
	private boolean tag=false;
	/**
	 * Stays true until selectOrderType first runs. While true, a mode switch applies the
	 * orderState from the intent through initOrderState instead of jumping to the "all" tab.
	 */
	private boolean isFirstLoadData=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_myordersactivity);
		userBean = RoyalApplication.getInstance().getUserInfoBean();
		// 接受传值进来的数据 
		orderType = getIntent().getIntExtra("orderType", 1 );
		// Only these two extras are read; they choose the starting mode and tab.
		orderState = getIntent().getIntExtra("orderState", 0);
		
		// 初始化界面
		initViews();
	}

	/**
	 * Pairing registration here with unregistration in onStop means broadcasts sent while another
	 * screen covers this one are not received.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("order_action_receiver");
		// From API 33 an export flag must be given; RECEIVER_NOT_EXPORTED limits the receiver to
		// broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(MineOrderBroad, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(MineOrderBroad, intentFilter);
		}
		
	}
	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(MineOrderBroad);
	}
	private void initViews() {
		orderService = new OrderServiceImpl();
		loading = new LoadingDialog(this, "加载中...");
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);

		mGroup = (RadioGroup) findViewById(R.id.rg_dd);
		rb_wddd = (RadioButton) findViewById(R.id.rb_wddd);
		rb_dpdd = (RadioButton) findViewById(R.id.rb_dpdd);
		radio_all = (RadioButton) findViewById(R.id.radio_all);
		radio_noPay = (RadioButton) findViewById(R.id.radio_noPay);
		radio_noSendGoods = (RadioButton) findViewById(R.id.radio_noSendGoods);
		radio_readyGiveGoods = (RadioButton) findViewById(R.id.radio_readyGiveGoods);
		radio_over = (RadioButton) findViewById(R.id.radio_over);
		radio_readyClose = (RadioButton) findViewById(R.id.radio_readyClose);
		// The same listener class serves both groups, so one switch handles the mode ids and the
		// state ids.
		mGroup.setOnCheckedChangeListener(new RadioCheckedListener());

		v_selectColor1 = findViewById(R.id.v_selectColor1);
		v_selectColor2 = findViewById(R.id.v_selectColor2);
		v_selectColor3 = findViewById(R.id.v_selectColor3);
		v_selectColor4 = findViewById(R.id.v_selectColor4);
		v_selectColor5 = findViewById(R.id.v_selectColor5);
		v_selectColor6 = findViewById(R.id.v_selectColor6);

		group_function = (RadioGroup) findViewById(R.id.group_function);
		group_function.setOnCheckedChangeListener(new RadioCheckedListener());

		pull_refersh=(PullToRefreshView)findViewById(R.id.pull_refersh);
		pull_refersh.setOnHeaderRefreshListener(this);
		pull_refersh.setOnFooterRefreshListener(this);
		
		layout_warning=(LinearLayout)findViewById(R.id.layout_warning);
		// The warning stays hidden until a first-page load returns no orders.
		layout_warning.setVisibility(View.GONE);

		// The static adapter mode is set before the adapter is built, so rows are drawn for the
		// intent's mode from the first bind.
		Mine_adapter_MyOrdersAdapter.orderType = orderType;
		orderExpandable = (ExpandableListView) findViewById(R.id.expandable_order);
		//解决ExpandableListView快速滑动卡顿、延迟的问题
		
		orderExpandable.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		
		list = new ArrayList<MineOrderBean>();
		
		
		adapter = new Mine_adapter_MyOrdersAdapter(this, list);
		orderExpandable.setAdapter(adapter);
		// Returning true consumes group clicks, so groups cannot be collapsed; together with the
		// expandGroup loop in OrderListTask, every group stays open.
		orderExpandable.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}

		
		});
		orderExpandable.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int group, int child, long id) {
				Intent detailIntent = new Intent(Mine_activity_MyOrdersActivity.this, OrderIntoOrderDetailActivity.class);
				detailIntent.putExtra("type", orderType);
				// Only the group index is used, so every child row of a group opens the detail of
				// that group's order.
				detailIntent.putExtra("orderId",list.get(group).getOrderId());
				startActivity(detailIntent);
				return false;
			}
		});

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// RadioGroup reports only a change of checked button, so a later resume with the same mode
		// tab checked starts no reload.
		if(orderType ==2){
			rb_dpdd.setChecked(true);
		}else{
			rb_wddd.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:// 返回上一页
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 将所有选项下方的指示条重置为白色
	 */
	private void setSelectColor() {
		// Each tab's indicator bar is reset before the chosen one is set to R.color.red in
		// selectOrderType.
		v_selectColor1.setBackgroundResource(com.alrevex.api.R.color.white);
		v_selectColor2.setBackgroundResource(com.alrevex.api.R.color.white);
		v_selectColor3.setBackgroundResource(com.alrevex.api.R.color.white);
		v_selectColor4.setBackgroundResource(com.alrevex.api.R.color.white);
		v_selectColor5.setBackgroundResource(com.alrevex.api.R.color.white);
		v_selectColor6.setBackgroundResource(com.alrevex.api.R.color.white);
	}

	/*
	 *  按 orderState 选中对应选项  0:全部；1待付款；3：待发货；4：待取货5：完成7：待关闭
	 */
	private void initOrderState() {
		// All six tabs are unchecked before the tab matching orderState is checked, so only that
		// tab ends up checked. Its check goes through RadioCheckedListener, which calls
		// selectOrderType and loads the list.
		radio_all.setChecked(false);
		radio_noPay.setChecked(false);
		radio_noSendGoods.setChecked(false);
		radio_readyGiveGoods.setChecked(false);
		radio_over.setChecked(false);
		radio_readyClose.setChecked(false);
		
		switch (orderState) {
		case 0:radio_all.setChecked(true);	break;
		case 1:radio_noPay.setChecked(true);break;
		case 3:radio_noSendGoods.setChecked(true);break;
		case 4:radio_readyGiveGoods.setChecked(true);break;
		case 5:radio_over.setChecked(true);break;
		case 7:radio_readyClose.setChecked(true);break;
		}
	}
	
	/**
	 * params[0] is the order id and params[1] the action name sent to personcenter.php. The
	 * receiver uses this for acceptorder, Agree_drawback, Confirm_receipt and Cancel_drawback.
	 */
	private class optOrderTask extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {
			LinkedHashMap<String, Object> paramMap=new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams=new ArrayList<String>();
			paramMap.put("orderid", params[0]);
			return SendPost.sendPostRequest(paramMap, ignoreSignParams, "personcenter.php", params[1], true);
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(loading!=null)
				loading.dismiss();
			
			// A UTF-8 byte-order mark is stripped first, because JSONObject would reject a reply
			// that starts with one.
			String s=AppTools.removeUtf8_BOM(result);
			try {
				JSONObject jsonObject=new JSONObject(s);
				// A code of "0" counts as success. The list is emptied and page 1 is fetched again
				// so the changed order shows its new state. The server message is shown whether or
				// not the call succeeded.
				if((!jsonObject.isNull("code"))&&(jsonObject.getString("code").equals("0"))){
					list.clear();
					adapter.notifyDataSetChanged();
					pageNumber = 1;
					new OrderListTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
					// The dialog was dismissed above; showing it again covers the reload until
					// OrderListTask dismisses it.
					if (loading!=null) {loading.show();}
				}
				if(!jsonObject.isNull("message")){
					AppTools.showToast(getApplicationContext(), jsonObject.getString("message"));
				}
			} catch (JSONException e) {
				// A reply that is not JSON is only logged; the dialog is already gone and the list
				// is left as it was.
				e.printStackTrace();
			}
		};
	}
	
	/**
	 * params[0] is expandid and params[1] is type, but myOrderTask reads the order id and action
	 * from the orderid and action fields. The receiver sets those fields for "refundMoney" and
	 * "delivery", so that broadcast must arrive before this call.
	 */
	public void rightNowSendGoods(String expandid,String type){
		new myOrderTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR,expandid,type);
		if (loading!=null) {
			loading.show();
		}
	}
	
	/**
	 * 退货或拒绝订单 ； 发货
	 *
	 */
	public class myOrderTask extends AsyncTask<String, Void, String>{
		@Override
		protected String doInBackground(String... params) {
			LinkedHashMap<String, Object> paramMap=new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams=new ArrayList<String>();
			paramMap.put("orderid", orderid);
			if(params[1].equals("2")){
				paramMap.put("remark", params[0]);
				String key = MD5.getInstance().getMD5String(orderid + "SIGN_SALT_PLACEHOLDER");
				paramMap.put("key", key);
				
			}else if(params[1].equals("1")){
				paramMap.put("shipNo", params[0]);
				String key = MD5.getInstance().getMD5String(orderid+params[0] + "SIGN_SALT_PLACEHOLDER");
				paramMap.put("key", key);
			}
			return SendPost.sendPostRequest(paramMap, ignoreSignParams, "personcenter.php", action, false);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(loading!=null)
				loading.dismiss();
			String s=AppTools.removeUtf8_BOM(result);
			try {
				JSONObject jsonObject=new JSONObject(s);
				// This has the same success handling as optOrderTask: on code "0" the list is
				// cleared, page 1 is reloaded, and the message is toasted afterwards.
				if((!jsonObject.isNull("code"))&&(jsonObject.getString("code").equals("0"))){
					list.clear();
					adapter.notifyDataSetChanged();
					pageNumber = 1;
					new OrderListTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
					if (loading!=null) {
						loading.show();
					}
				}
				if(!jsonObject.isNull("message")){
					AppTools.showToast(getApplicationContext(), jsonObject.getString("message"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 点击订单选项
	 */
	private class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.radio_all:
				selectOrderType(v_selectColor1, 0);
				break;
			case R.id.radio_noPay:  //待付款
				
				selectOrderType(v_selectColor2,1);
				break;
			case R.id.radio_noSendGoods:  //待发货
				
				selectOrderType(v_selectColor3, 3);
				break;
			case R.id.radio_readyGiveGoods:  //订单等待取货4
				
				selectOrderType(v_selectColor4, 4);
				break;
			case R.id.radio_over:  //订单完成5
				
				selectOrderType(v_selectColor5, 5);
				break;
			case R.id.radio_readyClose:  //订单关闭7
				
				selectOrderType(v_selectColor6,7);
				break;
			// When the "all" tab is already checked, checking it again would fire nothing, so
			// selectOrderType is called directly. Otherwise, checking radio_all fires the
			// listener, which loads.
			case R.id.rb_wddd:
				if(tag == false){
					orderType = 1;
					// Personal mode relabels two state tabs; shop mode uses different labels for
					// the same osid values 4 and 5.
					radio_readyGiveGoods.setText("待收货");
					radio_over.setText("待评价");
					Mine_adapter_MyOrdersAdapter.orderType = orderType;
					
					if(isFirstLoadData){
						initOrderState();
					}else{
						if (radio_all.isChecked()) {
							selectOrderType(v_selectColor1, 0);
						} else {
							radio_all.setChecked(true);
						}
					}
				
				}
				break;
			case R.id.rb_dpdd:
				// Shop mode requires a user and a Home.storid that is neither empty nor "0".
				// Otherwise the personal tab is checked again, with tag set first so that check
				// does nothing.
				if (userBean != null && !AppTools.isEmptyString(Home.storid) && !Home.storid.equals("0")) {
					setSelectColor();
					orderType = 2;
					radio_readyGiveGoods.setText("已发货");
					radio_over.setText("已完成");
					Mine_adapter_MyOrdersAdapter.orderType = orderType;
					if(isFirstLoadData){
						initOrderState();
					}else{
						if (radio_all.isChecked()) {
							selectOrderType(v_selectColor1, 0);
						} else {
							radio_all.setChecked(true);
						}
					}

				}else{
					tag = true;
					rb_wddd.setChecked(true);
					AppTools.showToast(getApplicationContext(), "您没有开店，请开店！");
				}
				break;

			default:
				break;
			}

		}

		/**
		 * Called for every state tab. The list is cleared and notified before the fetch, so rows
		 * of the previous filter disappear at once and the new page is appended to an empty list.
		 */
		private void selectOrderType(View view, int orderstate){
			// Once this runs, later mode switches jump to the "all" tab instead of the intent's
			// state.
			isFirstLoadData=false;
			layout_warning.setVisibility(View.GONE);
			
			setSelectColor();
			view.setBackgroundResource(R.color.red);

			orderState = orderstate;
			
			pageNumber = 1;
			list.clear();
			adapter.notifyDataSetChanged();
			new OrderListTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
			
			if(loading!=null)
				loading.show();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog from outliving the activity's window.
		if(loading!=null)
			loading.dismiss();
	}

	/**
	 * Sends cancelorder for the order id in params[0]. Unlike the other tasks, it shows the
	 * message before checking the code, and reloads page 1 on success.
	 */
	private class CancleOrderTask extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {
			LinkedHashMap<String, Object> paramMap=new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams=new ArrayList<String>();
			paramMap.put("orderid", params[0]);
			
			return SendPost.sendPostRequest(paramMap, ignoreSignParams, "personcenter.php", "cancelorder", true);
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(loading!=null)
				loading.dismiss();
			
			String s=AppTools.removeUtf8_BOM(result);
			try {
				JSONObject jsonObject=new JSONObject(s);
				if(!jsonObject.isNull("message")){
					AppTools.showToast(getApplicationContext(), jsonObject.getString("message"));
				}
				if((!jsonObject.isNull("code"))&&(jsonObject.getString("code").equals("0"))){
					list.clear();
					adapter.notifyDataSetChanged();
					pageNumber =1;
					new OrderListTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
					if (loading!=null) {
						loading.show();
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Sends delorder for the order id in params[0]; on code "0" it reloads page 1, then toasts any
	 * message.
	 */
	private class DeleteOrderTask extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {
			LinkedHashMap<String, Object> paramMap=new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams=new ArrayList<String>();
			paramMap.put("orderid", params[0]);
			System.out.println(params[0]);
			return SendPost.sendPostRequest(paramMap, ignoreSignParams, "personcenter.php", "delorder", true);
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(loading!=null)
				loading.dismiss();
			
			String s=AppTools.removeUtf8_BOM(result);
			try {
				JSONObject jsonObject=new JSONObject(s);
				if((!jsonObject.isNull("code"))&&(jsonObject.getString("code").equals("0"))){
					list.clear();
					adapter.notifyDataSetChanged();
					pageNumber = 1;
					new OrderListTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
					if (loading!=null) {
						loading.show();
					}
				}
				if(!jsonObject.isNull("message")){
					AppTools.showToast(getApplicationContext(), jsonObject.getString("message"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * params[1] is the action; the receiver uses "Samecity_logistics" when a carrier name maps to
	 * no code. A successful reply is expected to hold a list of at least two entries.
	 */
	private class OrderViewTask extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {
			LinkedHashMap<String, Object> paramMap=new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams=new ArrayList<String>();
			paramMap.put("orderid", params[0]);
			
			return SendPost.sendPostRequest(paramMap, ignoreSignParams, "personcenter.php", params[1], true);
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(loading!=null)
				loading.dismiss();
			
			String s=AppTools.removeUtf8_BOM(result);
			try {
				JSONObject jsonObject=new JSONObject(s);
				if (!jsonObject.isNull("code")){
					if(jsonObject.getString("code").equals("0")){
						if (!jsonObject.isNull("list")) {
							JSONArray userlist=jsonObject.getJSONArray("list");
							Intent shopDistanceIntent = new Intent( Mine_activity_MyOrdersActivity.this,BNInitActivity.class);
							
							// Entry 0 gives the destination coordinates when it has uphone, and
							// entry 1 gives the current coordinates when it has dphone. With fewer
							// than two entries, getJSONObject throws and the exception is only
							// logged. The navigation screen starts even when neither key is
							// present.
							if(userlist.getJSONObject(0).has("uphone")){
								shopDistanceIntent.putExtra("needToGoLongitude",
										userlist.getJSONObject(0).getString("ulongitude").toString());
								shopDistanceIntent.putExtra("needToGoLatitude",
									userlist.getJSONObject(0).getString("ulatitude").toString());
							}
							if(userlist.getJSONObject(1).has("dphone")){
								shopDistanceIntent.putExtra("nowGoLongitude",
									userlist.getJSONObject(1).getString("dlongitude").toString());
								shopDistanceIntent.putExtra("nowGoLatitude",
									userlist.getJSONObject(1).getString("dlatitude").toString());
							}
							startActivity(shopDistanceIntent);
						}
				
					}else {
						// A non-"0" code toasts here. The check below is false for such a code, so
						// the message is not shown twice.
						AppTools.showToast(getApplicationContext(), jsonObject.getString("message"));
					}
				}
				
				// The message is shown for code "0" or a missing code. For example, a reply
				// {"code":"0","message":"ok"} opens navigation and then toasts "ok".
				if(!jsonObject.isNull("message") && (jsonObject.isNull("code") || jsonObject.getString("code").equals("0"))){
					AppTools.showToast(getApplicationContext(), jsonObject.getString("message"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Builds one page request. For example, personal mode, state 3 and page 2 send idvalue = login
	 * id, rolesid 1, pageSize 30, page 2, osid 3, ver and dvt "2". If neither branch matches,
	 * idvalue and rolesid are left out.
	 */
	private class OrderListTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
            List<String> ignoreSignParams = new ArrayList<String>();
            if (orderType ==1 && !(AppTools.isEmptyString(AppTools.getLoginId()))) {
                paramMap.put("idvalue", AppTools.getLoginId());
                paramMap.put("rolesid", orderType);
            } else if(orderType ==2 && !(AppTools.isEmptyString(Home.storid)) && !(Home.storid.equals("0"))) {
                paramMap.put("idvalue", Home.storid);
                paramMap.put("rolesid", orderType);
            }
            paramMap.put("pageSize", 30);
            paramMap.put("page", pageNumber);
            if(orderState==0){
                paramMap.put("osid", "");
            }else{
                paramMap.put("osid", orderState);
            }
            paramMap.put("ver", "" + Constants_Register.VersionCode);
            paramMap.put("dvt", "2");
            // ver and dvt are listed in ignoreSignParams, which SendPost receives alongside the
            // map.
            ignoreSignParams.add("ver");
            ignoreSignParams.add("dvt");
            return SendPost.sendPostRequest(paramMap, ignoreSignParams, "personcenter.php", "getorderlist", true);
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // After a footer refresh only the footer animation ends. Otherwise the dialog shown by
            // the caller is dismissed.
            if(wheatherFootRefersh){
                pull_refersh.onFooterRefreshComplete();
                wheatherFootRefersh=false;
            }else if(loading!=null && loading.isShowing())
            {loading.dismiss();
            }
            pull_refersh.setVisibility(View.VISIBLE);
            String s = AppTools.removeUtf8_BOM(result);
            try {
                // Parsing is delegated to OrderService; the result is appended, so earlier pages
                // stay in place below the new rows.
                List<MineOrderBean> resultList = orderService.loadOrderList(s);
                if (resultList != null && resultList.size()>0) {
                    list.addAll(resultList);
                    adapter.notifyDataSetChanged();
                    // Every group, including those from earlier pages, is expanded so each order's
                    // items are visible.
                    for(int i=0;i<list.size();i++){
                    	orderExpandable.expandGroup(i);
                    }
                }else{
                    // An empty page after the first means the end was reached. An empty first page
                    // hides the list and shows the warning layout, which the next selectOrderType
                    // hides again.
                    if(pageNumber!=1){
                        AppTools.showToast(getApplicationContext(), "没有更多数据！");
                    }else{
                        pull_refersh.setVisibility(View.GONE);
                        layout_warning.setVisibility(View.VISIBLE);
                    }
                }
            } catch (JSONException e) {
                // An unparsable reply is only logged and the list is left unchanged.
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onHeaderRefresh(final PullToRefreshView view) {
        // This is the same reset as selectOrderType, but it keeps the current orderState.
        pageNumber =1;
        list.clear();
        adapter.notifyDataSetChanged();
        new OrderListTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
        if(loading!=null)
            loading.show();
        // The header spinner closes after a fixed 1000 ms whether or not the task has finished;
        // the dialog tracks the task itself.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.onHeaderRefreshComplete();
            }
        }, 1000);

    }
    @Override
    public void onFooterRefresh(final PullToRefreshView view) {
        // The next page is requested by incrementing before the task starts. The flag is set right
        // after executeOnExecutor, which is still in time because onPostExecute runs later on this
        // same main thread.
        pageNumber++;
        new OrderListTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
        wheatherFootRefersh=true;
    }

    /**
     * Maps a carrier name to a short code by substring. The checks run in order and a later match
     * overwrites an earlier one, so a name holding two keywords gets the later code. The result is
     * "" when nothing matches, and the receiver then falls back to OrderViewTask.
     */
    private String wheatherExpressCom(String compamy){
        String com1="";
        if(compamy.contains("顺丰")){
            com1="sf";
        }
        if(compamy.contains("申通")){
            com1="sto";
        }
        if(compamy.contains("圆通")){
            com1="yt";
        }
        if(compamy.contains("韵达")){
            com1="yd";
        }
        if(compamy.contains("天天")){
            com1="tt";
        }
        if(compamy.contains("EMS") || compamy.contains("ems") || compamy.contains("邮政")){
            com1="em";
        }
        if(compamy.contains("中通")){
            com1="zto";
        }
        if(compamy.contains("汇通")){
            com1="ht";
        }
        return com1;
    }
    
    /**
     * Set by the receiver for "refundMoney" and "delivery"; read only by myOrderTask.
     */
    private String orderid;
    private String action;
    /**
     * Each broadcast carries doType plus the group position and child position. position indexes
     * list, and childPosition is only tested against -1, the default when the extra is absent.
     */
    private BroadcastReceiver MineOrderBroad = new BroadcastReceiver() {
		@Override	
		public void onReceive(Context contexr, Intent intent) {
			int position = intent.getIntExtra("position", -1);
			int childPosition = intent.getIntExtra("childPosition", -1);
			String type = intent.getStringExtra("doType");
			if(type.equals("cancleOrder")){	//order_cancle
				if (position != -1 && childPosition != -1) {
                    new CancleOrderTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR,list.get(position).getOrderId());
                    if(loading!=null)
                    	loading.show();
				}
			}else if(type.equals("immediatelyPay")){	//order_pay
				if (position != -1 && childPosition != -1) {
					Intent intent2 = new Intent();
					intent2.putExtra("orderId", list.get(position).getOrderId());
					intent2.setClass(Mine_activity_MyOrdersActivity.this, ShoppingPayActivity.class);
					startActivity(intent2);
				}
			}else if(type.equals("refundMoney")){	//order_return_money
				if(position != -1 && childPosition != -1){
					// No request is sent here; the id and action are stored for the next
					// rightNowSendGoods call.
					orderid = list.get(position).getOrderId();
					action ="drawback";
				}
			}else if (type.equals("seeLogistics")){	//order_see_logistics
				if (position != -1 && childPosition != -1){
					String expressCompany = wheatherExpressCom(list.get(position).getSendway());
                    if(!AppTools.isEmptyString(expressCompany)){
                        Intent intent2=new Intent(Mine_activity_MyOrdersActivity.this, OrderFollowActivity.class);
                        intent2.putExtra("expressNo", list.get(position).getShipNo());
                        intent2.putExtra("expressCompany", list.get(position).getSendway());
                        intent2.putExtra("expressCom", expressCompany);
                        startActivity(intent2);
                    }else{
                     	new OrderViewTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR,list.get(position).getOrderId(),"Samecity_logistics");
                    }
				}
			}else if (type.equals("commentOrder")){	//order_comment
				if (position != -1 && childPosition != -1){
					Intent intent2 = new Intent(Mine_activity_MyOrdersActivity.this,OrderCommentActivity.class);
					Bundle bundle = new Bundle();
					// The order bean is passed whole in the bundle, cast to Serializable.
					bundle.putSerializable("orderBean", (Serializable) list.get(position));
					intent2.putExtras(bundle);
					startActivity(intent2);
				}
			}else if (type.equals("deleteOrder")){	//order_delete
				if (position != -1 && childPosition != -1) {
                    new DeleteOrderTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR,list.get(position).getOrderId());
                    if(loading!=null)
                    	loading.show();
				}
			}else if (type.equals("againComment")){	//order_again
				if ( position != -1 && childPosition != -1 ){
					Intent intent2 = new Intent(Mine_activity_MyOrdersActivity.this,OrderAdditionalCommentActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("orderBean", (Serializable) list.get(position));
					intent2.putExtras(bundle);
					startActivity(intent2);
				}
			}else if (type.equals("waitPay") || type.equals("waitOrder") ) {
				// 不做处理
			}else if (type.equals("acceptorder")) {
				if ( position != -1 && childPosition != -1 ) {
					new optOrderTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR,list.get(position).getOrderId(),"acceptorder");
					if(loading!=null)
						loading.show();
				}
			}else if (type.equals("Agree_drawback")) {			//同意退货
				if ( position != -1 && childPosition != -1 ) {
					new optOrderTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR,list.get(position).getOrderId(),"Agree_drawback");
					if(loading!=null)
						loading.show();
				}
			}else if (type.equals("delivery") ) {		//立即发货
				if ( position != -1 && childPosition != -1 ){
					// As with "refundMoney", this only records the order and the action "delivery"
					// for a later rightNowSendGoods.
					orderid = list.get(position).getOrderId();
					action = "delivery";
				}
			}else if (type.equals("Confirm_receipt") ) {	//已收货
				if ( position != -1 && childPosition != -1 ) {
					new optOrderTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR,list.get(position).getOrderId(),"Confirm_receipt");
					if(loading!=null)
						loading.show();
				}
			}else if (type.equals("Cancel_drawback") ) {	//拒绝退货
				if ( position != -1 && childPosition != -1 ) {
					new optOrderTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR,list.get(position).getOrderId(),"Cancel_drawback");
					if(loading!=null)
						loading.show();
				}
			}
		}
	};
    
}
