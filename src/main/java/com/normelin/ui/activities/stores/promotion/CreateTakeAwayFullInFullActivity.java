/*
 * Handles one full-reduction or full-gift promotion in one of three modes taken from the isCreate
 * extra: create, edit or read-only view. When a promotionId is passed, the promotion is fetched
 * and setData fills the title, times, push target and rule strings. The rule strings go to
 * SetPrivilegesActivity and are replaced by whatever it returns. Saving validates the form, shows
 * a confirmation once, then calls the edit or create API and posts a list-refresh event before
 * finishing. Times arrive from TimeSelectorDialog through choseTime and are kept both as
 * milliseconds and as cell text, and the cell text is what gets submitted.
 */
package com.normelin.ui.activities.stores.promotion;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.home.index.star.NewPortalActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseActivity;
import com.elsabex.dialog.TimeSelectorDialog;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.promotion.PromotionApi;
import com.alrevex.bean.promotion.BasePromotionResponse;
import com.alrevex.bean.promotion.PromotionFullInfoResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.widget.FilterEmojiEditText;
import com.alrevex.widget.cellview.BaseCellView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 创建满抵满送（满减 / 满送）活动。isCreate：0 新建，1 编辑，2 查看。
 * 优惠规则在 SetPrivilegesActivity 中设置：promotionType、满足金额 fullmoneys，满减时的抵扣金额
 * hypothecateMoneys，满送时的赠品名称 giftSkunames 与份数 giftSkunums（均以逗号分隔）。
 */
public class CreateTakeAwayFullInFullActivity extends MBaseActivity implements View.OnClickListener, TimeSelectorDialog.TimeSelectorListener {

	/**
	 * Request code that onActivityResult matches for the privileges screen.
	 */
	private static final int CODE_SET_PRIVILEGES = 3;

	private TopView topView;
	private LinearLayout llMember, llCity;
	private RelativeLayout relCrowd;
	private BaseCellView baseCellViewSetting, baseCellViewStartTime, baseCellViewEndTime;
	private TextView tvSave, tvDelete, tvHaveLength;
	private CheckBox cbSendMsg, cbCrowd, cbCity, cbMember;
	private FilterEmojiEditText etPromotionTitle;

	/**
	 * 新建，编辑，或者查看,0,新建,1,编辑,2,查看
	 */
	private int isCreate = 0;
	private String promotionId = "";
	private boolean canPushPromotionIm = false;
	/**
	 * Set once the privileges screen returns a result; together with isCreate != 0 it makes that
	 * screen open in edit state.
	 */
	private boolean isEdit = false;
	/**
	 * The first valid save press shows the confirmation dialog; every later press submits
	 * directly, even if the dialog was cancelled.
	 */
	private boolean isShowedSureDialog = false;

	/**
	 * Rule values are held as comma-joined strings with one entry per rule, in order; two rules
	 * with full amounts 100 and 200 give fullmoneys "100,200".
	 */
	private String promotionType = "";
	private String fullmoneys = "";
	private String hypothecateMoneys = "";
	private String giftSkunames = "";
	private String giftSkunums = "";

