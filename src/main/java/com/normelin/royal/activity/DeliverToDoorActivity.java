/*
 * Edits a shipping way's flat fare and whether it is the default. The way arrives as the data_info
 * parcelable. Saving first checks the typed fare against the way's maxFare, then sends smid, fare
 * and default flag through DeliverWayApi. On success it posts tag_shippinf_chenage so the way list
 * redraws, then closes.
 */
package com.normelin.royal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.deliver.DeliverWayApi;
import com.alrevex.bean.cityexpress.AllShippingListResponse;
import com.alrevex.bean.cityexpress.SaveShippingConfigResponse;
import com.alrevex.switchbutton.SwitchButton;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.MBaseEditTextView;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

/**
 * 配送方式：送货上门
 */
public class DeliverToDoorActivity extends MBaseActivity
{

	public static final String TITLE_TAG = "编辑配送方式";

	private TextView titleTv;
	private MBaseEditTextView mMoneyEditTv;
	private SwitchButton mSwitchBtn;
	private AllShippingListResponse.WayList info;
	private String smid;

	private void initView()
	{
		// smid stays null if the extra is missing or carries no smid.
		info = getIntent().getParcelableExtra("data_info");
		if (info != null && info.getSmid() != null)
		{
			smid = info.getSmid();
		}
		titleTv = findViewById(R.id.titleTv);
		mMoneyEditTv = findViewById(R.id.moneyEditTv);
		mSwitchBtn = findViewById(R.id.switchBtn);

		if (info != null && info.getIsDef() != null)
		{
			if (info.getIsDef().equals("0"))
			{
				mSwitchBtn.setChecked(false);
				titleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			else if (info.getIsDef().equals("1"))
			{
				mSwitchBtn.setChecked(true);
				titleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_default, 0);
			}
		}

		// info is read here without a null check, so this screen requires the data_info extra.
		mMoneyEditTv.setMBaseEditText(info.getFare());
	}

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState)
	{
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.delivertodoor_activity_layout);
		EventBus.getDefault().registerSticky(this);
		setTitle(TITLE_TAG);// 修改title
		initView();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void saveOnClick(View view)
	{
		// Only a fare strictly above the maximum is refused, and an equal one passes. Example: a
		// maxFare of 50.0 and an input of 60.0 give the toast 最大运费是50.0元 and no request is sent.
		double payInput = StringUtil.parseDoubleValue(info.getMaxFare());
		if (StringUtil.parseDoubleValue(mMoneyEditTv.getMBaseEditText()) > payInput)
		{
			showToast("最大运费是" + payInput + "元");
			return;
		}

		String isDef = mSwitchBtn.isChecked() == true ? "1" : "0";
		// The fare is sent as the typed text, not the parsed double.
		DeliverWayApi.saveShippingConfig(smid, mMoneyEditTv.getMBaseEditText(), isDef, new BaseMetaCallBack<SaveShippingConfigResponse>() {

			// The wait dialog opens in onBefore and closes in onAfter. An error shows the server
			// message and keeps the screen open.
			@Override
			public void onBefore(Request request, int id)
			{
				super.onBefore(request, id);
				showMBaseWaitDialog();
			}

			@Override
			public void onAfter(int id)
			{
				super.onAfter(id);
				closeMBaseWaitDialog();
			}

			@Override
			public void onSuccess(SaveShippingConfigResponse response, int id)
			{
				showToast("设置保存成功");
				EventBus.getDefault().post(new MBaseEvent(""), "tag_shippinf_chenage");
				finish();
			}

			@Override
			public void onError(int errorCode, String msg, int id)
			{
				showToast(msg);
			}
		});
	}
}
