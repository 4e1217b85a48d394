/*
 * Screen for creating a store flash-sale promotion, or showing an existing one read-only when the
 * mode flag isCreate is 2. onMBaseCreate reads the mode and promotionId, builds the views, then
 * loadData asks the server whether IM push is allowed and, when an id is present, fetches the
 * promotion and fills the form through setData. Goods and discounts, target crowd and
 * participation limits are edited in child activities opened with startActivityForResult, and
 * onActivityResult writes their results back into this activity's fields. Times come from
 * TimeSelectorDialog through choseTime, which keeps start and end as milliseconds and holds the
 * end within seven days of the start. createActive checks every field, shows a one-time
 * confirmation dialog, then submitRequest sends the promotion and posts a list-refresh event on
 * EventBus.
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
import com.alrevex.bean.promotion.CanPushPromotionImResponse;
import com.alrevex.bean.promotion.CreatePromotionParams;
import com.alrevex.bean.promotion.PromotionActiveGoodResponse;
import com.alrevex.bean.promotion.PromotionSaleResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.widget.FilterEmojiEditText;
import com.alrevex.widget.cellview.BaseCellView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 创建限时抢购
 */
public class CreateTakeAwayFlashSaleActivity extends MBaseActivity implements View.OnClickListener, TimeSelectorDialog.TimeSelectorListener {

	/**
	 * Request codes that let onActivityResult tell the participation-limit and crowd results apart
	 * from the settings screen, which is started with the literal code 3.
	 */
	private static final int CODE_USER_DEFINE_TYPE_TAG = 5;

	private static final int CODE_TAG_USER = 6;

	/**
	 * Extra keys used both to hand the current value to the child screen and to read the chosen
	 * value back from its result.
	 */
	private static final String TAG_USER = "tag_user";

	private static final String USER_DEFINE_TYPE_TAG = "user_define_type_tag";

	private TopView topView;

	private LinearLayout llMember, llCity;

	/**
	 * 设置
	 */
	private BaseCellView baseCellViewSetting;
	/**
	 * 结束时间
	 */
	private BaseCellView baseCellViewEndTime;
	/**
	 * 开始时间
	 */
	private BaseCellView baseCellViewStartTime;

	/**
	 * 营销标签
	 */
	private TextView tvTag;

	/**
	 * Sent unchanged to createFlashSaleActivity; nothing in this class assigns it again.
	 */
	private String timelimitExclude = "1";

	/**
	 * 活动标签
	 */
	private String promotionTag = "1";

	/**
	 * Per-piece purchase limit kept as text; setData fills it from the rule and it travels to and
	 * from the settings screen under the key "apiecelimit".
	 */
	private String limitnum = "0";

	private BaseCellView baseCellViewActive, baseCellViewUser;// 适用范围（活动针对人群）

	private TextView tvSave, tvDelete, tvExample;// 保存，删除，使用示例

	/**
	 * Comma-joined goods ids that end with a comma, e.g. ids 12 and 34 give "12,34,";
	 * submitRequest drops the last character, and an empty value blocks createActive.
	 */
	private String goodsids = "";
	private String promotionType = "";
	private CheckBox cbSendMsg, cbCrowd, cbCity, cbMember;

	private FilterEmojiEditText etPromotionTitle;

	/**
	 * After the first tap on save has shown the confirmation dialog, this flag makes later taps
	 * submit directly.
	 */
	private boolean isShowedSureDialog = false;

	private TextView tvHaveLength;

	/**
	 * Becomes true once the settings screen has returned data, and is passed back to that screen
	 * when it is opened again.
	 */
	private boolean isEdit = false;

	/**
	 * 新建，编辑，或者查看,0,新建,1,编辑,2,查看
	 */
	private int isCreate = 0;

	private String promotionId = "";

	/**
	 * Participation-limit selection, either joined with a trailing comma in setData or taken as
	 * returned by SetUserDefinedTypeActivity; createActive refuses to submit while it is empty.
	 */
	private String singleUserDef = "";

	/**
	 * Target-crowd selection returned by CrowdsSetActivity or loaded in setData; it must be
	 * non-empty before createActive submits.
	 */
	private String userTag = "";

	private String voucherDiscount = "";

	private String voucherMaxPrice = "";

	/**
	 * createActive requires a discountValue when this is 1 or 2; any other mode skips that check.
	 */
	private int discountMode = 0;

	/**
	 * Whole-promotion stock from the settings screen; it must be non-empty to submit.
	 */
	private String wholeStock = "";

	/**
	 * Both lists are handed to the settings screen and replaced wholesale by the lists it returns,
	 * so other code must not keep references to the old instances.
	 */
	private ArrayList<CreatePromotionParams.SkusAdvn> promotionSkusAdvnList = new ArrayList<>();
	private ArrayList<PromotionActiveGoodResponse.GoodsBean> choseGoodsResult = new ArrayList<>();

