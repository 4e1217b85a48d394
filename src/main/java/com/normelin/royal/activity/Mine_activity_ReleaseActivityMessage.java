/*
 * Runs the screen that creates a new promotion activity or edits an existing one, and sends it to
 * the server. onCreate finds the cover and banner upload fragments, then initViews binds the views
 * and listeners, then initData reads the "promid" extra; when it is present, getPromotionInfo,
 * parsePromotionResult and promotionSetToView fill the form from the server. Child screens opened
 * from onClick return their values through onActivityResult into shared fields: content,
 * prizeName, prizePersonNum, gids, images and awid. A save click validates the form, then posts
 * through releasePromotion or editPromotion, and both end in parseResult. The hasEdited flag
 * decides whether leaving the screen asks for confirmation.
 */
package com.normelin.royal.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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
import com.normelin.royal.activity.promotion.PromotionActivitiesBean;
import com.normelin.royal.activity.promotion.PromotionActivitiesPrizeSetActivity;
import com.normelin.royal.activity.promotion.PromotionActivitiesTypeActivity;
import com.normelin.royal.activity.promotion.PromotionDescActivity;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.home.Home;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.DateTimeUtil;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.ActiveActiveUploadBannerFragment;
import com.normelin.ui.fragments.uploads.covers.AbstractCoverUploadFragment;
import com.normelin.ui.fragments.uploads.covers.ActiveCoverUploadFragment;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.utils.FileUtil;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.FilterEmojiEditText;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

