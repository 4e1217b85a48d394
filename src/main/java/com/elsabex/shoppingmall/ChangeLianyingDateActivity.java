/*
 * A screen for changing a store's monthly automatic settlement day. The current day arrives in the
 * SettlementDate extra, defaults to "2", and is copied so later edits can be compared against it.
 * Tapping the day opens SelectDateDialog, and the chosen day replaces the text. The next button
 * sends the day through StoreMarketApi.sendUpdateSettle, asking for confirmation first when it
 * differs from the starting one. On success the day goes back to the caller as the SettlementDate
 * result extra and the screen closes.
 */
package com.elsabex.shoppingmall;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.IDateSelectCallback;
import com.elsabex.MBaseActivity;
import com.elsabex.SelectDateDialog;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Request;

/**
 * 
 * 	修改联营扣点日期 
 * 
 * 
 *
 */
public class ChangeLianyingDateActivity extends MBaseActivity implements View.OnClickListener{
	private Button btnNext;
	private TextView tvPonit;
	String storeid;//当前登陆商户的ID
	/**
	 * Both ids are passed unchanged to sendUpdateSettle; either may be null when the intent lacks
	 * it.
	 */
	String otherStoreid;//传过来的STOREID，商户详情进来
	String settleDayNextMonth;//每月结算日
	String settleDayNextMonthPre;//记录之前的结算日
	
	/**
	 * Used for the update request and later handed to cancelTag, so the wait dialog's key listener
	 * can cancel that request.
	 */
	final String sendUpdateSettle = "sendUpdateSettle";
	private void assignViews(){
		findViewById(R.id.btnBarBack).setOnClickListener(this);
		tvPonit	=	(TextView) findViewById(R.id.tvPonit);
		btnNext	=	(Button) findViewById(R.id.btnNext);
		btnNext.setOnClickListener(this);
		tvPonit.setOnClickListener(this);
		
	}
	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		if(getIntent()!=null){
			storeid=getIntent().getStringExtra("store_id");
			otherStoreid=getIntent().getStringExtra("Other_STORE_ID");
			settleDayNextMonth = getIntent().getStringExtra("SettlementDate");
		}
    	if(StringUtil.isEmpty(settleDayNextMonth)){
    		settleDayNextMonth = "2";
    	}
    	settleDayNextMonthPre = settleDayNextMonth;//记录之前的结算日
    	
		setContentView(R.layout.change_lianyingdate_activity);
		assignViews();
		// Registered before the setText below, so the initial value already runs the watcher and
		// sets the button state.
		tvPonit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String mInputContent = s.toString().trim();//获得用户输入内容 ;
				boolean enable ;//设置按钮状态
				if(mInputContent.length()>=1){
					enable = true;
				}else{
					enable = false;
				}
				
				// Any non-blank text enables the button with white text; empty text disables it
				// and greys the text.
				btnNext.setEnabled(enable? true : false);
				btnNext.setTextColor(getResources().getColor(!enable? com.alrevex.api.R.color.color_999999 : com.alrevex.api.R.color.white));
			}
		});
		tvPonit.setText(settleDayNextMonth);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBarBack://返回
			finish();
			break;
		case R.id.tvPonit:
			int currenDate = 2;
			try {
				// A value that does not parse as an integer, such as "x", leaves the dialog
				// starting at day 2.
				currenDate = Integer.parseInt(settleDayNextMonth);
			} catch (Exception e) {
			}
	    	
	    	//选择日期
			SelectDateDialog.showAmPmHourMinDialog(this,currenDate, new IDateSelectCallback(){

				@Override
				public void dateSelect(int yearValue, int monthValue, int dayValue, int hour, int min, int sec, long millissecond) {
					// Only the day is kept from the dialog; year, month and time are ignored.
					settleDayNextMonth = dayValue + "";
					tvPonit.setText(settleDayNextMonth);
				}
				
			});
			break;
		case R.id.btnNext:
			if(StringUtil.isEmpty(settleDayNextMonth)) return;
			// Plain string comparison: choosing the same day as the starting one skips the dialog
			// and sends straight away.
			if(!settleDayNextMonth.equals(settleDayNextMonthPre)){
	    		String msg = "自动结算日期：每月"+settleDayNextMonthPre+"日(当前)\n自动结算日期：每月"+settleDayNextMonth+"日(变更后)";
	    		String title = "确认变更信息";
	    		MBaseSimpleDialog mBaseSimpleDialog = new MBaseSimpleDialog(this, title, msg, "取消", "确认变更");
	    		mBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
					@Override
					public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
						changeDay();
					}
					@Override
					public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

					}
				});
	    		mBaseSimpleDialog.show();
				return;
			}else{
				changeDay();
			}
			break;
		}
	}
	/**
	 * The wait dialog opens in onBefore and closes on both success and error. After an error the
	 * screen stays open and shows the message.
	 */
	void changeDay(){
		StoreMarketApi.sendUpdateSettle(1, storeid,otherStoreid,settleDayNextMonth, "2" , sendUpdateSettle, new BaseMetaCallBack<BaseMetaResponse>() {
			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
				showMBaseWaitDialog(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// Any key event reaching the wait dialog, Back included, cancels the
						// request; returning false leaves the key to normal handling.
						OkHttpUtils.getInstance().cancelTag(sendUpdateSettle);
						return false;
					}
				});
			}

			@Override
			public void onSuccess(BaseMetaResponse response, int id) {
				//修改成功
				closeMBaseWaitDialog();
				Intent intent = new Intent();
				intent.putExtra("SettlementDate", settleDayNextMonth);
				setResult(RESULT_OK, intent);
				finish();
			}

			@Override
			public void onError(int code, @Nullable String message, int id) {
				showToast(message);
				closeMBaseWaitDialog();
			}

		});
	
	}
}
