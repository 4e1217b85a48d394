/*
 * Runs the last step of opening a takeaway store: the user picks a payment mode, and two requests
 * are then sent one after the other. The user chooses one of two mutually exclusive modes with
 * checkboxes. next() sends the store info, saves the returned storeid and then calls openStore(),
 * which opens the store with that id. On success, openStore() records step 5, then either goes to
 * the pay screen or refreshes login before closing. The loading dialog opened before the first
 * request stays up until the second request finishes or either one fails.
 */
package com.normelin.ui.activities.takeaways.forwardtakeaways;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.service.AutoLoginToRefreshUserInfoTask;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.OpenTakeawayUtil;
import com.normelin.utils.ToastUtil;
import com.normelin.utils.WoLianAgreementUtil;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.OpenTakeawayApi;
import com.alrevex.bean.takeaway.SupplyStoreInfoDataResponse;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

public class OpenTakeawayStoreFiveActivity extends BaseActivity implements View.OnClickListener {
	private Button mNextButton;// 下一步
	private CheckBox mNeedPayCheckBox;
	private CheckBox mNoPayCheckBox;
	private TextView mWolianTextView;
	/**
	 * Set in next() when the request is sent and read in openStore()'s success callback, so it
	 * holds the choice as submitted, not any later toggle.
	 */
	private boolean needPay;// 是否需要二次支付

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_takeaway_open_five);
		initTopView();
		initViews();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Tapping a row only checks its box and never unchecks it, so once a mode is chosen, one
		// mode stays selected; the checkbox listeners clear the other box.
		if (id == R.id.ll_need_pay) {
			if (!mNeedPayCheckBox.isChecked()) {
				mNeedPayCheckBox.setChecked(true);
			}
		} else if (id == R.id.ll_no_pay) {
			if (!mNoPayCheckBox.isChecked()) {
				mNoPayCheckBox.setChecked(true);
			}
		} else if (id == R.id.btn_next) {
			next();
		}
	}

	private void initViews() {
		findViewById(R.id.ll_need_pay).setOnClickListener(this);
		findViewById(R.id.ll_no_pay).setOnClickListener(this);
		mNextButton = (Button) findViewById(R.id.btn_next);
		mNeedPayCheckBox = (CheckBox) findViewById(R.id.cb_need_pay);
		mNoPayCheckBox = (CheckBox) findViewById(R.id.cb_no_pay);
		mWolianTextView = (TextView) findViewById(R.id.tv_wolian);
		mNextButton.setOnClickListener(this);
		// Reacts only when the box becomes checked. The setChecked(false) call from the other
		// listener comes back here with isChecked false and is ignored, so the two listeners do
		// not loop.
		mNeedPayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mNoPayCheckBox.setChecked(false);
					mNextButton.setEnabled(true);
					mNextButton.setText("去支付并提交审批");
				}
			}

		});
		mNoPayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mNeedPayCheckBox.setChecked(false);
					mNextButton.setEnabled(true);
					mNextButton.setText("提交审批");
				}
			}

		});
		// 点击提交申请按钮，即表示您同意《我连商家入驻协议》；
		String wolianStr = "点击提交申请按钮，即表示您同意《我连商家入驻协议》";
		// The span covers the last 10 characters, which is exactly 《我连商家入驻协议》, the agreement title
		// in its brackets; if the sentence changes, the offset must change with it.
		SpannableStringBuilder builder = new SpannableStringBuilder(wolianStr);
		ClickableSpan protocolSpan = new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(0xFFFF3C29);
				ds.setUnderlineText(false); // 去除超链接的下划线
			}
			@Override
			public void onClick(View widget) {
				WoLianAgreementUtil.toPersonalAgreement(OpenTakeawayStoreFiveActivity.this);
			}

		};
		// 设置点击问相关的Span的下标
		builder.setSpan(protocolSpan, wolianStr.length() - 10, wolianStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Without LinkMovementMethod, the TextView would not pass touches to the ClickableSpan,
		// and the agreement link would not respond.
		mWolianTextView.setMovementMethod(LinkMovementMethod.getInstance());
		mWolianTextView.setText(builder);
	}

	private void initTopView() {
		TopView mTopView = (TopView) findViewById(R.id.topView);
		mTopView.setTitle("开通外卖店铺");
		mTopView.setLeftImgVListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 完善商家信息
	 */
	private void next() {
		Map<String, String> params = new HashMap<>();
		needPay = mNeedPayCheckBox.isChecked();
		// Need-pay sends payPattern "1" and no-pay sends "2"; if neither is checked, a toast is
		// shown and no request is sent.
		if (mNeedPayCheckBox.isChecked()) {
			params.put("payPattern", "1");
		} else if (mNoPayCheckBox.isChecked()) {
			params.put("payPattern", "2");
		} else {
			ToastUtil.show("请选择开店模式");
			return;
		}
		// isOpenStore is "0" when adding info or upgrading, and "1" for a new store.
		params.put("isOpenStore", (OpenTakeawayUtil.isAddInfo() || OpenTakeawayUtil.isUpgrade()) ? "0" : "1");
		params.put("userid", OpenTakeawayUtil.getUserId());
		params.put("storeid", OpenTakeawayUtil.getStoreId());
		OpenTakeawayApi.supplyStoreInfoData(params, new BaseMetaCallBack<SupplyStoreInfoDataResponse>() {
			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
				// This dialog is hidden on each error path, or left open while openStore() runs
				// and hidden there.
				showLoadingDialog(true);
			}

			@Override
			public void onSuccess(SupplyStoreInfoDataResponse response, int id) {
				if (isFinishing()) {
					return;
				}
				SupplyStoreInfoDataResponse.Body body = response.body;
				if (body != null && !StringUtil.isEmpty(body.storeid)) {
					// The id must be saved before openStore(), because openStore() reads the
					// storeid back from OpenTakeawayUtil rather than taking it as a parameter.
					OpenTakeawayUtil.setStoreId(body.storeid);
				} else {
					showLoadingDialog(false);
					ToastUtil.show("服务器返回数据错误");
					return;
				}
				openStore();
			}

			@Override
			public void onError(int errorCode, String message, int id) {
				if (isFinishing()) {
					return;
				}
				showLoadingDialog(false);
				if (StringUtil.isEmpty(message)) {
					ToastUtil.show("网络错误");
					return;
				}
				ToastUtil.show(message);
			}

		}, null);
	}

	private void openStore() {
		OpenTakeawayApi.openTakeoutStore(OpenTakeawayUtil.getStoreId(), OpenTakeawayUtil.getUserId(),
				new BaseMetaCallBack<BaseMetaResponse>() {
					@Override
					public void onSuccess(BaseMetaResponse t, int id) {
						// The step is recorded before the isFinishing check, so progress is saved
						// even if the screen is already closing.
						OpenTakeawayUtil.setCompleteStep(5);
						if (isFinishing()) {
							return;
						}
						RoyalApplication.getInstance().setStoreType(1);
						showLoadingDialog(false);
						// Notifies subscribers of this tag that the supply-info flow is finished;
						// the payload is an empty string.
						EventBus.getDefault().post("", "tags_takeaway_supply_info_finish");
						// Need-pay goes to the payment screen; otherwise login is refreshed first
						// so that the store type set above is reflected in the user info.
						if (needPay) {
							// 是否需要二次支付
							ActivityJumpManager.toTakeawayOpenStorePayActivity(OpenTakeawayStoreFiveActivity.this);
							finish();
						} else {
							toLogin();
						}
					}

					@Override
					public void onError(int errorCode, String message, int id) {
						if (isFinishing()) {
							return;
						}
						showLoadingDialog(false);
						if (StringUtil.isEmpty(message)) {
							ToastUtil.show("网络错误");
							return;
						}
						ToastUtil.show(message);
					}

				}, null);
	}

	private void toLogin() {
		// Both callbacks hide the dialog and finish, so a failed login refresh still leaves the
		// screen.
		showLoadingDialog(true);
		AutoLoginToRefreshUserInfoTask.getInstance().handleActionLogin(this, new AutoLoginToRefreshUserInfoTask.ILoginCallback() {

			@Override
			public void onSuccess() {
				showLoadingDialog(false);
				finish();
			}

			@Override
			public void onError(int errorCode, String msg) {
				showLoadingDialog(false);
				finish();
			}
		});
	}
}
