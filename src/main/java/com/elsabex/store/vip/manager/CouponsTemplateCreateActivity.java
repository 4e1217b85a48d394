/*
 * Screen for creating a coupon template. Saving reads the name, face value, single-order threshold
 * and count, checks them in that order, and sends them with the store id through
 * VipManagerApi.createDiscouponTemplate. The value field gets a MoneyDoubleTextWatcher built with
 * maxCouponsValue, and the switch keeps isJoinPromotion in step. The right text in the top bar
 * saves and the left image closes the screen. The screen closes only when the server reports
 * success.
 */
package com.elsabex.store.vip.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.VipManagerApi;
import com.alrevex.bean.vipmanager.CommonVipManagerBean;
import com.alrevex.switchbutton.SwitchButton;

public class CouponsTemplateCreateActivity extends MBaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * The upper bound handed to the value field's text watcher; the save path does not check it
	 * again.
	 */
	private final double maxCouponsValue = 1000;

	private TopView mTopView;
	private EditText mEdtCouponName;
	private EditText mEdtCouponValue;
	private EditText mEdtCouponLimit;
	private TextView mEdtCouponNum;
	private SwitchButton mSwitchButton;

	private String isJoinPromotion = "0"; // 能否参加全场优惠，默认否，打开就是输入1

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.vip_marketing_coupons_template_create_activity);
		initView();
	}

	private void initView() {
		mTopView = (TopView) findViewById(R.id.topview);
		mTopView.setTitle("创建优惠券模板");
		mTopView.getTv_right().setText("保存");
		mTopView.setTv_rightVisibility(View.VISIBLE);
		mTopView.setLeftImgVListener(this);
		mTopView.setRightTxtVListener(this);

		mEdtCouponName = (EditText) findViewById(R.id.edt_vip_marketing_coupon_template_name);
		mEdtCouponValue = (EditText) findViewById(R.id.edt_vip_marketing_coupon_template_value);
		mEdtCouponLimit = (EditText) findViewById(R.id.edt_vip_marketing_coupon_template_limit);
		mEdtCouponNum = (TextView) findViewById(R.id.edt_vip_marketing_coupon_template_num);

		mEdtCouponValue
				.addTextChangedListener(new MoneyDoubleTextWatcher(
						mEdtCouponValue, maxCouponsValue, 0, false));

		mSwitchButton = (SwitchButton) findViewById(R.id.switchbutton_is_double);
		mSwitchButton.setOnCheckedChangeListener(this);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_right) {
			saveCouponTemplate();
		} else if (id == R.id.iv_left) {
			finish();
		}

	}

	private void saveCouponTemplate() {
		// 基本输入有效性验证
		String couponName = mEdtCouponName.getText().toString().trim();
		if (TextUtils.isEmpty(couponName)) {
			showToast("请填写优惠券名称");
			return;
		} 
		
		// A value that parses to zero is rejected, so a template always carries a non-zero face
		// value.
		String couponValue = mEdtCouponValue.getText().toString().trim();
		if (TextUtils.isEmpty(couponValue)) {
			showToast("请填写优惠券面值");
			return;
		} else if (Double.parseDouble(couponValue) == 0) {
			showToast("面值必须大于0");
			return;
		}
		
		String couponLimit = mEdtCouponLimit.getText().toString().trim();
		// A bare "." is rejected here because Double.parseDouble(".") would throw a
		// NumberFormatException in the comparison below.
		if (TextUtils.isEmpty(couponLimit) || ".".equals(couponLimit)) {
			showToast("请设置单笔使用限定金额");
			return;
		} else if (Double.parseDouble(couponValue) >= Double
				.parseDouble(couponLimit)) {
			showToast("您设置的面值不能大于或等于单笔订单满值, 请重新输入");
			return;
		}
		
		// The count is read from a TextView and passed on as a string with no check, so it may be
		// empty.
		String couponNum = mEdtCouponNum.getText().toString().trim();

		// Both callbacks hide this dialog, so the spinner ends on either outcome.
		showLoadingDialog(true);
		VipManagerApi.createDiscouponTemplate(com.normelin.royal.tools.AppTools.getStoreid(), couponName,
				Double.parseDouble(couponValue),
				Double.parseDouble(couponLimit), isJoinPromotion, couponNum,
				new BaseMetaCallBack<CommonVipManagerBean>() {

					@Override
					public void onError(int requestid, String s, int status) {
						// If the activity is closing while the request is still running, the
						// callback skips all UI work.
						if (isFinishing())
							return;
						showLoadingDialog(false);
						showToast("创建失败");
					}

					@Override
					public void onSuccess(CommonVipManagerBean t, int requestid) {
						if (isFinishing())
							return;
						showLoadingDialog(false);
						// A call can succeed at the transport level and still carry a failure, in
						// which case the message in meta is shown and the screen stays open.
						if (t.isSuccess()) {
							showToast("创建成功");
							finish();
						} else {
							showToast(t.meta.msg);
						}
					}
				});

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Keeps the flag as the string "1" or "0" because it is sent to the API in that form.
		isJoinPromotion = isChecked ? "1" : "0";
	}

}
