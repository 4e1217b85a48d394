/*
 * Lets a store create a new promotion or edit an existing one. It gathers a title of at most 20
 * characters, a cover and activity images through two embedded upload fragments, a description,
 * start and end dates, linked products and a push target, then posts them to the server. Child
 * screens started for a result return dates, the description, products and a system cover, and
 * onActivityResult writes them into shared fields that the save handler validates and copies into
 * the request. A non-empty promid switches to edit mode: initData loads the promotion,
 * promotionSetToView fills those same fields, and saving calls the edit endpoint instead of the
 * publish one.
 */
package com.normelin.royal.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.promotion.PromotionBean;
import com.normelin.royal.activity.promotion.PromotionDescActivity;
import com.normelin.royal.adapter.SelectImageAdapter;
import com.normelin.royal.bean.PromotionMessageEditBean;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.DateTimeUtil;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.ScrollGridView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.PromotionActiveUploadBannerFragment;
import com.normelin.ui.fragments.uploads.covers.AbstractCoverUploadFragment;
import com.normelin.ui.fragments.uploads.covers.PromotionCoverUploadFragment;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.promotion.PromotionApi;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.bean.promotion.CanPushPromotionImResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.utils.FileUtil;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.FilterEmojiEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 发布促销活动--》新建活动
 */
