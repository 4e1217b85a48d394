/*
 * Screen for sending a discount coupon to the members and users whose ids arrive in the starting
 * Intent. The user picks a coupon template, which is loaded from the server and then cached. The
 * user also picks whether the coupon applies to all goods or to goods chosen in
 * SendDiscouponSelectGoodsActivity, and picks start and end dates in DialogUtil's date dialog,
 * whose result returns through dateConfirm. The send button in the top bar checks these choices in
 * order and only then calls VipManagerApi.setDiscoupon; success closes the screen. isEffectStart
 * must be set before a date dialog opens, because dateConfirm uses it to decide which date it
 * received.
 */
package com.elsabex.store.vip.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.VipManagerApi;
import com.alrevex.bean.vipmanager.CommonVipManagerBean;
import com.alrevex.bean.vipmanager.TemplateListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the top bar, the listener for the coupon-type radio group and
 * DialogUtil's date receiver.
 */
public class SendDiscouponActivity extends MBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, DialogUtil.IDataListener {
	/**
	 * Request code for selecting the goods the coupon applies to
	 */
	public static final int SEND_DISCOUPON_SELECT_GOODS = 1010;

	/**
	 * Read from the MemberIdsKey and UserIdsKey extras and passed unchanged to the send request;
	 * either stays null if its extra is absent.
	 */
	private String smemberids,userids;

	private String mCouponType = "2";//1: all goods, 2: selected goods

	/**
	 * Sent as the first type argument of setDiscoupon; replaced by the VipType extra when that
	 * extra is present.
	 */
	private String type = "1";

	private TopView mTopView;

	private RadioGroup mRadioGroup;

	private RadioButton mRbCouponAllType;

	private TextView mTvEffectTimeStart;

	private TextView mTvEffectTimeEnd;

	private TextView mTvGoodsForCoupon;
	/**
	 * Comma separated ids of the selected goods
	 */
	private String mCouponGoodsIds;

	private TextView mTvCouponTemplate;

	private LinearLayout mLlGoodsForCoupon;
	/**
	 * Selected coupon template
	 */
	private TemplateListBean.BodyBean mCashcouponTemplatesBean;

	private List<TemplateListBean.BodyBean>   mTemplateList = new ArrayList<>();

	/**
	 * Timestamp from the date dialog; 0 means not yet chosen, which the send checks reject.
	 */
	private long mEffectStartTime;

