/*
 * Lets a store set the member discount as a percentage of the goods price. On start it fetches the
 * stored fraction and shows it as a whole percentage. On save it checks the typed number and posts
 * it back as a fraction. Both requests go through OkHttpClientManager with the store id from
 * AppTools, and each callback first checks isFinishing so nothing touches the screen after the
 * activity closes. A successful save closes the activity; a non-200 meta code shows the server's
 * desc text.
 */
package com.elsabex.store.vip;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.core.host.UrlContainer;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class VipManageSettingActivity extends MBaseActivity implements View.OnClickListener{
	
	/**
	 * Holds the typed percentage. It is filled by the getDiscountApi response and read on save.
	 */
	private EditText mEditText;

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_manage_setting);
	}
	
	@Override
	protected void onMBaseBundleCreate(Bundle savedInstanceState) {
		super.onMBaseBundleCreate(savedInstanceState);
		// initView must run first because the response started by initData writes into mEditText,
		// which initView looks up.
		initView();
		initData();
	}
	private void initView() {
		
		findViewById(R.id.iv_left).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_tital)).setText("会员设置");
		
		findViewById(R.id.tv_vip_setting_save).setOnClickListener(this);
		mEditText = (EditText) findViewById(R.id.edt_vip_setting_discount);
	}

	private void initData() {
		getDiscountApi();
		
	}

	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		if (id == R.id.iv_left) {
			finish();
		} else if (id == R.id.tv_vip_setting_save) {
			
			String num = mEditText.getText().toString().trim();
			
			if (AppTools.isEmptyString(num)) {
				showToast("请输入商品价格的百分比");
				return;
			}
			
			if (!AppTools.isEmptyString(num)) {
				// Any number above 0 up to 100 is accepted, decimals included. For example 85 is
				// sent as 85 / 100 = 0.85, giving the string "0.85", and 100 gives "1.0".
				double discount = Double.parseDouble(num);
				
				if (discount <= 0 || discount > 100) {					
					showToast("会员优惠请输入1~100之间的整数");
					return;
				}else{
					setDiscountApi(discount / 100+"");
				}				
			}
		}
		
	}
	
	/**
	 * 获取折扣
	 */
	public void getDiscountApi() {
		
		// The wait dialog opened here is closed in both callbacks, unless the activity is already
		// finishing.
		showMBaseWaitDialog();
		Map<String, String> map = new HashMap<String, String>();
		map.put("storeid", AppTools.getStoreid());
			
		// Kept after every put, so it is given the complete parameter map.
		Util.generateKey(map);
		OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Shop/Member/getDiscount",
				new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError( Request request, Exception e) {
				
				// Returning early skips the toast and the dialog close on an activity that is
				// already going away.
				if(isFinishing()){
					return;
				}
				
				AppTools.showToast(VipManageSettingActivity.this,getString(R.string.connect_to_the_network_error));
				closeMBaseWaitDialog();
			}

			@Override
			public void onResponse(String response) {
				
				if(isFinishing()){
					return;
				}
				
				closeMBaseWaitDialog();

				Gson gson = new Gson();
				try {
					JSONObject jsonObject = new JSONObject(response);
					ResponMetaBean responMetaBean = gson.fromJson(
							jsonObject.optString("meta"),
							ResponMetaBean.class);

					// A null meta bean, or a JSONException below, leaves the field unchanged and
					// shows no message.
					if (responMetaBean != null) {
						// 返回执行成功
						if (responMetaBean.getCode() == 200) {
							JSONObject body = jsonObject.getJSONObject("body");
							// The fraction is turned back into a whole percentage by rounding,
							// so 0.85 gives 85. A missing discount gives NaN from optDouble, which
							// rounds to 0.
							int discount = (int) Math.round(body.optDouble("discount")*100);
							// A zero or negative result, including a missing discount, shows 100
							// percent.
							mEditText.setText(discount<=0 ? 100+"" : discount+"");
						} else {
							AppTools.showToast(VipManageSettingActivity.this,
									responMetaBean.getDesc());
						}					
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, map);
	}
	
	/**
	 * 设置折扣
	 * @param discount
	 */
	public void setDiscountApi(String discount) {
		
		// This uses showLoadingDialog rather than the wait dialog in getDiscountApi, and both
		// callbacks turn it off with showLoadingDialog(false).
		showLoadingDialog(true);
		Map<String, String> map = new HashMap<String, String>();
		map.put("storeid", AppTools.getStoreid());
		// discount is the fraction string built in onClick, not the percentage.
		map.put("discount", discount);
			
		Util.generateKey(map);
		OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Shop/Member/setDiscount",
				new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError( Request request, Exception e) {
				
				if(isFinishing()){
					return;
				}
				
				showLoadingDialog(false);
				AppTools.showToast(VipManageSettingActivity.this,getString(R.string.connect_to_the_network_error));
			}

			@Override
			public void onResponse(String response) {
				
				if(isFinishing()){
					return;
				}
				
				showLoadingDialog(false);

				Gson gson = new Gson();
				try {
					JSONObject jsonObject = new JSONObject(response);
					ResponMetaBean responMetaBean = gson.fromJson(
							jsonObject.optString("meta"),
							ResponMetaBean.class);

					if (responMetaBean != null) {
						// 返回执行成功
						if (responMetaBean.getCode() == 200) {
							// The screen closes only on code 200; other codes keep it open and
							// show the desc text.
							VipManageSettingActivity.this.finish();
						} else {
							AppTools.showToast(VipManageSettingActivity.this,
									responMetaBean.getDesc());
						}					
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Unlike getDiscountApi, an unparsable reply here shows the network error
					// toast.
					AppTools.showToast(VipManageSettingActivity.this,getString(R.string.connect_to_the_network_error));
				}

			}
		}, map);
	}

}
