/*
 * Lets the user edit a mall's name and save it to the server. The store id and current name come
 * from the launching intent. The field is limited by an emotion filter and a 20-character length
 * filter, and a live "n/20" counter tracks it. The title bar's right button sends non-blank text
 * through StoreMarketApi.updateMarketName. On success the new name goes back to the caller under
 * "StoreMarket_Name" with RESULT_OK and the screen closes; on error a toast appears and the screen
 * stays open.
 */
package com.elsabex.shoppingmall;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.store.vip.manager.EmotionInputFilter;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.response.BaseMetaResponse;

/**
 * 商场名称设置
 */
public class StoreMaketNameSettingActivity extends MBaseActivity{
	private EditText et_storeName;
	private TextView et_iduc_count;
	/**
	 * Shared by the LengthFilter and the counter text, so the cap and the displayed limit stay
	 * equal.
	 */
	private final int maxLength = 20;
	private String storeid;
	private String defaultName;
	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		
		// Either extra may be absent; a null storeid later makes initData return without sending
		// anything.
		if (null != this.getIntent()) {
			this.storeid = this.getIntent().getStringExtra("store_id");
			this.defaultName = this.getIntent().getStringExtra("StoreMarket_Name");
		}

		this.setContentView(R.layout.store_maket_name_activity);
		this.et_storeName = (EditText) this.findViewById(R.id.et_storeName);
		// Filters run in array order, so emotion input is screened before the length cap of
		// maxLength characters is applied.
		this.et_storeName.setFilters(new InputFilter[] { new EmotionInputFilter(),  new InputFilter.LengthFilter(maxLength)});
		this.et_storeName.setSingleLine();
		this.et_iduc_count = (TextView) this.findViewById(R.id.et_iduc_count);
		((TextView) this.findViewById(R.id.titleBarMiddleTitle)).setText("商场名称");
		this.findViewById(R.id.titleBarBack).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		this.findViewById(R.id.titleBarRight).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String marketName = et_storeName.getText().toString();
				// A blank name never reaches the server; the user only gets a prompt toast.
				if (!StringUtil.isBlank(marketName)) {
					initData(marketName);
				} else {
					showToast("请输入商场名称");
				}
			}
		});
		
		// The prefill runs before the TextWatcher is attached, so setText does not fire it; that
		// is why the counter is set by hand in both branches.
		if (!StringUtil.isBlank(this.defaultName)) {
			this.et_storeName.setText(this.defaultName);
			this.et_storeName.requestFocus();
			this.setCount(this.et_storeName.getText().length());
		}else{
			this.setCount(0);
		}
		this.et_storeName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int count = s.toString().length();
				setCount(count);
			}
		});
	}
	/**
	 * Builds the counter label from the given length, e.g. 7 gives "7/20".
	 */
	public void setCount(int count){
		String countStr = count + "/" + maxLength;
		this.et_iduc_count.setText(countStr);
	}

	private void initData(final String marketName)
	{
		// Without a store id nothing happens: no wait dialog, no request, no feedback.
		if(StringUtil.isBlank(this.storeid))
		{
			return;
		}
		showMBaseWaitDialog();
		// The wait dialog is closed in both callbacks. The result uses the same "StoreMarket_Name"
		// key the caller passed in, so the caller can read the saved name back.
		StoreMarketApi.updateMarketName(storeid, marketName, new BaseMetaCallBack<BaseMetaResponse>() {

			@Override
			public void onSuccess(BaseMetaResponse response, int id) {
				
				closeMBaseWaitDialog();
				Intent intent = new Intent();
				intent.putExtra("StoreMarket_Name", marketName);
				setResult(RESULT_OK, intent);
				finish();
			}

			@Override
			public void onError(int errorCode, String errorMsg, int id) {
				
				closeMBaseWaitDialog();
				showToast("网络异常");
			}

		});

	}

}