	private long mEffectEndTime;
	/**
	 * Whether the date dialog currently picks the start date
	 */
	private boolean isEffectStart;
	/**
	 * Earliest year offered by the end date dialog
	 */
	private int minYear = 1950;

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.send_discoupon_activity);
		if (getIntent() != null) {
			smemberids = getIntent().getStringExtra("MemberIdsKey");
			userids = getIntent().getStringExtra("UserIdsKey");
			if (getIntent().hasExtra("VipType")) {
				type = getIntent().getStringExtra("VipType");
			}
		}
		initView();
	}

	private void initView() {
		mTopView = findViewById(R.id.topview);
		mTopView.setLeftImgVListener(this);
		mTopView.setTitle("\u8bbe\u7f6e\u4f18\u60e0\u5238");
		mTopView.getTv_right().setText("\u53d1\u9001");
		mTopView.setTv_rightVisibility(View.VISIBLE);
		mTopView.setRightTxtVListener(this);
		mRadioGroup = findViewById(R.id.rg_coupon_type);
		mRadioGroup.setOnCheckedChangeListener(this);
		mRbCouponAllType = findViewById(R.id.rb_coupon_all_type);
		mTvEffectTimeStart = findViewById(R.id.tv_effect_time_start);
		mTvEffectTimeEnd = findViewById(R.id.tv_effect_time_end);
		mTvGoodsForCoupon = findViewById(R.id.tv_goods_for_coupon);
		mTvCouponTemplate = findViewById(R.id.tv_coupon_template);
		mLlGoodsForCoupon = findViewById(R.id.layout_goods_for_coupon);
		// Checking the all-goods button fires onCheckedChanged, so the screen starts with
		// mCouponType "1" and the goods row hidden, despite the field's initial "2".
		mRbCouponAllType.setChecked(true);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_left) {
			finish();
		} else if (id == R.id.tv_right) { // send
			if (mCashcouponTemplatesBean == null) {
				showToast("\u8bf7\u9009\u62e9\u4f18\u60e0\u5238\u6a21\u677f");
				return;
			}

			// Goods are required only for the selected-goods type "2".
			if ("2".endsWith(mCouponType)) {
				if (AppTools.isEmpty(mCouponGoodsIds)) {
					showToast("\u8bf7\u9009\u62e9\u53ef\u4f7f\u7528\u4f18\u60e0\u7684\u5546\u54c1");
					return;
				}
			}

			if(mEffectStartTime <= 0){
				showToast("\u8bf7\u9009\u62e9\u5f00\u59cb\u65f6\u95f4");
				return;
			}

			if(mEffectEndTime <= 0){
				showToast("\u8bf7\u9009\u62e9\u7ed3\u675f\u65f6\u95f4");
				return;
			}

			// An end timestamp equal to the start passes dateConfirm but is rejected here, so
			// equal dates fail only at send time.
			if(mEffectEndTime <= mEffectStartTime){
				showToast("\u7ed3\u675f\u65f6\u95f4\u4e0d\u80fd\u5c0f\u4e8e\u5f00\u59cb\u65f6\u95f4");
				return;
			}
			sendCouponVoucher();
		}
	}

	private void sendCouponVoucher() {
		showMBaseWaitDialog("\u53d1\u9001\u4e2d...");
		// The template id and timestamps go as strings. mCouponGoodsIds is empty for the all-goods
		// type because onCheckedChanged clears it.
		VipManagerApi.setDiscoupon(AppTools.getStoreid(),VipUtil.getStoreUserId(),type,mCouponType, userids,smemberids,String.valueOf(mCashcouponTemplatesBean.getTemplateid()),
		mCouponGoodsIds,String.valueOf(mEffectStartTime), String.valueOf(mEffectEndTime), new BaseMetaCallBack<CommonVipManagerBean>() {

			@Override
			public void onSuccess(CommonVipManagerBean data, int status) {
				// Skips dialog and toast work when the screen is already closing.
				if (isFinishing()) {
					return;
				}
				closeMBaseWaitDialog();
				showToast("\u53d1\u9001\u4f18\u60e0\u5238\u6210\u529f");
				finish();
			}

			@Override
			public void onError(int error, String msg, int stats) {
				if (isFinishing()) {
					return;
				}
				closeMBaseWaitDialog();
				showToast(msg);
			}
		});
	}

	public void onGoodsForCoupon(View view) {
		Intent intent = new Intent();
		intent.setClass(this, SendDiscouponSelectGoodsActivity.class);
		if (!AppTools.isEmpty(mCouponGoodsIds)) {
			// Splits the stored ids so the goods screen receives the current selection under the
			// "list" extra. "3,7" becomes ["3", "7"], and a single id becomes a one-element list.
			ArrayList<String> list = new ArrayList<>();
			if (mCouponGoodsIds.contains(",")) {
				String[] split = mCouponGoodsIds.split(",");
				for (int i=0; i<split.length; i++ ){
					list.add(split[i]);
				}
			}else {
				list.add(mCouponGoodsIds);
			}
			intent.putStringArrayListExtra("list",list);
		}
		startActivityForResult(intent, SEND_DISCOUPON_SELECT_GOODS);
	}

	public void onEffectStartTime(View view) {
		isEffectStart = true;
		// The start dialog always offers years from 1950. The end dialog below offers years from
		// minYear, which dateConfirm sets to the chosen start year.
		DialogUtil.getIntance().showDateDialog(this, false, 1950, this);
	}

	public void onEffectEndTime(View view) {
		isEffectStart = false;
		DialogUtil.getIntance().showDateDialog(this, true, minYear, this);
	}

	public void onCouponTemplate(View view) {
		if (isFinishing()) {
			return;
		}
		// -1 tells the picker that no template is currently selected.
		int defaultTemplateId = mCashcouponTemplatesBean == null ? -1 : mCashcouponTemplatesBean.getTemplateid();
		// Uses the cached templates when there are any. Otherwise it fetches them and caches a
		// non-empty result, so later taps skip the request.
		if (mTemplateList != null && mTemplateList.size() > 0) {
			DialogUtil.getIntance().showTextMobanDialog(this, mTemplateList,defaultTemplateId, new DialogUtil.IVipListener<TemplateListBean.BodyBean>() {
				@Override
				public void selectVipLable(TemplateListBean.BodyBean selectTupleBean) {
					mCashcouponTemplatesBean = selectTupleBean;
					mTvCouponTemplate.setText(selectTupleBean.getTemplateName());
				}
			});
		} else {
			showMBaseWaitDialog("\u52a0\u8f7d\u4e2d...");
			VipManagerApi.getCouponVoucherTemplateList(AppTools.getStoreid(),1, new BaseMetaCallBack<TemplateListBean>() {
				@Override
				public void onSuccess(TemplateListBean data, int status) {
					if (isFinishing()) {
						return;
					}
					closeMBaseWaitDialog();
					// An empty result leaves the cache empty, so the next tap fetches again.
					// Instead of a picker, the user is offered CouponsTemplateCreateActivity.
					if(data.getBody() != null && data.getBody().size() > 0){
						mTemplateList.clear();
						mTemplateList.addAll(data.getBody());
						DialogUtil.getIntance().showTextMobanDialog(SendDiscouponActivity.this, data.getBody(), defaultTemplateId,
								new DialogUtil.IVipListener<TemplateListBean.BodyBean>() {
							@Override
							public void selectVipLable(TemplateListBean.BodyBean selectTupleBean) {
								mCashcouponTemplatesBean = selectTupleBean;
								mTvCouponTemplate.setText(selectTupleBean.getTemplateName());
							}
						});
					}else {
						// No template yet: offer to create one
						com.normelin.royal.util.DialogUtil.getOkCancelTipDialog(SendDiscouponActivity.this,
								"\u6e29\u99a8\u63d0\u793a", "\u4eb2,\u60a8\u8fd8\u6ca1\u521b\u5efa\u6a21\u677f\u54e6,\u73b0\u5728\u53bb\u521b\u5efa\u5427!", "\u786e\u5b9a", "\u53d6\u6d88",
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										startActivity(new Intent(SendDiscouponActivity.this, CouponsTemplateCreateActivity.class));
									}
								}, null).show();
					}

				}

				@Override
				public void onError(int error, String msg, int stats) {
					if (isFinishing()) {
						return;
					}
					closeMBaseWaitDialog();
					showToast(msg);
				}
			});

		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		boolean isAll = checkedId == R.id.rb_coupon_all_type;
		// Any type change drops the selected goods, so switching back to selected goods requires
		// choosing them again.
		mCouponGoodsIds = "";
		if (isAll) {
			mCouponType = "1";
			mLlGoodsForCoupon.setVisibility(View.GONE);
		} else {
			mCouponType = "2";
			mLlGoodsForCoupon.setVisibility(View.VISIBLE);
			mTvGoodsForCoupon.setText("\u70b9\u51fb\u9009\u62e9\u5546\u54c1");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SEND_DISCOUPON_SELECT_GOODS) {
			// A missing result Intent or empty goodIds, as when the user backs out, keeps the
			// earlier selection.
			String goodIds = data != null ? data.getStringExtra("goodIds") : null;
			if (!AppTools.isEmpty(goodIds)) {
				mCouponGoodsIds = goodIds;
				mTvGoodsForCoupon.setText("\u5df2\u9009\u62e9\u5546\u54c1");
			}
		}
	}

	@Override
	public void dateConfirm(int year, int monthOfYear, int dayOfMonth, long timesta) {
		// Pads month and day to two digits, so month 3 and day 5 give year-03-05.
		String time = year + "-" + String.format("%02d", monthOfYear) + "-" + String.format("%02d", dayOfMonth);
		if (isEffectStart) {
			mEffectStartTime = timesta;
			// Later end dialogs start their year range at this year.
			minYear = year;
			mTvEffectTimeStart.setText(time);
		} else {
			// Rejects an end earlier than the start without storing it. While no start is chosen,
			// mEffectStartTime is 0, so any positive end passes.
			if (mEffectStartTime > timesta) {
				showToast("\u7ed3\u675f\u65e5\u671f\u4e0d\u80fd\u5c0f\u4e8e\u5f00\u59cb\u65e5\u671f");
				return;
			}
			mEffectEndTime = timesta;
			mTvEffectTimeEnd.setText(time);
		}
	}

}