public class Mine_activity_ReleaseActivityMessage extends BaseActivity implements View.OnClickListener,
		AbstractCoverUploadFragment.SelectSysImgListener {

	/**
	 * Request code for the system poster picker that selectorSysImg starts; onActivityResult
	 * handles it in its REQUESTCODE_SELECT_POSTER case.
	 */
	private final int REQUESTCODE_SELECT_POSTER = 4;

	private TopView topView;
	private TextView tvDesc;
	private TextView tvPrizeSet;
	/**
	 * The EditTexts hold the date values that validation and the request read, and the matching
	 * TextViews show the same value; both are always set together.
	 */
	private EditText et_endTime, et_startTime;
	private RelativeLayout llActivitiesType;
	TextView tvHaveLength;
	private TextView tvActivitiesType;
	/**
	 * Description text, set from PromotionDescActivity (request 13) or from a loaded promotion;
	 * saving is blocked while it is empty.
	 */
	private String content;
	private FilterEmojiEditText et_promotionTitle;

	private CheckBox cbMembers;
	private CheckBox cbCity;
	private TextView tv_startTime, tv_endTime;
	private LoadingDialog loadingDialog;
	private RelativeLayout rlAward;
	private RelativeLayout rlDesc;
	private TextView tvSave;
	/**
	 * Address prompt, built once in initViews and shown when the same-city option is chosen while
	 * cityId is "0".
	 */
	private Dialog myDialog;
	/**
	 * Leave-confirmation dialog, created the first time checkEditStatus runs and reused after
	 * that.
	 */
	private Dialog tipsDialog;

	/**
	 * Comma-joined lists, one entry per prize. For example, two prizes with levels A and B give
	 * "A,B". Both stay null until the prize screen or a loaded promotion sets them.
	 */
	private String prizeName;
	private String prizePersonNum;
	/**
	 * These start empty, so the awid check in onClick fails until an activity way has been chosen.
	 */
	private String gids = "";
	private String images = "";
	private String awid = "";

	/**
	 * Only the value "eidt" matters here, and it only changes the title.
	 */
	private String type;// 操作类型
	/**
	 * A non-empty value puts the screen in edit mode. The save button then reads "保存" and
	 * editPromotion is used instead of releasePromotion.
	 */
	private String promid;

	private ActiveCoverUploadFragment mCoverUploadFragment;
	private ActiveActiveUploadBannerFragment mActiveUploadFragment;

	/**
	 * Set by the title watcher, by both checkbox listeners and by any child result that is not
	 * cancelled; checkEditStatus reads it.
	 */
	private boolean hasEdited = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_releaseactivitymessage);
		// The fragments come from the inflated layout, so this lookup must follow setContentView.
		// It also comes before initData, because the asynchronous load later writes into both
		// fragments.
		mCoverUploadFragment = (ActiveCoverUploadFragment)
				getSupportFragmentManager().findFragmentById(R.id.fragment_cover_upload);
		// Registers this activity so the cover fragment can call selectorSysImg to open the system
		// poster picker.
		mCoverUploadFragment.setSelectPoserListener(this);
		mCoverUploadFragment.setType(2);
		mActiveUploadFragment = (ActiveActiveUploadBannerFragment)
				getSupportFragmentManager().findFragmentById(R.id.fragment_active_active_upload_banner);
		// initViews must run first, because initData changes the title and the save button text on
		// views that initViews binds.
		initViews();
		initData();
	}

	private void initViews() {
		topView = (TopView) findViewById(R.id.frm_sd_wo_sendActiveMsg_top);
		topView.setLeftImgVListener(this);
		topView.setTitle("发布推广活动");
		tvDesc = (TextView) findViewById(R.id.tv_desc);
		tvPrizeSet = (TextView) findViewById(R.id.tv_prize_set);
		tvHaveLength = (TextView) findViewById(R.id.tv_have_length);
		et_startTime = (EditText) findViewById(R.id.et_startTime);
		et_endTime = (EditText) findViewById(R.id.et_endTime);
		tvActivitiesType = (TextView) findViewById(R.id.tv_activities_type);
		et_promotionTitle = (FilterEmojiEditText) findViewById(R.id.et_promotionTitle);
		// Each text change updates the counter, for example "7/20", and marks the form edited.
		// Filling the title in promotionSetToView fires this too, so a loaded promotion counts as
		// edited.
		et_promotionTitle.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				hasEdited = true;
				tvHaveLength.setText(s.length() + "/20");
			}
		});

		cbMembers = (CheckBox) findViewById(R.id.cb_members);
		cbCity = (CheckBox) findViewById(R.id.cb_city);

		// The two audience checkboxes exclude each other: checking one unchecks the other. Both
		// may be unchecked, and then no protype parameter is sent.
		cbMembers.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				hasEdited = true;
				if (isChecked && cbCity.isChecked()) {
					cbCity.setChecked(false);
				}
			}
		});

		cbCity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				hasEdited = true;
				if (isChecked && cbMembers.isChecked()) {
					cbMembers.setChecked(false);
				}
			}
		});
		rlDesc = (RelativeLayout) findViewById(R.id.rl_desc);
		rlAward = (RelativeLayout) findViewById(R.id.rl_award);
		tv_startTime = (TextView) findViewById(R.id.tv_startTime);
		tv_endTime = (TextView) findViewById(R.id.tv_endTime);

		tv_startTime.setOnClickListener(this);
		tv_endTime.setOnClickListener(this);
		rlAward.setOnClickListener(this);
		rlDesc.setOnClickListener(this);
		tvActivitiesType.setOnClickListener(this);

		tvSave = (TextView) findViewById(R.id.tv_save);
		tvSave.setOnClickListener(this);

		llActivitiesType = (RelativeLayout) findViewById(R.id.ll_activities_type);
		llActivitiesType.setOnClickListener(this);

		// The address dialog is built up front so that onClick only has to show it.
		initToStoreAddressDialog();
		loadingDialog = new LoadingDialog(this, null);
	}

	private void showLoading() {
		// The isShowing check keeps a second save click from showing the dialog again while a
		// request is running.
		if (loadingDialog != null && !loadingDialog.isShowing())
			loadingDialog.show();
	}

	private void initData() {
		// Either extra may be null. In that case the screen starts in create mode with an empty
		// form.
		type = getIntent().getStringExtra("type");
		promid = getIntent().getStringExtra("promid");
		if ("eidt".equals(type)) {
			topView.setTitle("编辑活动消息");
		}

		// The promotion loads asynchronously; the form stays blank until parsePromotionResult
		// fills it.
		if (!AppTools.isEmptyString(promid)) {
			// 获取活动信息
			getPromotionInfo(promid);
			tvSave.setText("保存");
		} else {
			tvSave.setText("发布");
		}

		// If the app has no store bean, cityId stays null. It is then sent as null and never
		// equals "0" in onClick.
		if (RoyalApplication.getInstance().getUserStoreBean() != null) {
			cityId = RoyalApplication.getInstance().getUserStoreBean().getCityid();
		}
	}

	/**
	 * 保存
	 */
	private void editPromotion() {
		// Builds the edit request. It has the same parameters as releasePromotion, plus promid and
		// the optional del_img.
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("userid", AppTools.getReleaseFunctionUserId());
		paramMap.put("promid", promid);
		paramMap.put("storeid", Home.storid);
		paramMap.put("category", "activity");
		paramMap.put("title", et_promotionTitle.getText().toString());
		paramMap.put("prom_img", mCoverUploadFragment.getObjectKeys(","));
		paramMap.put("content", content);
		paramMap.put("starttime", et_startTime.getText().toString().trim());
		paramMap.put("endtime", et_endTime.getText().toString().trim());
		// At most one of these puts runs, because the checkbox listeners keep the boxes exclusive.
		// If the city box were somehow checked as well, "1" would overwrite "0".
		if (cbMembers.isChecked()) {
			paramMap.put("protype", "0");
		}
		if (cbCity.isChecked()) {
			paramMap.put("protype", "1");
		}
		paramMap.put("cityid", cityId);
		String activeObjects = mActiveUploadFragment.getObjectKeys(",");
		if (!TextUtils.isEmpty(activeObjects)) {
			paramMap.put("promotion_img", activeObjects);
		}

		// Ids of server banner images the user removed in the fragment, joined with commas. The
		// parameter is left out when nothing was removed.
		String deletedIds = mActiveUploadFragment.getRemovedImageIds(",");
		if (!StringUtil.isEmpty(deletedIds)) {
			paramMap.put("del_img", deletedIds);
		}

		paramMap.put("prize_level", prizeName);
		paramMap.put("prize_num", prizePersonNum);
		paramMap.put("gid", gids);
		paramMap.put("awid", awid);
		paramMap.put("ver", Constants_Register.VersionCode + "");
		paramMap.put("dvt", 2 + "");
		// Util.generateKey gets the finished map, so any new parameter must be put before this
		// call.
		Util.generateKey(paramMap);

		// onError only hides the loading dialog and shows no message. A response of any kind goes
		// to parseResult.
		OkHttpClientManager.postAsyn(Constants.indexPhpUrl + "/Shop/Promotion/saveEditActive",
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						loadingDialog.dismiss();
					}

					@Override
					public void onResponse(String response) {
						parseResult(response);
					}
				}, paramMap);
	}

	/**
	 * 设置数据
	 *
	 * @param promotion
	 */
	private void promotionSetToView(PromotionActivitiesBean promotion) {
		// A null bean, for example when "editlist" is missing, leaves the form untouched.
		if (promotion != null) {
			et_promotionTitle.setText(promotion.getTitle());
			content = promotion.getContent();
			if (!TextUtils.isEmpty(content)) {
				tvDesc.setText("已编辑");
			} else {
				tvDesc.setText("");
			}

			if (!TextUtils.isEmpty(promotion.getStarttime())) {
				et_startTime.setText(promotion.getStarttime());
				tv_startTime.setText(promotion.getStarttime());
			} else {
				tv_startTime.setText("请选择");
			}

			if (!TextUtils.isEmpty(promotion.getEndtime())) {
				et_endTime.setText(promotion.getEndtime());
				tv_endTime.setText(promotion.getEndtime());
			} else {
				tv_endTime.setText("请选择");
			}

			// The stored cover path is used as the original path, the file path and the object
			// key, with the same status as the banner images. The fragment then returns it from
			// getObjectKeys without uploading it again.
			String coverPath = promotion.getProm_img();
			if (!StringUtil.isEmpty(coverPath)) {
				UploadImage uploadImage = new UploadImage();
				uploadImage.setOriginalPath(coverPath);
				uploadImage.setFilePath(coverPath);
				uploadImage.setObjectKey(coverPath);
				uploadImage.setStatus(3);
				mCoverUploadFragment.setUploadImage(uploadImage);
			}
			// Each banner image keeps its server id via setImageId, so the fragment can later
			// report removals through getRemovedImageIds.
			if (promotion.getPimg() != null && promotion.getPimg().size() > 0) {
				List<UploadImage> uploadImageList = new ArrayList<UploadImage>();
				for (PromotionActivitiesBean.PimgBean bean : promotion.getPimg()) {
					UploadImage uploadImage = new UploadImage();
					uploadImage.setImageId(bean.getPimgid());
					uploadImage.setOriginalPath(bean.getBig_img());
					uploadImage.setFilePath(bean.getBig_img());
					uploadImage.setStatus(3);
					uploadImageList.add(uploadImage);
				}
				mActiveUploadFragment.addImageList(uploadImageList);
			}

			// One comma-terminated list is built per prize field, and the trailing comma is cut
			// afterwards. For example, gids 5 and 9 give "5,9," and then "5,9".
			StringBuffer goodsIdBuffer = new StringBuffer();
			StringBuffer name = new StringBuffer();
			StringBuffer person = new StringBuffer();
			StringBuffer simages = new StringBuffer();
			if (promotion.getPrizeInfo() != null && promotion.getPrizeInfo().size() > 0) {
				for (PromotionActivitiesBean.PrizeInfoBean bean :
						promotion.getPrizeInfo()) {
					goodsIdBuffer.append(bean.getGid()).append(",");
					name.append(bean.getPrize_level()).append(",");
					person.append(bean.getPrize_num()).append(",");
					simages.append(bean.getGoods_thumb()).append(",");
				}

				// gids and images are only replaced when prize info exists; otherwise they keep
				// their current values.
				if (goodsIdBuffer.length() > 0) {
					gids = goodsIdBuffer.deleteCharAt(goodsIdBuffer.length() - 1).toString();
				}
				if (simages.length() > 0) {
					images = simages.deleteCharAt(simages.length() - 1).toString();
				}
			}

			// When there are no prizes, prizeName and prizePersonNum keep their current values,
			// which are null on a first load.
			if (!TextUtils.isEmpty(name.toString())) {
				name.deleteCharAt(name.length() - 1);
				prizeName = name.toString();
			}
			if (!TextUtils.isEmpty(prizeName)) {
				tvPrizeSet.setText("已编辑");
			} else {
				tvPrizeSet.setText("");
			}

			if (!TextUtils.isEmpty(person.toString())) {
				person.deleteCharAt(person.length() - 1);
				prizePersonNum = person.toString();
			}

			// The actway object is dereferenced without a null check. The returned awid may be
			// null, and the awid check in onClick treats null as empty.
			awid =
					promotion.getActway().getAwid();
			if (!TextUtils.isEmpty(promotion.getActway().getAwname())) {
				tvActivitiesType.setText(promotion.getActway().getAwname());
			} else {
				tvActivitiesType.setText("");
			}
		}
	}

	/**
	 * 获取编辑内容
	 */
	private void getPromotionInfo(String promid) {
		// The read request carries only the promotion id plus the version and device fields that
		// every request here sends.
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("promid", promid);
		paramMap.put("ver", Constants_Register.VersionCode + "");
		paramMap.put("dvt", 2 + "");
		Util.generateKey(paramMap);

		OkHttpClientManager.postAsyn(Constants.indexPhpUrl + "/Shop/Promotion/readPromotion",
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						AppTools.showToast(Mine_activity_ReleaseActivityMessage.this, "获取活动信息失败");
					}

					@Override
					public void onResponse(String response) {
						parsePromotionResult(response);
					}
				}, paramMap);
	}

	/**
	 * The "meta" object decides the outcome. On code 200, body.editlist is mapped to a
	 * PromotionActivitiesBean and shown. Any other code shows meta's desc. A parse failure is only
	 * printed and leaves the form as it was.
	 */
	private void parsePromotionResult(String response) {
		Gson gson = new Gson();
		try {
			JSONObject object = new JSONObject(response);
			ResponMetaBean responMetaBean = gson.fromJson(object.optString("meta"), ResponMetaBean.class);
			if (responMetaBean != null) {
				if (responMetaBean.getCode().intValue() == 200) {
					String list = object.optJSONObject("body").optString("editlist");
					PromotionActivitiesBean promotion = gson.fromJson(list, PromotionActivitiesBean.class);
					promotionSetToView(promotion);
				} else {
					AppTools.showToast(this, responMetaBean.getDesc());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * City of the current store, read in initData and sent with both the create and edit requests.
	 */
	String cityId;

	/**
	 * 店铺地址未填写时的提示框
	 */
	private void initToStoreAddressDialog() {
		// "去完善" opens the store address editor, but only if a store bean exists. "返回" only closes
		// the dialog. No promotion request is sent from either button.
		View view = LayoutInflater.from(Mine_activity_ReleaseActivityMessage.this).inflate(R.layout.dialog_tv, null);
		TextView tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);
		tv_tishi.setText("系统检测到您的店铺地址未填写，无法帮您推送到同城用户，请立即完善店铺地址。");
		myDialog = DialogUtil.createOkCancleNoTitleDialog(view, Mine_activity_ReleaseActivityMessage.this, true,
				"返回", "去完善", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						myDialog.dismiss();

						UserStoreBean userStoreBean = RoyalApplication.getInstance().getUserStoreBean();
						if (userStoreBean != null) {
							ActivityJumpManager.toShopDetailChangeAddrActivity(Mine_activity_ReleaseActivityMessage.this,
									userStoreBean.getStoreid(), userStoreBean.getPca(),
									userStoreBean.getDetail_addr(), userStoreBean.getAreaid());
						}
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						myDialog.dismiss();
					}
				});

	}

	/**
	 * 发布
	 */
	private void releasePromotion() {
		// Builds the create request. It has the same fields as editPromotion but no promid and no
		// del_img.
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("userid", AppTools.getReleaseFunctionUserId());
		paramMap.put("storeid", Home.storid);
		paramMap.put("category", "activity");
		paramMap.put("title", et_promotionTitle.getText().toString());
		paramMap.put("prom_img", mCoverUploadFragment.getObjectKeys(","));
		paramMap.put("content", content);
		paramMap.put("starttime", et_startTime.getText().toString().trim());
		paramMap.put("endtime", et_endTime.getText().toString().trim());
		if (cbMembers.isChecked()){
			paramMap.put("protype", "0");
		}
		if (cbCity.isChecked()){
			paramMap.put("protype", "1");
		}
		paramMap.put("cityid", cityId);
		String objectKeys = mActiveUploadFragment.getObjectKeys(",");
		if (!TextUtils.isEmpty(objectKeys)) {
			paramMap.put("promotion_img", objectKeys);
		}
		paramMap.put("prize_level", prizeName);
		paramMap.put("prize_num", prizePersonNum);
		paramMap.put("gid", gids);
		paramMap.put("awid", awid);
		paramMap.put("ver", Constants_Register.VersionCode + "");
		paramMap.put("dvt", 2 + "");
		Util.generateKey(paramMap);

		// Failures only close the loading dialog, so the user can tap save again.
		OkHttpClientManager.postAsyn(Constants.indexPhpUrl + "/Shop/Promotion/saveActive",
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						loadingDialog.dismiss();
					}

					@Override
					public void onResponse(String response) {
						parseResult(response);
					}
				}, paramMap);
	}

	/**
	 * Closing the loading dialog first means both outcomes end with it hidden. On code 200 the
	 * desc is shown and the screen closes; any other code keeps the form so it can be corrected. A
	 * null meta leaves everything as it is.
	 */
	private void parseResult(String response) {
		Gson gson = new Gson();
		try {
			loadingDialog.dismiss();
			JSONObject obj = new JSONObject(response);
			ResponMetaBean responMetaBean = gson.fromJson(obj.optString("meta"),
					ResponMetaBean.class);
			if (responMetaBean != null) {
				if (responMetaBean.getCode().intValue() == 200) {
					AppTools.showToast(Mine_activity_ReleaseActivityMessage.this, responMetaBean.getDesc());
					Mine_activity_ReleaseActivityMessage.this.finish();
				} else {
					AppTools.showToast(Mine_activity_ReleaseActivityMessage.this, responMetaBean.getDesc());
				}
			}

		} catch (Exception e) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * With no edits, the screen closes at once. Otherwise the dialog's confirm button does the
	 * same cleanup and finish, and cancel keeps the screen open.
	 */
	private void checkEditStatus() {
		if (tipsDialog == null) {
			tipsDialog = DialogUtil.getOkCancelTipDialog(this, "提示", "您编辑的内容未保存，确定要离开吗？",
					"确定", "取消",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							tipsDialog.dismiss();
							// The temporary poster file is deleted before finishing, so a picked
							// system image does not stay on disk.
							tmpDeleteLocalImg();
							Mine_activity_ReleaseActivityMessage.this.finish();
						}
					},
					new View.OnClickListener() {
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

		boolean res = false;
		// Only the first back-key event is taken over, and returning true stops the default
		// finish. Auto-repeat events go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			checkEditStatus();
			res = true;
		} else {
			res = super.onKeyDown(keyCode, event);
		}

		return res;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == topView.getIv_left().getId()) {
			checkEditStatus();
		} else if (v.getId() == R.id.tv_save) {

			// The checks run in a fixed order: title, cover, banners, title length, description,
			// prize count, activity way, start date, end date, then date order. The first failing
			// check shows a toast and stops the save.
			if (AppTools.isEmptyString(et_promotionTitle.getText().toString().trim())) {
				AppTools.showToast(getApplicationContext(), "请输入标题");
				return;
			}

			if (mCoverUploadFragment.getImageCount() < 1) {
				AppTools.showToast(getApplicationContext(), "请选择封面图片");
				return;
			}

			if (mActiveUploadFragment.getImageCount() < 1) {
				AppTools.showToast(getApplicationContext(), "请添加活动图片");
				return;
			}

			// The length is checked after trimming, so 20 characters plus surrounding spaces still
			// pass, matching the "n/20" counter.
			if (et_promotionTitle.getText().toString().trim().length() > 20) {
				AppTools.showToast(getApplicationContext(), "标题不能超过20个字！");
				return;
			}

			if (TextUtils.isEmpty(content)) {
				AppTools.showToast(getApplicationContext(), "请填写促销描述内容");
				return;
			}

			if (TextUtils.isEmpty(prizePersonNum)) {
				AppTools.showToast(getApplicationContext(), "请设置奖项/获奖人数");
				return;
			}
			
			if(TextUtils.isEmpty(awid)){
				AppTools.showToast(getApplicationContext(), "请选择活动方式");
				return;
			}

			if (AppTools.isEmptyString(et_startTime.getText().toString().trim())) {
				AppTools.showToast(getApplicationContext(), "请选择开始时间");
				return;
			}
			if (AppTools.isEmptyString(et_endTime.getText().toString().trim())) {
				AppTools.showToast(getApplicationContext(), "请选择结束时间");
				return;
			}

			String starData = DateTimeUtil.dateFormat(et_startTime.getText().toString(), "yyyy年MM月dd日");
			String endData = DateTimeUtil.dateFormat(et_endTime.getText().toString(), "yyyy年MM月dd日");
			DateTimeUtil.dateFormat(DateTimeUtil.GetToday(), "yyyy年MM月dd日");
			// Both dates are formatted with the same pattern and compared with compareDate2; a
			// false result rejects the save.
			boolean isTimeStart = DateTimeUtil.compareDate2(starData, endData);
			if (!isTimeStart) {
				AppTools.showToast(getApplicationContext(), "开始日期不能大于结束日期");
				return;
			}

			// If an upload is still pending in either fragment, the click does nothing, with no
			// message.
			if (!mCoverUploadFragment.isAllUploaded() || !mActiveUploadFragment.isAllUploaded()) {
				return;
			}

			// When the same-city audience is chosen and the store city is "0", the address prompt
			// appears in place of the request.
			if (cbCity.isChecked() && "0".equals(cityId)) {
				// 判断地址是否被填写

				if (myDialog != null && !myDialog.isShowing()) {
					myDialog.show();
				}
			} else {
				// Create or edit mode is chosen from promid alone, not from the type extra.
				if (AppTools.isEmptyString(promid)) {
					showLoading();
					releasePromotion();
				} else {
					showLoading();
					editPromotion();
				}
			}
		} else if (v.getId() == R.id.rl_desc) {
			// Request codes: 11 start time, 12 end time, 13 description, 14 prizes, 15 activity
			// way, matched in onActivityResult.
			Intent intent = new Intent(this, PromotionDescActivity.class);
			intent.putExtra("desc", content);
			intent.putExtra("type", "0");
			startActivityForResult(intent, 13);
		} else if (v.getId() == R.id.tv_startTime) {
			startActivityForResult(new Intent(this, Mine_activity_TimeSelectionActivity.class), 11);
		} else if (v.getId() == R.id.tv_endTime) {
			startActivityForResult(new Intent(this, Mine_activity_TimeSelectionActivity.class), 12);
		} else if (v.getId() == R.id.rl_award) {
			// The current prize values are passed along so that the prize screen can show them.
			Intent intent = new Intent(this, PromotionActivitiesPrizeSetActivity.class);
			intent.putExtra("prizeName", prizeName);
			intent.putExtra("prizePersonNum", prizePersonNum);
			intent.putExtra("gids", gids);
			intent.putExtra("images", images);
			startActivityForResult(intent, 14);
		} else if(v.getId()==R.id.ll_activities_type){
			intentType();
		} else if (v.getId() == R.id.tv_activities_type) {
			intentType();
		}
	}
	
	/**
	 * The type row and its label open the same screen with the current awid.
	 */
	private void intentType(){
		Intent intent = new Intent(this, PromotionActivitiesTypeActivity.class);
		intent.putExtra("awid", awid);
		startActivityForResult(intent, 15);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A resultCode of RESULT_CANCELED returns before hasEdited is set, so backing out of a
		// child screen does not mark the form as edited.
		if (resultCode == RESULT_CANCELED) {
			return;
		}

		hasEdited = true;
		// Each case does nothing when data is null, apart from the hasEdited flag already set
		// above.
		switch (requestCode) {
			case 11:
				if (data != null) {
					// An empty day resets only the label to "请选择" and leaves the previous date in
					// the EditText.
					String time = data.getExtras().getString("day");
					if (!TextUtils.isEmpty(time)) {
						et_startTime.setText(time);
						tv_startTime.setText(time);
					} else {
						tv_startTime.setText("请选择");
					}
				}
				break;
			case 12:
				if (data != null) {
					String time = data.getExtras().getString("day");
					if (!TextUtils.isEmpty(time)) {
						et_endTime.setText(time);
						tv_endTime.setText(time);
					} else {
						tv_endTime.setText("请选择");
					}
				}
				break;
			case 13:
				if (data != null) {
					// The returned text replaces content even when it is empty, and an empty value
					// blocks saving again.
					content = data.getStringExtra("desc");
					if (!TextUtils.isEmpty(content)) {
						tvDesc.setText("已编辑");
					} else {
						tvDesc.setText("");
					}
				}
				break;
			case 14:
				if (data != null) {
					// All four prize fields are overwritten with the returned extras, which may be
					// null if the child screen did not set them.
					prizeName = data.getStringExtra("prizeName");
					prizePersonNum = data.getStringExtra("prizePersonNum");
					gids = data.getStringExtra("gids");
					images = data.getStringExtra("images");
					if (!TextUtils.isEmpty(prizeName)) {
						tvPrizeSet.setText("已编辑");
					} else {
						tvPrizeSet.setText("");
					}
				}
				break;
			case 15:
				if (data != null) {
					awid = data.getStringExtra("awid");
					String name = data.getStringExtra("awName");
					if (!TextUtils.isEmpty(name)) {
						tvActivitiesType.setText(name);
					} else {
						tvActivitiesType.setText("");
					}
				}
				break;
			case REQUESTCODE_SELECT_POSTER:
				if (data != null) {
					// The previous temporary poster is deleted before its path is replaced. The
					// new image has only a file path, so the cover fragment treats it as a new
					// local image.
					tmpDeleteLocalImg();
					sysImgPath = data.getStringExtra("imgPath");
					UploadImage uploadImage = new UploadImage();
					uploadImage.setFilePath(sysImgPath);
					mCoverUploadFragment.setUploadImage(uploadImage);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Local path of the last system-picked poster. tmpDeleteLocalImg removes the file when a new
	 * poster replaces it and when the screen is left through checkEditStatus.
	 */
	private String sysImgPath = "";

	@Override
	public void selectorSysImg() {
		// Called by the cover fragment; the result comes back to the REQUESTCODE_SELECT_POSTER
		// case.
		startActivityForResult(PromotionSysImgActivity.obtainIntent(this, 2), REQUESTCODE_SELECT_POSTER);
	}

	private void tmpDeleteLocalImg() {
		// The path is not cleared afterwards, so repeated calls depend on the existence check to
		// skip a file that is already gone.
		if (!StringUtil.isEmpty(sysImgPath)) {
			if (FileUtil.isExist(sysImgPath)) {
				FileUtil.deleteFile(sysImgPath);
			}
		}
	}
}
