/*
 * Edits the offer settings of one promotion: the promotion tag, the purchase limit, the batch
 * discount, the batch stock, the voucher rule and the chosen goods with their per-SKU settings.
 * The current values come in as Intent extras and are shown as status text on each cell. The user
 * changes them through bottom menus, a number input dialog, or child screens started for a result,
 * and onActivityResult writes each reply back into the fields. save() checks the fields, rebuilds
 * the per-SKU list from the chosen goods, and returns everything with RESULT_OK under the same
 * keys it was launched with. When isCreate is 2, initView disables most controls and back closes
 * the screen without asking.
 */
package com.normelin.ui.activities.stores.promotion;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseActivity;
import com.alrevex.bean.promotion.CreatePromotionParams;
import com.alrevex.bean.promotion.PromotionActiveGoodResponse;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.switchbutton.SwitchButton;
import com.alrevex.views.dialogs.BottomListMenuDialog;
import com.alrevex.views.dialogs.DialogUtil;
import com.alrevex.widget.cellview.BaseCellView;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置优惠
 */
public class SetSalePrivilegesActivity extends MBaseActivity implements OnClickListener {

	// 促销标签
	private BaseCellView baseCellViewPromotionTag;
	// 优惠折扣
	private BaseCellView baseCellViewDiscount;
	// 代金券
	private BaseCellView baseCellViewVoucher;
	// 促销商品
	private BaseCellView baseCellViewGoods;
	// 批量库存
	private BaseCellView baseCellViewInventory;

	// 高级设置
	private BaseCellView baseCellViewAdvancedSet;
	// 限购
	private BaseCellView baseCellViewLimitNum;

	private TextView tvSave;
	private TopView topView;
	/**
	 * Opens a dialog with an example image (see createDialog).
	 */
	private TextView tvExample;

	/**
	 * This and the other dialog fields are built on first use, reused after that, and released in
	 * onDestroy or destroyDialogs.
	 */
	private BottomListMenuDialog promotionTagDialog;
	/**
	 * 设置折扣
	 */
	private BottomListMenuDialog setDiscountDialog;
	/**
	 * 限购
	 */
	private BottomListMenuDialog limitDialog;
	/**
	 * 促销标签
	 */
	private String promotionTag = "1";
	/**
	 * "0" means no limit, and a positive count is shown as "N份". If the launching Intent lacks the
	 * extra, onMBaseCreate replaces this default with null.
	 */
	private String limitnum = "0";
	/**
	 * Request codes for startActivityForResult. Each one selects a single case in
	 * onActivityResult.
	 */
	private static final int CODE_PERCENTAGE = 0;

	private static final int CODE_UNIFICATION = 1;
	private static final int CODE_CHOOSE_GOODS = 2;
	private static final int CODE_INVENTORY = 3;
	private static final int CODE_ADVANCED_CHOSE_GOODS = 4;

	private static final int CODE_SET_VOUCHER = 5;

	/**
	 * Voucher switch. Turning it off clears the voucher rule and every chosen SKU's cash coupon,
	 * and save and getSkusAdvnList only carry coupons while it is on.
	 */
	private SwitchButton switchButton;

	/**
	 * Value of the current discountMode. save refuses to continue while it is empty.
	 */
	private String discountValue;

	/**
	 * Comma-joined ids. After a goods pick it has a trailing comma, for example "7,9,". save needs
	 * it non-empty.
	 */
	private String goodsids = "";
	private Dialog imageDialog;
	// 代金券使用限制
	private String voucherDiscount = "";
	// 代金券使用限制 -- 最高消费
	private String voucherMaxPrice = "";
	/**
	 * The dialog for typing a purchase limit count, built in showInputDialog.
	 */
	Dialog inputDialog;
	/**
	 * Combined with isCreate == 1 in setData to decide whether an incoming goods selection is
	 * discarded.
	 */
	private boolean isEdit = false; // 编辑过源数据
	private int isCreate = 0;// 0代表是初始状态，1代表创建，2代表是编辑

