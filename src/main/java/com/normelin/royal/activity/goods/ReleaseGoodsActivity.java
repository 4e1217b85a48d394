/*
 * Runs the form for publishing a new goods item or editing an existing one, collecting name,
 * prices, stock, unit, images, category, specs, attributes, description, shipping and after-sale
 * settings, then sending them in one API call. onCreate reads the launch extras, binds the
 * widgets, records every leaf view for change detection, and either loads the existing goods
 * details or takes an empty baseline snapshot at once. Each settings row opens a child screen with
 * its own request code, and onActivityResult writes that screen's result back into shared fields
 * such as categoryID, selectSpec, arrtibuteList and swayids. Publishing goes through releaseGoods,
 * which debounces taps, and then checkReleaseGoods, which validates the form, builds the image
 * list and calls releaseGoods or editGoods depending on releaseType. Leaving the screen compares a
 * text fingerprint of the form against the saved baseline and asks for confirmation only when they
 * differ.
 */
package com.normelin.royal.activity.goods;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.models.managers.uploads.FileUploadManagerFactory;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.DeliverMethodsSelectActivity;
import com.normelin.royal.activity.DeliverMethodsSelectModel;
import com.normelin.royal.activity.GoodsCategoryActivity;
import com.normelin.royal.bean.goods.GoodsClassIdsBean;
import com.normelin.royal.goods.GoodsCategoryChooseEvent;
import com.normelin.royal.goods.GoodsReaseSuccessEvent;
import com.normelin.royal.goods.GoodsReleaseCompileCategoryChooseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayDefaultDeliverWay;
import com.normelin.ui.fragments.uploads.GoodsReleaseUploadFragment;
import com.normelin.ui.widgets.GoodsReleaseBannerLayout;
import com.elsabex.cityexpress.DefaultDeliveryWayActivity;
import com.elsabex.store.vip.manager.EmotionInputFilter;
import com.elsabex.util.ListUtils;
import com.orhanobut.logger.Logger;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.bean.GoodsImageBean;
import com.alrevex.bean.areas.ShipJsonData;
import com.alrevex.bean.cityexpress.AllShippingListResponse;
import com.alrevex.bean.goods.GetEditGoodsInfoResponse;
import com.alrevex.bean.goods.GoodsCustomerAttributeBean;
import com.alrevex.bean.goods.GoodsDetailBean;
import com.alrevex.bean.goods.PropertyBean;
import com.alrevex.bean.goods.ReleaseGoodsResponse;
import com.alrevex.bean.goods.SendWayBean;
import com.alrevex.bean.goods.SpecificationCombinationBean;
import com.alrevex.bean.goods.SpecificationValuesBean;
import com.alrevex.bean.takeaway.AllShipListResponse;
import com.alrevex.core.storages.sharedprefer.RoyalHomeGlobalSharedPrefer;
import com.alrevex.switchbutton.SwitchButton;
import com.alrevex.utils.StringUtil;

import java.net.URL;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Form screen that also serves as the click listener for every row registered with
 * setOnClickListener(this); onClick dispatches on the view id.
 */
