/*
 * Loads one store's parameter settings from personcenter.php, shows them in editable fields, and
 * posts edited values back. The settings are member discount, voucher exchange, distribution
 * commission, invoice tax, store category and delivery ways. Each worker Runnable only builds and
 * sends a request, then hands the raw response to the handler, which parses it on the main thread
 * by message code 1 (load) or 2 (save). The category id fenleiid and the delivery-way JSON are
 * shared state. They are filled by the load response, by the two child screens' results, or by the
 * category broadcast, and they go out on the next save or delivery-mode launch. Both Runnable
 * constructors show the loading dialog, and the handler dismisses it.
 */
package com.normelin.royal.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.store.StoreCategoryActivity;
import com.normelin.royal.home.Home;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.MyHttpClientHelper;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 类描述： 参数设置
 *
 */
public class Mine_activity_ParameterConfiguration extends BaseActivity implements View.OnClickListener {

	private TopView topbar;

	private RelativeLayout mDistribution;
	/**
	 * Raw delivery-way list JSON. It stays empty until a load response carries ship_list, is
	 * handed to the delivery-mode screen, and is replaced by that screen's result.
	 */
	private String readySendWayJson = "";

	private RelativeLayout mShopcategory;

	private EditText mHyyh;
	private EditText mDjqdh;
	private EditText mFxtc;
	private EditText mFpss;
	private TextView mDpfl;

	/**
	 * Category id sent as s_cgryid and appended to the save signature; set by the load response,
	 * by request-code-2 results, or by the category broadcast.
	 */
	private String fenleiid;

	private LoadingDialog loading;

