/*
 * Transfers vouchers to another account identified by phone number. The balance arrives in the
 * nowVouchers double extra. The phone can be typed or picked from the friends list, which returns
 * it through onActivityResult. Tapping the password field asks the user to set a wallet payment
 * password when none exists. Submit checks the inputs in a fixed order. tranferTask then
 * MD5-hashes the password, signs the parameters and posts them. The reply's meta code decides
 * whether the screen closes with RESULT_OK or clears the password for another try.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.mine.WalletChangePwdActivity;
import com.normelin.royal.chat.activity.Mine_activity_FriendsActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.EncryptUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.elsabex.dialog.PayManagerDialog;
import com.solveren.core.base.ConsumerApplication;
import com.solveren.core.talkingdata.TalkingDataManager;
import com.alrevex.core.host.UrlContainer;

import java.util.HashMap;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

public class Mine_activity_TransferVouchers extends BaseActivity implements
		View.OnClickListener {
	private ImageView iv_selectPeople;//选择好友
	private EditText et_transferNumber;//手机号
	private EditText et_transferMoney;//金额
	private EditText et_password;//支付密码
	private TextView tv_transfer;//提交按钮
	private LoadingDialog loading;
	/**
	 * Read from the launching intent; defaults to 0 when the extra is missing, so any positive
	 * amount then fails the balance check.
	 */
	private double nowVouchers=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_transfervouchers);
		Intent intent=getIntent();
		nowVouchers=intent.getDoubleExtra("nowVouchers", 0);
		initView();
		initData();
	}
	private void initView() {
		setTitle("代金券转账");
		iv_selectPeople=(ImageView) findViewById(R.id.iv_selectPeople);
		et_transferNumber=(EditText) findViewById(R.id.et_transferNumber);
		et_transferMoney=(EditText) findViewById(R.id.et_transferMoney);
		et_password=(EditText) findViewById(R.id.et_password);
		tv_transfer=(TextView) findViewById(R.id.tv_transfer);
		
		et_password.setOnClickListener(this);
		iv_selectPeople.setOnClickListener(this);
		tv_transfer.setOnClickListener(this);
		
	}
	private void initData() {
		// Created once here; tranferTask and the callbacks still null-check it before use.
		loading = new LoadingDialog(this, "加载中...");
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.et_password) { //设置支付密码
			if (ConsumerApplication.isLogin()) {
				String pwd = ConsumerApplication.getUserIsSetPayPassword();
				// A stored value of "0" or an empty value means no payment password is set yet, so
				// the dialog offers to open the password screen.
				if ("0".equals(pwd) || TextUtils.isEmpty(pwd)) {
					PayManagerDialog dialog = new PayManagerDialog();
					dialog.setTitle("为保证个人钱包资金安全，请设置个人钱包支付密码（非账户登录密码）。", "去设置", "返回", true, true);
					dialog.setPayListener(new PayManagerDialog.PayManagerCallBack() {

						@Override
						public void payConfirm() {
							Intent intent = new Intent(Mine_activity_TransferVouchers.this, WalletChangePwdActivity.class);
							startActivity(intent);
						}

						@Override
						public void payFail() {

						}
					});
					// "firstPwd" is the fragment tag used to show the dialog.
					dialog.show(getSupportFragmentManager(), "firstPwd");
				} else if ("1".equals(pwd)) {
				}
			}
		} else if (id == R.id.tv_transfer) {//转账
			// Checks run in order: account, amount, password, amount format, positive amount,
			// balance; the first failure shows a toast and returns.
			String password = et_password.getText().toString().trim();
			if(AppTools.isEmptyString(et_transferNumber.getText().toString().trim())){
				AppTools.showToast(getApplicationContext(), "请填写你转账的账户！");
				return ;
			}
				
			if(AppTools.isEmptyString(et_transferMoney.getText().toString().trim())){
				AppTools.showToast(getApplicationContext(), "请输入转账金额！");
				return ;
			}
			if(AppTools.isEmptyString(password)){
				AppTools.showToast(getApplicationContext(), "请输入支付密码！");
				return ;
			}
			if(!AppTools.isMoney(et_transferMoney.getText().toString().trim())){
				AppTools.showToast(getApplicationContext(), "请输入正确的金额！");
				return ;
			}
			
			// Runs only after isMoney accepted the text; amounts at or below zero are rejected.
			if(Double.parseDouble(et_transferMoney.getText().toString().trim()) <= 0){
				showToast("代金券不能为0");
				return;
			}
			
			// Example: balance 50 and amount 50 gives 0, which passes; amount 50.01 gives -0.01,
			// so "代金券不足" is shown.
			if((nowVouchers - Double.parseDouble(et_transferMoney.getText().toString().trim()))>= 0){
				
			}else{
				AppTools.showToast(getApplicationContext(), "代金券不足！");
				return ;
			}
			
			tranferTask(password);
		} else if (id == R.id.iv_selectPeople) {//选择好友
			Intent intent = new Intent(Mine_activity_TransferVouchers.this,Mine_activity_FriendsActivity.class);
			intent.putExtra("requestFrendsType", "transfer");
			// onActivityResult does not check this request code or the result code; it only needs
			// data carrying a non-empty "phone" extra.
			startActivityForResult(intent, 1);
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data!=null){
			String phone=data.getStringExtra("phone");
			if(!AppTools.isEmptyString(phone)){
				et_transferNumber.setText(phone);
			}
		}
		
	}

	/**
	 * 代金券转账
	 * @param password
	 */
	public void tranferTask(String password) {
		if (loading != null) {
			loading.show();
		}
		String phone = et_transferNumber.getText().toString().trim();
		// Only the MD5 hash of the password goes into the request; the typed text is never sent.
		password=MD5.getInstance().getMD5String(password);
		
		String money = et_transferMoney.getText().toString().trim();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userid", AppTools.getLoginId());
		params.put("phone", phone);
		params.put("pay_password", password);
		params.put("money", money);
		
		params.put("pay_version", EncryptUtil.setEncrypt("1"));
		// Called once every parameter is in the map, and before the map is posted.
		Util.generateKey(params);
		String url = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Shop/Account/couponTransfer";
		OkHttpClientManager.postAsyn(url,
				new OkHttpClientManager.ResultCallback<String>() {


					@Override
					public void onError(Request request, Exception e) {
						if(loading!=null && loading.isShowing()){
							loading.dismiss();
						}
						// The password field is cleared on network failure, so the user must type
						// it again.
						et_password.setText("");
						AppTools.showToast(getApplicationContext(), "网络异常！");
					}

					@Override
					public void onResponse(String response) {
						if(loading!=null && loading.isShowing()){
							loading.dismiss();
						}
						JSONObject obj;
						try {
							obj = new JSONObject(response);
							JSONObject MetaObj = obj.getJSONObject("meta");
							// The meta code 200 means success and 213 means a wrong payment
							// password; any other code shows the server's desc text. Missing
							// fields or bad JSON fall into the catch.
							int code = MetaObj.getInt("code");
							String desc = MetaObj.getString("desc");
							if (code == 200) {
								TalkingDataManager.onEvent("J0047");
								AppTools.showToast(getApplicationContext(), "支付成功");
								// RESULT_OK tells the launching screen the transfer went through.
								setResult(RESULT_OK);
								finish();
							} else if(code == 213){
								et_password.setText("");
								AppTools.showToast(getApplicationContext(), "支付密码输入错误");
							}else
							{
								et_password.setText("");
								AppTools.showToast(getApplicationContext(), desc);
							}
						} catch (Exception e) {
							AppTools.showToast(getApplicationContext(), "数据解析失败！");
							et_password.setText("");
						}
					}

				}, params);

	}
}