public class ReleaseGoodsActivity extends BaseActivity implements
		OnClickListener {
	private TopView topBar;
	// 商品名称
	private EditText et_goodsName;
	// 商品分类
	private RelativeLayout layout_goodsClassification;
	// 商品规格
	private RelativeLayout layout_spec;
	// 商品属性
	private RelativeLayout layout_goodsProperty;
	// 商品介绍
	private RelativeLayout layout_goodsIntroduction;
	// 是否预订

	private CheckBox cb_wheatherBook;

	// 分类关联布局
	private RelativeLayout classificationRelativeLayout;

	// 分类关联
	private TextView classificationTextView;

	// 商品分类名称
	private TextView tv_classificationName;

	// 商品属性
	private TextView tv_goodsProperty;
	private TextView classificationFlagTV; // 商品分类提示标签
	private TextView unitFlagTV; // 商品单位TextView

	// 商品规格
	private TextView tv_specSetting;
	// 现价
	private EditText et_nowPrice;
	// 原价


	private EditText et_orginalPrice;

	// 商品规格的价格区间
	private TextView tvSpecPrice;

	// 代金券
	private EditText et_voucherMoney;

	// 库存
	private TextView tvInventoryNumber;
	private EditText et_inventoryNumber;

	// 商品分享提成
	private EditText etShareMoney;

	// 商品单位
	private EditText et_unit;

	// 商品介绍
	private TextView tv_goodsIntroduction;
	/**
	 * These string copies are refreshed from the inputs only inside checkReleaseGoods. Between
	 * submissions they can lag behind the widgets. inventoryNumber and the classification values
	 * are also written by onActivityResult, setData and the category receiver.
	 */
	private String goodsName;
	private String nowPrice;
	private String orginalPrice;
	private String voucherMoney;
	private String unit;
	private String inventoryNumber;
	private String goodsClassificationName;
	private String goodsAttribute;
	private String goodsIntroduction;
	/**
	 * Leaf category id. The spec row refuses to open while it is empty. It is set by request 5, by
	 * the category broadcast, and by setData and updateChangeCategoryData, where it is made equal
	 * to categoryID.
	 */
	private String goodsClassificationId;
	private String categoryID;
	private String parentID;

	/**
	 * Spec summary text returned by the spec screens. When it is non-empty, the form switches
	 * stock entry from the editable field to the read-only tvInventoryNumber.
	 */
	private String speStrContent;

	/**
	 * Computed in initData as (screenWidth - 80) / 3.5, truncated. For example, a 1080 px wide
	 * screen gives 1000 / 3.5 = 285.7, so 285.
	 */
	private int itemWidth;
	private int screenWidth;
	private RelativeLayout rlShipping;
	private RelativeLayout rlIsBook;
	private RelativeLayout rlSaleService;
	private RelativeLayout mVoucherMoneylayout;
	private TextView tvRelease;
	/**
	 * Taken from the "gid" extra. When it is non-empty, initData loads that goods item's details
	 * into the form.
	 */
	private String goodsId;
	private String localPath;
	private TextView tvExpress, tvCstomerService;

	private DeliverMethodsSelectModel model;
	private TextView tvStoreHouse;
	private String goodsVideoUrl;
	private String goodsVideoUrlImg;
	private String goodsPreviewVideoUrl;
	private String goodsPreviewVideoUrlImg;
	private Dialog myDialog;
	private Dialog noChangeDialog;
	private TextView tv;

	public static String cropViewBroadcastReceiver_Action = "CropViewBroadcastReceiver";
	/**
	 * Action that SelectCategoryBroadcastReceiver listens for; the receiver is registered in
	 * onCreate and unregistered in onDestroy.
	 */
	public static String selectCategoryBroadcastReceiver_Action = "SelectCategoryBroadcastReceiver";

	/**
	 * The value 1 (the default) makes checkReleaseGoods call ApiManager.releaseGoods; any other
	 * value calls editGoods with goodsId. The value 3 also locks an already chosen category and
	 * passes the goods id to the property screen.
	 */
	private int releaseType = 1;

	private GoodsDetailBean goodsDetailBean = null;
	/**
	 * Mirrors the booking checkbox as 0 or 1 and is sent with the submission.
	 */
	private int isBook = 0;
	/**
	 * Parsed from the meal-fee field only when that field is non-empty, so an empty field keeps
	 * the previous value (0, or the loaded fare). It is sent as String.valueOf, for example "0.0".
	 */
	private double mMealFee;
	private View mMealFeeDivView;
	private View mMealFeeLayoutView;
	private EditText mMealFeeET;



	/**
	 * 分享的百分比文本符号
	 */
	private TextView tvPercentSymbol;
	/**
	 * Set from the loaded is_invoice value or from request 14. The value "1" shows the set label
	 * on the after-sale row.
	 */
	private String returnPromise = "0";
	/**
	 * The publish button sets isShow to "1" unless releaseType is 3, in which case the loaded
	 * value is kept. The store-house button sets it to "0".
	 */
	private String sharePercent, isShow = "0"; // 是否显示，1显示，0不显示

	/**
	 * Default-locale formatter with grouping turned off, so 1234567.0 prints as "1234567" and not
	 * "1,234,567". It is used for stock counts and the spec price range.
	 */
	private NumberFormat mNumberFormat;
	/**
	 * Filled by setSpecPriceArea and sent with both API calls. Both stay 0 until a spec
	 * combination list has been processed.
	 */
	private double minPrice, maxPrice;

	private ArrayList<String> ids=null;
	/**
	 * Combination list returned by the edit-spec screen (request 4). Once set, it is passed back
	 * to that screen instead of the list in the loaded details.
	 */
	ArrayList<SpecificationCombinationBean> secoundList = null;
	/**
	 * Attributes from the property screen. Custom attributes from the loaded details are prepended
	 * to it once, guarded by hasAddCustomAttr.
	 */
	ArrayList<PropertyBean> arrtibuteList = null;
	private boolean isChange = false;
	private boolean index_to_ReleaseGoods=false;
	/**
	 * Both are handed back to RleaseGoodsSpecActivity so that reopening it restores the earlier
	 * choice. selectSpec is also the spec payload sent to the API.
	 */
	private HashMap<Integer, List<SpecificationValuesBean>> selectMap;
	private ArrayList<SpecificationCombinationBean> selectSpec;

	/**
	 * ShipJsonData entries from the loaded details or request 20. It is serialized with Gson into
	 * swayids.
	 */
	private ArrayList<ShipJsonData> selectList = new ArrayList<ShipJsonData>();
	/**
	 * JSON array text of the chosen shipping entries, sent as-is. It is "" when nothing has been
	 * chosen.
	 */
	private String swayids = "";
	ArrayList<PropertyBean> goodsTbAttriue = new ArrayList<PropertyBean>();
	private Dialog confirmDialog;
	private ScrollView svReleaseGoods;
	private boolean isEditSpec = false;
	/**
	 * Set in the submit callback's onBefore and cleared in onAfter, so a second submission cannot
	 * start while one is in flight. onResume also clears it.
	 */
	private boolean isRelease = false;
	TextView tvHaveLength;
	/**
	 * Caps the goods name length. The counter text in afterTextChanged writes the literal 60, so
	 * that literal has to follow any change to this limit.
	 */
	private final int etMaxLength = 60;

	/**
	 * Image picker and uploader found in the layout. It supplies the images for submission and for
	 * the change fingerprint.
	 */
	private GoodsReleaseUploadFragment mUploadFragment;
	/**
	 * Store class ids currently chosen, sent to the chooser as "class_list". mGoodsClassIdsJson is
	 * their Gson form and must be non-empty to publish in takeaway mode.
	 */
	private ArrayList<String> mSelectedClassIds = new ArrayList<>();
	private String mGoodsClassIdsJson;
	/**
	 * Stays true until the first GoodsCategoryChooseEvent arrives, and is passed to the class
	 * chooser as "isFirst".
	 */
	private boolean isFirstCategory = true;
	private boolean isTakeaway = false;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must come first, because the fragment lookup and every findViewById below
		// depend on the inflated layout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_release_goods_new);

		// Shared singleton also used by the delivery-method screens; onDestroy calls
		// model.clean().
		model = DeliverMethodsSelectModel.getInstance();

		mUploadFragment = (GoodsReleaseUploadFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_upload);

		if (getIntent() != null) {
			releaseType = getIntent().getIntExtra("releaseType", 1);
			goodsId = getIntent().getStringExtra("gid");
			index_to_ReleaseGoods = getIntent().getBooleanExtra("index_to_ReleaseGoods", false);
		}
		// Must be read before initView, which shows or hides the meal-fee, unit and voucher rows
		// by this flag.
		isTakeaway = RoyalApplication.getInstance().isTakeaway();
		// Order matters: getAllChildView fills mChildViewList, which initData needs to take the
		// baseline snapshot. With an empty list the snapshot would be "", and any later comparison
		// would not reflect the form.
		initView();
		getAllChildView(getWindow().getDecorView());
		initData();
		// Registers the category receiver; onDestroy unregisters it.
		SetWXBroadcastReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the submit guard each time the screen returns to the foreground.
		isRelease = false;
	}

	/**
	 * Minimum gap between accepted submit taps, in milliseconds. lastClickTime starts at 0, so the
	 * first tap always passes.
	 */
	public static final int MIN_CLICK_DELAY_TIME = 1000;
	private long lastClickTime = 0;
	private void initView() {
		toggleAllowCopy = (SwitchButton) findViewById(R.id.toggleAllowCopy);

		topBar = (TopView) findViewById(R.id.topbar);
		topBar.setTitle("商品发布");
		topBar.setLeftImgVListener(this);

		et_goodsName = (EditText) findViewById(R.id.et_goodsName);
		// Applies EmotionInputFilter and a hard length cap to the goods name.
		et_goodsName.setFilters(new InputFilter[]{
				new EmotionInputFilter(),
				new InputFilter.LengthFilter(etMaxLength),//最大长度
		});
		// 商品分类
		layout_goodsClassification = (RelativeLayout) findViewById(R.id.layout_goodsClassification);

		// 商品规格
		layout_spec = (RelativeLayout) findViewById(R.id.layout_spec);

		// 商品属性
		layout_goodsProperty = (RelativeLayout) findViewById(R.id.layout_goodsProperty);
		// 商品介绍
		layout_goodsIntroduction = (RelativeLayout) findViewById(R.id.layout_goodsIntroduction);

		cb_wheatherBook = (CheckBox) findViewById(R.id.cb_wheatherBook);

		// 商品分类名称
		tv_classificationName = (TextView) findViewById(R.id.tv_classificationName);

		// 商品分类提示标签，外卖模式下显示
		classificationFlagTV = (TextView) findViewById(R.id.tv_classification_flag);
		// 商品规格
		tv_specSetting = (TextView) findViewById(R.id.tv_specSetting);

		// 现价
		et_nowPrice = (EditText) findViewById(R.id.et_nowPrice);

		// 原价


		et_orginalPrice = (EditText) findViewById(R.id.et_orginalPrice);

		// 外卖餐盒费区域控件
		mMealFeeDivView = findViewById(R.id.view_meal_fee_div);
		mMealFeeLayoutView = findViewById(R.id.rv_meal_fee_layout);
		mMealFeeET = (EditText) findViewById(R.id.et_meal_fee);
		// 代金券
		mVoucherMoneylayout = (RelativeLayout) findViewById(R.id.rl_djj);

		et_voucherMoney = (EditText) findViewById(R.id.et_voucherMoney);

		// 商品库存
		et_inventoryNumber = (EditText) findViewById(R.id.et_inventoryNumber);
		// 商品分享提成
		etShareMoney = (EditText) findViewById(R.id.et_share_money);
		// 商品单位
		et_unit = (EditText) findViewById(R.id.et_unit);

		// 商品单位提示标签
		unitFlagTV = (TextView) findViewById(R.id.tv_unit_flag);
		// 商品属性
		tv_goodsProperty = (TextView) findViewById(R.id.tv_goodsProperty);

		tv_goodsIntroduction = (TextView) findViewById(R.id.tv_goodsIntroduction);

		tvRelease = (TextView) findViewById(R.id.tv_release);

		tvSpecPrice = (TextView) findViewById(R.id.tv_spec_price);

		tvInventoryNumber = (TextView) findViewById(R.id.tv_inventoryNumber);

		// Each price-like field is configured by AppTools.setPricePoint: 100000000.0 for both
		// prices, 1000.0 for the meal fee and 100.0 for the share percentage. The voucher field
		// uses the single-argument form.
		AppTools.setPricePoint(et_nowPrice, 100000000.0);
		AppTools.setPricePoint(mMealFeeET, 1000.0);
		AppTools.setPricePoint(et_orginalPrice, 100000000.0);
		AppTools.setPricePoint(et_voucherMoney);
		AppTools.setPricePoint(etShareMoney, 100.0);

		// 商品分类点击事件
		layout_goodsClassification.setOnClickListener(this);

		// 商品规格点击事件
		layout_spec.setOnClickListener(this);

		// 商品属性点击事件
		layout_goodsProperty.setOnClickListener(this);

		// 商品介绍点击事件
		layout_goodsIntroduction.setOnClickListener(this);
		// 商品规格价格点击事件
		tvSpecPrice.setOnClickListener(this);
		// 商品分类关联
		classificationRelativeLayout = (RelativeLayout) findViewById(R.id.rl_classification);
		classificationTextView = (TextView) findViewById(R.id.tv_classification);
		classificationRelativeLayout.setOnClickListener(this);
		// 发布
		tvRelease.setOnClickListener(this);
		tvHaveLength = (TextView) findViewById(R.id.tv_have_length);
		// Updates the counter after every change, including setText from setData. For example, a
		// 12-character name shows "12/60".
		et_goodsName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				tvHaveLength.setText(s.length() + "/" + 60);
			}
		});

		rlShipping = (RelativeLayout) findViewById(R.id.rl_shipping);
		rlShipping.setOnClickListener(this);

		rlIsBook = (RelativeLayout) findViewById(R.id.rl_is_book);
		rlIsBook.setOnClickListener(this);

		rlSaleService = (RelativeLayout) findViewById(R.id.rl_sale_service);
		rlSaleService.setOnClickListener(this);

		tvStoreHouse = (TextView) findViewById(R.id.tv_store_house);
		tvStoreHouse.setOnClickListener(this);

		// An existing goods id combined with a non-publish releaseType means edit mode: the
		// store-house button is hidden and the publish button is relabelled as save.
		if (!TextUtils.isEmpty(goodsId) && releaseType != 1) {
			tvStoreHouse.setVisibility(View.GONE);
			tvRelease.setText("保存");
		}

		tvExpress = (TextView) findViewById(R.id.tv_express);
		tvCstomerService = (TextView) findViewById(R.id.tv_customer_service);
		// Both dialogs are built here, before any key event, so onKeyDown can call isShowing on
		// them without null checks.
		initShippingDialog();
		initConfirmDialog();
		svReleaseGoods = (ScrollView) findViewById(R.id.sv_release_goods);

		// Returning false leaves every touch to the scroll view's normal handling.
		svReleaseGoods.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		tvPercentSymbol = (TextView) findViewById(R.id.tv_percent_symbol);
		// Tapping the percent sign focuses the share field, opens the soft keyboard and moves the
		// cursor to the end of any existing text.
		tvPercentSymbol.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				etShareMoney.requestFocus();
				InputMethodManager imm = (InputMethodManager) etShareMoney.getContext().getSystemService(
						INPUT_METHOD_SERVICE);
				imm.showSoftInput(etShareMoney, 0);

				if (!TextUtils.isEmpty(etShareMoney.getText())) {
					etShareMoney.setSelection(etShareMoney.getText().length());
				}
			}
		});

		isEditSpec = false;
		mNumberFormat = NumberFormat.getInstance();
		mNumberFormat.setGroupingUsed(false);

		// 外卖模式相关界面显示修改
		if (isTakeaway) {
			mMealFeeLayoutView.setVisibility(View.VISIBLE);
			unitFlagTV.setVisibility(View.GONE);
			classificationFlagTV.setVisibility(View.VISIBLE);
			mVoucherMoneylayout.setVisibility(View.GONE);
		} else {
			mMealFeeLayoutView.setVisibility(View.GONE);
			unitFlagTV.setVisibility(View.VISIBLE);
			classificationFlagTV.setVisibility(View.GONE);
			mVoucherMoneylayout.setVisibility(View.VISIBLE);
		}
	}

	private void initData() {

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		// For example, a screen width of 720 gives (720 - 80) / 3.5 = 182.86, truncated to 182.
		itemWidth = (int) (((double) (screenWidth - 80)) / 3.5);
		// Pre-fills the share field with the store's default percentage when a store bean is
		// available.
		if (RoyalApplication.getInstance().getUserStoreBean() != null){
			String defaultSharePercent = RoyalApplication.getInstance().getUserStoreBean().getShare_percent();
			Logger.d("分享推广提成默认显示为="+defaultSharePercent);
			etShareMoney.setText(defaultSharePercent);
		}
		// With a goods id, the baseline snapshot is taken at the end of setData once the details
		// arrive. Otherwise the empty form becomes the baseline right away.
		if (!AppTools.isEmptyString(goodsId)) {
			getGoodsDetail(goodsId);
		} else {
			preInitEditString = getChildViewString(mChildViewList);
		}
		// Only fetches shipping ways when publishing in takeaway mode; see getSendWayApi.
		getSendWayApi();

		// Keeps isBook in step with the checkbox, including when setData checks it
		// programmatically.
		cb_wheatherBook.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (isChecked) {
					isBook = 1;
				} else {
					isBook = 0;
				}

			}
		});

		// 初始化分享推广提成值，赋默认分销值
		if (releaseType == 1 && RoyalApplication.getInstance().getUserInfoBean() != null
				&& RoyalApplication.getInstance().getUserInfoBean().getUserStoreBean() != null) {
			String defaultSharePercent = RoyalApplication.getInstance().getUserInfoBean().getUserStoreBean()
					.getShare_percent();
			if (!TextUtils.isEmpty(defaultSharePercent)) {
				etShareMoney.setText(defaultSharePercent);
				etShareMoney.setSelection(etShareMoney.getText().toString().length());
			}
		}
	}

	/**
	 * Prompt shown when a takeaway store has no default shipping way. It is not cancelable, and
	 * both choices finish this screen. "Set now" opens the takeaway or city-express
	 * default-delivery screen first.
	 */
	private void initShippingDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_tv_register, null);
		TextView tvTishi = (TextView) view.findViewById(R.id.tv_tishi);
		tvTishi.setText("您还没有设置默认配送方式哦，发布商品必须设置该项，赶紧完成吧。");
		myDialog = DialogUtil.createOkCancleNoTitleDialog(view, this, true, "下次再说", "立即设置",
				new OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				Intent intent = null;
				intent = RoyalApplication.getInstance().isTakeaway() ? new Intent(ReleaseGoodsActivity.this,
						TakeAwayDefaultDeliverWay.class) : new Intent(ReleaseGoodsActivity.this,
						DefaultDeliveryWayActivity.class);

				startActivity(intent);
				finish();
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				finish();
			}
		});
		myDialog.setCancelable(false);
	}

	/**
	 * Exit-confirmation dialog. The first listener dismisses it and finishes the screen; the
	 * second only dismisses it. It is not cancelable, so the back key cannot bypass it.
	 */
	private void initConfirmDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_tv, null);
		TextView tvTishi = (TextView) view.findViewById(R.id.tv_tishi);

		tvTishi.setText("    退出后，系统将不保存您填写商品信息");

		confirmDialog = DialogUtil.createOkCancleNoTitleDialog(view, this, true, "取消", "确认退出", new OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
				finish();
			}
		}, new OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		});
		confirmDialog.setCancelable(false);
	}

	/**
	 * Compares the current fingerprint with the baseline. If they are equal, the screen closes
	 * without asking; otherwise the confirmation dialog decides. Both strings are logged.
	 */
	private void checkConfirmLeave() {
		Logger.t("Test").e(getChildViewString(mChildViewList) + "\n" + preInitEditString);
		if (getChildViewString(mChildViewList).equals(preInitEditString)) {
			finish();
		} else {
			confirmDialog.show();
		}
	}

	/**
	 * Compares the submitted strings against the loaded details and needs goodsDetailBean to be
	 * non-null. Any mismatch leaves isChange true.
	 */
	private void checkChanges() {
		checkSingle(goodsName, goodsDetailBean.getGoodsName());

		checkSingle(nowPrice, String.valueOf(goodsDetailBean.getNowPrice()));

		checkSingle(voucherMoney, String.valueOf(goodsDetailBean.getVouchers()));

		checkSingle(unit, goodsDetailBean.getUnit());
		checkSingle(inventoryNumber, String.valueOf(goodsDetailBean.getInventory()));
		checkSingle(orginalPrice, goodsDetailBean.getPrice());
	}

	/**
	 * Only ever sets isChange, never clears it. An empty original with a non-empty current value
	 * counts as a change; otherwise plain equals is used, so "10.0" from String.valueOf and a
	 * typed "10" also count as a change.
	 */
	private void checkSingle(String currentData, String originalData) {
		if (AppTools.isEmptyString(originalData) && !AppTools.isEmptyString(currentData)) {
			isChange = true;
			return;
		}
		if (!originalData.equals(currentData)) {
			isChange = true;
		}
	}

	/**
	 * A back press while either dialog is showing is swallowed. Otherwise the leave check runs
	 * before the press reaches the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (confirmDialog.isShowing() || myDialog.isShowing()) {
				return true;
			} else {
				checkConfirmLeave();
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {

		// The title bar's back icon goes through the same unsaved-changes check as the back key.
		if (v.getId() == topBar.getIv_left().getId()) {
			checkConfirmLeave();
		} else {
			Bundle bundle = new Bundle();
			Intent intent;
			switch (v.getId()) {
			// 商品分类
			case R.id.layout_goodsClassification:
				// With releaseType 3 and a category already chosen, the category cannot be
				// changed. Otherwise the picker opens under request 5 with the current name.
				if (releaseType == 3 && !TextUtils.isEmpty(goodsClassificationName)) {
					AppTools.showToast(ReleaseGoodsActivity.this, "商品编辑状态，暂不支持修改商品类目。");
					return;
				}
				startActivityForResult(
						new Intent(ReleaseGoodsActivity.this, GoodsCategoryActivity.class).putExtra(
								"goodsClassificationName", goodsClassificationName), 5);
				break;
			// 商品属性
			case R.id.layout_goodsProperty:
				intent = new Intent(ReleaseGoodsActivity.this, ReleaseGoodsPropertyActivity.class);
				if (arrtibuteList == null) {
					arrtibuteList = new ArrayList<PropertyBean>();
				}
				// Custom attributes from the details are turned into PropertyBeans and inserted at
				// the front once per load. hasAddCustomAttr stops repeated taps from duplicating
				// them and is reset when the category changes.
				if (goodsDetailBean!=null&&goodsDetailBean.getAttr_list()!=null&&goodsDetailBean.getAttr_list().size()>0&&!goodsDetailBean.hasAddCustomAttr){
					goodsDetailBean.hasAddCustomAttr=true;
					List<PropertyBean> customProperty = GoodsCustomerAttributeBeanToPropertyBean(goodsDetailBean.getAttr_list());
					arrtibuteList.addAll(0,customProperty);
				}

				if (arrtibuteList != null) {
					bundle.putSerializable("attributeList", arrtibuteList);
				}
				bundle.putSerializable("goodsTBAttribute", goodsTbAttriue);
				intent.putExtras(bundle);
				intent.putExtra("category_id", categoryID);
				// The edit property screen also receives the goods id, which is read from the
				// loaded details.
				if (releaseType == 3) {
					intent.putExtra("goodsId", goodsDetailBean.getGoodsId());
				}

				startActivityForResult(intent, 1);
				break;
			// 商品介绍
			case R.id.layout_goodsIntroduction:
				intent = new Intent(ReleaseGoodsActivity.this, ReleaseGoodsIntroductionActivity.class);
				// Each extra is sent only when it is non-empty. The four video extras go together,
				// and only when both the main and preview video URLs are present.
				if (!AppTools.isEmptyString(goodsIntroduction)) {
					intent.putExtra("goodsIntroduction", goodsIntroduction);
				}
				if (!AppTools.isEmptyString(localPath)) {
					intent.putExtra("localPath", localPath);
				}
				if (!AppTools.isEmptyString(goodsVideoUrl) && !AppTools.isEmptyString(goodsPreviewVideoUrl)) {
					intent.putExtra("goodsVideoUrl", goodsVideoUrl);
					intent.putExtra("goodsVideoUrlImg", goodsVideoUrlImg);
					intent.putExtra("goodsPreviewVideoUrl", goodsPreviewVideoUrl);
					intent.putExtra("goodsPreviewVideoUrlImg", goodsPreviewVideoUrlImg);
				}
				startActivityForResult(intent, 2);
				break;
			// 商品规格
			case R.id.layout_spec:

				// Specs need a category first. A brand-new publish (type 1, no goods id) opens
				// RleaseGoodsSpecActivity under request 3 with the prior selections. Type 3, or
				// any existing goods id, opens EditGoodsSpecificationsActivity under request 4.
				if (AppTools.isEmptyString(goodsClassificationId)) {
					AppTools.showToast(getApplicationContext(), "请先选择商品类目！");
				} else if (releaseType == 1 && TextUtils.isEmpty(goodsId)) {
					intent = new Intent(ReleaseGoodsActivity.this, RleaseGoodsSpecActivity.class);
					if (selectMap != null) {
						bundle.putSerializable("selectMap", selectMap);
					}

					if (selectSpec != null) {
						bundle.putSerializable("selectSpec", selectSpec);
					}
					intent.putExtras(bundle);
					intent.putExtra("categoryId", categoryID);
					startActivityForResult(intent, 3);
				} else if (releaseType == 3 || !TextUtils.isEmpty(goodsId)) {
					// Spec data is handed over only when the details have both a spec list and a
					// combination list. Otherwise the edit screen gets just the category and goods
					// id.
					if (goodsDetailBean != null && goodsDetailBean.getSpecList() != null
							&& goodsDetailBean.getSpecList().size() > 0
							&& goodsDetailBean.getSpecCombinationList() != null
							&& goodsDetailBean.getSpecCombinationList().size() > 0) {
						intent = new Intent(ReleaseGoodsActivity.this, EditGoodsSpecificationsActivity.class);
						bundle.putSerializable("editGoodsSpec", goodsDetailBean.getSpecList());
						if (secoundList != null) {
							bundle.putSerializable("editGoodsCombinSpec", secoundList);
						} else {
							bundle.putSerializable("editGoodsCombinSpec", goodsDetailBean.getSpecCombinationList());
						}
						bundle.putSerializable("editGoodsSpecSelect", goodsDetailBean.getSelectSpecValueMap());
						bundle.putString("categoryID", categoryID);
						bundle.putString("goodsId", goodsId);
						intent.putExtras(bundle);
						startActivityForResult(intent, 4);
					} else {
						intent = new Intent(ReleaseGoodsActivity.this, EditGoodsSpecificationsActivity.class);
						bundle.putString("categoryID", categoryID);
						bundle.putString("goodsId", goodsId);
						intent.putExtras(bundle);
						startActivityForResult(intent, 4);
					}
				}
				break;
			// 发布
			case R.id.tv_release:
				// Publishing makes the goods visible, except under releaseType 3, where the loaded
				// visibility is kept.
				if (releaseType != 3) {
					isShow = "1";
				}
				releaseGoods();
				break;

			case R.id.rl_shipping:
				// Nothing happens without a store bean. In takeaway mode each way's isSelect is
				// copied into isSelected before the list is passed on under request 12. Other
				// stores go to DeliverMethodsSelectActivity under request 20.
				if (RoyalApplication.getInstance().getUserStoreBean() != null) {
					if (RoyalApplication.getInstance().isTakeaway()) {
						Intent intent5 = new Intent(ReleaseGoodsActivity.this, ReleaseGoodsSendwayActivity.class);
						intent5.putExtra("selectSendway", swayids);
						if (goodsDetailBean != null && goodsDetailBean.getStoreSendWayList() != null){
							ArrayList<AllShippingListResponse.WayList> storeSendWayList = goodsDetailBean.getStoreSendWayList();
							for (AllShippingListResponse.WayList wayList : storeSendWayList) {
								wayList.setIsSelected(wayList.getIsSelect());
							}
							intent5.putParcelableArrayListExtra("storeSendWayList",storeSendWayList);
						}
						startActivityForResult(intent5, 12);
					} else {
						// 非外卖的去选择配送方式
						goToChooseSendWay();
					}

				}
				break;
			case R.id.rl_sale_service:
				Intent intent2 = new Intent(ReleaseGoodsActivity.this, ReleaseGoodsSaleServiceActivity.class);
				intent2.putExtra("promise", returnPromise);
				startActivityForResult(intent2, 14);
				break;
			// Submits the same form with isShow "0", so the goods item is saved without being
			// shown.
			case R.id.tv_store_house:
				// 不显示该商品
				isShow = "0";
				releaseGoods();
				break;
			// While specs are set, the price label is read-only and the price comes from the spec
			// combinations.
			case R.id.tv_spec_price:
				AppTools.showToast(ReleaseGoodsActivity.this, "已编辑商品规格，修改价格请在商品规格中设置");
				break;
			// Started without a request code, so the choice cannot come back through
			// onActivityResult; onGoodsCategoryChooseEvent handles the tagged event instead.
			case R.id.rl_classification:
				Intent selectSaleAreaintent = new Intent(ReleaseGoodsActivity.this, GoodsReleaseCompileCategoryChooseActivity.class);
				selectSaleAreaintent.putExtra("store_id", AppTools.getStoreid());
				selectSaleAreaintent.putExtra("goods_id", goodsId);
				selectSaleAreaintent.putExtra("isFirst", isFirstCategory);
				selectSaleAreaintent.putStringArrayListExtra("class_list",mSelectedClassIds);
				startActivity(selectSaleAreaintent);
				break;
			}
		}
	}

	private void goToChooseSendWay() {
		startActivityForResult(new Intent(ReleaseGoodsActivity.this, DeliverMethodsSelectActivity.class), 20);
	}

	private SelectCategoryBroadcastReceiver selectCategoryBroadcastReceiver;

	/**
	 * Debounces submission. Taps at t and t+600 ms run once; a tap at t+1000 ms passes because
	 * 1000 is not below the limit. lastClickTime moves only when a tap passes.
	 */
	private void releaseGoods() {
		long currentClickTime = System.currentTimeMillis();
		long elapsedTime = currentClickTime - lastClickTime;
		if (elapsedTime < MIN_CLICK_DELAY_TIME) {
			return;
		}
		lastClickTime = currentClickTime;

		checkReleaseGoods();

	}

	private void checkReleaseGoods() {
		// A request is already in flight between onBefore and onAfter.
		if (isRelease) {
			return;
		}
		goodsName = et_goodsName.getText().toString().trim();

		// With specs set, stock comes from the read-only label that holds the spec total;
		// otherwise it comes from the editable field.
		if (et_inventoryNumber.getVisibility() == View.VISIBLE) {
			inventoryNumber = et_inventoryNumber.getText().toString().trim();
		} else {
			inventoryNumber = tvInventoryNumber.getText().toString().trim();
		}

		nowPrice = et_nowPrice.getText().toString().trim();

		orginalPrice = et_orginalPrice.getText().toString().trim();

		voucherMoney = et_voucherMoney.getText().toString().trim();

		unit = et_unit.getText().toString().trim();

		sharePercent = etShareMoney.getText().toString().trim();

		String strMealFee = mMealFeeET.getText().toString().trim();
		// An empty meal-fee field leaves mMealFee unchanged, not zero.
		if (!StringUtil.isEmpty(strMealFee)) {
			mMealFee = StringUtil.parseFloatValue(strMealFee);
		}

		// Takeaway goods need store class ids but no unit; other goods need a unit. Either failure
		// shows a toast and stops the submission.
		if (isTakeaway) {
			//需要判断是否选择了分类
			if (StringUtil.isEmpty(mGoodsClassIdsJson)) {
				AppTools.showToast(this, "商品分类不能为空");
				return;
			}
		}else {
			//需要判断是单位是否录入
			if (StringUtil.isEmpty(unit)){
				AppTools.showToast(this, "商品单位不能为空");
				return;
			}
		}

		// Submission waits until the fragment reports that every image has finished uploading.
		if (!mUploadFragment.isAllUploaded()){
			return;
		}

		StringBuffer imgs = new StringBuffer();
		List<UploadImage> imageList = mUploadFragment.getImageList();


		// Images that have an image id came from the loaded details and are sent as their URL path
		// without the leading slash, so ".../a/b.jpg" becomes "a/b.jpg". New uploads are sent by
		// object key. Entries with neither are skipped, as is a URL that fails to parse.
		for (UploadImage uploadImage : imageList){
			if(!TextUtils.isEmpty(uploadImage.getImageId())){
				try {
					URL url = new URL(uploadImage.getFilePath());
					String str = url.getPath();
					if(str.startsWith("/")){
						str = str.substring(1);
					}
					imgs.append(str);
					imgs.append(",");
				} catch (Exception e){
					e.printStackTrace();
				}
			}else if(!TextUtils.isEmpty(uploadImage.getObjectKey())){
				imgs.append(uploadImage.getObjectKey());
				imgs.append(",");
			}
		}

		String finalImgs = "";
		if (!TextUtils.isEmpty(imgs.toString())){
			// Drops the trailing comma, so "a.jpg,b.jpg," becomes "a.jpg,b.jpg". With no images
			// the value stays "".
			imgs.deleteCharAt(imgs.length() -1 );
			finalImgs = imgs.toString();
		}

		int result = -1;
		// Edit path. The allow-copy switch is sent as "1" or "0", and goodsId identifies the item
		// to update.
		if (releaseType != 1) {
			result = ApiManager.editGoods(toggleAllowCopy.isChecked() ? "1" : "0", goodsName, inventoryNumber, nowPrice, orginalPrice, voucherMoney, unit, sharePercent, minPrice, maxPrice,
					goodsIntroduction, swayids, categoryID, parentID, returnPromise, isShow, isBook,
					goodsVideoUrl, goodsVideoUrlImg, finalImgs, goodsClassificationId, releaseType, selectSpec,
					arrtibuteList, goodsTbAttriue, goodsId, mGoodsClassIdsJson, String.valueOf(mMealFee),
					new BaseMetaCallBack<ReleaseGoodsResponse>() {
						// Shows the saving dialog and sets the in-flight guard; onAfter clears
						// both whether the request succeeds or fails.
						@Override
						public void onBefore(okhttp3.Request request, int id) {
							super.onBefore(request, id);
							setLoadingText("保存中...");
							showLoadingDialog(true);
							showLoadingDialog(true);
							isRelease = true;
						}

						@Override
						public void onSuccess(ReleaseGoodsResponse response, int id) {
							AppTools.showToast(ReleaseGoodsActivity.this, response.meta.msg);
							if (releaseType == 1) {
								EventBus.getDefault().post(new GoodsReaseSuccessEvent());
							}
							EventBus.getDefault().post(true, "tag_release_or_edit_goods_success");
							finish();
						}

						@Override
						public void onError(int code, String msg, int id) {
							AppTools.showToast(ReleaseGoodsActivity.this, msg);
						}

						@Override
						public void onAfter(int id) {
							super.onAfter(id);
							isRelease = false;
							showLoadingDialog(false);
						}
					}, this);
		} else {
			result = ApiManager.releaseGoods(toggleAllowCopy.isChecked() ? "1" : "0", goodsName, inventoryNumber, nowPrice, orginalPrice, voucherMoney, unit, sharePercent, minPrice,
					maxPrice, goodsIntroduction, swayids, categoryID, parentID, returnPromise, isShow, isBook, goodsVideoUrl, goodsVideoUrlImg, finalImgs,
					goodsClassificationId, releaseType, selectSpec, arrtibuteList, goodsTbAttriue,mGoodsClassIdsJson, String.valueOf(mMealFee), new BaseMetaCallBack<ReleaseGoodsResponse>() {
				@Override
				public void onBefore(okhttp3.Request request, int id) {
					super.onBefore(request, id);
					setLoadingText("保存中...");
					showLoadingDialog(true);
					showLoadingDialog(true);
					isRelease = true;
				}

				@Override
				public void onSuccess(ReleaseGoodsResponse response, int id) {
					AppTools.showToast(ReleaseGoodsActivity.this, response.meta.msg);
					if (releaseType == 1) {// 商品发布
						EventBus.getDefault().post(new GoodsReaseSuccessEvent());
						// 保存成功后关闭当前发布商品页
						finish();
					}

				}

				@Override
				public void onError(int code, String msg, int id) {
					AppTools.showToast(ReleaseGoodsActivity.this, msg);
				}

				@Override
				public void onAfter(int id) {
					super.onAfter(id);
					isRelease = false;
					showLoadingDialog(false);
				}
			}, this);
		}

		// The API helper returns a verification code. Any code other than APP_CODE_VERIFY_SUCCESS
		// is shown to the user as its matching message.
		if (result != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
			AppTools.showToast(this, ParamVerifyCodeContainer.getErrorMsg(result));
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not examined; any returned Intent is processed and marks the form as
		// changed.
		if (data != null) {
			Bundle bundle = data.getExtras();
			isChange = true;
			// 属性
			if (requestCode == 1) {
				arrtibuteList = (ArrayList<PropertyBean>) bundle.getSerializable("goodsAttribute");
				goodsTbAttriue = (ArrayList<PropertyBean>) bundle.getSerializable("goodsTBAttribute");
				// TB attributes count as set only when at least one entry has a non-empty value.
				boolean isTBAddAttibuteNotEmpty = false;
				if (goodsTbAttriue != null && goodsTbAttriue.size() > 0) {
					for (PropertyBean e : goodsTbAttriue) {
						if (!TextUtils.isEmpty(e.getAttributesValue())) {
							isTBAddAttibuteNotEmpty = true;
							break;
						}
					}
				}
				if ((arrtibuteList != null && arrtibuteList.size() > 0) || isTBAddAttibuteNotEmpty) {
					tv_goodsProperty.setText("已设置");
				} else {
					tv_goodsProperty.setText("");
				}
			}
			// 商品介绍
			else if (requestCode == 2) {
				goodsIntroduction = data.getStringExtra("goodsIntroduction");
				goodsVideoUrl = data.getStringExtra("goodsVideoUrl");
				goodsVideoUrlImg = data.getStringExtra("goodsVideoUrlImg");
				localPath = data.getStringExtra("localPath");
				tv_goodsIntroduction.setText("已设置");
			}
			// 商品规格
			else if (requestCode == 3) {
				speStrContent = bundle.getString("specStr");
				// 库存数量
				inventoryNumber = mNumberFormat.format(bundle.getDouble("acountStockNumber", 0));

				if (!TextUtils.isEmpty(speStrContent)) {
					tv_specSetting.setText("已设置");
					et_inventoryNumber.setVisibility(View.GONE);
					tvInventoryNumber.setVisibility(View.VISIBLE);
				} else {
					tv_specSetting.setText("");
					et_inventoryNumber.setVisibility(View.VISIBLE);
					tvInventoryNumber.setVisibility(View.GONE);
				}
				tvInventoryNumber.setText(inventoryNumber);
				et_inventoryNumber.setText(inventoryNumber);
				selectMap = (HashMap<Integer, List<SpecificationValuesBean>>) bundle.getSerializable("selectMap");

				selectSpec = (ArrayList<SpecificationCombinationBean>) bundle.getSerializable("selectSpec");
				// A non-empty combination list switches price entry to the read-only range; an
				// empty one restores the price field.
				if (selectSpec != null && selectSpec.size() > 0) {
					setSpecPriceArea(selectSpec);
				} else {
					et_nowPrice.setVisibility(View.VISIBLE);
					tvSpecPrice.setVisibility(View.GONE);
				}

			}
			// 编辑商品规格
			else if (requestCode == 4) {
				// Same handling as request 3, except the combinations come back as "secoundList"
				// and are kept for reopening the edit screen.
				isEditSpec = true;
				speStrContent = bundle.getString("specStr");
				inventoryNumber = mNumberFormat.format(bundle.getDouble("acountStockNumber", 0));

				if (!TextUtils.isEmpty(speStrContent)) {
					tv_specSetting.setText("已设置");
					et_inventoryNumber.setVisibility(View.GONE);
					tvInventoryNumber.setVisibility(View.VISIBLE);
				} else {

					et_inventoryNumber.setVisibility(View.VISIBLE);
					tvInventoryNumber.setVisibility(View.GONE);
					tv_specSetting.setText("");
				}
				tvInventoryNumber.setText(inventoryNumber);
				et_inventoryNumber.setText(inventoryNumber);

				secoundList = (ArrayList<SpecificationCombinationBean>) bundle.getSerializable("secoundList");
				selectSpec = secoundList;
				if (selectSpec != null && selectSpec.size() > 0) {
					setSpecPriceArea(selectSpec);
				} else {
					et_nowPrice.setVisibility(View.VISIBLE);
					tvSpecPrice.setVisibility(View.GONE);
				}
			}
			// 商品分类
			else if (requestCode == 5) {
				Logger.t("hxf").d("goodsClassificationId" + goodsClassificationId);
				String categoryID_two = bundle.getString("category_id");
				// 商品分类改变，规格、属性清空
				if (!TextUtils.isEmpty(categoryID_two) && !categoryID_two.equals(categoryID)) {
					goodsTbAttriue.clear();
					if (!TextUtils.isEmpty(speStrContent)) {
						speStrContent = "";
						if (selectMap != null) {
							selectMap.clear();
						}
						if (selectSpec != null && selectSpec.size() > 0) {
							selectSpec.clear();
						}
						tv_specSetting.setText("");
					}
					if (goodsTbAttriue != null && goodsTbAttriue.size() > 0) {
						goodsTbAttriue.clear();
					}
					if (arrtibuteList != null && arrtibuteList.size() > 0) {
						arrtibuteList.clear();
						tv_goodsProperty.setText("");
					}

					// When publishing from existing goods, the loaded details are also reset to
					// the new category with no attributes. updateChangeCategoryData then reapplies
					// them, which switches the form back to plain price and stock entry.
					if (releaseType == 1 && !TextUtils.isEmpty(goodsId) && goodsDetailBean != null) {
						if (arrtibuteList != null) {
							arrtibuteList.clear();
						}
						goodsDetailBean.hasAddCustomAttr = false;
						goodsDetailBean.setCategoryID(categoryID_two);
						goodsDetailBean.setIs_attr("0");
						if (goodsDetailBean.getSpecCombinationList() != null) {
							goodsDetailBean.getSpecCombinationList().clear();
						}
						if (goodsDetailBean.getAttr_list() != null) {
							goodsDetailBean.getAttr_list().clear();
						}
						if (goodsDetailBean.getTb_attr_list() != null) {
							goodsDetailBean.getTb_attr_list().clear();
						}
						updateChangeCategoryData();
					}
				}

				String categoryPathName = bundle.getString("categoryPathName");

				// The full path name is preferred; otherwise the name under "dpfl" is used.
				if (!TextUtils.isEmpty(categoryPathName)) {
					goodsClassificationName = categoryPathName;
				} else {
					goodsClassificationName = bundle.getString("dpfl");
				}
				tv_classificationName.setText(goodsClassificationName);
				goodsClassificationId = bundle.getString("dpflid");
				// categoryID is overwritten only after the comparison above, which needs the old
				// value.
				categoryID = categoryID_two;
				parentID = bundle.getString("parent_id");

			} else if (requestCode == 12) {
				// A single chosen way becomes a one-element JSON array such as "[{...}]". With no
				// way chosen, the label falls back to the prompt.
				SendWayBean wayBean = (SendWayBean) data.getSerializableExtra("sway_ids");
				if (wayBean != null) {
					ShipJsonData jsonData = new ShipJsonData(wayBean.getSwayid(), wayBean.getFare(),
							wayBean.getShip_template_id());

					swayids = "[";
					Gson gson = new Gson();
					swayids += gson.toJson(jsonData);
					swayids += "]";

					if (!TextUtils.isEmpty(wayBean.getShipping())) {
						tvExpress.setText(wayBean.getShipping());
					} else {
						tvExpress.setText("请选择配送方式");
					}
				} else {
					tvExpress.setText("请选择配送方式");
				}

			} else if (requestCode == 20) {
				if (data != null) {
					String swayNames = data.getStringExtra("swayNames");
					ArrayList<ShipJsonData> list = data.getParcelableArrayListExtra("jsonDataList");
					// The returned list replaces the earlier selection entirely, so an empty or
					// missing list gives swayids "[]".
					selectList.clear();
					if (list != null) {
						selectList.addAll(list);
					}
					if (AppTools.isEmpty(swayNames)) {
						swayNames = "请选择配送方式";
					}
					tvExpress.setText(swayNames);
					Gson gson = new Gson();
					swayids = gson.toJson(selectList);
				}

			} else if (requestCode == 14) {
				// An empty result leaves returnPromise unchanged. Only "1" shows the set label.
				if (!TextUtils.isEmpty(data.getStringExtra("return_promise"))) {
					this.returnPromise = data.getStringExtra("return_promise");
					if ("1".equals(returnPromise)) {
						tvCstomerService.setText("已设置");
					} else {
						tvCstomerService.setText("仅限于实体商品");
					}
				}
			} else if (requestCode == 22) {
				// Reloads the shipping ways after the user returns from this request.
				getSendWayApi();
			}

		}
	}

	/**
	 * 用来将GoodsCustomerAttributeBean转换成PropertyBean
	 * @param goodsCustomerAttributeBeanList
	 * @return
	 */
	private List<PropertyBean> GoodsCustomerAttributeBeanToPropertyBean (List<GoodsCustomerAttributeBean> goodsCustomerAttributeBeanList){
		// Returns null for a null or empty list. The property row calls it only when the list is
		// non-empty, so addAll never receives that null.
		if (goodsCustomerAttributeBeanList == null || goodsCustomerAttributeBeanList.size() == 0) {
			return null;
		}
		List<PropertyBean> propertyBeanList = new ArrayList<PropertyBean>();
		for(GoodsCustomerAttributeBean bean:goodsCustomerAttributeBeanList){
			propertyBeanList.add(new PropertyBean(bean.getAttr_name(),bean.getAttr_value()));
		}
		return propertyBeanList;
	}

	private void getGoodsDetail(String goodsId) {
		// On success, the class ids are applied before setData fills the form. A response without
		// details leaves the form as it was.
		ApiManager.getGoodsEditDetails(goodsId, new BaseMetaCallBack<GetEditGoodsInfoResponse>() {
			@Override
			public void onBefore(okhttp3.Request request, int id) {
				super.onBefore(request, id);
				showLoadingDialog(true);
			}

			@Override
			public void onSuccess(GetEditGoodsInfoResponse response, int id) {
				if (response.goodsDetailBean != null) {
					goodsDetailBean = response.goodsDetailBean;
					changeClassIds(goodsDetailBean.getClass_list());
					setData();
				}
			}

			@Override
			public void onError(int code, String msg, int id) {
				AppTools.showToast(getApplicationContext(), msg);
			}

			@Override
			public void onAfter(int id) {
				super.onAfter(id);
				showLoadingDialog(false);
			}
		}, this);
	}

	private void SetWXBroadcastReceiver() {
		selectCategoryBroadcastReceiver = new SelectCategoryBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(selectCategoryBroadcastReceiver_Action);
		registerReceiver(selectCategoryBroadcastReceiver, intentFilter);
	}

	private class SelectCategoryBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Takes the picked category from the broadcast, making categoryID and
			// goodsClassificationId equal. The path name is preferred over the plain name, and the
			// label changes only when a name exists.
			if (intent.getAction().equalsIgnoreCase(selectCategoryBroadcastReceiver_Action)) {
				goodsClassificationId = intent.getStringExtra("categoryID");

				String pathName = intent.getStringExtra("categoryPathName");

				if (!TextUtils.isEmpty(pathName)) {
					goodsClassificationName = pathName;
				} else {
					goodsClassificationName = intent.getStringExtra("categoryName");
				}

				categoryID = goodsClassificationId;

				parentID = intent.getStringExtra("parentID");

				if (!AppTools.isEmptyString(goodsClassificationName)) {
					tv_classificationName.setText(goodsClassificationName);
				}

			}
		}
	}

	// 数据赋予
	private void setData() {
		if (goodsDetailBean == null) {
			return;
		}
		//商品名称
		et_goodsName.setText(goodsDetailBean.getGoodsName());
		//库存
		inventoryNumber = mNumberFormat.format(goodsDetailBean.getInventory());
		et_inventoryNumber.setText(inventoryNumber);
		tvInventoryNumber.setText(inventoryNumber);
		// 原价
		et_orginalPrice.setText(goodsDetailBean.getPrice());
		// 现价
		if (goodsDetailBean.getNowPrice() != null) {
			et_nowPrice.setText(String.valueOf(goodsDetailBean.getNowPrice()));
		} else {
			et_nowPrice.setText("");
		}

		//代金券
		et_voucherMoney.setText(String.valueOf(goodsDetailBean.getVouchers()));
		//单位
		et_unit.setText(goodsDetailBean.getUnit());
		//餐盒费
		mMealFee = goodsDetailBean.getMealBoxFare();
		// The loaded fare is shown through String.valueOf, so 2.5 shows as "2.5" and 0 shows as
		// "0.0".
		mMealFeeET.setText(String.valueOf(mMealFee));

		if (!TextUtils.isEmpty(goodsDetailBean.getCate_name_path())) {
			tv_classificationName.setText(goodsDetailBean.getCate_name_path());
		} else {
			tv_classificationName.setText(goodsDetailBean.getCategoryName());
		}

		// Only "1" changes anything; the checkbox listener then confirms isBook = 1. Other values
		// leave the default unchecked state.
		if (goodsDetailBean.getIs_book().equals("1")){
			isBook = 1;
			cb_wheatherBook.setChecked(true);
		}

		goodsClassificationId = goodsDetailBean.getGcryid();
		if (!TextUtils.isEmpty(goodsDetailBean.getCate_name_path())) {
			goodsClassificationName = goodsDetailBean.getCate_name_path();
		} else {
			goodsClassificationName = goodsDetailBean.getCategoryName();
		}

		goodsAttribute = goodsDetailBean.getGoods_attr();
		goodsIntroduction = goodsDetailBean.getGoods_desc();

		// 视频信息
		goodsVideoUrl = goodsDetailBean.getMain_video();
		goodsPreviewVideoUrl = goodsDetailBean.getMain_video_url();
		goodsPreviewVideoUrlImg = goodsDetailBean.getMain_video_img_url();
		goodsVideoUrlImg = goodsDetailBean.getMain_video_img();

		isShow = goodsDetailBean.getIs_show();
		sharePercent = goodsDetailBean.getShare_percent();
		returnPromise = goodsDetailBean.getIs_invoice();
		etShareMoney.setText(sharePercent);

		if (!AppTools.isEmptyString(returnPromise)) {
			if ("1".equals(returnPromise)) {
				tvCstomerService.setText("已设置");
			}
		}

		// Send ways that come with the details go into the shared model, and
		// showDefaultSendWayName builds swayids and the label from them.
		if(goodsDetailBean.getStoreSendWayList() != null) {
			// 商品详细数据写入了配送方式，就不需要重新去请求配送方式的数组了
			model.setGoodDetailBeanStoreSendWayList(goodsDetailBean.getStoreSendWayList());
			showDefaultSendWayName();
		}

		if (!AppTools.isEmptyString(goodsIntroduction)) {
			tv_goodsIntroduction.setText("已设置");
		}

		// 加载图片
		if (goodsDetailBean.getGoodsImgList() != null &&  goodsDetailBean.getGoodsImgList() != null) {
			List<UploadImage> uploadImageList = new ArrayList<>();
			for (int i = 0; i < goodsDetailBean.getGoodsImgList().size(); i++) {
				GoodsImageBean goodsImageBean = goodsDetailBean.getGoodsImgList().get(i);
				UploadImage uploadImage = new UploadImage();
				uploadImage.setFilePath(goodsImageBean.getGoods_img());
				uploadImage.setImageId(goodsImageBean.getImg_id());
				uploadImage.setStatus(3);
				uploadImageList.add(uploadImage);
			}

			mUploadFragment.addImageList(uploadImageList);


		}

		// Category, attribute and spec state is applied before the baseline is taken.
		updateChangeCategoryData();
		classificationTextView.setText("1".equals(goodsDetailBean.getIs_class()) ? "已设置"
				: "");
		toggleAllowCopy.setChecked("1".equals(goodsDetailBean.getCan_copy()));
		// Taken last, after every widget is filled, so an untouched loaded form compares equal on
		// exit.
		preInitEditString = getChildViewString(mChildViewList);
	}

	/**
	 * 更新分类数据
	 */
	private void updateChangeCategoryData() {
		// 属性处理
		if ("1".equals(goodsDetailBean.getIs_attr())) {
			tv_goodsProperty.setText("已设置");
			goodsTbAttriue.clear();
			if (goodsDetailBean.getTb_attr_list() != null && goodsDetailBean.getTb_attr_list().size() > 0) {
				goodsTbAttriue.addAll(goodsDetailBean.getTb_attr_list());
			}
		} else {
			tv_goodsProperty.setText("");
		}

		categoryID = goodsDetailBean.getCategoryID();
		parentID = goodsDetailBean.getParentID();
		ids = goodsDetailBean.getIds();
		goodsClassificationId = categoryID;

		// 规格与库存处理
		if (goodsDetailBean != null && goodsDetailBean.getSpecList() != null && goodsDetailBean.getSpecList().size() > 0
				&& goodsDetailBean.getSpecCombinationList() != null && goodsDetailBean.getSpecCombinationList().size() > 0) {
			selectSpec = goodsDetailBean.getSpecCombinationList();
			tv_specSetting.setText("已设置");
			setSpecPriceArea(goodsDetailBean.getSpecCombinationList());

			et_inventoryNumber.setVisibility(View.GONE);
			tvInventoryNumber.setVisibility(View.VISIBLE);
		} else {
			tv_specSetting.setText("");
			et_nowPrice.setVisibility(View.VISIBLE);
			tvSpecPrice.setVisibility(View.GONE);
			et_inventoryNumber.setVisibility(View.VISIBLE);
			tvInventoryNumber.setVisibility(View.GONE);
		}
	}

	/**
	 * Tracks the highest and lowest non-empty combination prices; each must parse as a double. For
	 * prices "12", "8" and "15", the low value is first seeded to 12 while it is 0, giving "8-15".
	 * For "0" then "5", the 0 is replaced by 5. Equal prices, or a low value that stays 0, show a
	 * single number.
	 */
	private void setSpecPriceArea(ArrayList<SpecificationCombinationBean> goodsDetailBean) {
		maxPrice = 0.00D;
		minPrice = 0.00D;
		if (goodsDetailBean == null || goodsDetailBean.size() == 0) {
			return;
		}
		for (SpecificationCombinationBean bean : goodsDetailBean) {
			if (!TextUtils.isEmpty(bean.getCombinationPrice())) {
				maxPrice = Math.max(maxPrice, Double.parseDouble(bean.getCombinationPrice()));
				if (minPrice == 0) {
					minPrice = Double.parseDouble(bean.getCombinationPrice());
				}
				minPrice = Math.min(minPrice, Double.parseDouble(bean.getCombinationPrice()));
			}
		}
		String priceSpec = "";
		// 价格相同或没有最低价时只显示一个价格，否则显示价格区间
		if (maxPrice - minPrice == 0 || minPrice == 0) {
			priceSpec = mNumberFormat.format(maxPrice);
		} else {
			priceSpec = mNumberFormat.format(minPrice) + "-" + mNumberFormat.format(maxPrice);
		}
		tvSpecPrice.setVisibility(View.VISIBLE);
		et_nowPrice.setVisibility(View.GONE);
		// The price field is cleared, so a submission with specs sends an empty current price
		// along with the range.
		et_nowPrice.setText("");
		tvSpecPrice.setText(priceSpec);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		// Teardown: clears the upload manager for this upload type, clears the stored
		// "category_id" and unregisters the receiver from onCreate. It also cancels requests made
		// with this activity, the same object each ApiManager call here passed last, and clears
		// the shared model.
		FileUploadManagerFactory.clear(UploadTypeEnum.StoreGoodsRelease);
		super.onDestroy();

		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE));
		RoyalHomeGlobalSharedPrefer.getInstance().setString("category_id", "");
		unregisterReceiver(selectCategoryBroadcastReceiver);
		ApiManager.cancel(this);
		model.clean();
	}

	/**
	 * Built lazily once and reused. Its text is reset on every call with the given word. The first
	 * listener only dismisses; the second also finishes the screen.
	 */
	private void showNoChangeDialog(String type) {
		if (noChangeDialog == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_tv, null);
			tv = (TextView) view.findViewById(R.id.tv_tishi);
			tv.setText("您没有对已复制的商品数据进行任何修改，不能做为新商品" + type + "哦~");
			noChangeDialog = DialogUtil.createOkCancleNoTitleDialog(view, this, true, "不修改了", "继续修改",
					new OnClickListener() {

				@Override
				public void onClick(View v) {
					noChangeDialog.dismiss();
				}
			}, new OnClickListener() {

				@Override
				public void onClick(View v) {
					noChangeDialog.dismiss();
					finish();
				}
			});
		}
		if (tv != null) {
			tv.setText("您没有对已复制的商品数据进行任何修改，不能做为新商品" + type + "哦~");
		}
		noChangeDialog.show();
	}

	private List<SendWayBean> sendWayBeanList;
	/**
	 * Collects the store's takeaway ways marked isDef 1. The label shows the first one's name,
	 * with "等N种方式" appended when N is above 1. swayids is rewritten on each match, so it ends as a
	 * one-element array holding the last default way. An empty body opens the shipping prompt.
	 */
	private void getTakeAwaySendWayList() { // 外卖的去调用getTakeawayStoreSendway
		ApiManager.getTakeawayStoreSendway("", new BaseMetaCallBack<AllShipListResponse>(){

			@Override
			public void onSuccess(AllShipListResponse allShipListResponse, int i) {
				if (allShipListResponse.body != null && allShipListResponse.body.size() > 0){
					sendWayBeanList = allShipListResponse.body;
					if (sendWayBeanList != null) {
						int defaultWayCount = 0;
						List<ShipJsonData> responseList = new ArrayList<ShipJsonData>();
						StringBuilder wayNS = new StringBuilder();
						for (SendWayBean wayBean : sendWayBeanList) {
							if (1 == wayBean.getIsDef()) {
								defaultWayCount++;
								ShipJsonData jsonData = new ShipJsonData(wayBean.getSwayid(), wayBean.getFare(),
										wayBean.getShip_template_id());
								responseList.add(jsonData);
								if (defaultWayCount == 1) {
									wayNS.append(wayBean.getShipping());
								}

								swayids = "[";
								Gson gson = new Gson();
								swayids += gson.toJson(jsonData);
								swayids += "]";
							}
						}

						String sendwayText = wayNS.toString();
						if (defaultWayCount > 1) {
							sendwayText = sendwayText + "等" + defaultWayCount + "种方式";
						}
						// If the user had not edited anything yet, the baseline is refreshed after
						// the label changes, so this asynchronous update does not count as an
						// unsaved edit.
						boolean untouched = getChildViewString(mChildViewList).equals(preInitEditString);
						tvExpress.setText(sendwayText);
						if (untouched) {
							preInitEditString = getChildViewString(mChildViewList);
						}
					}
				}
				else {
					showShippingDialog();
				}
			}

			@Override
			public void onError(int i, String e, int id) {
				AppTools.showToast(getApplicationContext(), e);
			}

		}, ReleaseGoodsActivity.this);
	}

	private void showShippingDialog(){
		// Guards against showing the same dialog twice.
		if (myDialog != null && !myDialog.isShowing()){
			myDialog.show();
		}
	}

	/**
	 * Uses the isSelect flags of the loaded ways and appends each selected way to selectList
	 * without clearing it first. swayids becomes the JSON of the whole list, and the label follows
	 * the same "first name plus count" rule.
	 */
	private void showDefaultSendWayName(){
		int defaultWayCount = 0;
		StringBuilder wayNS = new StringBuilder();
		swayids="";
		for (AllShippingListResponse.WayList wayBean:goodsDetailBean.getStoreSendWayList()){
			if ("1".equals(wayBean.getIsSelect())){
				defaultWayCount ++;
				ShipJsonData jsonData = new ShipJsonData(wayBean.getSwayid(), wayBean.getShipFare(),
						wayBean.getShip_template_id());
				selectList.add(jsonData);
				if (defaultWayCount == 1){
					wayNS.append(wayBean.getShipping());
				}
			}
		}
		swayids = new Gson().toJson(selectList);
		String sendwayText = wayNS.toString();
		if (defaultWayCount > 1){
			sendwayText = sendwayText + "等" + defaultWayCount + "种方式";
		}
		tvExpress.setText(sendwayText);
	}


	private void getSendWayApi(){
		// Only a new takeaway publish fetches the store's default ways; edits rely on the ways
		// sent with the details.
		if (releaseType == 1 && RoyalApplication.getInstance().isTakeaway()) {
			getTakeAwaySendWayList();
		}
	}


	@Subscriber(tag = "tag_goods_classid_choose")
	public void onGoodsCategoryChooseEvent(GoodsCategoryChooseEvent event) {
		// Ignores events that arrive while the screen is closing. Otherwise it marks that a choice
		// has been made and applies the ids.
		if (isFinishing()) return;
		isFirstCategory = false;
		changeClassIds(event.mGoodsClassIdsList);
	}

	/**
	 * For example, ["3","7"] becomes the Gson form of a GoodsClassIdsBean holding those ids. A
	 * null or empty list gives "" and a blank label. mSelectedClassIds is replaced with a copy of
	 * the new ids.
	 */
	private void changeClassIds(List<String> ids) {
		String goodsClassIdString = "";
		if (!ListUtils.isEmpty(ids)) {
			GoodsClassIdsBean idsBean = new GoodsClassIdsBean();
			idsBean.setClass_ids(ids);
			goodsClassIdString = new Gson().toJson(idsBean);
			mGoodsClassIdsJson = goodsClassIdString;
		} else {
			mGoodsClassIdsJson = "";
		}

		boolean hasIds = ids != null && ids.size() > 0;
		classificationTextView.setText(hasIds ? "已设置" : "");

		mSelectedClassIds.clear();
		if (ids != null) {
			mSelectedClassIds.addAll(ids);
		}
	}

	private List<View> mChildViewList = new ArrayList<>();

	/**
	 * Walks the tree depth-first and records leaf views. Any GoodsReleaseBannerLayout is recorded
	 * whole, without descending into it. It runs once in onCreate, so views added later are not
	 * part of the fingerprint.
	 */
	private void getAllChildView(View view) {
		if (view == null) {
			return;
		}

		if (view instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) view;
			int childCount = parent.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View childView = parent.getChildAt(i);
				if (childView instanceof ViewGroup) {
					if (childView instanceof GoodsReleaseBannerLayout) {
						mChildViewList.add(childView);
					} else {
						getAllChildView(childView);
					}
				} else  {
					mChildViewList.add(childView);
				}
			}
		}
	}

	/**
	 * Fingerprint of the form when it was last considered saved; it is compared with
	 * getChildViewString on exit.
	 */
	private String preInitEditString;

	/**
	 * Builds the fingerprint: image file and original paths first, then the text of each recorded
	 * view in tree order. Buttons also add the checked state of a CheckBox, SwitchButton or
	 * RadioButton, and other TextViews, EditTexts included, add their text. There are no
	 * separators, so the result is only useful for equality checks.
	 */
	private String getChildViewString(List<View> childList) {
		if (childList == null || childList.size() == 0) {
			return "";
		}
		StringBuilder builder = new StringBuilder();

		List<UploadImage> list = mUploadFragment.getImageList();
		if (list != null && mUploadFragment.getImageList().size() > 0) {
			for (int i = 0; i < mUploadFragment.getImageList().size(); i++) {
				builder.append(mUploadFragment.getImageList().get(i).getFilePath());
				builder.append(mUploadFragment.getImageList().get(i).getOriginalPath());
			}
		}


		for (int i = 0; i < childList.size(); i++) {
			View childView = childList.get(i);
			if (childView instanceof Button) {
				Button button = (Button)childView;
				builder.append(button.getText());

				if (button instanceof CheckBox) {
					builder.append(((CheckBox) childView).isChecked());
				}

				if (button instanceof SwitchButton) {
					builder.append(((SwitchButton) childView).isChecked());
				}

				if (childView instanceof RadioButton) {
					builder.append(((RadioButton) childView).isChecked());
				}
			} else if (childView instanceof TextView) {
				builder.append(((TextView) childView).getText());
			}
		}
		return builder.toString();
	}

	/**
	 * Bound in initView, set from the loaded can_copy value, and sent as "1" or "0" with the
	 * submission.
	 */
	private SwitchButton toggleAllowCopy;
	private int canCopy = 0;
	private int can_copy = 0;
}
