/*
 * Edits a store's deduction rate, a percentage with at most one decimal place. The starting rate
 * comes from the LianyingPoint extra, defaults to "0", and is kept for comparison. A TextWatcher
 * undoes any edit that breaks the pattern or exceeds 100, and it toggles the next button. onClick
 * re-checks for zero and asks for confirmation when the value changed; changePoints then sends the
 * rate through StoreMarketApi.sendUpdateSettle. On success the rate is returned in the
 * LianyingPoint result extra and the screen closes.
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
import android.widget.EditText;

import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Request;

public class ChangeLianyingPointActivity extends MBaseActivity implements View.OnClickListener{
	private Button btnNext;
	private EditText editPonit;
	
	String storeid;//当前登陆商户的ID
	String otherStoreid;//传过来的STOREID，商户详情进来
	String settlePointsNextMonth;
	String settlePointsNextMonthPre;//记录之前原点率
	/**
	 * Accepts 0 or an integer without leading zeros, optionally followed by a dot and at most one
	 * digit: "12.5" and "12." match, "05" and "12.55" do not.
	 */
	private String regular = "^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,1})?$";
	final String sendUpdateSettle = "sendUpdateSettle";
	private void assignViews(){
		findViewById(R.id.btnBarBack).setOnClickListener(this);
		editPonit	=	(EditText) findViewById(R.id.editPonit);
		btnNext	=	(Button) findViewById(R.id.btnNext);
		btnNext.setOnClickListener(this);
		
	}
	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		if(getIntent()!=null){
			storeid				=	getIntent().getStringExtra("store_id");
			otherStoreid		=	getIntent().getStringExtra("Other_STORE_ID");
			settlePointsNextMonth = getIntent().getStringExtra("LianyingPoint");
		}
    	if(StringUtil.isEmpty(settlePointsNextMonth)){
    		settlePointsNextMonth = "0";
    	}
		settlePointsNextMonthPre = settlePointsNextMonth;//记录之前的抽取率
		
		setContentView(R.layout.change_lianyingpoint_activity);
		assignViews();
		editPonit.addTextChangedListener(new TextWatcher() {
			// Text before the current edit, captured in beforeTextChanged so a rejected edit can
			// be undone.
			String mPerText ;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				mPerText = s.toString().trim();//获得用户输入内容 ;
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String mInputContent = s.toString().trim();//获得用户输入内容 ;
				if(StringUtil.isEmpty(mInputContent)){
					// Only the enabled state changes here; the text color stays as last set.
					btnNext.setEnabled(false);
				}else{
					
					if(!mInputContent.matches(regular)){
						// Restoring the earlier text fires this watcher again with that text; the
						// cursor then moves to its end.
						editPonit.setText(mPerText);
						editPonit.setSelection(editPonit.getText().toString().length());
						return;
					}
					boolean enable = true ;//设置按钮状态
					if(!StringUtil.isEmpty(mInputContent)){
						float point = Float.parseFloat(mInputContent);
						// Typing "100.5" or "101" is rolled back here, so no value above 100 stays
						// in the field; exactly 100 is kept.
						if(point > 100){
							editPonit.setText(mPerText);
							editPonit.setSelection(editPonit.getText().toString().length());
							return;
						}
						// A value of 0, such as "0" or "0.0", stays in the field but leaves the
						// button disabled.
						if(point==0){
							enable = false;
						}
					}
					btnNext.setEnabled(enable);
					btnNext.setTextColor(getResources().getColor(!enable? com.alrevex.api.R.color.color_999999 : com.alrevex.api.R.color.white));
				}
			}
		});
		editPonit.setMaxEms(5);
		// Runs the watcher once; a starting value that fails the pattern is replaced by the text
		// held before it.
		editPonit.setText(settlePointsNextMonth);
		editPonit.requestFocus();
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBarBack://返回
			finish();
			break;
		case R.id.btnNext:
			settlePointsNextMonth = editPonit.getText().toString();
			// Empty or zero input, such as "0.0", shows the allowed-range toast and sends nothing.
			if(StringUtil.isEmpty(settlePointsNextMonth)|| (!StringUtil.isEmpty(settlePointsNextMonth) && Float.parseFloat(settlePointsNextMonth) == 0)){
				showToast("联营扣点率为0.1%-100%");
				return;
			}
			
			// String comparison, so "5" against a starting "5.0" counts as a change and shows the
			// confirmation dialog.
			if(!settlePointsNextMonth.equals(settlePointsNextMonthPre)){
	    		String msg = "联营扣点率："+settlePointsNextMonthPre+"%(当前)\n联营扣点率："+settlePointsNextMonth+"%(变更后)";
	    		String title = "确认变更信息";
	    		MBaseSimpleDialog mBaseSimpleDialog = new MBaseSimpleDialog(this, title, msg, "取消", "确认变更");
	    		mBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
					@Override
					public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
						changePoints();
					}
					@Override
					public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

					}
				});
	    		mBaseSimpleDialog.show();
				return;
			}else{
				changePoints();
			}
			break;
		}
	}
	//更改分成
	void changePoints(){
		// Uses 2 as the first argument. A fixed "2" goes where the date screen sends its day, and
		// the rate goes where that screen sends a fixed "2"; the wait dialog works as there.
		StoreMarketApi.sendUpdateSettle(2, storeid,otherStoreid,"2",settlePointsNextMonth, sendUpdateSettle, new BaseMetaCallBack<BaseMetaResponse>() {
			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
				showMBaseWaitDialog(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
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
				intent.putExtra("LianyingPoint", settlePointsNextMonth);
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