	/**
	 * Chosen goods beans together with their SKU specs. The reference is replaced by lists from
	 * the Intent and from child screens, so it can become null when an extra is absent.
	 */
	private ArrayList<PromotionActiveGoodResponse.GoodsBean> choseGoodsResult = new ArrayList<PromotionActiveGoodResponse.GoodsBean>();
	/**
	 * 本地存储数据，
	 */
	private String localDiscountPrice;
	/**
	 * The percent value and the price value are kept apart so each discount screen reopens with
	 * its own last value. Picking one mode clears the other.
	 */
	private String localDiscountPercent;
	// 1 代表固定折扣价 2 代表折扣纯率
	private int discountMode = 0;
	private String wholeStock = ""; // 批量库存
	private final static int TAG_PERCENTAGE = 0;

	private final static int TAG_UNIFICATION = 1;
	private final static int TAG_INVENTORY = 2;

	/**
	 * Per-SKU overrides sent back on save. getSkusAdvnList rebuilds it from choseGoodsResult.
	 */
	private ArrayList<CreatePromotionParams.SkusAdvn> promotionSkusAdvnList = new ArrayList<>();

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		// All extras are read before initView and setData, because setData fills the cells from
		// these fields and initView uses isCreate to disable controls. Absent string extras come
		// back as null.
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.activity_set_privileges_sale);
		if (getIntent() != null) {
			isCreate = getIntent().getIntExtra("isCreate", 0);
			isEdit = getIntent().getBooleanExtra("isEdit", false);
			limitnum = getIntent().getStringExtra("apiecelimit");
			goodsids = getIntent().getStringExtra("key_good_ids");
			promotionTag = getIntent().getExtras().getString("promotionTag");
			discountMode = getIntent().getIntExtra("key_promotion_set_discount_type", 0);
			discountValue = getIntent().getStringExtra("key_percentage_or_unification");
			wholeStock = getIntent().getStringExtra("key_inventory");// 批量库存
			promotionSkusAdvnList = getIntent().getParcelableArrayListExtra("key_sku_advn_list");

			voucherDiscount = getIntent().getStringExtra("key_voucher_discount");
			voucherMaxPrice = getIntent().getStringExtra("key_voucher_max_price");
			choseGoodsResult = getIntent().getParcelableArrayListExtra("key_chose_good_list");
		}
		// Must run before setData, which writes into the views looked up here.
		initView();
		setData();
	}

	private void setData() {

		// Maps the tag code to its label. Any value other than "1", "2" or "3" leaves the cell
		// unchanged.
		if ("1".equals(promotionTag)) {
			baseCellViewPromotionTag.setRightContent("限时抢购");
		} else if ("2".equals(promotionTag)) {
			baseCellViewPromotionTag.setRightContent("秒杀价");
		} else if ("3".equals(promotionTag)) {
			baseCellViewPromotionTag.setRightContent("特价商品");
		}
		// For example, "5" shows "5份" and "0" shows "不限购".
		if (!AppTools.isEmpty(limitnum)) {
			if ("0".equals(limitnum)) {
				baseCellViewLimitNum.setRightContent("不限购");
			} else if (Integer.parseInt(limitnum) > 0) {
				baseCellViewLimitNum.setRightContent(limitnum + "份");
			}
		}
		// A fresh create that has not been edited starts with no goods or SKU overrides, even when
		// the Intent carried some.
		if (!isEdit && isCreate == 1) {
			goodsids = "";
			promotionSkusAdvnList.clear();
			choseGoodsResult.clear();
		}
		if (!TextUtils.isEmpty(wholeStock)) {
			baseCellViewInventory.setRightContent(wholeStock);
		}

		// Stores the incoming value in the local slot that matches its mode, so the matching
		// discount screen reopens seeded with it.
		if (1 == discountMode) {
			localDiscountPrice = discountValue;
		} else if (2 == discountMode) {
			localDiscountPercent = discountValue;
		}
		inputDiscount(discountMode, discountValue);

		// The switch starts on when at least one of the two voucher values is present.
		if (TextUtils.isEmpty(voucherDiscount) && TextUtils.isEmpty(voucherMaxPrice)) {
			switchButton.setChecked(false);
			baseCellViewVoucher.setRightDefault("点击设置");
		} else {
			switchButton.setChecked(true);
			baseCellViewVoucher.setRightContent("已设置");
		}

		if (promotionSkusAdvnList != null && promotionSkusAdvnList.size() > 0) {
			baseCellViewAdvancedSet.setRightContent("已设置");
		}

		// The bean list count is used first. Otherwise the count comes from goodsids: "12,34,"
		// splits into 2 pieces because String.split drops trailing empty strings, so the cell
		// shows "2件商品".
		if (choseGoodsResult != null && choseGoodsResult.size() > 0) {
			baseCellViewGoods.setRightContent(choseGoodsResult.size() + "件商品");
		} else if (!AppTools.isEmpty(goodsids)) {
			String[] arrayGoodsIds = goodsids.split(",");
			if (arrayGoodsIds != null && arrayGoodsIds.length > 0) {
				baseCellViewGoods.setRightContent(arrayGoodsIds.length + "件商品");
			}
		} else {
			baseCellViewGoods.setRightDefault("点击设置");
		}
	}

	private void initView() {
		topView = (TopView) findViewById(R.id.topView);
		topView.setTitle("优惠设置");
		// The back arrow goes through onBackPressed so it gets the same confirm-or-close logic as
		// the back key.
		topView.getIv_left().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		baseCellViewPromotionTag = (BaseCellView) findViewById(R.id.baseCellViewPromotionTag);
		baseCellViewDiscount = (BaseCellView) findViewById(R.id.baseCellViewDiscount);
		baseCellViewVoucher = (BaseCellView) findViewById(R.id.baseCellViewVoucher);
		baseCellViewGoods = (BaseCellView) findViewById(R.id.baseCellViewGoods);
		baseCellViewInventory = (BaseCellView) findViewById(R.id.baseCellViewInventory);
		baseCellViewAdvancedSet = (BaseCellView) findViewById(R.id.baseCellViewAdvancedSet);
		baseCellViewLimitNum = (BaseCellView) findViewById(R.id.baseCellViewLimitNum);

		tvSave = (TextView) findViewById(R.id.tvSave);
		tvExample = (TextView) findViewById(R.id.tvExample);
		switchButton = (SwitchButton) findViewById(R.id.switchButton);

		tvExample.setOnClickListener(this);
		tvSave.setOnClickListener(this);
		baseCellViewPromotionTag.setOnClickListener(this);
		baseCellViewGoods.setOnClickListener(this);
		baseCellViewDiscount.setOnClickListener(this);
		baseCellViewVoucher.setOnClickListener(this);
		baseCellViewInventory.setOnClickListener(this);
		baseCellViewLimitNum.setOnClickListener(this);
		baseCellViewAdvancedSet.setOnClickListener(this);
		// 开关监听
		switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Turning the switch off wipes the cash coupon on each SKU of the chosen goods.
				// These same bean objects are later sent to child screens and used by
				// getSkusAdvnList, so stale coupons would otherwise carry over.
				if (isChecked) {
					baseCellViewVoucher.setVisibility(View.VISIBLE);
				} else {
					voucherDiscount = "";
					voucherMaxPrice = "";
					baseCellViewVoucher.setRightDefault("点击设置");
					baseCellViewVoucher.setVisibility(View.GONE);
					if (choseGoodsResult != null && choseGoodsResult.size() > 0) {
						for (PromotionActiveGoodResponse.GoodsBean info : choseGoodsResult) {
							List<PromotionActiveGoodResponse.SkuSpecicss> skuSpecicsses = info.getSkuSpecicss();
							if (skuSpecicsses != null && skuSpecicsses.size() > 0) {
								for (PromotionActiveGoodResponse.SkuSpecicss skuSpecicss : skuSpecicsses) {
									skuSpecicss.setCashCoupon("");
								}
							}
						}
					}
				}
			}
		});

		// View mode: the tag, limit, stock, voucher switch and save cannot be changed.
		if (isCreate == 2) {
			baseCellViewPromotionTag.setEnabled(false);
			baseCellViewLimitNum.setEnabled(false);
			baseCellViewInventory.setEnabled(false);
			switchButton.setEnabled(false);
			tvSave.setEnabled(false);
		}
	}

	/**
	 * 构建子促销列表
	 */
	private void getSkusAdvnList() {
		// Starts from an empty list on each call, so running it more than once never duplicates
		// rows.
		promotionSkusAdvnList.clear();
		if (choseGoodsResult != null && choseGoodsResult.size() > 0) {
			for (PromotionActiveGoodResponse.GoodsBean info : choseGoodsResult) {
				List<PromotionActiveGoodResponse.SkuSpecicss> skuSpecicsses = info.getSkuSpecicss();
				if (skuSpecicsses != null && skuSpecicsses.size() > 0) {
					for (PromotionActiveGoodResponse.SkuSpecicss skuSpecicss : skuSpecicsses) {
						// A SKU becomes a row only if it has at least one override. Its cash
						// coupon counts only while the switch is on. Example: with the switch off,
						// a SKU that has only a coupon of "5" is skipped, while a SKU with stock
						// "10" is added.
						if ((switchButton.isChecked() && !TextUtils.isEmpty(skuSpecicss.getCashCoupon())) || !TextUtils.isEmpty(skuSpecicss.getDiscountPrice()) || !TextUtils.isEmpty(skuSpecicss.getMinPrice()) || !TextUtils.isEmpty(skuSpecicss.getStock())) {
							CreatePromotionParams.SkusAdvn skusAdvn = new CreatePromotionParams.SkusAdvn();
							skusAdvn.setSkuid(skuSpecicss.getSkuId());
							if (switchButton.isChecked()) {
								skusAdvn.setCashcoupon(skuSpecicss.getCashCoupon());
							}
							skusAdvn.setDiscountPrice(skuSpecicss.getDiscountPrice());
							skusAdvn.setGoodsid(info.getGoodsid());
							skusAdvn.setMinPrice(skuSpecicss.getMinPrice());
							skusAdvn.setStock(skuSpecicss.getStock());
							promotionSkusAdvnList.add(skusAdvn);
						}
					}
				}
			}
		}
	}

	/**
	 * 往上一页返回子页和主页的商品信息
	 */
	private void doSaveData() {
		// The Intent only carries result data through setResult and is never started. Its keys
		// match the extras read in onMBaseCreate, so the caller can pass the values back on a
		// later launch.
		Intent intent = new Intent(this, CreateTakeAwayFlashSaleActivity.class);
		intent.putExtra("key_promotion_set_discount_type", discountMode);
		intent.putExtra("key_percentage_or_unification", discountValue);
		intent.putExtra("promotionTag", promotionTag);
		intent.putExtra("apiecelimit", limitnum);
		intent.putExtra("key_good_ids", goodsids);
		intent.putExtra("key_inventory", wholeStock);
		intent.putExtra("key_voucher_discount", voucherDiscount);
		intent.putExtra("key_voucher_max_price", voucherMaxPrice);
		intent.putParcelableArrayListExtra("key_sku_advn_list", promotionSkusAdvnList);
		intent.putParcelableArrayListExtra("key_chose_good_list", choseGoodsResult);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Checks run in this order: discount, voucher, goods, per-SKU stock, batch stock. The first
	 * failure shows a toast and returns without setting a result.
	 */
	private void save() {
		// 优惠设置 保存商品信息
		if (AppTools.isEmpty(discountValue)) {
			ToastUtil.show("请设置优惠方式");
			return;
		}

		if (switchButton.isChecked()) {
			if (AppTools.isEmpty(voucherDiscount)) {
				showToast("请设置代金券规则");
				return;
			}
		} else {
			// With the switch off, the returned Intent carries no voucher rule.
			voucherDiscount = "";
			voucherMaxPrice = "";
		}

		// Fails when goodsids is empty, or when the list exists but is empty. A null list paired
		// with non-empty goodsids passes this check.
		if (AppTools.isEmpty(goodsids) || (choseGoodsResult != null && choseGoodsResult.size() <= 0)) {
			showToast("请选择商品");
			return;
		}

		getSkusAdvnList();

		// Only when no batch stock is set must every override row have stock above 0. Example:
		// with wholeStock "" and a row whose stock is "0", the save is refused.
		if (promotionSkusAdvnList != null && promotionSkusAdvnList.size() > 0) {
			if (AppTools.isEmpty(wholeStock)) {
				for (CreatePromotionParams.SkusAdvn info : promotionSkusAdvnList) {
					if (TextUtils.isEmpty(info.getStock()) || (!TextUtils.isEmpty(info.getStock()) && Integer.parseInt(info.getStock()) == 0)) {
						showToast("请设置商品库存，且库存必须大于0");
						return;
					}
				}
			}
		}

		// A batch stock of "0" or below is rejected.
		if (!AppTools.isEmpty(wholeStock)) {
			if (Integer.parseInt(wholeStock) <= 0) {
				showToast("批量库存必须大于0");
				return;
			}
		}

		doSaveData();
	}

	@Override
	public void onClick(View v) {
		// Every click listener set in initView with this activity as the listener is dispatched
		// here by view id.
		int id = v.getId();
		if (id == R.id.tvSave) {
			save();
		} else if (id == R.id.baseCellViewPromotionTag) {
			// 促销标签
			showPromotionTagDialog();
		} else if (id == R.id.baseCellViewDiscount) {
			// 优惠折扣 设置折扣计算
			showSetDiscountDialog();
		} else if (id == R.id.baseCellViewGoods) {
			// 选择促销商品
			doIntentToChooseGood(false);
		} else if (id == R.id.tvExample) {
			// 展示示例图片
			createDialog();
		} else if (id == R.id.baseCellViewVoucher) {
			// 代金卷使用规则
			Intent intent2 = new Intent(this, VoucherSetActivity.class);
			// The voucher screen opens with the current rule. Its reply is handled under
			// CODE_SET_VOUCHER.
			intent2.putExtra("key_voucher_discount", voucherDiscount);
			intent2.putExtra("key_voucher_max_price", voucherMaxPrice);
			intent2.putExtra("isCreate", isCreate);
			startActivityForResult(intent2, CODE_SET_VOUCHER);
		} else if (id == R.id.baseCellViewInventory) {
			// 批量库存设置
			Intent intent3 = new Intent(this, SetDiscountActivity.class);
			// SetDiscountActivity is reused here for batch stock with type 2. The discount menu
			// opens the same screen with types 0 and 1.
			intent3.putExtra("key_promotion_set_discount_type", 2);
			intent3.putExtra("isCreate", isCreate);
			intent3.putExtra("key_inventory", wholeStock);
			startActivityForResult(intent3, CODE_INVENTORY);
		} else if (id == R.id.baseCellViewLimitNum) {
			// 限购
			showLimitDialog();
		} else if (id == R.id.baseCellViewAdvancedSet) {
			// 高级设置
			if (isCreate == 2 && promotionSkusAdvnList.size() == 0) {
				// In view mode there are no advanced settings to show if none were saved when the
				// promotion was created.
				ToastUtil.show("您创建此促销的时候没有设置高级设置");
				return;
			}

			if (choseGoodsResult.isEmpty()) {
				ToastUtil.show("请先选择商品");
				return;
			}

			// The tip appears only until it is confirmed once, and view mode skips it. The confirm
			// flag is a static field on CreateTakeAwayFlashSaleActivity, so it is shared beyond
			// this screen.
			if ((isCreate != 2 && !CreateTakeAwayFlashSaleActivity.salePrivilegeTipSure)) {
				String message = "    批量折扣价，不对已设置的折扣进行修改。" + "批量库存，不对已设置的活动库存进行修改。" + "批量代金券，已设置代金券不大于最大值，将不对设置进行修改。";
				showTipsDialog(message);
			} else {
				toAdvancedSet();
			}
		}
	}

	private void toAdvancedSet() {
		// Passes the goods together with the batch discount, stock and voucher values to the
		// advanced screen. Its reply replaces choseGoodsResult.
		Intent intent = new Intent(this, PromotionAdvancedSetGoodsActivity.class);
		intent.putParcelableArrayListExtra("key_chose_good_list", choseGoodsResult);
		intent.putExtra("key_voucher_discount", voucherDiscount);
		intent.putExtra("isCreate", isCreate);
		intent.putExtra("key_voucher_useable", switchButton.isChecked());
		intent.putExtra("key_voucher_max_price", voucherMaxPrice);
		intent.putExtra("key_inventory", wholeStock);  //本页面中的 批量库存
		intent.putExtra("key_promotion_set_discount_type", discountMode); //本页面中的 批量折扣类型
		intent.putExtra("key_percentage_or_unification", discountValue); //本页面中的 批量折扣类型对应的值
		startActivityForResult(intent, CODE_ADVANCED_CHOSE_GOODS);
	}

	private MBaseSimpleDialog tipDialog;

	private void showTipsDialog(final String message) {
		// The dialog is built only once, so the message from the first call is kept for every
		// later call. Confirming sets the shared flag and opens the advanced screen.
		if (tipDialog == null) {
			tipDialog = new MBaseSimpleDialog(this, "温馨提示", message, 3, "取消", "确认");
			tipDialog.setCanceledOnTouchOutsides(false);
			tipDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
				@Override
				public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
					CreateTakeAwayFlashSaleActivity.salePrivilegeTipSure = true;
					toAdvancedSet();
				}

				@Override
				public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
				}
			});
		}
		if (!tipDialog.isShowing()) {
			tipDialog.show();
		}
	}

	/**
	 * 显示优惠折扣的设置状态
	 */
	private void inputDiscount(int type, String value) {
		// An empty value leaves the cell untouched. Modes 1 and 2 both show "已设置", and any other
		// mode with a value shows "点击设置".
		if (!TextUtils.isEmpty(value)) {
			if (type == 1) {
				baseCellViewDiscount.setRightContent("已设置");
			} else if (type == 2) {
				baseCellViewDiscount.setRightContent("已设置");
			} else {
				baseCellViewDiscount.setRightContent("点击设置");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Replies other than RESULT_OK are ignored, so cancelling a child screen keeps the current
		// values.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 批量设置折扣
			case CODE_PERCENTAGE:
				if (data != null) {
					// The percent screen is opened with type 0 but stored here as mode 2. The
					// price screen is opened with type 1 and stored as mode 1.
					discountMode = 2;
					localDiscountPercent = data.getStringExtra("key_percentage_or_unification");
					discountValue = localDiscountPercent;
					localDiscountPrice = "";
					inputDiscount(discountMode, discountValue);
				}
				break;
			case CODE_UNIFICATION:
				if (data != null) {
					discountMode = 1;
					localDiscountPrice = data.getStringExtra("key_percentage_or_unification");
					discountValue = localDiscountPrice;
					localDiscountPercent = "";
					inputDiscount(discountMode, discountValue);
				}
				break;
			case CODE_CHOOSE_GOODS: // 选择促销商品返回

				if (data != null) {
					// goodsids is rebuilt from each returned bean's getSkuid followed by a comma.
					// Example: beans with ids 7 and 9 give "7,9,".
					ArrayList<PromotionActiveGoodResponse.GoodsBean> gooedList = data.getParcelableArrayListExtra("key_chose_good_list");
					goodsids = "";
					if (gooedList != null) {
						if (gooedList.size() > 0) {
							baseCellViewGoods.setRightContent(gooedList.size() + "件商品");
						} else {
							baseCellViewGoods.setRightDefault("点击设置");
						}
						for (PromotionActiveGoodResponse.GoodsBean info : gooedList) {
							goodsids += info.getSkuid();
							goodsids += ",";
						}
						// For each position i, a previously chosen bean whose getGoodsid equals
						// the i-th id piece replaces the new bean at i. This keeps the SKU
						// settings already made on that bean.
						if (choseGoodsResult != null && choseGoodsResult.size() > 0 && !TextUtils.isEmpty(goodsids)) {
							String[] arrayGoodsIds = goodsids.split(",");
							if (arrayGoodsIds != null && arrayGoodsIds.length > 0) {
								for (int i = 0; i < arrayGoodsIds.length; i++) {
									for (PromotionActiveGoodResponse.GoodsBean bean : choseGoodsResult) {
										if (arrayGoodsIds[i].equals(bean.getGoodsid()) && gooedList.size() > i) {
											gooedList.set(i, bean);
										}
									}
								}
							}
							// clear plus addAll keeps the same list object. The else branch adopts
							// the returned list instead.
							choseGoodsResult.clear();
							choseGoodsResult.addAll(gooedList);
						} else {
							choseGoodsResult = gooedList;
						}
					} else {
						// A missing list clears the selection, and goodsids stays "".
						choseGoodsResult.clear();
					}
				}
				break;
			case CODE_INVENTORY:
				if (data != null) {
					// 显示库存
					wholeStock = data.getStringExtra("key_inventory");
					baseCellViewInventory.setRightContent(wholeStock);
				}
				break;
			case CODE_SET_VOUCHER:
				// 代金券设置完成之后返回结果
				if (data != null) {
					voucherDiscount = data.getStringExtra("key_voucher_discount");
					voucherMaxPrice = data.getStringExtra("key_voucher_max_price");
					baseCellViewVoucher.setRightContent("已设置");
				}
				break;
			case CODE_ADVANCED_CHOSE_GOODS: // 高级设置页面返回
				if (data != null) {
					// The advanced screen returns the whole goods list with edited SKUs, which
					// replaces the current list. promotionSkusAdvnList is rebuilt from it at save
					// time.
					choseGoodsResult.clear();
					choseGoodsResult = data.getParcelableArrayListExtra("key_chose_good_list");
					if (choseGoodsResult.size() > 0) {
						baseCellViewAdvancedSet.setRightContent("已设置");
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 展示示例图片
	 */
	private void createDialog() {
		// Built once and reused. The close icon dismisses it.
		if (imageDialog == null) {
			imageDialog = new Dialog(this, R.style.custom_dialog);
			imageDialog.setContentView(R.layout.dialog_layout_image_flash_sale);
			ImageView imgeView = (ImageView) imageDialog.findViewById(R.id.img);
			imgeView.setImageResource(R.drawable.pic_example_setting);
			imageDialog.setCancelable(true);
			imageDialog.findViewById(R.id.ivClose).setOnClickListener(new OnClickListener() {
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
		super.onDestroy();
		// Dismisses and drops every dialog so none is left showing after the activity is
		// destroyed.
		destroyDialogs();
		if (imageDialog != null) {
			if (imageDialog.isShowing())
				imageDialog.dismiss();
			imageDialog = null;
		}

		if (inputDialog != null) {
			if (inputDialog.isShowing())
				inputDialog.dismiss();
			inputDialog = null;
		}

		if (backDialog != null) {
			if (backDialog.isShowing())
				backDialog.dismiss();
			backDialog = null;
		}
	}

	/**
	 * 输入限购数量的弹出框
	 */
	private void showInputDialog() {
		// Built once and reused, so text typed earlier stays in the field. Input is numeric and at
		// most 5 characters long.
		if (inputDialog == null) {
			inputDialog = new Dialog(this, R.style.mbasewaitdialog_style);
			inputDialog.setContentView(R.layout.layout_input_dialog);
			inputDialog.setCanceledOnTouchOutside(false);

			Button cancelButton = (Button) inputDialog.findViewById(R.id.dialog_ensure_button_cancel);
			Button sureButton = (Button) inputDialog.findViewById(R.id.dialog_ensure_button_sure);
			final EditText editText = (EditText) inputDialog.findViewById(R.id.etInput);
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) });
			cancelButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					inputDialog.dismiss();
				}
			});

			sureButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					String input = editText.getText().toString().trim();

					// Empty input or a value of 0 is rejected, and the input must also pass
					// AppTools.isMoney. Only then is limitnum stored and shown as "N份".
					if (AppTools.isEmpty(input)) {
						showToast("限购份数必须大于0");
						return;
					}
					if (Integer.parseInt(input) == 0) {
						showToast("限购份数必须大于0");
						return;
					} else {
						if (!AppTools.isMoney(input)) {
							showToast("输入不合法");
							return;
						}
					}
					limitnum = input;
					inputDialog.dismiss();
					baseCellViewLimitNum.setRightContent(limitnum + "份");
				}
			});
		}
		if (inputDialog != null) {
			if (!inputDialog.isShowing()) {
				inputDialog.show();
			}
		}
	}

	/**
	 * 销毁弹出框的资源
	 */
	private void destroyDialogs() {
		// Dismisses and drops the menu and tip dialogs. onDestroy calls this first.
		if (setDiscountDialog != null) {
			if (setDiscountDialog.isShowing())
				setDiscountDialog.dismiss();
			setDiscountDialog = null;
		}

		if (promotionTagDialog != null) {
			if (promotionTagDialog.isShowing())
				promotionTagDialog.dismiss();
			promotionTagDialog = null;
		}

		if (limitDialog != null) {
			if (limitDialog.isShowing())
				limitDialog.dismiss();
			limitDialog = null;
		}

		if (tipDialog != null) {
			if (tipDialog.isShowing())
				tipDialog.dismiss();
			tipDialog = null;
		}
	}

	/**
	 * 促销标签
	 */
	private void showPromotionTagDialog() {
		if (promotionTagDialog == null) {
			// The three choices set both the label and the code, using the same mapping setData
			// reads. Cancel does nothing.
			promotionTagDialog = DialogUtil.getBottomThreeMenuDialog(this, "限时抢购", "秒杀价", "特价商品", "取消", new OnClickListener() {
				@Override
				public void onClick(View v) {
					baseCellViewPromotionTag.setRightContent("限时抢购");
					promotionTag = "1";
				}
			}, new OnClickListener() {
				@Override
				public void onClick(View v) {
					baseCellViewPromotionTag.setRightContent("秒杀价");
					promotionTag = "2";
				}
			}, new OnClickListener() {
				@Override
				public void onClick(View v) {
					baseCellViewPromotionTag.setRightContent("特价商品");
					promotionTag = "3";
				}
			}, new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			}, true);
		}
		if (!promotionTagDialog.isShowing()) {
			promotionTagDialog.show();
		}
	}

	/**
	 * 设置优惠折扣 -- 设置折扣计算
	 */
	private void showSetDiscountDialog() {
		if (setDiscountDialog == null) {
			// The two choices open SetDiscountActivity with type 0 (percent) or type 1 (price),
			// each seeded with its own remembered value.
			setDiscountDialog = DialogUtil.getBottomTwoMenuDialog(this, "批量设置折扣", "批量设置折扣价", "取消", new OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(SetSalePrivilegesActivity.this, SetDiscountActivity.class);
					intent.putExtra("key_promotion_set_discount_type", 0);
					intent.putExtra("key_percentage_or_unification", localDiscountPercent);
					intent.putExtra("isCreate", isCreate);
					startActivityForResult(intent, CODE_PERCENTAGE);
				}
			}, new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SetSalePrivilegesActivity.this, SetDiscountActivity.class);
					intent.putExtra("key_promotion_set_discount_type", 1);
					intent.putExtra("key_percentage_or_unification", localDiscountPrice);
					intent.putExtra("isCreate", isCreate);
					startActivityForResult(intent, CODE_UNIFICATION);
				}
			}, new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			}, true);
		}
		if (!setDiscountDialog.isShowing()) {
			setDiscountDialog.show();
		}
	}

	/**
	 * 限购
	 */
	private void showLimitDialog() {
		if (limitDialog == null) {
			// "不限购" stores "0". "限购" opens the count input dialog.
			limitDialog = DialogUtil.getBottomTwoMenuDialog(this, "不限购", "限购", "取消", new OnClickListener() {
				@Override
				public void onClick(View v) {
					baseCellViewLimitNum.setRightContent("不限购");
					limitnum = "0";
				}
			}, new OnClickListener() {
				@Override
				public void onClick(View v) {
					showInputDialog();
				}
			}, new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			}, true);
		}
		if (!limitDialog.isShowing()) {
			limitDialog.show();
		}
	}

	/**
	 * 跳转选择商品的页面
	 */
	private void doIntentToChooseGood(boolean isGoodChangeMode) {

		// Sends the current selection and batch values to the goods screen. The reply is merged
		// under CODE_CHOOSE_GOODS.
		Intent intentGoodList = new Intent(this, PromotionActiveGoodsActivity.class);
		intentGoodList.putExtra("isCreate", isCreate);
		intentGoodList.putExtra("key_good_ids", goodsids);
		intentGoodList.putExtra("key_voucher_useable", switchButton.isChecked());
		intentGoodList.putParcelableArrayListExtra("key_chose_good_list", choseGoodsResult);
		intentGoodList.putExtra("key_promotion_set_discount_type", discountMode);
		intentGoodList.putExtra("key_percentage_or_unification", discountValue);
		intentGoodList.putExtra("key_voucher_discount", voucherDiscount);
		intentGoodList.putExtra("key_voucher_max_price", voucherMaxPrice);
		intentGoodList.putExtra("key_inventory", wholeStock);
		startActivityForResult(intentGoodList, CODE_CHOOSE_GOODS);
	}

	private MBaseSimpleDialog backDialog;

	private void showBackDialog() {
		if (backDialog == null) {
			// Confirming finishes without calling setResult, so the caller receives no result
			// data.
			backDialog = new MBaseSimpleDialog(this, "温馨提示", "没有保存哦，确定退出吗？", "取消", "确认");
			backDialog.setCanceledOnTouchOutsides(false);
			backDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
				@Override
				public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
					finish();
				}

				@Override
				public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

				}
			});
		}
		if (!backDialog.isShowing()) {
			backDialog.show();
		}
	}

	@Override
	public void onBackPressed() {
		// View mode has nothing to save, so the screen closes without confirmation.
		if (2 == isCreate) {
			finish();
		} else {
			showBackDialog();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back key press is consumed and routed to onBackPressed. Other keys, and back key
		// events that are not ACTION_DOWN, go to the superclass.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				onBackPressed();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
