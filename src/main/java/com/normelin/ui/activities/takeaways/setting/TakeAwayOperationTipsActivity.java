/*
 * A settings screen with two switches bound to takeaway popup preferences kept by
 * TakeAwayVolumeSetting: the refund confirmation popup and the reminder for unconfirmed
 * self-pickup orders. initData sets each switch from the stored value before attaching its
 * listener, so this initial state is not written back; after that, every toggle saves at once. The
 * back image finishes the activity.
 */
package com.normelin.ui.activities.takeaways.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal_home.R;
import com.alrevex.switchbutton.SwitchButton;

//外卖操作提醒
public class TakeAwayOperationTipsActivity extends BaseActivity implements View.OnClickListener {

	private ImageView ivBack;
	private SwitchButton swBtnRefundPop;
	private SwitchButton swBtnNowConfirmPop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.takeaway_operation_tips_activty);
		// initView must run first, because initData uses the switches it looks up.
		initView();
		initData();
	}

	/**
	 * @Description 初始化控件
	 */
	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		swBtnRefundPop = (SwitchButton) findViewById(R.id.swbtn_refundPop);
		swBtnNowConfirmPop = (SwitchButton) findViewById(R.id.swbtn_nowConfirmPop);
	}

	/**
	 * @Description 初始化数据
	 */
	private void initData() {
		//主动退款弹窗
		swBtnRefundPop.setChecked(TakeAwayVolumeSetting.getIntance().getRefundOrderConfirmPop());
		//自提订单未确认弹窗提醒
		swBtnNowConfirmPop.setChecked(TakeAwayVolumeSetting.getIntance().getNowOrderConfirmPop());

		swBtnRefundPop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton swbtnStatus, boolean isChecked) {
				// Each change is persisted immediately; the screen has no separate save step.
				TakeAwayVolumeSetting.getIntance().setRefundOrderConfirmPop(isChecked);
			}
		});
		swBtnNowConfirmPop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton swbtnStatus, boolean isChecked) {
				TakeAwayVolumeSetting.getIntance().setNowOrderConfirmPop(isChecked);

			}
		});
	}


	@Override
	public void onClick(View v) {
		// Only the back image registers this activity as its click listener, so the other ids need
		// no case.
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
		}
	}
}
