/*
 * Sends a cash voucher built from a chosen template to the members passed in the intent, over a
 * date range, through VipManagerApi.setCashcoupon. Tapping the template field fetches the store's
 * template list with type 2. An empty list offers to open VoucherTemplateCreateActivity; otherwise
 * a choice dialog sets templateId and the field text. The date pickers fill starttimeDes and
 * endtimeDes, and the send tap checks the template, both times and their order before showing a
 * wait dialog; success closes the screen.
 */
package com.elsabex.store.vip.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.VipManagerApi;
import com.alrevex.bean.vipmanager.TemplateListBean;
import com.alrevex.bean.vipmanager.VipDiscountCouponInviteNewsBean;

public class VipSetVouchersActivity extends MBaseActivity implements View.OnClickListener
{
	private TextView selectVourcherModel;
	private TextView startTime;
	private TextView endTime;

	/**
	 * Stays -1 until a template is picked; the send check refuses any id of 0 or less.
	 */
	private int templateId = -1;
	private String smemberids;
	private String userids;
	/**
	 * Sent unchanged as the member type unless the intent carries "VipType".
	 */
	private String type = "1"; // 选择会员类型

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState)
	{
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.vip_setvouchers_activity);
		findViewById(R.id.iv_left).setOnClickListener(this);
		selectVourcherModel = (TextView) findViewById(R.id.selectVourcherModel);
		selectVourcherModel.setOnClickListener(this);

		startTime = (TextView) findViewById(R.id.startTime);
		startTime.setOnClickListener(this);

		endTime = (TextView) findViewById(R.id.endTime);
		endTime.setOnClickListener(this);

		findViewById(R.id.tv_send).setOnClickListener(this);

		if (getIntent() != null)
		{
			smemberids = getIntent().getStringExtra("MemberIdsKey");
			userids = getIntent().getStringExtra("UserIdsKey");
			if (getIntent().hasExtra("VipType"))
				type = getIntent().getStringExtra("VipType");
		}
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.iv_left)
		{
			this.finish();

		}
		else if (id == R.id.selectVourcherModel)
		{
			showMBaseWaitDialog();
			// The list is fetched again on every tap, so templates created in the meantime appear
			// the next time.
			VipManagerApi.getCouponVoucherTemplateList(com.normelin.royal.tools.AppTools.getStoreid() , 2 , new BaseMetaCallBack<TemplateListBean>() {
				@Override
				public void onSuccess(TemplateListBean entity, int statuscode){
					if (VipSetVouchersActivity.this.isFinishing())
					{
						return;
					}
					closeMBaseWaitDialog();
					// An absent or empty body means no voucher template exists. The dialog's
					// confirm button opens the template creator, and cancel has a null listener.
					// The wait dialog is already closed at this point.
					if ((entity.getBody() == null) || (entity.getBody().size() == 0))
					{
						com.normelin.royal.util.DialogUtil.getOkCancelTipDialog(
							VipSetVouchersActivity.this,
							"温馨提示",
							"亲,您还没创建代金券模板哦,现在去创建吧!",
							"确定",
							"取消",
							new View.OnClickListener() {
								public void onClick(View v)
								{
									VipSetVouchersActivity.this
										.startActivity(new Intent(
											VipSetVouchersActivity.this,
											VoucherTemplateCreateActivity.class));
								}
							},
							null).show();
						return;
					}
					// The current templateId is passed along with the list; a null selection
					// leaves both the id and the label as they were.
					DialogUtil.getIntance().showTextMobanDialog(VipSetVouchersActivity.this,
																entity.getBody(), templateId, new DialogUtil.IVipListener<TemplateListBean.BodyBean>() {
								@Override
								public void selectVipLable(TemplateListBean.BodyBean obj){
									if (obj != null)
									{
										templateId = obj.getTemplateid();
										selectVourcherModel.setText(obj.getTemplateName());
									}
								}
							});

				}

				@Override
				public void onError(int state, String errMessage, int totalPage){
					if (VipSetVouchersActivity.this.isFinishing())
					{
						return ;
					}
					closeMBaseWaitDialog();
					showToast(errMessage);
				}
			});

		}
		else if (id == R.id.startTime)
		{
			DialogUtil.getIntance().showDateDialog(VipSetVouchersActivity.this, false, 1950, new DialogUtil.IDataListener() {
				@Override
				public void dateConfirm(int year, int mouth, int day, long dataDes)
				{
					// The start year becomes the lowest year offered by the end-date dialog;
					// before any start is picked, the end dialog starts from 1950.
					minYear = year;
					startTime.setText(year + "-" + mouth + "-" + day);
					starttimeDes = dataDes;
				}
			});

		}
		else if (id == R.id.endTime)
		{
			DialogUtil.getIntance().showDateDialog(VipSetVouchersActivity.this, true, minYear, new DialogUtil.IDataListener() {
				@Override
				public void dateConfirm(int year, int mouth, int day, long dataDes)
				{
					// An end equal to the start passes here, but the send check rejects it because
					// it needs endtimeDes strictly greater. For example, 100 and 100 are accepted
					// here and refused on send.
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
		else if (id == R.id.tv_send)
		{
			// The checks run in this order and stop at the first failure, so each tap shows at
			// most one toast.
			if(templateId <= 0)
			{
				showToast("请设置代金券模板");
				return;
			}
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
				showToast("结束时间不能小于开始时间");
				return;
			}

			showMBaseWaitDialog();
			// The template id and both times are sent as decimal strings; userids and smemberids
			// go as received from the intent.
			VipManagerApi.setCashcoupon(com.normelin.royal.tools.AppTools.getStoreid(), VipUtil.getStoreUserId(), type, userids, this.smemberids, templateId + "", starttimeDes + "", endtimeDes + "" , new BaseMetaCallBack<VipDiscountCouponInviteNewsBean>() {
				@Override
				public void onSuccess(VipDiscountCouponInviteNewsBean entity, int statuscode){
					if (VipSetVouchersActivity.this.isFinishing())
					{
						return;
					}
					closeMBaseWaitDialog();
					showToast(R.string.sendVouchers_success);
					VipSetVouchersActivity.this.finish();

				}

				@Override
				public void onError(int state, String errMessage, int totalPage){
					if (VipSetVouchersActivity.this.isFinishing())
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
	 * Times from the date dialogs; they stay 0 until chosen, which the send checks treat as unset.
	 */
	long endtimeDes;
	long starttimeDes;
	private int minYear = 1950;
}
