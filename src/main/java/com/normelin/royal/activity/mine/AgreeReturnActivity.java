/*
 * Shows a confirmation screen for agreeing to a buyer's return and refund. It reads the order
 * details from the launching intent, shows the refund amount highlighted in a message, and posts a
 * signed agree request when the button is tapped. On a response whose meta code is 200 it hands
 * the order number and detailtype back to the caller with RESULT_OK and closes; any other response
 * leaves the screen open.
 */
package com.normelin.royal.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.okhttpengine.HttpRequestUtil;
import com.normelin.royal.okhttpengine.IHttpRequestSuccess;
import com.normelin.royal.okhttpengine.request.AgreeRefundRequest;
import com.normelin.royal.okhttpengine.response.AgreeRefundResponse;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal_home.R;
import com.orhanobut.logger.Logger;

import net.sourceforge.simcpux.Util;

public class AgreeReturnActivity extends BaseActivity {

	/**
	 * These fields are filled from intent extras in onCreate and read later by agreeRefund and its
	 * callback, so they hold values only after onCreate has run.
	 */
	public String sale_order_number;
	public double total;
	public int detailtype;
	public String storeid;
	public int apply_type ;//申请类型
	
	Button 
	      actAgreeRbtn;//同意退货
	TextView
	  actAgreeRtv; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_agree_return);
		
		actAgreeRtv=(TextView) findViewById(R.id.act_agree_rtv);
		actAgreeRbtn=(Button) findViewById(R.id.act_agree_rbtn);
		actAgreeRbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				agreeRefund();
			}
		});
		setTitle("确认收货并打款");
		sale_order_number = getIntent().getStringExtra("sale_order_number");
		total = getIntent().getDoubleExtra("total", 0);
		// Missing extras fall back to 0 for total and 1 for detailtype and apply_type.
		detailtype = getIntent().getIntExtra("detailtype", 1);
		storeid = getIntent().getStringExtra("storeid");
		apply_type = getIntent().getIntExtra("apply_type", 1);
		String readyGo1 = "¥"+total;
		String readyGo = "同意退款以后"+readyGo1+"将退回买家账号";
		int numstrIndex = readyGo.indexOf("将退回买家账号");
		SpannableStringBuilder style = new SpannableStringBuilder(readyGo);
		// Start index 6 is the length of the six-character prefix, and the end is where the suffix
		// begins, so only the amount is colored; for total 12.5 the text is 同意退款以后¥12.5将退回买家账号,
		// the suffix starts at 11, and the span 6 to 11 covers ¥12.5.
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_orange_color)), 6, numstrIndex , android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置金额部分的文字颜色
		actAgreeRtv.setText(style);
	}
	
	
	public void agreeRefund(){
		AgreeRefundRequest namelistRequest = new AgreeRefundRequest();
		namelistRequest.sale_order_number = sale_order_number;
		// The storeid is copied only when user info is present; otherwise the request keeps its
		// default.
		if (RoyalApplication.getInstance().getUserInfoBean() != null) {
			namelistRequest.storeid = storeid;
		}
		namelistRequest.apply_type = apply_type;
		namelistRequest.ver = Constants_Register.VersionCode + "";
		namelistRequest.dvt = "2";
		// The key is built from a map of the request's own fields, so it has to be computed after
		// every other field is set.
		namelistRequest.key = Util.generateKeyClass(Util.classToMap(namelistRequest));
		HttpRequestUtil.postAsyn(this, Constants_Register.agreeApply, namelistRequest, new IHttpRequestSuccess() {

			@Override
			public void onResponse(String responseString) {
				Logger.t(getClass().getSimpleName()).d("response:" + responseString);

				Gson gson = new Gson();
				AgreeRefundResponse namelistResponse = gson.fromJson(responseString, new TypeToken<AgreeRefundResponse>() {
				}.getType());
				// Gson can return null for an empty body, and the meta may be absent, so both are
				// checked before the code is read.
				if(namelistResponse!=null&&namelistResponse.meta!=null){
					if (namelistResponse.meta.code == 200) {
						Intent intent = new Intent();
						intent.putExtra("sale_order_number", sale_order_number);
						intent.putExtra("detailtype", detailtype);
						// The extras let the caller tell which order was agreed.
						setResult(RESULT_OK, intent);
						finish();
					}
	                // This logs whenever meta is present, whatever its code.
	                Logger.t("login").d("解析成功!");
				}
				
				}
		});
		}
	
}