	/**
	 * Action the receiver is registered for; public static so other screens can broadcast a
	 * category choice to this one.
	 */
	public static String selectStoreCategoryBroadcastReceiver_Action2 = "SelectStoreCategoryBroadcastReceiver2";
	private SelectStoreCategoryBroadcastReceiver2 selectStoreCategoryBroadcastReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_parameterconfiguration);
		initView();
		SetBroadcastReceiver();
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Undoes the registration made by SetBroadcastReceiver during onCreate.
		unregisterReceiver(selectStoreCategoryBroadcastReceiver);
	}

	/**
	 * 控件绑定
	 */
	private void initView() {
		topbar = (TopView) findViewById(R.id.topbar);
		topbar.setTitle("参数配置");
		topbar.setLeftImgVListener(this);
		topbar.getTv_right().setVisibility(View.VISIBLE);
		topbar.getTv_right().setText("修改");
		topbar.setRightTxtVListener(this);

		mDistribution = (RelativeLayout) findViewById(R.id.rl_psfs);
		mShopcategory = (RelativeLayout) findViewById(R.id.rl_dpfl);

		mHyyh = (EditText) findViewById(R.id.et_hyyh);
		mDjqdh = (EditText) findViewById(R.id.et_djqdh);
		mFxtc = (EditText) findViewById(R.id.et_fxtc);
		mFpss = (EditText) findViewById(R.id.et_fpss);
		mDpfl = (TextView) findViewById(R.id.tv_dpfl);

		mDistribution.setOnClickListener(this);
		mShopcategory.setOnClickListener(this);

		// Must be created before any worker is constructed, since both constructors call show on
		// it.
		loading = new LoadingDialog(this, null);

		// The constructor runs here on the main thread and shows the dialog; only run executes on
		// the new thread.
		new Thread(new ConfigurationThread()).start();
	}

	/**
	 * 点击处理事件
	 */
	public void onClick(View view) {
		// The back and edit views belong to TopView, so their ids are read from topbar rather than
		// matched in the switch below.
		if (view.getId() == topbar.getIv_left().getId()) {
			// 左边返回按钮
			finish();
		} else if (view.getId() == topbar.getTv_right().getId()) {
			Double Hyyh = 0.00;
			Double Djqdh = 0.00;
			Double Fxtc = 0.00;
			Double Fpss = 0.00;

			// An empty or non-numeric field throws here, e.g. "" or "5%". The toast appears and
			// nothing is sent.
			try {
				Hyyh = Double.parseDouble(mHyyh.getText().toString());
				Djqdh = Double.parseDouble(mDjqdh.getText().toString());
				Fxtc = Double.parseDouble(mFxtc.getText().toString());
				Fpss = Double.parseDouble(mFpss.getText().toString());
			} catch (NumberFormatException e) {
				AppTools.showToast(this, "请输入正确的参数");
				return;
			}
			// Each value must lie in 0..100 inclusive, checked in field order, and only the first
			// failing one is reported. For example, 100 passes but 100.5 is rejected, and the save
			// starts only when all four pass.
			if(Hyyh<0 || Hyyh>100){
				AppTools.showToast(this, "会员优惠参数错误");
			}else if(Djqdh<0 || Djqdh>100){
				AppTools.showToast(this, "代金券抵换参数错误");
			}else if(Fxtc<0 || Fxtc>100){
				AppTools.showToast(this, "分销提成参数错误");
			}else if(Fpss<0 || Fpss>100){
				AppTools.showToast(this, "发票税收参数错误");
			}else{
				new Thread(new ModifyThread()).start();
			}

		} else {
			switch (view.getId()) {
				case R.id.rl_psfs : {
					Intent intent = new Intent(this, Mine_activity_DistributionMode.class);
					Bundle bundle = new Bundle();
					// Type "2" plus the current delivery JSON; the chosen ways come back under
					// request code 1.
					bundle.putString("type", "2");
					bundle.putString("readySendWayJson", readySendWayJson);
					intent.putExtras(bundle);
					startActivityForResult(intent, 1);

					break;
				}
				case R.id.rl_dpfl : {
					Intent intentfl = new Intent(Mine_activity_ParameterConfiguration.this, StoreCategoryActivity.class);
					// The category picker answers under request code 2, handled in
					// onActivityResult.
					intentfl.putExtra("tag", 1);
					startActivityForResult(intentfl, 2);
					break;
				}
			}
		}
	}

	/**
	 * 参数配置http请求组包
	 */
	public String getJsonObject(String keyStr) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("action", "paramshow"));
		params.add(new BasicNameValuePair("storeid", Home.storid));
		params.add(new BasicNameValuePair("key", keyStr));

		return MyHttpClientHelper.doPostSubmit(Constants.serverUrl + "personcenter.php", params);
	}

	/**
	 * 修改参数配置http请求组包
	 */
	public String getModifyJson(String keyStr) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("action", "paramconfig"));
		params.add(new BasicNameValuePair("storeid", Home.storid));
		// These are the trimmed field texts, not the parsed doubles, and they must stay in step
		// with the values hashed in ModifyThread.
		params.add(new BasicNameValuePair("discount", mHyyh.getText().toString().trim()));
		params.add(new BasicNameValuePair("points_change", mDjqdh.getText().toString().trim()));
		params.add(new BasicNameValuePair("trade_cut", mFxtc.getText().toString().trim()));
		params.add(new BasicNameValuePair("invoice_rate", mFpss.getText().toString().trim()));
		params.add(new BasicNameValuePair("s_cgryid", fenleiid));

		params.add(new BasicNameValuePair("key", keyStr));
		return MyHttpClientHelper.doPostSubmit(Constants.serverUrl + "personcenter.php", params);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Dismissed first for every message, whether the load or save succeeded or failed.
			if(loading!=null && loading.isShowing()){
				loading.dismiss();
			}
			JSONObject object = null;
			switch (msg.what) {
			case 1: {
				try {
					// A leading UTF-8 BOM is stripped before parsing. On JSONException the fields
					// keep their current text.
					object = new JSONObject(AppTools.removeUtf8_BOM((String) msg.obj));
					JSONObject info = object.getJSONObject("list");

					mHyyh.setText(info.getString("discount"));
					mDjqdh.setText(info.getString("points_change"));
					mFxtc.setText(info.getString("trade_cut"));
					mFpss.setText(info.getString("invoice_rate"));
					// Category is shown as parent and sub name joined by a dash, e.g. "A-B".
					mDpfl.setText(info.getString("cat_name") + "-" + info.getString("s_cat_name"));
						// isNull guards keep the earlier value when the key is missing or JSON
						// null.
						if (!info.isNull("s_cgryid")) {
							fenleiid = info.getString("s_cgryid");
						}
						if (!info.isNull("ship_list")) {
							readySendWayJson = info.getString("ship_list");// 配送方式列表
						}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
			case 2: {
				try {
					object = new JSONObject(AppTools.removeUtf8_BOM((String) msg.obj));
					if (loading != null && loading.isShowing()) {
						loading.dismiss();
					}
					AppTools.showToast(getApplicationContext(), object.getString("message"));
					// Only code "0" closes the screen; any other code just shows the server
					// message and leaves the form open.
					if (!object.isNull("code") && object.getString("code").equals("0")) {
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * 获取网络数据
	 */
	class ConfigurationThread implements Runnable {
		/**
		 * Runs on the constructing thread, which here is the main thread, so the dialog shows
		 * before the thread starts.
		 */
		public ConfigurationThread() {
			// 显示Loading界面
			loading.show();
		};

		public void run() {
			// The request key is the MD5 of the store id followed by a fixed suffix.
			String keyStr = MD5.getInstance().getMD5String(Home.storid + "SIGN_SALT_PLACEHOLDER");
			String strr = getJsonObject(keyStr);
			Message mes = handler.obtainMessage(1, strr);
			handler.sendMessage(mes);
		}
	}

	/**
	 * 修改数据
	 */
	class ModifyThread implements Runnable {
		public ModifyThread() {
			// 显示Loading界面
			loading.show();
		};

		public void run() {
			// 生成请求签名
			String keyStr = MD5.getInstance()
					.getMD5String(Home.storid + mHyyh.getText().toString().trim() + mDjqdh.getText().toString().trim()
							+ mFxtc.getText().toString().trim() + mFpss.getText().toString().trim() + fenleiid + "SIGN_SALT_PLACEHOLDER");
			// 发送参数
			String strr = getModifyJson(keyStr);
			Message mes = handler.obtainMessage(2, strr);
			handler.sendMessage(mes);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result except cancel is applied, and the request code tells which child screen
		// answered.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
				case 1 : {
					readySendWayJson = data.getStringExtra("readySendWayJson");
					break;
				}
				case 2 : {
					Bundle bundle = data.getExtras();
					// Overwrites the label and id, so this choice wins over the loaded category
					// until the next change.
					mDpfl.setText(bundle.getString("dpfl"));
					fenleiid = bundle.getString("dpflid");
					break;
				}
				default :
					break;
			}
		}
	}

	/**
	 * Lets a category screen push its choice while this activity is alive, as an alternative to
	 * the result path.
	 */
	private void SetBroadcastReceiver(){
		selectStoreCategoryBroadcastReceiver = new SelectStoreCategoryBroadcastReceiver2();
		IntentFilter intentFilter = new IntentFilter(selectStoreCategoryBroadcastReceiver_Action2);
		registerReceiver(selectStoreCategoryBroadcastReceiver, intentFilter);
	}


	private class SelectStoreCategoryBroadcastReceiver2 extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Action compared ignoring case; the extras replace the category id and label.
			if (intent.getAction().equalsIgnoreCase(selectStoreCategoryBroadcastReceiver_Action2)) {
				fenleiid = intent.getStringExtra("s_cgryid");
				String storeClassificationName = intent.getStringExtra("s_cat_name") ;
				mDpfl.setText(storeClassificationName);
			}
		}

	}
}
