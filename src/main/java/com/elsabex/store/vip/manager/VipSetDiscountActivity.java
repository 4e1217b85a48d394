/*
 * Lets the store set a percentage discount for a group of members over a date range and submits it
 * with VipManagerApi.setMemberDiscount. The member ids, user ids and an optional member type come
 * in as intent extras. The two date pickers store their chosen times in starttimeDes and
 * endtimeDes, and the start year narrows the end picker. The save tap checks that both times are
 * set and in order and that ids are present, then shows a wait dialog and sends the request;
 * success closes the screen.
 */
package com.elsabex.store.vip.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.VipManagerApi;
import com.alrevex.bean.vipmanager.VipDiscountCouponInviteNewsBean;

public class VipSetDiscountActivity extends MBaseActivity implements View.OnClickListener
{
	private EditText disCountPercent;
	private TextView startTime;
	private TextView endTime;

	private String smemberids;
	private String userids;
	/**
	 * Member type sent with the request; it is "1" unless the intent carries "VipType".
	 */
	private String type = "1";

	protected void onMBaseCreate(Bundle savedInstanceState)
	{
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.vip_setdiscount_activity);
		findViewById(R.id.tv_save).setOnClickListener(this);
		findViewById(R.id.iv_left).setOnClickListener(this);
		startTime = (TextView) findViewById(R.id.startTime);
		endTime = (TextView) findViewById(R.id.endTime);
		disCountPercent = (EditText) findViewById(R.id.disCountPercent);
		startTime.setOnClickListener(this);
		endTime.setOnClickListener(this);

		// The watcher is given the range 0 to 100 for the percentage field.
		disCountPercent.addTextChangedListener(new VipLimitTextWatcher(this, disCountPercent, 0, 100, true));
		if (getIntent() != null)
		{
			smemberids = getIntent().getStringExtra("MemberIdsKey");
			userids = getIntent().getStringExtra("UserIdsKey");
			if (getIntent().hasExtra("VipType"))
				type = getIntent().getStringExtra("VipType");

		}

	}

	public void onClick(View v)
	{

		int id = v.getId();
		if (id == R.id.iv_left)
		{
			this.finish();

		}
		else if (id == R.id.startTime)
		{
			DialogUtil.getIntance().showDateDialog(VipSetDiscountActivity.this, false, 1950, new DialogUtil.IDataListener() {
				@Override
				public void dateConfirm(int year, int mouth, int day, long dataDes)
				{
					startTime.setText(year + "-" + mouth + "-" + day);
					// starttimeDes is what the save checks compare against; minYear is handed to
					// the end-date dialog as its lowest year.
					starttimeDes = dataDes;
					minYear = year;
				}
			});

		}
		else if (id == R.id.endTime)
		{
			DialogUtil.getIntance().showDateDialog(VipSetDiscountActivity.this, true, minYear, new DialogUtil.IDataListener() {
				@Override
				public void dateConfirm(int year, int mouth, int day, long dataDes)
				{
					// Only a strictly earlier end is refused here. For example, a start of 100 and
					// an end of 100 pass this check but are refused on save. With no start chosen
					// yet, starttimeDes is 0 and nothing is refused.
					if (starttimeDes > dataDes)
					{
						showToast("结束日期不能小于开始日期");
						return;
					}

					endTime.setText(year + "-" + mouth + "-" + day);
					endtimeDes = dataDes;
				}
			});

		}
		else if (id == R.id.tv_save)
		{
			int discount = VipUtil.getEditNum(disCountPercent, 1);
			// Both times start at 0, so 0 or less means that picker was never confirmed.
			if(starttimeDes <= 0)
			{
				showToast("请设置开始时间");
				return;
			}
			if(endtimeDes <= 0)
			{
				showToast("请设置结束时间");
				return;
			}

			if (endtimeDes <= starttimeDes)
			{
				showToast("结束时间不能小开始时间");
				return;
			}
			if (TextUtils.isEmpty(userids) || TextUtils.isEmpty(smemberids))
			{
				showToast("请设置会员");
				return;
			}
			showMBaseWaitDialog();
			VipManagerApi.setMemberDiscount(com.normelin.royal.tools.AppTools.getStoreid(), VipUtil.getStoreUserId(), type, userids, smemberids, starttimeDes + "", endtimeDes + "", discount, new BaseMetaCallBack<VipDiscountCouponInviteNewsBean>() {
				@Override
				public void onSuccess(VipDiscountCouponInviteNewsBean entity, int statuscode){
					if (VipSetDiscountActivity.this.isFinishing())
					{
						return;
					}
					closeMBaseWaitDialog();
					showToast(R.string.setDiscount_success);
					VipSetDiscountActivity.this.finish();
				}

				@Override
				public void onError(int state, String errMessage, int totalPage){
					if (VipSetDiscountActivity.this.isFinishing())
					{
						return ;
					}
					closeMBaseWaitDialog();
					showToast(errMessage);
				}
			});

		}

	}


	/**
	 * Times from the date dialogs, sent as decimal strings; 0 means not chosen yet.
	 */
	long starttimeDes;
	long endtimeDes;
	private int minYear = 1950;

}