public class Mine_activity_PromotionalMessagesNew extends BaseActivity
		implements View.OnClickListener, AbstractCoverUploadFragment.SelectSysImgListener {
	/**
	 * The two date EditTexts hold the text that is validated and sent. They are made
	 * non-focusable, so only the picker results or loaded data fill them.
	 */
	private EditText et_endTime;
	private FilterEmojiEditText et_promotionTitle;
	private EditText et_promotionContents;
	private EditText et_startTime;

	private ScrollGridView gv_promotionGoods;
	/**
	 * Clickable labels that open the time picker (request 11 for start, 12 for end). They mirror
	 * the picked day, or show "请选择" (please select) when no day comes back.
	 */
	private TextView tv_endTime, tv_startTime;
	/**
	 * Loading dialog shown before the publish or edit request and dismissed in both of its
	 * callbacks.
	 */
	private LoadingDialog dialog;

	private SelectImageAdapter goodsImgAdapter;
	/**
	 * Image paths for the product grid. Whenever it is rebuilt, ADD_IMAGE_PATH is appended last,
	 * so product images come first and line up by index with the ids in gids.
	 */
	private ArrayList<String> goodsImgList;

	/**
	 * City of the current store. A value of "0" with the same-city box checked blocks saving and
	 * shows the address dialog instead; it stays null when there is no store bean.
	 */
	String cityId;
	private CheckBox cbMembers;
	private CheckBox cbCity;

	// 封面上传fragment
	private PromotionCoverUploadFragment mCoverUploadFragment;
	// 促销活动图片上传Fragment
	private PromotionActiveUploadBannerFragment mActiveUploadFragment;

	/**
	 * Read from the title field at the start of every click, so validation and the request use the
	 * latest text.
	 */
	private String promotionTitle;
	/**
	 * Description text, set only by the description screen or by loaded data; saving is refused
	 * while it is empty.
	 */
	private String content;

	private TopView topView;
	private TextView tvSave;

	private LoadingDialog progress;
	private Dialog myDialog;

	/**
	 * Id of the promotion being edited; an empty value means create mode.
	 */
	private String promid;
	private String storeid;
	/**
	 * Counter label, rewritten as "n/20" after each title change.
	 */
	TextView tvHaveLength;

	private PromotionMessageEditBean promotionMessageEditBean;
	private TextView tvDesc;
	private RelativeLayout rlDesc;

	/**
	 * Price returned by the product picker or loaded data; it is passed back to the picker and
	 * sent as "prom_price" only when non-null.
	 */
	private String promPrice;

	/**
	 * Request code for the system cover picker started from selectorSysImg.
	 */
	private final int REQUESTCODE_SELECT_POSTER = 4;
	private final String ADD_IMAGE_PATH = "drawable://"
			+ R.drawable.cxxx_jcp;
	/**
	 * Comma-separated ids of the linked products, for example "5,8,9", sent as "gid" when
	 * non-null.
	 */
	private String gids;
	/**
	 * Set by title changes, checkbox switches and any non-cancelled child result. When true,
	 * leaving asks for confirmation first.
	 */
	private boolean hasEdited = false;

	private Dialog tipsDialog;
	/**
	 * Read from the intent, with a default of 1.
	 */
	private int sendType = 1;

	/**
	 * Gates loading and saving in edit mode; it starts true and nothing here changes it.
	 */
	private boolean refleashScreen = true;
	/**
	 * Discount type, default 2, exchanged with the product picker and sent as "discount_type".
	 */
	private int ruleType = 2;
	private String tag = Mine_activity_PromotionalMessagesNew.class
			.getSimpleName();
	/**
	 * Whether the server allows pushing to same-city users; it stays false until that check
	 * succeeds.
	 */
	private boolean canPushPromotionIm = false;

	/**
	 * Both upload fragments are looked up from the layout before initViews and initData. The cover
	 * fragment gets this activity as its listener, so its system-image action arrives in
	 * selectorSysImg.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_promotionalmessages_new);
		storeid = getIntent().getStringExtra("storeid");
		promid = getIntent().getStringExtra("promid");
		sendType = getIntent().getIntExtra("sendType", 1);
		mActiveUploadFragment = (PromotionActiveUploadBannerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_active_upload_banner);
		mCoverUploadFragment = (PromotionCoverUploadFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_cover_upload);
		mCoverUploadFragment.setSelectPoserListener(this);
		mCoverUploadFragment.setType(1);
		initViews();
		initData();
	}

	/**
	 * Binds views and listeners. It must run before initData, because initData sets the title on
	 * topView and its server callback touches cbCity through resetCityBox.
	 */
	private void initViews() {
		topView = ((TopView) findViewById(R.id.frm_sd_wo_sendMsg_top));
		topView.setLeftImgVListener(this);
		topView.setTitle("发布促销活动");
		tvDesc = (TextView) findViewById(R.id.tv_desc);
		et_promotionTitle = ((FilterEmojiEditText) findViewById(R.id.et_promotionTitle));
		gv_promotionGoods = ((ScrollGridView) findViewById(R.id.gv_promotionGoods));
		et_startTime = ((EditText) findViewById(R.id.et_startTime));
		et_endTime = ((EditText) findViewById(R.id.et_endTime));
		tv_startTime = ((TextView) findViewById(R.id.tv_startTime));
		tv_endTime = ((TextView) findViewById(R.id.tv_endTime));
		dialog = new LoadingDialog(this, null);
		// Making the fields non-focusable stops typing, so dates come only from the picker.
		et_startTime.setFocusable(false);
		et_endTime.setFocusable(false);
		tv_startTime.setOnClickListener(this);
		tv_endTime.setOnClickListener(this);

		progress = new LoadingDialog(Mine_activity_PromotionalMessagesNew.this,
				null);

		tvHaveLength = (TextView) findViewById(R.id.tv_have_length);
		et_promotionTitle.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence text, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence cs, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable ed) {
				// Any change marks the form edited, including the setText done by
				// promotionSetToView when an existing promotion loads. For example, 7 characters
				// show "7/20"; the 20-character limit itself is enforced only on save.
				hasEdited = true;
				tvHaveLength.setText(ed.length() + "/20");

			}
		});

		rlDesc = (RelativeLayout) findViewById(R.id.rl_desc);
		rlDesc.setOnClickListener(this);

		cbMembers = (CheckBox) findViewById(R.id.cb_members);
		cbCity = (CheckBox) findViewById(R.id.cb_city);
		// The two boxes exclude each other: checking one unchecks the other. Both may be left
		// unchecked, in which case no "protype" is sent.
		cbMembers.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked && cbCity.isChecked()) {
					hasEdited = true;
					cbCity.setChecked(false);
				}
			}
		});
		cbCity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked && cbMembers.isChecked()) {
					hasEdited = true;
					cbMembers.setChecked(false);
				}
			}
		});

		tvSave = (TextView) findViewById(R.id.tv_save);
		tvSave.setOnClickListener(this);

		// The address dialog is built once here, so the save handler only has to show it.
		initToStoreAddressDialog();
	}

	/**
	 * Enables the same-city box only when pushing is allowed, and forces it unchecked otherwise.
	 * It also switches the label between two text colours. On a failed check, canPushPromotionIm
	 * keeps its earlier value, which is false at start.
	 */
	private void resetCityBox() {
		// 是否允许推送同城用户
		cbCity.setEnabled(canPushPromotionIm);
		// 不允许推送同城用户时，强制设置选中为 false
		if (!canPushPromotionIm) {
			cbCity.setChecked(canPushPromotionIm);
		}
		TextView tvCity = (TextView) findViewById(R.id.tvCity);
		tvCity.setTextColor(Color.parseColor(canPushPromotionIm ? "#333333"
				: "#a7aba6"));
	}

	private void initData() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// The grid starts with only the add cell.
		goodsImgList = new ArrayList<String>();
		goodsImgList.add(ADD_IMAGE_PATH);
		if(!AppTools.isEmptyString(promid)){
		    topView.setTitle("编辑促销活动");
		}else{
		   topView.setTitle("发布促销活动"); 
		}
		goodsImgAdapter = new SelectImageAdapter(this, goodsImgList);
		gv_promotionGoods.setAdapter(goodsImgAdapter);
		gv_promotionGoods
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Tapping the add cell opens the product picker with request code 3.
						// Tapping a product image removes that product instead.
						if (goodsImgList.get(position).startsWith("drawable://")) {
							Intent intent = new Intent(
									Mine_activity_PromotionalMessagesNew.this,
									Mine_activity_AddProductActivity.class);
							// The current ids, price and rule type are passed along so the picker
							// can start from the present selection.
							if (!AppTools.isEmptyString(gids)) {
								intent.putExtra("selectGoodsId", gids);
							}
							intent.putExtra("promPrice", promPrice);
							intent.putExtra("ruleType", ruleType);
							intent.putExtra("type", "0");
							startActivityForResult(intent, 3);
						} else {

							getSelectedGoodsId(position);
						}
					}
				});

		// Asynchronously asks whether same-city pushes are allowed. A response with a null body
		// leaves the box as it is.
		PromotionApi.getCanPushPromotionIm("",
				new BaseMetaCallBack<CanPushPromotionImResponse>() {
					@Override
					public void onSuccess(CanPushPromotionImResponse data,
							int requestId) {
						if (null != data.getBody()) {
							canPushPromotionIm = data.getBody()
									.getCanPushPromotionIm();
							resetCityBox();
						}
					}

					@Override
					public void onError(int errorType, String message,
							int requestId) {
						// 出错，重置控件状态
						resetCityBox();
					}
				}, "getCanPushPromotionIm");

		// 编辑效果
		if (!AppTools.isEmptyString(promid)) {
			// In edit mode the promotion details are fetched and the save button is relabelled
			// "保存" (save).
			if (refleashScreen) {
				// 获取促销活动详情
				getPromotionInfo(promid);
				tvSave.setText("保存");
			}
		}
		if (RoyalApplication.getInstance().getUserStoreBean() != null) {
			cityId = RoyalApplication.getInstance().getUserStoreBean()
					.getCityid();
		}
	}

	/**
	 * Rebuilds gids without the id at the tapped position and removes the matching grid image. For
	 * example, with gids "5,8,9" and position 1, image 1 is removed and gids becomes "5,9". An
	 * empty gids leaves everything unchanged.
	 */
	private void getSelectedGoodsId(int position) {
		if (!TextUtils.isEmpty(gids)) {
			String[] gidsArray = gids.split(",");
			if (gidsArray.length > 0) {
				List<String> list = Arrays.asList(gidsArray);
				StringBuilder builder = new StringBuilder();
				for (int i = 0; i < list.size(); i++) {
					if (i == position) {
						if (goodsImgList != null && goodsImgList.size() > i) {
							goodsImgList.remove(i);
							goodsImgAdapter.notifyDataSetChanged();
						}
					} else {
						if (builder.length() > 0) {
							builder.append(",");
						}
						builder.append(list.get(i));
					}

				}
				gids = builder.toString();
			}
		}
	}

	/**
	 * 对编辑状态进行校验，适当提示
	 */
	private void checkEditStatus() {
		// The confirm dialog is created lazily and reused. Its confirm button deletes the
		// temporary system cover and finishes; its cancel button only dismisses.
		if (tipsDialog == null) {
			tipsDialog = DialogUtil.getOkCancelTipDialog(this, "提示",
					"您编辑的内容未保存，确定要离开吗？", "确定", "取消",
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							tipsDialog.dismiss();
							tmpDeleteLocalImg();
							finish();
						}
					}, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							tipsDialog.dismiss();
						}
					});
		}
		if (hasEdited) {
			tipsDialog.show();
		} else {
			tmpDeleteLocalImg();
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press (repeat count 0) is routed through checkEditStatus and
		// consumed; repeats and other keys get the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			checkEditStatus();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		promotionTitle = this.et_promotionTitle.getText().toString();
		if (view.getId() == topView.getIv_left().getId()) {
			checkEditStatus();
		} else if (view.getId() == R.id.tv_save) {
			// Checks run in order: title present, at most 20 characters, at least one cover, at
			// least one activity image, description, start date, end date, date order, uploads
			// finished. The first failure shows a toast and stops.
			if (AppTools.isEmptyString(promotionTitle)) {
				AppTools.showToast(getApplicationContext(), "请输入标题");
				return;
			}
			// 校验标题
			if (promotionTitle.length() > 20) {
				AppTools.showToast(getApplicationContext(), "标题不能超过二十个字");
				return;
			}
			// 校验封面
			if (mCoverUploadFragment.getImageCount() < 1) {
				AppTools.showToast(getApplicationContext(), "请添加封面图片");
				return;
			}
			// 校验活动图片
			if (mActiveUploadFragment.getImageCount() < 1) {
				AppTools.showToast(getApplicationContext(), "请添加活动图片");
				return;
			}

			// 校验内容
			if (TextUtils.isEmpty(content)) {
				AppTools.showToast(getApplicationContext(), "请填写促销描述内容");
				return;
			}
			if (AppTools.isEmptyString(et_startTime.getText().toString())) {
				AppTools.showToast(getApplicationContext(), "开始日期不能为空");
				return;
			}
			if (AppTools.isEmptyString(et_endTime.getText().toString())) {
				AppTools.showToast(getApplicationContext(), "结束日期不能为空");
				return;
			}
			String startTime = et_startTime.getText().toString();
			String endTime = et_endTime.getText().toString();
			// Both dates are reformatted with the "yyyy年MM月dd日" pattern before compareDate2. A
			// false result is reported as the start being later than the end.
			startTime = DateTimeUtil.dateFormat(startTime, "yyyy年MM月dd日");
			endTime = DateTimeUtil.dateFormat(endTime, "yyyy年MM月dd日");
			String todayDate = DateTimeUtil.GetToday();
			todayDate = DateTimeUtil.dateFormat(todayDate, "yyyy年MM月dd日");

			boolean end = DateTimeUtil.compareDate2(startTime, endTime);
			if (!end) {
				AppTools.showToast(getApplicationContext(), "开始日期不能大于结束日期");
				return;
			}

			// While any image is still uploading, the click returns silently without a toast.
			if (!mActiveUploadFragment.isAllUploaded()
					|| !mCoverUploadFragment.isAllUploaded()) {
				// 还有图片正在上传
				return;
			}

			// 选中了推送到同城用户，且当前没有设置城市，则显示友好提示
			if (cbCity.isChecked() && "0".equals(cityId)) {
				// Nothing is sent in this case; the address dialog is shown only if it is not
				// already visible.
				if (myDialog != null && !myDialog.isShowing()) {
					myDialog.show();
				}

			} else {
				// Edit mode calls editPromotion and create mode calls releasePromotion, each after
				// showing the loading dialog.
				if (!AppTools.isEmptyString(promid)) {
					if (refleashScreen) {
						showDialog();
						editPromotion();
					}
				} else {
					showDialog();
					releasePromotion();
				}
			}

		} else if (view.getId() == R.id.tv_startTime) {

			Intent in_start = new Intent(this, Mine_activity_TimeSelectionActivity.class);
			startActivityForResult(in_start, 11);
		} else if (view.getId() == R.id.tv_endTime) {
			Intent in_end = new Intent(this,
					Mine_activity_TimeSelectionActivity.class);
			startActivityForResult(in_end, 12);
		} else if (view.getId() == R.id.rl_desc) {
			// 促销描述编辑页面
			Intent intent = new Intent(this, PromotionDescActivity.class);
			// The current description is passed so the editor opens prefilled; the result returns
			// with request code 13.
			intent.putExtra("desc", content);

			startActivityForResult(intent, 13);
		}
	}

	/**
	 * 开启loading对话框
	 */
	private void showDialog() {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-cancelled result marks the form edited, even when it carries no data.
		if (resultCode != RESULT_CANCELED) {
			hasEdited = true;
			if (requestCode == REQUESTCODE_SELECT_POSTER) {
				if (data != null) {
					// The previous temporary system cover is deleted before its path is replaced,
					// so at most the latest one stays on disk.
					tmpDeleteLocalImg();
					sysImgPath = data.getStringExtra("imgPath");
					UploadImage image = new UploadImage();
					image.setFilePath(sysImgPath);
					mCoverUploadFragment.setUploadImage(image);
				}

			} else if (requestCode == 3) {
				if (data != null) {
					Bundle extras = data.getExtras();
					// The product picker returns ids, price, rule type and image URLs. The grid is
					// rebuilt from "tpurl" and the add cell is appended. A missing "ruleType" key
					// gives 0 through Bundle.getInt.
					gids = extras.getString("gid");
					promPrice = extras.getString("promPrice");
					ruleType = extras.getInt("ruleType");
					ArrayList<String> list = extras.getStringArrayList("tpurl");
					goodsImgList.clear();
					if (list != null && list.size() > 0) {
						goodsImgList.addAll(list);
					}
					goodsImgList.add(ADD_IMAGE_PATH);
					goodsImgAdapter.notifyDataSetChanged();
				}
			} else if (requestCode == 11) {
				if (data != null) {
					Bundle bundle = data.getExtras();
					String day = bundle.getString("day");
					// An empty day resets only the label; et_startTime keeps any earlier date, and
					// the same holds for the end date below.
					if (!TextUtils.isEmpty(day)) {
						et_startTime.setText(day);
						tv_startTime.setText(day);
					} else {
						tv_startTime.setText("请选择");
					}
				}
			} else if (requestCode == 12) {
				if (data != null) {
					Bundle bundle = data.getExtras();
					String day = bundle.getString("day");
					if (!TextUtils.isEmpty(day)) {
						et_endTime.setText(day);
						tv_endTime.setText(day);
					} else {
						tv_endTime.setText("请选择");
					}
				}
			} else if (requestCode == 13) {
				if (data != null) {
					// The label shows "已编辑" (edited) when a description came back, and is blank
					// otherwise.
					content = data.getStringExtra("desc");
					if (!TextUtils.isEmpty(content)) {
						tvDesc.setText("已编辑");
					} else {
						tvDesc.setText("");
					}
				}
			}

		}
	}

	/**
	 * 普通的 无标题 两个按钮 Dialog
	 */
	private void initToStoreAddressDialog() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.dialog_tv, null);
		TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_tishi);
		tvTitle.setText("系统检测到您的店铺地址未填写，无法帮您推送到同城用户，请立即完善店铺地址。");
		// "去完善" (complete it) opens the store address editor with the store's id and address
		// fields when a store bean exists. "返回" (back) only dismisses.
		myDialog = DialogUtil.createOkCancleNoTitleDialog(contentView, this,
				true, "返回", "去完善", new View.OnClickListener() {

					@Override
					public void onClick(View v) { // 确定
						myDialog.dismiss();
						UserStoreBean userStoreBean = RoyalApplication
								.getInstance().getUserStoreBean();
						if (userStoreBean != null) {
							ActivityJumpManager.toShopDetailChangeAddrActivity(Mine_activity_PromotionalMessagesNew.this, userStoreBean.getStoreid(), userStoreBean.getPca(), userStoreBean.getDetail_addr(), userStoreBean.getAreaid());
						}
						
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						myDialog.dismiss();

					} // 取消
				});
	}

	/** 发布 新的 促销活动 */
	private void releasePromotion() {
		// The publish request takes the form fields plus the fragments' comma-joined object keys.
		// LinkedHashMap keeps the parameters in insertion order.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userid", AppTools.getReleaseFunctionUserId());
		params.put("storeid", AppTools.getStoreid());
		params.put("category", "promotion");
		params.put("title", promotionTitle);
		params.put("prom_img", mCoverUploadFragment.getObjectKeys(","));
		params.put("content", content);
		params.put("starttime", et_startTime.getText().toString().trim());
		params.put("endtime", et_endTime.getText().toString().trim());
		if (promPrice != null) {
			params.put("prom_price", promPrice);
		}
		// Members map to protype "0" and same-city to "1". The boxes exclude each other, so at
		// most one of these puts applies in practice.
		if (cbMembers.isChecked()) {
			params.put("protype", "0");
		}
		if (cbCity.isChecked()) {
			params.put("protype", "1");
		}
		params.put("cityid", cityId);
		// 逗号拼接活动图片
		String activeImgs = mActiveUploadFragment.getObjectKeys(",");
		if (!TextUtils.isEmpty(activeImgs)) {
			params.put("promotion_img", activeImgs);
		}
		if (gids != null) {
			params.put("gid", gids);
		}
		params.put("discount_type", "" + ruleType);
		// generateKey is called after every parameter is in the map, and that same map is then
		// posted.
		Util.generateKey(params);
		OkHttpClientManager.postAsyn(UrlContainer.getBaseHost()
				.getServerUrl()
				+ "v2/index.php/Shop/Promotion/publishPromotion",
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						// A failed request only closes the loading dialog, and the form stays
						// open.
						dialog.dismiss();
					}

					@Override
					public void onResponse(String value) {
						dialog.dismiss();
						parseResult(value);
					}
				}, params);
	}

	/** 编辑促销活动 */
	private void editPromotion() {
		// Same parameters as releasePromotion, plus "promid" and, when any exist, "del_img" with
		// the ids of activity images removed during editing.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("promid", promid);
		params.put("userid", AppTools.getReleaseFunctionUserId());
		params.put("storeid", AppTools.getStoreid());
		params.put("category", "promotion");
		params.put("title", promotionTitle);
		params.put("prom_img", mCoverUploadFragment.getObjectKeys(","));
		params.put("content", content);
		params.put("starttime", et_startTime.getText().toString().trim());
		params.put("endtime", et_endTime.getText().toString().trim());
		if (promPrice != null) {
			params.put("prom_price", promPrice);
		}
		if (cbMembers.isChecked()) {
			params.put("protype", "0");
		}
		if (cbCity.isChecked()) {
			params.put("protype", "1");
		}
		params.put("cityid", cityId);
		// 逗号拼接活动图片
		String activeImgs = mActiveUploadFragment.getObjectKeys(",");
		if (!TextUtils.isEmpty(activeImgs)) {
			params.put("promotion_img", activeImgs);
		}
		String removedActiveImgs = mActiveUploadFragment.getRemovedImageIds(",");
		if (!StringUtil.isEmpty(removedActiveImgs)) {
			params.put("del_img", removedActiveImgs);
		}
		if (gids != null) {
			params.put("gid", gids);
		}
		params.put("discount_type", "" + ruleType);
		Util.generateKey(params);
		OkHttpClientManager.postAsyn(UrlContainer.getBaseHost()
				.getServerUrl()
				+ "v2/index.php/Shop/Promotion/editPromotion",
				new OkHttpClientManager.ResultCallback<String>(){
					@Override
					public void onError(Request request, Exception e) {
						dialog.dismiss();
					}

					@Override
					public void onResponse(String value) {
						dialog.dismiss();
						parseResult(value);
					}
				}, params);
	}

	/** 解析发布或者编辑促销活动的请求结果 **/
	private void parseResult(String value) {
		// Reads the "meta" object. Code 200 posts true on the "tag_tag_release_goods_update"
		// event, shows the server text and closes the screen. Any other code only shows the text.
		// Parse errors are printed and ignored.
		Gson gson = new Gson();
		JSONObject obj;
		try {
			obj = new JSONObject(value);
			ResponMetaBean responMetaBean = gson.fromJson(
					obj.optString("meta"), ResponMetaBean.class);
			if (responMetaBean != null) {
				int code = responMetaBean.getCode();
				if (code == 200) {
					EventBus.getDefault().post(true, "tag_tag_release_goods_update");
					AppTools.showToast(this, responMetaBean.getDesc());
					finish();
				} else {
					AppTools.showToast(this, responMetaBean.getDesc());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the promotion with "ver" and "dvt" set to "2". Errors are ignored, which leaves the
	 * form empty.
	 */
	private void getPromotionInfo(String promid) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("promid", promid);
		params.put("ver", Constants_Register.VersionCode + "");
		params.put("dvt", "2");
		Util.generateKey(params);

		OkHttpClientManager.postAsyn(UrlContainer.getBaseHost()
				.getServerUrl()
				+ "v2/index.php/Shop/Promotion/readPromotion",
				new OkHttpClientManager.ResultCallback<String>(){
					@Override
					public void onError(Request request, Exception e) {
					}

					@Override
					public void onResponse(String responseBean) {
						parsePromotionResult(responseBean);

					}
				}, params);
	}

	/** 解析获取到的促销活动 **/
	private void parsePromotionResult(String value) {
		Gson gson = new Gson();
		JSONObject obj;
		try {
			obj = new JSONObject(value);
			ResponMetaBean responMetaBean = gson.fromJson(
					obj.optString("meta"), ResponMetaBean.class);
			if (responMetaBean != null) {
				int code = responMetaBean.getCode();
				if (code == 200) {
					// The promotion is read from body.editlist. A missing body throws inside the
					// try and is only printed.
					JSONObject body = obj.optJSONObject("body");
					PromotionBean promotionBean = gson.fromJson(
							body.optString("editlist"), PromotionBean.class);
					promotionSetToView(promotionBean);
				} else {
					AppTools.showToast(this, responMetaBean.getDesc());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills every form field from the loaded promotion. Setting the title fires the title watcher,
	 * which sets hasEdited.
	 */
	private void promotionSetToView(PromotionBean promotionBean) {
		if (promotionBean != null) {
			et_promotionTitle.setText(promotionBean.getTitle());
			content = promotionBean.getContent();
			if (!TextUtils.isEmpty(content)) {
				tvDesc.setText("已编辑");
			} else {
				tvDesc.setText("");
			}

			if (!TextUtils.isEmpty(promotionBean.getStarttime())) {
				et_startTime.setText(promotionBean.getStarttime());
				tv_startTime.setText(promotionBean.getStarttime());
			} else {
				tv_startTime.setText("请选择");
			}

			if (!TextUtils.isEmpty(promotionBean.getEndtime())) {
				et_endTime.setText(promotionBean.getEndtime());
				tv_endTime.setText(promotionBean.getEndtime());
			} else {
				tv_endTime.setText("请选择");
			}

			// The server cover path becomes the image's original path, file path and object key,
			// with status 3.
			String promImg = promotionBean.getProm_img();
			if (!StringUtil.isEmpty(promImg)) {
				UploadImage uploadImage = new UploadImage();
				uploadImage.setOriginalPath(promImg);
				// 文件路径 = 原始路径
				uploadImage.setFilePath(promImg);
				uploadImage.setObjectKey(promImg);
				uploadImage.setStatus(3);
				mCoverUploadFragment.setUploadImage(uploadImage);
			}

			// 渲染网络路径的活动图片
			if (null != promotionBean.getPimg()
					&& promotionBean.getPimg().size() > 0) {
				List<UploadImage> imageAddUrls = new ArrayList<UploadImage>();
				for (PromotionBean.PimgBean pimg : promotionBean.getPimg()) {
					UploadImage uploadImage = new UploadImage();
					uploadImage.setImageId(pimg.getPimgid());
					uploadImage.setOriginalPath(pimg.getBig_img());
					uploadImage.setImageId(pimg.getPimgid());
					uploadImage.setFilePath(pimg.getBig_img());
					uploadImage.setStatus(3);
					imageAddUrls.add(uploadImage);
				}
				mActiveUploadFragment.addImageList(imageAddUrls);
			}

			// Ids are joined with a trailing comma that is then removed. For example, goods 5 and
			// 9 give "5,9," and then "5,9". The add cell is appended after the product images.
			StringBuffer gidBuffer = new StringBuffer();
			// 关联商品图片列表
			if (promotionBean.getGimg() != null
					&& promotionBean.getGimg().size() > 0) {
				goodsImgList.clear();
				for (PromotionBean.GimgBean item : promotionBean.getGimg()) {
					gidBuffer.append(item.getGoodsid());
					gidBuffer.append(",");
					goodsImgList.add(item.getGoods_img());
				}
				if (gidBuffer.length() > 0) {
					gidBuffer.deleteCharAt(gidBuffer.length() - 1);
					gids = gidBuffer.toString();
				}
				goodsImgList.add(ADD_IMAGE_PATH);
				goodsImgAdapter.notifyDataSetChanged();
			}
			if (!TextUtils.isEmpty(promotionBean.getProm_price())) {
				promPrice = promotionBean.getProm_price();
			}
			// A non-numeric discount type makes parseInt throw; because this runs inside
			// parsePromotionResult's try, the error is only printed.
			if (!TextUtils.isEmpty(promotionBean.getDiscount_type())) {
				ruleType = Integer
						.parseInt(promotionBean.getDiscount_type());
			}
		}
	}

	/**
	 * Closes any loading dialog still showing when the screen is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void selectorSysImg() {
		startActivityForResult(PromotionSysImgActivity.obtainIntent(this, 1),
				REQUESTCODE_SELECT_POSTER);
	}

	/**
	 * Local file path of the last picked system cover; empty means none has been picked.
	 */
	private String sysImgPath = "";

	/**
	 *  删除本地的图片
	 */
	private void tmpDeleteLocalImg() {
		if (!StringUtil.isEmpty(sysImgPath)) {
			if (FileUtil.isExist(sysImgPath)) {
				FileUtil.deleteFile(sysImgPath);
			}
		}
	}
}
