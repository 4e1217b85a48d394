/*
 * Shows a store's customer list, reloaded from the server on every resume, and runs delete and
 * set-default requests that arrive as broadcasts while the screen is started. The receiver stores
 * the list index from the broadcast in lostPosition and then starts a task, and that task reads
 * the customer at that index on its background thread. The shared list backs the adapter, so each
 * change to it is followed by notifyDataSetChanged on the main thread. Adding a customer opens
 * another screen with the same storeid.
 */
package com.normelin.royal.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.CustormAdapter;
import com.normelin.royal.service.CustormService;
import com.normelin.royal.service.impl.CustormServiceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.ListViewInScrollView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.alrevex.bean.CustomPeopleBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *我的-设置-店铺详情-客户管理
 */
public class Mine_activity_CustorManage extends BaseActivity implements View.OnClickListener {

	/**
	 * Broadcast action the receiver listens for; senders put customerType ("deleteCustomer" or
	 * "defaultCustomer"), lostPosition and defaultPositon in the intent.
	 */
	public static final String CustomerBroadCast="customerBroadCast";
	
	private ImageView iv_back;
	private Button btn_addCustorm;
	
	private ListViewInScrollView lv_custorm;
	
	/**
	 * Owned by the adapter as well, so it is cleared and refilled in place rather than replaced,
	 * which keeps the adapter pointing at the live data.
	 */
	private List<CustomPeopleBean> list;
	
	private CustormService custormService;
	private CustormAdapter adapter;
	
	private LoadingDialog loading;
	
	/**
	 * Index into list taken from the last broadcast, -1 when the extra is absent; both request
	 * tasks use it to pick the customer.
	 */
	private int lostPosition;
	private int defaultPositon;
	private String storeid = "";//新增客户页面需要用到的参数
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_shop_details_custorm_manage);
		initView();
		initData();
	}


	private void initView() {
		// When this extra is missing or empty, onResume never loads the list.
		storeid = getIntent().getStringExtra("storeid");
		iv_back = (ImageView)findViewById(R.id.iv_back);
		btn_addCustorm = (Button)findViewById(R.id.btn_addCustorm);
		lv_custorm = (ListViewInScrollView)findViewById(R.id.lv_custrom);
		iv_back.setOnClickListener(this);
		btn_addCustorm.setOnClickListener(this);
	}

	private void initData() {
	
		custormService = new CustormServiceImpl();
		loading = new LoadingDialog(this, "加载中...");
		list = new ArrayList<CustomPeopleBean>();	
		adapter = new CustormAdapter(this, list);
		lv_custorm.setAdapter(adapter);
		
	}


	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction(CustomerBroadCast);
		// Registered here and unregistered in onStop so each start has one matching stop;
		// broadcasts sent while the screen is stopped are not received.
		registerReceiver(CustomerReceiver, intentFilter);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(CustomerReceiver);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from the add-customer screen shows the new entry.
		if(!AppTools.isEmptyString(storeid)){
			new loadCustormManageTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
			if(loading!=null){
				loading.show();
			}			
		}
		

	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.iv_back:
				finish();
				break;
				
			case R.id.btn_addCustorm://新增客户
					Intent intent = new Intent(this,Mine_activity_AddCustomer.class);
					intent.putExtra("storeid", storeid);
					startActivity(intent);
											
				break;
		}
		
	}

	/**
	 * Posts storeid to the shopcustomshow action, strips a UTF-8 BOM from the reply, and has the
	 * service turn the JSON into beans that replace the list contents.
	 */
	private class loadCustormManageTask extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams = new ArrayList<String>();		
			paramMap.put("storeid", storeid);
						
			String res = SendPost.sendPostRequest(paramMap, ignoreSignParams, "personcenter.php", "shopcustomshow", false);
			res = AppTools.removeUtf8_BOM(res);
			return res;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading != null) {
				loading.dismiss();
			}							
			try {
				list.clear();
				List<CustomPeopleBean> custorms = custormService.loadListCustorm(result);
				list.addAll(custorms);
				adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}		
			
		}
		
		
	}
	
	
	/**
	 * Sends the scid of the customer at lostPosition to shopcustomdel; when the reply code is "0"
	 * it drops that customer from the local list instead of reloading.
	 */
	private class DeleteCustormTask extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams = new ArrayList<String>();
			paramMap.put("scid", list.get(lostPosition).getScid());
			String res = SendPost.sendPostRequest(paramMap, ignoreSignParams, "personcenter.php", "shopcustomdel", true);
			res = AppTools.removeUtf8_BOM(res);
			return res;
		}


		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading != null && loading.isShowing()) {
				loading.dismiss();
			}
			try {
				JSONObject mjo = new JSONObject(result);
				if (!mjo.isNull("message")) {
					AppTools.showToast(getApplicationContext(), mjo.optString("message"));
				}
				if (mjo.optString("code").equals("0")) {
					// Removes by object, so the first entry equal to the one at lostPosition goes.
					list.remove(list.get(lostPosition));						
					adapter.notifyDataSetChanged();
				
						
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
		
	}
	
	
	
	/**
	 * Sends the scid and storeid of the customer at lostPosition to the isonline action; it only
	 * shows the server message, and the list changes on screen at the next resume.
	 */
	private class DefaultCustormTask extends AsyncTask<Void, Void, String>{
	
		@Override
		protected String doInBackground(Void... params) {
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams = new ArrayList<String>();		
			paramMap.put("scid", list.get(lostPosition).getScid());
			paramMap.put("storeid", list.get(lostPosition).getStoreid());
						
			String res = SendPost.sendPostRequest(paramMap, ignoreSignParams, "personcenter.php", "isonline", true);
			res = AppTools.removeUtf8_BOM(res);
			return res;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading != null) {
				loading.dismiss();
			}		
			try {
				JSONObject mjo = new JSONObject(result);
				if (!mjo.isNull("message")) {
					AppTools.showToast(getApplicationContext(), mjo.optString("message"));
				}										
			} catch (JSONException e) {
				e.printStackTrace();
			}
						
		}
		
		
	}

	
	/**
	 * Routes on customerType: a delete runs only when lostPosition is not -1, and a default
	 * request runs at once; each shows the loading dialog until its task finishes.
	 */
	private BroadcastReceiver CustomerReceiver = new BroadcastReceiver() {

		
		@Override
		public void onReceive(Context context, Intent intent) {
			String customerType=intent.getStringExtra("customerType");
			lostPosition=intent.getIntExtra("lostPosition", -1);
			defaultPositon=intent.getIntExtra("defaultPositon", -1);
			if (customerType.equals("deleteCustomer")) {
				if (lostPosition != -1) {
					new DeleteCustormTask().executeOnExecutor(
							SettingUtil.FULL_TASK_EXECUTOR);
					if (loading != null) {
						loading.show();
					}
				}
			} else if (customerType.equals("defaultCustomer")) {
				new DefaultCustormTask().executeOnExecutor(
						SettingUtil.FULL_TASK_EXECUTOR);
				if (loading != null) {
					loading.show();
				}
			}
		}
	};

	
	
	
}