	/**
	 * Tells choseTime whether the open picker is setting the start time (true) or the end time.
	 */
	private boolean isEffectStart;
	/**
	 * The start date is the lower bound for the end picker; both times are epoch milliseconds and
	 * stay 0 until set.
	 */
	private Date mEffectStartDate;
	private long mEffectStartTime, mEffectEndTime;
	/**
	 * Reopens both pickers at the last chosen start hour.
	 */
	private int mEffectStartHour;
	private MBaseSimpleDialog tipDialog;

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.activity_promotion_create_full_in_full_to_send);
		if (getIntent() != null) {
			// Missing extras fall back to create mode with no IM push options.
			isCreate = getIntent().getIntExtra("isCreate", 0);
			promotionId = getIntent().getStringExtra("promotionId");
			canPushPromotionIm = getIntent().getBooleanExtra("canPushPromotionIm", false);
		}
		initView();
		loadData();
	}

	private void initView() {
		topView = (TopView) findViewById(R.id.topView);
		topView.setTitle(isCreate == 0 ? "创建满抵满送" : "满抵满送");
		// The tutorial link is offered in create and edit modes but not in view mode.
		if (isCreate != 2) {
			topView.getTv_right().setVisibility(View.VISIBLE);
			topView.getTv_right().setText("使用教程");
			topView.getTv_right().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CreateTakeAwayFullInFullActivity.this, NewPortalActivity.class);
					intent.putExtra("portal_title", "使用教程");
					intent.putExtra("portal_url", UrlContainer.getPromotionUseExplainH5Url());
					startActivity(intent);
				}
			});
		}
		topView.getIv_left().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		llMember = (LinearLayout) findViewById(R.id.llMember);
		llCity = (LinearLayout) findViewById(R.id.llCity);
		relCrowd = (RelativeLayout) findViewById(R.id.relCrowd);
		baseCellViewSetting = (BaseCellView) findViewById(R.id.baseCellViewSetting);
		baseCellViewStartTime = (BaseCellView) findViewById(R.id.baseCellViewStartTime);
		baseCellViewEndTime = (BaseCellView) findViewById(R.id.baseCellViewEndTime);
		// 人群、参与限制与活动标签只用于限时抢购
		findViewById(R.id.baseCellViewActive).setVisibility(View.GONE);
		findViewById(R.id.baseCellViewUser).setVisibility(View.GONE);
		findViewById(R.id.tvTag).setVisibility(View.GONE);
		findViewById(R.id.tvExample).setVisibility(View.GONE);

		etPromotionTitle = (FilterEmojiEditText) findViewById(R.id.et_promotionTitle);
		tvHaveLength = (TextView) findViewById(R.id.tv_have_length);
		tvSave = (TextView) findViewById(R.id.tvSave);
		tvDelete = (TextView) findViewById(R.id.tvDelete);
		etPromotionTitle.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The counter only displays the length against a fixed 20, so seven characters
				// show "7/20".
				tvHaveLength.setText(s.length() + "/" + 20);
			}
		});

		baseCellViewStartTime.setOnClickListener(this);
		baseCellViewEndTime.setOnClickListener(this);
		baseCellViewSetting.setOnClickListener(this);
		tvSave.setOnClickListener(this);
		tvDelete.setOnClickListener(this);

		cbSendMsg = (CheckBox) findViewById(R.id.cbSendMsg);
		cbCrowd = (CheckBox) findViewById(R.id.cbCrowd);
		cbCity = (CheckBox) findViewById(R.id.cbCity);
		cbMember = (CheckBox) findViewById(R.id.cbMember);
		// The four boxes work like a radio group: checking one unchecks the others, while
		// unchecking one can leave all four off.
		final CheckBox[] boxes = {cbSendMsg, cbCrowd, cbCity, cbMember};
		for (final CheckBox box : boxes) {
			box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						for (CheckBox other : boxes) {
							if (other != box) {
								other.setChecked(false);
							}
						}
					}
				}
			});
		}
		// Default choice; getPushMessageType maps it to an empty push type.
		cbSendMsg.setChecked(true);
		// 只有能推送 IM 营销消息时才显示会员、同城与人群推送
		llMember.setVisibility(canPushPromotionIm ? View.VISIBLE : View.GONE);
		llCity.setVisibility(canPushPromotionIm ? View.VISIBLE : View.GONE);
		relCrowd.setVisibility(canPushPromotionIm ? View.VISIBLE : View.GONE);

		// View mode locks every input and hides the bottom bar, but the privileges cell stays
		// clickable, so the rules can still be opened with isCreate 2 passed on.
		if (isCreate == 2) {
			etPromotionTitle.setEnabled(false);
			tvSave.setVisibility(View.GONE);
			tvDelete.setEnabled(false);
			for (CheckBox box : boxes) {
				box.setEnabled(false);
			}
			baseCellViewStartTime.setEnabled(false);
			baseCellViewEndTime.setEnabled(false);
			findViewById(R.id.llBottom).setVisibility(View.GONE);
		}
	}

	private void loadData() {
		// Nothing to fetch when there is no id, so the form stays blank.
		if (AppTools.isEmpty(promotionId)) {
			return;
		}
		showMBaseWaitDialog();
		PromotionApi.getPromotionInfoFromId(promotionId, new BaseMetaCallBack<PromotionFullInfoResponse>() {
			@Override
			public void onSuccess(PromotionFullInfoResponse response, int statusCode) {
				closeMBaseWaitDialog();
				// A response without a body only closes the wait dialog and leaves the form
				// unchanged.
				if (response.getBody() != null) {
					setData(response.getBody());
				}
			}

			@Override
			public void onError(int statusCode, String error, int resultCode) {
				closeMBaseWaitDialog();
				showToast(error);
			}
		}, "getPromotionInfoFromId");
	}

	private void setData(PromotionFullInfoResponse.BodyBean data) {
		etPromotionTitle.setText(data.getPromotionName());
		promotionType = data.getPromotionType();
		// Non-positive times count as unset and leave the cell as it was; mEffectStartHour is not
		// set here.
		if (data.getPromotionStartTime() > 0) {
			mEffectStartTime = data.getPromotionStartTime();
			mEffectStartDate = new Date(mEffectStartTime);
			baseCellViewStartTime.setRightContent(AppTools.transferLongToDate("yyyy-MM-dd HH:mm", data.getPromotionStartTime()));
		}
		if (data.getPromotionEndTime() > 0) {
			mEffectEndTime = data.getPromotionEndTime();
			baseCellViewEndTime.setRightContent(AppTools.transferLongToDate("yyyy-MM-dd HH:mm", data.getPromotionEndTime()));
		}
		// Push codes are "1" member, "2" same city and "3" crowd, with anything else meaning the
		// plain message box. The matching row is made visible even when IM push was not allowed,
		// so a saved choice still shows.
		String push = data.getPushMessageObj();
		if ("1".equals(push)) {
			llMember.setVisibility(View.VISIBLE);
			cbMember.setChecked(true);
		} else if ("2".equals(push)) {
			llCity.setVisibility(View.VISIBLE);
			cbCity.setChecked(true);
		} else if ("3".equals(push)) {
			relCrowd.setVisibility(View.VISIBLE);
			cbCrowd.setChecked(true);
		} else {
			cbSendMsg.setChecked(true);
		}

		// Each rule field is gathered into its own list and empty values are skipped, so the four
		// lists can differ in length; a reduction rule with no gift name adds nothing to names.
		StringBuilder money = new StringBuilder();
		StringBuilder hypothecate = new StringBuilder();
		StringBuilder names = new StringBuilder();
		StringBuilder nums = new StringBuilder();
		List<PromotionFullInfoResponse.RulesBean> rules = data.getRules();
		if (rules != null) {
			for (PromotionFullInfoResponse.RulesBean rule : rules) {
				appendValue(money, rule.getFullmoney());
				appendValue(hypothecate, rule.getHypothecateMoney());
				appendValue(names, rule.getGiftSkuname());
				appendValue(nums, rule.getGiftSkunum());
			}
		}
		fullmoneys = money.toString();
		hypothecateMoneys = hypothecate.toString();
		giftSkunames = names.toString();
		giftSkunums = nums.toString();
		// The cell reads as set only when at least one full amount exists.
		if (!TextUtils.isEmpty(fullmoneys)) {
			baseCellViewSetting.setRightContent("已设置");
		}
	}

	/**
	 * Joins values without a leading comma, so "a" then "b" gives "a,b"; null or empty values are
	 * dropped.
	 */
	private static void appendValue(StringBuilder sb, String value) {
		if (TextUtils.isEmpty(value)) {
			return;
		}
		if (sb.length() > 0) {
			sb.append(",");
		}
		sb.append(value);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tvSave) {
			createActive();
		} else if (id == R.id.tvDelete) {
			deleteActive();
		} else if (id == R.id.baseCellViewStartTime) {
			// The start picker has no minimum date and reopens at the last chosen start hour.
			isEffectStart = true;
			new TimeSelectorDialog(this, this, 61, true, null, mEffectStartHour).show();
		} else if (id == R.id.baseCellViewEndTime) {
			// The end picker needs the start date as its lower bound, so it cannot open until a
			// start time has been chosen.
			if (mEffectStartDate == null) {
				ToastUtil.show("请先设置开始时间");
				return;
			}
			isEffectStart = false;
			new TimeSelectorDialog(this, this, 61, false, mEffectStartDate, mEffectStartHour).show();
		} else if (id == R.id.baseCellViewSetting) {
			Intent intent = new Intent(this, SetPrivilegesActivity.class);
			intent.putExtra("isCreate", isCreate);
			// Edit state is requested when editing or viewing an existing promotion, or after
			// rules have been set once on this screen.
			intent.putExtra("isEdit", isEdit || isCreate != 0);
			// A promotion with no type yet is opened as type "1".
			intent.putExtra("promotionType", TextUtils.isEmpty(promotionType) ? "1" : promotionType);
			intent.putExtra("fullmoneys", fullmoneys);
			intent.putExtra("hypothecateMoneys", hypothecateMoneys);
			intent.putExtra("giftSkunames", giftSkunames);
			intent.putExtra("giftSkunums", giftSkunums);
			startActivityForResult(intent, CODE_SET_PRIVILEGES);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty result keeps the previous rules.
		if (requestCode == CODE_SET_PRIVILEGES && resultCode == RESULT_OK && data != null) {
			isEdit = true;
			// All five values are replaced together; an extra that is missing becomes null.
			promotionType = data.getStringExtra("promotionType");
			fullmoneys = data.getStringExtra("fullmoneys");
			hypothecateMoneys = data.getStringExtra("hypothecateMoneys");
			giftSkunames = data.getStringExtra("giftSkunames");
			giftSkunums = data.getStringExtra("giftSkunums");
			if (!TextUtils.isEmpty(fullmoneys)) {
				baseCellViewSetting.setRightContent("已设置");
			} else {
				// With no full amounts the cell goes back to its placeholder, which createActive
				// then rejects as unset.
				baseCellViewSetting.setRightDefault("点击设置");
			}
		}
	}

	private void createActive() {
		if (AppTools.isEmpty(etPromotionTitle.getText().toString().trim())) {
			ToastUtil.show("请输入促销主题");
			return;
		}
		String start = baseCellViewStartTime.getRightText().trim();
		String end = baseCellViewEndTime.getRightText().trim();
		// Times are checked through the cell text, and the placeholder "点击设置" counts as unset.
		if (AppTools.isEmpty(start) || "点击设置".equals(start)) {
			ToastUtil.show("请设置开始时间");
			return;
		}
		if (AppTools.isEmpty(end) || "点击设置".equals(end)) {
			ToastUtil.show("请设置结束时间");
			return;
		}
		if (AppTools.isEmpty(fullmoneys)) {
			ToastUtil.show("请在优惠设置中设置满足金额");
			return;
		}
		// Equal start and end are rejected as well, for example both at 10:00 on the same day.
		if (mEffectEndTime <= mEffectStartTime) {
			showToast("结束日期不能小于开始日期");
			return;
		}
		// Only a new promotion must start in the future; an edited one may keep a start that has
		// already passed.
		if (isCreate == 0 && mEffectStartTime <= System.currentTimeMillis()) {
			showToast("开始时间必须大于当前时间");
			return;
		}
		if (!isShowedSureDialog) {
			isShowedSureDialog = true;
			showTipsDialog();
		} else {
			submitRequest();
		}
	}

	private void showTipsDialog() {
		if (tipDialog == null) {
			// Built once and reused. Confirming submits and cancelling does nothing, and because
			// the flag is already set, the next save press skips the dialog.
			tipDialog = new MBaseSimpleDialog(this, "温馨提示", "    一旦保存，活动就正式发布， 不可编辑修改，请确保内容无误后再保存发布？", 3, "取消", "确认");
			tipDialog.setCanceledOnTouchOutsides(false);
			tipDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
				@Override
				public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
					submitRequest();
				}

				@Override
				public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
				}
			});
		}
		if (!tipDialog.isShowing()) {
			tipDialog.show();
		}
	}

	/**
	 * Checked in member, city, crowd order; when only the message box is checked, or none, the
	 * type is empty.
	 */
	private String getPushMessageType() {
		if (cbMember.isChecked()) {
			return "1";
		} else if (cbCity.isChecked()) {
			return "2";
		} else if (cbCrowd.isChecked()) {
			return "3";
		}
		return "";
	}

	private void submitRequest() {
		// The cells show minutes only, so seconds are added: a cell showing 10:30 is sent as
		// 10:30:00 for the start and 10:30:59 for the end.
		String startTime = baseCellViewStartTime.getRightText().trim() + ":00";
		String endTime = baseCellViewEndTime.getRightText().trim() + ":59";
		// The application's takeaway flag, sent as "1" or "0".
		String mark = RoyalApplication.getInstance().isTakeaway() ? "1" : "0";
		String name = etPromotionTitle.getText().toString().trim();
		showMBaseWaitDialog();
		// The edit API is used only in edit mode with an id; every other case, including edit mode
		// without an id, creates a new promotion.
		if (isCreate == 1 && !AppTools.isEmpty(promotionId)) {
			PromotionApi.editFullInFullToSendActivity(mark, AppTools.getStoreid(), promotionId, promotionType, name, startTime, endTime, fullmoneys,
					hypothecateMoneys, giftSkunames, giftSkunums, getPushMessageType(), new BaseMetaCallBack<BaseMetaResponse>() {
						@Override
						public void onSuccess(BaseMetaResponse response, int statusCode) {
							closeMBaseWaitDialog();
							ToastUtil.show("修改成功");
							// Posts on the list-refresh tag before closing, so subscribers can
							// reload.
							EventBus.getDefault().post("", "tag_full_in_full_list_refresh");
							finish();
						}

						@Override
						public void onError(int statusCode, String error, int resultCode) {
							closeMBaseWaitDialog();
							showToast(error);
						}
					}, "editFullInFullToSendActivity");
		} else {
			PromotionApi.createFullInFullToSendActivity(mark, AppTools.getStoreid(), promotionType, name, startTime, endTime, fullmoneys, "",
					hypothecateMoneys, giftSkunames, giftSkunums, getPushMessageType(), new BaseMetaCallBack<BasePromotionResponse>() {
						@Override
						public void onSuccess(BasePromotionResponse response, int statusCode) {
							closeMBaseWaitDialog();
							ToastUtil.show("创建成功");
							EventBus.getDefault().post("", "tag_full_in_full_list_refresh");
							finish();
						}

						@Override
						public void onError(int statusCode, String error, int resultCode) {
							closeMBaseWaitDialog();
							showToast(error);
						}
					}, "createFullInFullToSendActivity");
		}
	}

	private void deleteActive() {
		// With no id there is no saved promotion to delete, so the screen just closes.
		if (AppTools.isEmpty(promotionId)) {
			finish();
			return;
		}
		showMBaseWaitDialog();
		PromotionApi.deleteActive(promotionId, new BaseMetaCallBack<BaseMetaResponse>() {
			@Override
			public void onSuccess(BaseMetaResponse response, int statusCode) {
				closeMBaseWaitDialog();
				EventBus.getDefault().post("", "tag_full_in_full_list_refresh");
				finish();
			}

			@Override
			public void onError(int statusCode, String error, int resultCode) {
				closeMBaseWaitDialog();
				showToast(error);
			}
		}, "deleteActive");
	}

	@Override
	public void choseTime(Date selectedDate, Date nextDate, int hour, int minute) {
		// The time is built from nextDate's day with the picked hour and minute, while seconds and
		// milliseconds keep nextDate's values; picking 9 and 30 gives that day at 09:30.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(nextDate);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		long time = calendar.getTimeInMillis();
		String dateString = AppTools.transferLongToDate("yyyy-MM-dd HH:mm", time);
		if (isEffectStart) {
			mEffectStartTime = time;
			// The start date and hour are stored so the end picker is bounded by them and both
			// pickers reopen there.
			mEffectStartDate = selectedDate;
			mEffectStartHour = hour;
			baseCellViewStartTime.setRightContent(dateString);
		} else {
			// An end at or before the start is refused and the end keeps its old value. A new
			// start is not checked against an existing end; createActive catches that case.
			if (time <= mEffectStartTime) {
				showToast("结束时间必须在开始时间之后");
				return;
			}
			mEffectEndTime = time;
			baseCellViewEndTime.setRightContent(dateString);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed so the dialog does not outlive the activity's window; the field is then
		// cleared.
		if (tipDialog != null && tipDialog.isShowing()) {
			tipDialog.dismiss();
		}
		tipDialog = null;
	}
}