	/**
	 * 能否发送IM营销消息
	 */
	private boolean canPushPromotionIm = false;
	/**
	 * Starts as null; the AppTools.isEmpty checks in createActive cover the case where it was
	 * never set.
	 */
	private String discountValue;

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		// The mode is read before initView because initView uses it to pick the title and to lock
		// the form.
		setContentView(R.layout.activity_promotion_create_full_in_full_to_send);

		if (getIntent() != null) {
			isCreate = getIntent().getIntExtra("isCreate", 0);
			promotionId = getIntent().getStringExtra("promotionId");
		}

		initView();
		// Runs after initView because both server callbacks write into views that initView looks
		// up.
		loadData();
	}

	private void loadData() {
		// Only updates canPushPromotionIm, which is later forwarded to CrowdsSetActivity; errors
		// are ignored, so the flag stays false, which is also what the crowd screen receives if
		// opened before the reply arrives.
		PromotionApi.getCanPushPromotionIm(AppTools.getStoreid(), new BaseMetaCallBack<CanPushPromotionImResponse>() {
			@Override
			public void onSuccess(CanPushPromotionImResponse response, int statusCode) {
				// 获取数据成功
				CanPushPromotionImResponse result = response;
				if (result.getBody() != null) {
					canPushPromotionIm = result.getBody().getCanPushPromotionIm();
				}
			}

			@Override
			public void onError(int statusCode, String error, int resultCode) {}
		}, "getCanPushPromotionIm");

		// A new promotion has no id, so nothing more is loaded.
		if (AppTools.isEmpty(promotionId)) {
			return;
		} else {
			// The wait dialog is closed in both the success and the error callback.
			showMBaseWaitDialog();
			PromotionApi.getPromotionSaleInfoFromId(promotionId, new BaseMetaCallBack<PromotionSaleResponse>() {
				@Override
				public void onSuccess(PromotionSaleResponse response, int statusCode) {
					closeMBaseWaitDialog();
					PromotionSaleResponse promRes = response;
					setData(promRes.getBody());
				}

				@Override
				public void onError(int statusCode, String error, int resultCode) {
					closeMBaseWaitDialog();
					showToast(error);
				}
			}, "getPromotionSaleInfoFromId");

		}

	}

	/**
	 * Maps push type "1", "2" and "3" to the member, city and crowd rows: only the matching row is
	 * shown and its box checked, and checking it fires the listener that clears the other boxes;
	 * sType must not be null.
	 */
	private void showPushMessageBox(String sType) {
		// 显示会员
		llMember.setVisibility(sType.equals("1") ? View.VISIBLE : View.GONE);
		cbMember.setChecked(sType.equals("1"));
		// 显示区域通讯录
		llCity.setVisibility(sType.equals("2") ? View.VISIBLE : View.GONE);
		cbCity.setChecked(sType.equals("2"));
		// 显示发送人群
		relCrowd.setVisibility(sType.equals("3") ? View.VISIBLE : View.GONE);
		cbCrowd.setChecked(sType.equals("3"));
	}

	/**
	 * Copies a loaded promotion into the form and the fields used for submitting and for the
	 * settings screen; the times and push type are shown only in view mode.
	 */
	private void setData(PromotionSaleResponse.BodyBean data) {
		etPromotionTitle.setText(data.getPromotionName());

		if(isCreate==2) {
			baseCellViewStartTime.setRightContent(AppTools.transferLongToDate("yyyy-MM-dd HH:mm", data.getPromotionStartTime()));
			baseCellViewEndTime.setRightContent(AppTools.transferLongToDate("yyyy-MM-dd HH:mm", data.getPromotionEndTime()));
		}
		this.promotionType = data.getPromotionType();
		// The saved push type is applied only in view mode and when present; otherwise the plain
		// send-message box is checked.
		if (isCreate ==2 && !TextUtils.isEmpty(data.getPushMessageObj())) {
			showPushMessageBox(data.getPushMessageObj());
		} else {
			cbSendMsg.setChecked(true);
		}

		// 初始化优惠数据
		promotionTag = "1";
		limitnum = "0";
		goodsids = "";
		singleUserDef = "";
		promotionSkusAdvnList.clear();
		choseGoodsResult.clear();

		PromotionSaleResponse.Rule rule = data.getRule();
		if (rule != null) {
			if (!AppTools.isEmpty(rule.getPromotionTag())) {
				this.promotionTag = rule.getPromotionTag();
			}

			CreatePromotionParams.Discount discount = rule.getDiscount();
			if (discount != null) {
				if (!AppTools.isEmpty(discount.getDiscountMode())) {
					// Integer.parseInt throws NumberFormatException if the server sends a mode
					// that is not a whole number.
					this.discountMode = Integer.parseInt(discount.getDiscountMode());
				}
				if (!AppTools.isEmpty(discount.getDiscountValue())) {
					this.discountValue = discount.getDiscountValue();
				}
			}

			CreatePromotionParams.Cashcoupon cashcoupon = rule.getCashcoupon();
			if (cashcoupon != null) {
				if (!AppTools.isEmpty(cashcoupon.getCashcouponValue())) {
					this.voucherDiscount = cashcoupon.getCashcouponValue();
				}
				if (!AppTools.isEmpty(cashcoupon.getCashcouponMax())) {
					this.voucherMaxPrice = cashcoupon.getCashcouponMax();
				}
			}

			this.wholeStock = rule.getWholeStock();
			this.limitnum = rule.getApieceLimit() + "";
		}

		// promotionSkusAdvnList 保存优惠设置页面使用的规格数据
		// choseGoodsResult 用来在商品列表中显示所选的商品
		if (isCreate == 2) {
			// In view mode the selected goods are rebuilt for the goods list; without SKU details
			// each goods id becomes a bare entry, otherwise the entries are built per goods id
			// from the SKU rows below.
			List<PromotionSaleResponse.SkusAdvn> skusAdvnList = data.getSkusAdvn();
			if (data.getGoods() != null) {
				for (int i = 0; i < data.getGoods().size(); i++) {
					PromotionActiveGoodResponse.GoodsBean chose = new PromotionActiveGoodResponse.GoodsBean();
					chose.setGoodsid(data.getGoods().get(i));
					// Bare entries are added only when there are no SKU rows, so the grouped loop
					// below does not add the same goods twice.
					if (skusAdvnList == null || (skusAdvnList != null && skusAdvnList.isEmpty())) {
						choseGoodsResult.add(chose);
					}
					// Builds the trailing-comma form, e.g. goods "a" and "b" give "a,b,".
					goodsids += data.getGoods().get(i);
					goodsids += ",";
				}
			}
			if (!TextUtils.isEmpty(goodsids)) {
				baseCellViewSetting.setRightContent("已设置");
			}
			if (skusAdvnList != null && skusAdvnList.size() > 0) {
				if (!TextUtils.isEmpty(goodsids)) {// 商品被删除后goodsids可能为空
					if (goodsids.length() > 0) {
						for (PromotionSaleResponse.SkusAdvn skusAdvn : skusAdvnList) {
							CreatePromotionParams.SkusAdvn advn = new CreatePromotionParams.SkusAdvn();
							advn.setCashcoupon(skusAdvn.getCashcoupon());
							advn.setDiscountPrice(skusAdvn.getDiscountPrice());
							advn.setMinPrice(skusAdvn.getMinPrice());
							advn.setStock(skusAdvn.getStock());
							advn.setSkuid(skusAdvn.getSkuid());
							advn.setGoodsid(skusAdvn.getGoodsid());
							promotionSkusAdvnList.add(advn);
						}

						// String.split drops trailing empty strings, so "a,b," yields ["a", "b"].
						String[] goodsidsList = goodsids.split(",");
						if (goodsidsList != null && goodsidsList.length > 0) {
							// For each goods id, every SKU row with that goods id becomes one spec
							// entry; goods-level fields are overwritten by each match, so the last
							// matching row wins, and an id with no matching row still adds an
							// entry with no goods id and an empty spec list.
							for (int i = 0; i < goodsidsList.length; i++) {
								PromotionActiveGoodResponse.GoodsBean chose = new PromotionActiveGoodResponse.GoodsBean();
								List<PromotionActiveGoodResponse.SkuSpecicss> skuSpecicssList = new ArrayList<PromotionActiveGoodResponse.SkuSpecicss>();
								String goodsid = goodsidsList[i];
								for (PromotionSaleResponse.SkusAdvn skusAdvn : skusAdvnList) {
									PromotionActiveGoodResponse.SkuSpecicss skuSpecicss;
									if (goodsid.equals(skusAdvn.getGoodsid())) {
										skuSpecicss = new PromotionActiveGoodResponse.SkuSpecicss();
										chose.setGoodsid(skusAdvn.getGoodsid());
										chose.setSkuName(skusAdvn.getGoodsName());
										chose.setSkuid(skusAdvn.getGoodsid());
										chose.setIncludePromotion(skusAdvn.isHasAdvn());
										chose.setPrice(skusAdvn.getPrice());
										chose.setSkuImg(skusAdvn.getSkuImg());
										chose.setShowEdit(true);
										skuSpecicss.setPrice(skusAdvn.getPrice());
										if (!TextUtils.isEmpty(skusAdvn.getSkuName())) {
											skuSpecicss.setSkuName(skusAdvn.getSkuName());
										}
										skuSpecicss.setSkuId(skusAdvn.getSkuid());
										skuSpecicss.setCashCoupon(skusAdvn.getCashcoupon());
										skuSpecicss.setDiscountPrice(skusAdvn.getDiscountPrice());
										skuSpecicss.setMinPrice(skusAdvn.getMinPrice());
										skuSpecicssList.add(skuSpecicss);
										skuSpecicss.setStock(skusAdvn.getStock());
									}
								} 
								chose.setSkuSpecicss(skuSpecicssList);
								choseGoodsResult.add(chose);
							}
						}
					}
				}
			}
		}

		// userTag drives the crowd cell label and is a required field for submitting.
		this.userTag = data.getUserTag();
		this.promotionType = data.getPromotionType();

		inputUserTag(userTag);

		// Joins the limit ids with a trailing comma in the same way as goodsids.
		if (data.getSingleUserDefs() != null) {
			for (int i = 0; i < data.getSingleUserDefs().size(); i++) {
				singleUserDef += data.getSingleUserDefs().get(i);
				singleUserDef += ",";
			}
		}
		if (!TextUtils.isEmpty(singleUserDef)) {
			inputSingleUserDef(singleUserDef);
		}
	}


	/**
	 * Row for the crowd push option, shown or hidden by showPushMessageBox.
	 */
	private RelativeLayout relCrowd;

	private void initView() {
		topView = (TopView) findViewById(R.id.topView);
		String title = "";
		// Any mode other than 0 gets the shorter title.
		if (isCreate == 0) {
			title = "创建限时抢购";
		} else {
			title = "限时抢购";
		}
		this.topView.setTitle(title);
		// The tutorial link is offered only when the form can be edited.
		if (isCreate !=2 ) {
			this.topView.getTv_right().setVisibility(View.VISIBLE);
			this.topView.getTv_right().setTextColor(getResources().getColor(R.color.txt_price_changed_after));
			this.topView.getTv_right().setText("使用教程");
			this.topView.getTv_right().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CreateTakeAwayFlashSaleActivity.this, NewPortalActivity.class);
					intent.putExtra("portal_title", "使用教程");
					intent.putExtra("portal_url", UrlContainer.getPromotionUseExplainH5Url());
					startActivity(intent);
				}
			});
		}
		this.topView.getIv_left().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		llMember = (LinearLayout) this.findViewById(R.id.llMember);
		llCity = (LinearLayout) this.findViewById(R.id.llCity);
		relCrowd = (RelativeLayout) this.findViewById(R.id.relCrowd);

		baseCellViewSetting = (BaseCellView) findViewById(R.id.baseCellViewSetting);
		baseCellViewEndTime = (BaseCellView) findViewById(R.id.baseCellViewEndTime);
		baseCellViewStartTime = (BaseCellView) findViewById(R.id.baseCellViewStartTime);
		baseCellViewActive = (BaseCellView) findViewById(R.id.baseCellViewActive);
		baseCellViewUser = (BaseCellView) findViewById(R.id.baseCellViewUser);

		etPromotionTitle = (FilterEmojiEditText) findViewById(R.id.et_promotionTitle);
		tvHaveLength = (TextView) findViewById(R.id.tv_have_length);

		tvSave = (TextView) findViewById(R.id.tvSave);
		tvDelete = (TextView) findViewById(R.id.tvDelete);
		tvExample = (TextView) findViewById(R.id.tvExample);
		tvTag = (TextView) findViewById(R.id.tvTag);
		tvExample.setVisibility(View.VISIBLE);
		tvTag.setVisibility(View.VISIBLE);

		// Shows the current length against a fixed 20, e.g. five characters give "5/20"; the limit
		// itself is not enforced here.
		etPromotionTitle.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				tvHaveLength.setText(s.length() + "/" + 20);
			}
		});

		baseCellViewStartTime.setOnClickListener(this);
		baseCellViewEndTime.setOnClickListener(this);
		baseCellViewSetting.setOnClickListener(this);
		tvSave.setOnClickListener(this);
		tvDelete.setOnClickListener(this);
		tvExample.setOnClickListener(this);

		baseCellViewActive.setOnClickListener(this);
		baseCellViewUser.setOnClickListener(this);

		cbSendMsg = (CheckBox) this.findViewById(R.id.cbSendMsg);
		cbCrowd = (CheckBox) this.findViewById(R.id.cbCrowd);
		cbCity = (CheckBox) this.findViewById(R.id.cbCity);
		cbMember = (CheckBox) this.findViewById(R.id.cbMember);
		// The four boxes behave like a radio group: checking one unchecks the other three, while
		// unchecking changes nothing, so no box may be checked; the nested calls pass false and so
		// do not cascade.
		cbSendMsg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					cbCrowd.setChecked(false);
					cbCity.setChecked(false);
					cbMember.setChecked(false);
				}
			}
		});

		cbCrowd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					cbSendMsg.setChecked(false);
					cbCity.setChecked(false);
					cbMember.setChecked(false);
				}
			}
		});

		cbMember.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					cbSendMsg.setChecked(false);
					cbCity.setChecked(false);
					cbCrowd.setChecked(false);
				}
			}
		});

		cbCity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					cbSendMsg.setChecked(false);
					cbMember.setChecked(false);
					cbCrowd.setChecked(false);
				}
			}
		});
		// Set after the listeners are attached so the default choice also clears the other three
		// boxes.
		cbSendMsg.setChecked(true);

		// View mode locks the title, time cells and push boxes and hides the save bar; the
		// settings, crowd and limit cells stay clickable and pass isCreate to their screens.
		if (isCreate ==2) {
			etPromotionTitle.setEnabled(false);
			tvSave.setVisibility(View.GONE);
			tvDelete.setEnabled(false);
			cbCrowd.setEnabled(false);
			cbCity.setEnabled(false);
			cbMember.setEnabled(false);
			cbSendMsg.setEnabled(false);
			baseCellViewStartTime.setEnabled(false);
			baseCellViewEndTime.setEnabled(false);

			findViewById(R.id.llBottom).setVisibility(View.GONE);
		}
	}

	/**
	 * 调用服务器创建活动
	 */
	private void createActive() {
		// 活动标题
		if (AppTools.isEmpty(etPromotionTitle.getText().toString().trim())) {
			// Checks run in a fixed order and stop at the first failure, so the user sees one
			// message at a time; "点击设置" is the placeholder that setRightDefault puts in a cell and
			// is treated as no time set.
			ToastUtil.show("请输入促销主题");
			return;
		}
		if (AppTools.isEmpty(baseCellViewStartTime.getRightText().toString().trim())) {
			ToastUtil.show("请设置开始时间");
			return;
		}

		if ("点击设置".equals(baseCellViewStartTime.getRightText().toString().trim())) {
			ToastUtil.show("请设置开始时间");
			return;
		}

		if (AppTools.isEmpty(baseCellViewEndTime.getRightText().toString().trim())) {
			ToastUtil.show("请设置结束时间");
			return;
		}

		if ("点击设置".equals(baseCellViewEndTime.getRightText().toString().trim())) {
			ToastUtil.show("请设置结束时间");
			return;
		}

		if (TextUtils.isEmpty(userTag)) {
			ToastUtil.show("请选择活动针对人群");
			return;
		}

		if (TextUtils.isEmpty(singleUserDef)) {
			ToastUtil.show("请设置参与限制");
			return;
		}

		if (AppTools.isEmpty(promotionTag)) {
			ToastUtil.show("请设置活动标签");
			return;
		}
		if (discountMode == 1) {
			if (AppTools.isEmpty(this.discountValue)) {
				ToastUtil.show("请在优惠设置中设置折扣价");
				return;
			}
		} else if (discountMode == 2) {
			if (AppTools.isEmpty(this.discountValue)) {
				ToastUtil.show("请在优惠设置中设置折扣比例");
				return;
			}
		}

		if (AppTools.isEmpty(goodsids)) {
			ToastUtil.show("请在优惠设置中选择商品");
			return;
		}

		if (AppTools.isEmpty(wholeStock)) {
			ToastUtil.show("请在优惠设置中批量设置库存");
			return;
		}

		// 结束时间要大于开始时间，开始时间要大于当前时间
		long currentTime = System.currentTimeMillis();
		// Only a result of -1 passes, so equal start and end times are rejected as well as an end
		// before the start.
		int isBeginEnd = AppTools.compareDate(baseCellViewStartTime.getRightText().toString().trim(), baseCellViewEndTime.getRightText().toString().trim());
		if (isBeginEnd != -1) {
			showToast("结束日期不能小于开始日期");
			return;
		}
		// Compares the millis kept by choseTime, not the label text; if no start was picked
		// through the dialog it is 0 and this check fails.
		if (mEffectStartTime <= currentTime) {
			this.showToast("开始时间必须大于当前时间");
			return;
		}
		// The first tap only opens the confirmation dialog, whose confirm button calls
		// submitRequest; because the flag is set, the next tap submits even if the dialog was
		// cancelled.
		if (isCreate !=2 && !isShowedSureDialog) {
			this.showTipsDialog();
			this.isShowedSureDialog = true;
		} else {
			this.submitRequest();
		}
	}

	private void submitRequest() {
		// Only the crowd box maps to a push type, "3"; every other choice sends an empty type.
		String pushMessageType = "";
		if (cbCrowd.isChecked()) {
			pushMessageType = "3";
		} else {
			pushMessageType = "";
		}
		this.showMBaseWaitDialog();

		String startTime = baseCellViewStartTime.getRightText().toString().trim();
		String endTime = baseCellViewEndTime.getRightText().toString().trim();
		// Labels hold minutes only, so seconds are appended to cover whole minutes, e.g. "10:30"
		// becomes "10:30:00" as a start and "10:30:59" as an end.
		startTime += ":00";
		endTime += ":59";
		// "1" when the application is in takeaway mode, otherwise "0".
		String mark = RoyalApplication.getInstance().isTakeaway() ? "1" : "0";
		// Drops the trailing comma; createActive has already made sure goodsids is not empty,
		// which keeps substring from throwing.
		String id = goodsids.substring(0, goodsids.length() - 1);
		PromotionApi.createFlashSaleActivity(mark, AppTools.getStoreid(), id, this.userTag, this.discountMode + "", this.discountValue, singleUserDef, promotionSkusAdvnList, etPromotionTitle
				.getText().toString().trim(), startTime, endTime, voucherDiscount, voucherMaxPrice, promotionTag, wholeStock, pushMessageType, limitnum, timelimitExclude,
				new BaseMetaCallBack<BasePromotionResponse>() {
					@Override
					public void onSuccess(BasePromotionResponse response, int statusCode) {
						closeMBaseWaitDialog();
						ToastUtil.show("创建成功");
						// Same event tag as after a delete, so whatever screen listens for it
						// reloads its list.
						EventBus.getDefault().post("", "tag_full_in_full_list_refresh");
						finish();
					}

					@Override
					public void onError(int statusCode, String error, int resultCode) {
						closeMBaseWaitDialog();
						showToast(error);
					}
				}, "createFlashSaleActivity");
	}

	/**
	 * 使用示例
	 */
	Dialog imageDialog;

	/**
	 * Builds the example dialog once and reuses it; onDestroy dismisses it and clears the
	 * reference.
	 */
	private void createDialog() {
		if (imageDialog == null) {
			imageDialog = new Dialog(this, R.style.custom_dialog);
			imageDialog.setContentView(R.layout.dialog_layout_image_flash_sale);
			imageDialog.setCancelable(true);
			imageDialog.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					imageDialog.dismiss();
				}
			});
		}

		if (!imageDialog.isShowing()) {
			imageDialog.show();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismisses every dialog still showing and drops the references, and clears the static
		// flag so the next instance starts from false.
		super.onDestroy();
		if (imageDialog != null) {
			if (imageDialog.isShowing()) {
				imageDialog.dismiss();
			}

			imageDialog = null;
		}
		if (tipDialog != null) {
			if (tipDialog.isShowing()) {
				tipDialog.dismiss();
			}

			tipDialog = null;
		}

		if (timeTipDialog != null) {
			if (timeTipDialog.isShowing()) {
				timeTipDialog.dismiss();
			}
			timeTipDialog = null;
		}

		salePrivilegeTipSure = false;
	}

	private MBaseSimpleDialog tipDialog;

	/**
	 * Static and public, so it is shared by all instances and open to other classes; onDestroy
	 * resets it.
	 */
	public static boolean salePrivilegeTipSure = false;

	/**
	 * Built once and reused; only the confirm button acts, by submitting, and the cancel handler
	 * does nothing here.
	 */
	private void showTipsDialog() {
		if (tipDialog == null) {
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

		if (tipDialog != null && !tipDialog.isShowing()) {
			tipDialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		// Routes clicks from the cells and buttons registered in initView to their actions.
		int id = v.getId();
		if (id == R.id.baseCellViewUser) {// 请输入参与限制
			action2TagUserDefine();
		} else if (id == R.id.baseCellViewActive) {// 活动针对人群
			intent2TagOfCrowdsActivity(userTag);
		} else if (id == R.id.tvExample) {// 使用示例
			createDialog();
		} else if (id == R.id.tvDelete) {
			deleteActive();
		} else if (id == R.id.tvSave) {
			createActive();
		} else if (id == R.id.baseCellViewStartTime) {// 开始日期
			// isEffectStart tells choseTime which field the picked time belongs to.
			this.isEffectStart = true;
			TimeSelectorDialog startTimeSelectorDialog = new TimeSelectorDialog(this, this,  61, true, null, this.mEffectStartHour);
			startTimeSelectorDialog.show();
		} else if (id == R.id.baseCellViewEndTime) {// 结束日期
			// mEffectStartDate is set only by choseTime, so the end picker can be seeded with the
			// chosen start day and hour.
			if (this.mEffectStartDate == null) {
				ToastUtil.show("请先设置开始时间");
				return;
			}
			this.isEffectStart = false;
			TimeSelectorDialog endTimeSelectorDialog = new TimeSelectorDialog(this, this, 8, false, this.mEffectStartDate, this.mEffectStartHour);
			endTimeSelectorDialog.show();
		} else if (id == R.id.baseCellViewSetting) {// 设置

			// Sends every current setting so the screen can show it; request code 3 matches the
			// case in onActivityResult that replaces them all with the returned values.
			Intent intent = new Intent(this, SetSalePrivilegesActivity.class);
			intent.putExtra("isCreate", isCreate);
			intent.putExtra("isEdit", isEdit);
			intent.putExtra("key_promotion_set_discount_type", this.discountMode);
			intent.putExtra("key_percentage_or_unification", this.discountValue);// 折扣比例或者统一价
			intent.putExtra("promotionTag", this.promotionTag);
			intent.putExtra("apiecelimit", limitnum);
			intent.putExtra("key_good_ids", goodsids);
			intent.putExtra("key_inventory", wholeStock);
			intent.putExtra("key_voucher_discount", voucherDiscount);
			intent.putExtra("key_voucher_max_price", voucherMaxPrice);
			intent.putParcelableArrayListExtra("key_sku_advn_list", promotionSkusAdvnList);
			intent.putParcelableArrayListExtra("key_chose_good_list", choseGoodsResult);
			this.startActivityForResult(intent, 3);
		}
	}

	private void deleteActive() {
		// Without a promotion id there is nothing to delete. On success the list is refreshed and
		// the screen closes; an error is shown to the user.
		if (AppTools.isEmpty(promotionId)) {
			return;
		} else {
			PromotionApi.deleteActive(promotionId, new BaseMetaCallBack<BaseMetaResponse>() {
				@Override
				public void onSuccess(BaseMetaResponse response, int statusCode) {
					EventBus.getDefault().post("", "tag_full_in_full_list_refresh");
					finish();
				}

				@Override
				public void onError(int statusCode, String error, int resultCode) {
					showToast(error);
				}
			}, "deleteActive");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than cancelled is processed; each case returns early on a null intent.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case 1://选择开始时间
				if (data != null) {
					// Cases 1 and 2 fill the time cells from a returned "day" and fall back to the
					// placeholder when it is empty.
					String day = data.getExtras().getString("day");
					if (!TextUtils.isEmpty(day)) {
						baseCellViewStartTime.setRightContent(day);
					} else {
						baseCellViewStartTime.setRightDefault("点击设置");
					}
				}
				break;
			case 2://选择结束时间
				if (data != null) {
					String day = data.getExtras().getString("day");
					if (!TextUtils.isEmpty(day)) {
						baseCellViewEndTime.setRightContent(day);
					} else {
						baseCellViewEndTime.setRightDefault("点击设置");
					}

				}
				break;
			case 3:

				if (data != null) {
					isEdit = true;
					// Every setting is replaced with the returned values, and the cell shows as
					// set even if the lists are empty.
					limitnum = data.getExtras().getString("apiecelimit");
					goodsids = data.getExtras().getString("key_good_ids");
					promotionTag = data.getExtras().getString("promotionTag");
					this.discountMode = data.getIntExtra("key_promotion_set_discount_type", 0);
					this.discountValue = data.getStringExtra("key_percentage_or_unification");
					this.wholeStock = data.getStringExtra("key_inventory");
					this.promotionSkusAdvnList = data.getParcelableArrayListExtra("key_sku_advn_list");
					this.choseGoodsResult = data.getParcelableArrayListExtra("key_chose_good_list");

					this.voucherDiscount = data.getStringExtra("key_voucher_discount");
					this.voucherMaxPrice = data.getStringExtra("key_voucher_max_price");
					baseCellViewSetting.setRightContent("已设置");
				}

				break;
			case CODE_USER_DEFINE_TYPE_TAG:// 参与限制

				if (data != null) {
					// Updates the label through inputSingleUserDef so the cell shows whether a
					// limit is chosen.
					singleUserDef = data.getStringExtra(USER_DEFINE_TYPE_TAG);
					inputSingleUserDef(singleUserDef);

				}

				break;
			case CODE_TAG_USER:// 活动针对人群

				if (data != null) {
					userTag = data.getStringExtra(TAG_USER);
					inputUserTag(userTag);

				}

				break;

			default:
				break;
			}
		}
	}

	/**
	 * 输入单品标签
	 * 
	 * @param singUserDef
	 */
	private void inputSingleUserDef(String singUserDef) {
		// An empty selection puts back the placeholder that createActive treats as unset.
		if (!TextUtils.isEmpty(singUserDef)) {
			baseCellViewUser.setRightContent("已选择");
		} else {
			baseCellViewUser.setRightDefault("点击设置");
		}
	}

	/**
	 * 输入标签
	 * 
	 * @param tag
	 */
	private void inputUserTag(String tag) {
		if (!TextUtils.isEmpty(tag)) {
			baseCellViewActive.setRightContent("已选择");
		} else {
			baseCellViewActive.setRightDefault("点击设置");
		}
	}

	// 选择标签
	private void intent2TagOfCrowdsActivity(String tags) {
		// Passes the current crowd selection, the mode, and the IM flag loaded in loadData; the
		// result returns under CODE_TAG_USER.
		Intent intent1 = new Intent(this, CrowdsSetActivity.class);
		intent1.putExtra("isCreate", isCreate);
		intent1.putExtra(TAG_USER, tags);
		intent1.putExtra("canPushPromotionIm", canPushPromotionIm);
		startActivityForResult(intent1, CODE_TAG_USER);
	}

	// 选择自定义单品
	private void action2TagUserDefine() {
		// Passes the current limit selection so the screen can preselect it; the result returns
		// under CODE_USER_DEFINE_TYPE_TAG.
		Intent intent1 = new Intent(this, SetUserDefinedTypeActivity.class);
		intent1.putExtra(USER_DEFINE_TYPE_TAG, singleUserDef);
		intent1.putExtra("isCreate", isCreate);
		startActivityForResult(intent1, CODE_USER_DEFINE_TYPE_TAG);
	}

	@Override
	public void choseTime(Date selectedDate,Date nextDate, int hour, int minute) {
		// The moment is built from nextDate with the picked hour and minute; seconds and
		// milliseconds stay as they were in nextDate.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(nextDate);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		long time = calendar.getTimeInMillis();
		String dateString = AppTools.transferLongToDate("yyyy-MM-dd HH:mm", time);
		// A new start is always accepted, and its day and hour are kept to seed the end picker.
		if(this.isEffectStart) {
			this.mEffectStartTime = time;
			this.mEffectStartDate = selectedDate;
			this.mEffectStartHour = hour;
			baseCellViewStartTime.setRightContent(dateString);
			// An end time above 0 means an end was already chosen; if the new start leaves it
			// outside the seven-day window, the user is asked whether to move it.
			if(this.mEffectEndTime > 0) {
				//重新设置了开始时间 需要判断结束时间是否在开始时间之后的7天之内
				if(!compareTimesIn7(this.mEffectStartTime, this.mEffectEndTime)){
					// 弹框提示是否自动变更结束时间
					showTipDialog();
				}
			}
		} else {
			// An end must be after the start and less than seven days later; otherwise the label
			// and stored end stay as they were.
			if(!compareTimesIn7(this.mEffectStartTime, time)) {
				this.showToast("结束时间必须在开始时间之后的7天之内");
				return;
			}
			this.mEffectEndTime = time;
			baseCellViewEndTime.setRightContent(dateString);
			// The stored duration lets resetEndTime keep the same length when the start changes.
			this.timeGap = this.mEffectEndTime - this.mEffectStartTime;
		}
	}


	private boolean isEffectStart;
	private MBaseSimpleDialog timeTipDialog;
	private Date mEffectEndDate, mEffectStartDate;
	/**
	 * Millisecond values of 0 mean no time has been chosen yet.
	 */
	private long mEffectEndTime, mEffectStartTime, timeGap;
	private int mEffectStartHour;
	/**
	 * Built once and reused; only the "变更" button acts, by calling resetEndTime.
	 */
	private void showTipDialog() {
		if(this.timeTipDialog == null) {
			this.timeTipDialog = new MBaseSimpleDialog(this, "温馨提示", 
					"    结束时间必须在开始时间之后的7天之内，是否自动变更结束时间？", 3, "取消", "变更");
			this.timeTipDialog.setCanceledOnTouchOutsides(false);
			this.timeTipDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
				
				@Override
				public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
					resetEndTime();
				}
				
				@Override
				public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
					
				}
			});
		}
		
		if(this.timeTipDialog != null && !this.timeTipDialog.isShowing()) {
			this.timeTipDialog.show();
		}
	}
	// 按原来记录的开始与结束时间差，根据新的开始时间重设结束时间
	private void resetEndTime() {
		// Moves the end to keep the old duration, e.g. a 26-hour gap with a new start of 10:00
		// gives an end at 12:00 the next day.
		long resetTime = mEffectStartTime + Math.abs(this.timeGap);
		String dateString = AppTools.transferLongToDate("yyyy-MM-dd HH:mm", resetTime);
		this.baseCellViewEndTime.setRightContent(dateString);
		this.mEffectEndTime = resetTime;
	}
//是否在7天内
	private boolean compareTimesIn7(long time1, long time2) {
		// The window is open at both ends: a gap of 0 or of exactly 7 days (604,800,000 ms, which
		// fits in an int) fails.
		long temp = time2 -time1;
		return (temp > 0 && temp < (7 * 86400000));
	}
}
