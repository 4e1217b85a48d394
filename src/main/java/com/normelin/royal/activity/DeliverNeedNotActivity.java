/*
 * Edits a shipping way that has no fare to set. The way arrives as the data_info parcelable, and
 * the switch shows whether it is the default. Saving sends the smid and the default flag. On
 * success it posts tag_shippinf_chenage so the way list redraws, then closes.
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

import okhttp3.Request;

import org.simple.eventbus.EventBus;

/**
 * 配送方式：无需配置
 */
public class DeliverNeedNotActivity extends MBaseActivity
{

	public static final String TITLE_TAG = "编辑配送方式";

	private TextView titleTv;
	private SwitchButton mSwitchBtn;
	private AllShippingListResponse.WayList info;
	private String smid;

	private void initView()
	{
		// If the extra is missing or has no smid, smid stays null and is sent as null on save.
		info = getIntent().getParcelableExtra("data_info");
		if (info != null && info.getSmid() != null)
		{
			smid = info.getSmid();
		}

		titleTv = findViewById(R.id.titleTv);
		mSwitchBtn = findViewById(R.id.switchBtn);

		// isDef 1 turns the switch on and shows the default icon, and 0 turns it off. Any other
		// value leaves the layout's initial state.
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
	}

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState)
	{
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.deliverneednot_activity_layout);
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
		// The fare is passed as null, so only the default flag is set.
		String isDef = mSwitchBtn.isChecked() == true ? "1" : "0";
		DeliverWayApi.saveShippingConfig(smid, null, isDef, new BaseMetaCallBack<SaveShippingConfigResponse>() {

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
