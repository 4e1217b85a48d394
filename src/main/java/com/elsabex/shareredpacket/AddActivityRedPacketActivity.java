/*
 * Lets the user pick up to three ways of earning a red packet, plus its per-user limit, deadline,
 * user scope and promotion content, and hands the choice back to the calling screen as an activity
 * result. The caller builds the launch Intent with obtainIntent, and restoreData copies those
 * extras into the widgets. The five type checkboxes share one listener, which keeps the static id
 * list mSelectedGoodIds and the counter checkedcount in step. Two child screens report back
 * through onActivityResult: the promotion editor (ADD_SHARE_GOODS) and the goods picker (1010). On
 * save, the checked ids are joined into a comma list and returned with the other settings.
 */
package com.elsabex.shareredpacket;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.apkupdate.util.DateTimeUtils;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.ProcessImageView;
import com.normelin.royal.view.ScrollGridView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.store.vip.manager.DialogUtil;
import com.elsabex.store.vip.manager.VipUtil;
import com.alrevex.dialog.common.MBaseBottomDialog;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.utils.StringUtil;
import com.alrevex.utils.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

//添加主要活动方式界面(红包)
public class AddActivityRedPacketActivity extends MBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Request code for the promotion screen opened from the popularize row; its result is read
	 * back in onActivityResult.
	 */
	private final int ADD_SHARE_GOODS = 19;
	TopView topbar;
	TextView addNoCondition;//无条件
	CheckBox addNoConditionRb;
	RelativeLayout addNoConditionRl;
	TextView addBeMember;//成为会员
	CheckBox addBeMemberRb;
	RelativeLayout addBeMemberRl;
	TextView addShareGoods;//分享商品
	CheckBox addShareGoodsRb;
	RelativeLayout addShareGoodsRl;
	TextView addShareShop;//分享店铺
	CheckBox addShareShopRb;
	RelativeLayout addShareShopRl;
	TextView addPaySuccess;//支付成功
	CheckBox addPaySuccessRb;
	LinearLayout addPaySuccessLayoutLL;
	RelativeLayout addPaySuccessRl;
	RadioButton addPayNolimitRg;
	RadioButton addPayFullRg;
	EditText addPayFullMoney;
	TextView addPayFullUnit;  //填的单位 元
	RadioGroup addPaySuccessRg;

	TextView addRedpacketLimitTv;//活动红包限制
	RelativeLayout addRedpacketLimitRl;

	TextView addLastTime;//活动截止时间
	TextView addLastTimeTv;
	RelativeLayout addLastTimeRl;

	TextView addPopularize;//推广活动
	TextView addPopularizeTv;
	RelativeLayout addPopularizeRl;
	ProcessImageView item_grida_image;//商品展示
	ScrollGridView gv_promotionGoods;
	private SelectRedImageAdapter goodsImgAdapter;
	/**
	 * Thumbnail ids shown in the promotion grid, filled from the comma-separated imgids.
	 */
	private ArrayList<String> goodsImgList;
	/**
	 * Goods ids split from gids; passed back to the goods picker so it opens with the current
	 * choice.
	 */
	private ArrayList<String> goodsList;
	private ArrayList<String> selectedGoodIds;
	private String shareGoodId;
	private String shareGoodImg;
	private String payFullMoney;
	private String desc;
	private String activeImgUrl;
	private String videoUrl;
	private String selectedImgUrl;
	private int sendImObject;
	private String condition;
	private int limitnum;
	/**
	 * Deadline in epoch milliseconds, set to 23:59:59 of the chosen day; 0 means no deadline has
	 * been chosen yet.
	 */
	private long lastTime;
	private int minYear = 1950;
	private TextView mTvUserScope; // 用户范围文案显示
	private MBaseBottomDialog mUserScopeChooseDialog; // 用户范围选择弹窗
	/** 1 为全国 2 为同城  */
	private int areaType;

	Button addSave;
	/**
	 * Comma-separated image ids returned by the goods picker under "imgid"; together with gids, it
	 * decides whether "share goods" counts as filled in.
	 */
	private String imgids;
	/*选中的条目个数*/
	private int checkedcount = 0;

	private UploadImage uploadImagePoster = null; //上传的图片实体
	private ArrayList<UploadImage> uploadImageList; // 轮播图集合
	private String localVideoPath = null; //本地视频路径
	private String videoCoverUrl = null; // 封面图网址
	private Dialog limitDialog;

	/**
	 * Ids of the checked activity types: "1" no condition, "2" member, "3" share goods, "4" share
	 * shop, "5" payment. It is static, so it outlives the instance; onDestroy clears it and nulls
	 * it, and onMBaseCreate creates it again.
	 */
	public static ArrayList<String> mSelectedGoodIds;

	/**
	 * Comma-separated goods ids returned by the goods picker under "gid".
	 */
	private String gids;

	/**
	 * Red packets allowed per user, from 1 to 3; it defaults to 3 when the launch extras carry no
	 * limit.
	 */
	private int addRedpacketLimitNum;

	/**
	 * Packs the current settings into the extras that restoreData reads. Empty strings, zero
	 * counts, a zero deadline and null lists are left out, so the reader's defaults apply. For
	 * example, limitnum 0 is omitted and restoreData then uses 3. canPushPromotionIm and areaType
	 * are always written.
	 */
	public static Intent obtainIntent(Context context,
									  ArrayList<String> mSelectedGoodIds, String desc, String activeImgUrl, String videoUrl, String selectedImgUrl, int sendImObject,
									  String condition, String payFullMoney, String shareGoodId, String shareGoodImg, int limitnum, long lastTime,
									  UploadImage uploadImagePoster, ArrayList<UploadImage> uploadImageList, String localVideoPath, // 本地视频路径
									  ArrayList<String> goodsImgList,//缩略图
									  ArrayList<String> goodsList,//商品
									  String videoCoverUrl, int areaType, boolean canPushPromotionIm) {//视频封面图

		Intent intent = new Intent(context, AddActivityRedPacketActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("canPushPromotionIm", canPushPromotionIm);
		if (mSelectedGoodIds != null && mSelectedGoodIds.size() > 0) {
			bundle.putSerializable("mSelectedGoodIds", mSelectedGoodIds);
		}
		if(!AppTools.isEmptyString(shareGoodId)){
			bundle.putString("sharegoodsid", shareGoodId);
		}
		if(!AppTools.isEmptyString(shareGoodImg)) {
			bundle.putString("sharegoodsimg", shareGoodImg);
		}
		if(!AppTools.isEmptyString(payFullMoney)){
			bundle.putString("payfullmoney", payFullMoney);
		}
		if(!AppTools.isEmptyString(desc)){
			bundle.putString("desc", desc);
		}
		if(!AppTools.isEmptyString(activeImgUrl)){
			bundle.putString("activeImgUrl", activeImgUrl);
		}
		if(!AppTools.isEmptyString(videoUrl)){
			bundle.putString("videoUrl", videoUrl);
		}
		if(!AppTools.isEmptyString(selectedImgUrl)){
			bundle.putString("selectedImgUrl", selectedImgUrl);
		}
		if(sendImObject > 0){
			bundle.putInt("sendImObject", sendImObject);
		}
		if (uploadImagePoster != null) {
			bundle.putSerializable("uploadImagePoster", uploadImagePoster);
		}
		if (!StringUtil.isEmpty(localVideoPath)) {
			bundle.putString("localVideoPath", localVideoPath);
		}

		if (uploadImageList != null) {
			bundle.putSerializable("uploadImageList", uploadImageList);
		}
        if (goodsImgList != null) {
            bundle.putSerializable("goodsImgList", goodsImgList);
        }
        if (goodsList != null) {
            bundle.putSerializable("goodsList", goodsList);
        }
        if(!AppTools.isEmptyString(condition)){
			bundle.putString("condition", condition);
		}
		if(limitnum != 0){
			bundle.putInt("limitnum", limitnum);
		}
		if(lastTime != 0){
			bundle.putLong("lasttime", lastTime);
		}
		if (!StringUtil.isEmpty(videoCoverUrl)) {
			bundle.putString("videoCoverUrl", videoCoverUrl);
		}
		bundle.putInt("areaType",areaType);
		intent.putExtras(bundle);

		return intent;
	}

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		// Binds every view first, then runs initView, restoreData and initEvent in that order.
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.activity_add_activity_red_packet);
		topbar = (TopView)findViewById(R.id.topbar);
		addNoCondition = (TextView)findViewById(R.id.add_no_condition);
		addNoConditionRb = (CheckBox)findViewById(R.id.add_no_condition_rb);
		addNoConditionRl = (RelativeLayout)findViewById(R.id.add_no_condition_rl);
		addBeMember = (TextView)findViewById(R.id.add_be_member);
		addBeMemberRb = (CheckBox)findViewById(R.id.add_be_member_rb);
		addBeMemberRl = (RelativeLayout)findViewById(R.id.add_be_member_rl);
		addShareGoods = (TextView)findViewById(R.id.add_share_goods);
		addShareGoodsRb = (CheckBox)findViewById(R.id.add_share_goods_rb);
		addShareGoodsRl = (RelativeLayout)findViewById(R.id.add_share_goods_rl);
		addShareShop = (TextView)findViewById(R.id.add_share_shop);
		addShareShopRb = (CheckBox)findViewById(R.id.add_share_shop_rb);
		addShareShopRl = (RelativeLayout)findViewById(R.id.add_share_shop_rl);
		addPaySuccess = (TextView)findViewById(R.id.add_pay_success);
		addPaySuccessRb = (CheckBox)findViewById(R.id.add_pay_success_rb);
		addPaySuccessLayoutLL=(LinearLayout)findViewById(R.id.add_pay_success_ll);
		addPaySuccessRl = (RelativeLayout)findViewById(R.id.add_pay_success_rl);
		addPayNolimitRg = (RadioButton)findViewById(R.id.add_pay_nolimit_rg);
		addPayFullRg = (RadioButton)findViewById(R.id.add_pay_full_rg);
		addPayFullMoney = (EditText)findViewById(R.id.add_pay_full_money);
		addPayFullUnit = (TextView)findViewById(R.id.add_pay_full_unit);
		addPaySuccessRg = (RadioGroup)findViewById(R.id.add_pay_success_rg);
		addRedpacketLimitTv = (TextView)findViewById(R.id.add_redpacket_limit_tv);
		addRedpacketLimitRl = (RelativeLayout)findViewById(R.id.add_redpacket_limit_rl);
		addLastTime = (TextView)findViewById(R.id.add_last_time);
		addLastTimeTv = (TextView)findViewById(R.id.add_last_time_tv);
		addLastTimeRl = (RelativeLayout)findViewById(R.id.add_last_time_rl);
		addPopularize = (TextView)findViewById(R.id.add_popularize);
		addPopularizeTv = (TextView)findViewById(R.id.add_popularize_tv);
		gv_promotionGoods = (ScrollGridView)findViewById(R.id.gv_promotionGoods);
		addPopularizeRl = (RelativeLayout)findViewById(R.id.add_popularize_rl);
		item_grida_image = (ProcessImageView)findViewById(R.id.item_grida_image);
		addSave = (Button)findViewById(R.id.add_save);

		// Creates the shared id list only if an earlier instance has not left one in place;
		// restoreData clears it before filling.
		if(mSelectedGoodIds == null){
			mSelectedGoodIds = new ArrayList<String>();
		}
		initView();
		
		// restoreData runs before initEvent attaches the checked-change listeners. If it ran
		// after, each setChecked(true) there would also reach isCheck, which would remove the id
		// it just added and count the box a second time.
		restoreData();
		initEvent();
	}

	private void initView() {
		topbar.setTitle("添加活动");
		topbar.setLeftImgVListener(this);
		mTvUserScope = (TextView) findViewById(R.id.tv_user_scope);
		findViewById(R.id.rl_user_scope_setting).setOnClickListener(this);
		// Takeaway shops get no "payment success" option.
		addPaySuccessLayoutLL.setVisibility(RoyalApplication.getInstance().isTakeaway() ? View.GONE : View.VISIBLE);
		if (goodsImgList == null) {
			goodsImgList = new ArrayList<String>();
		}
		if (goodsList == null) {
			goodsList = new ArrayList<String>();
		}
		// The adapter is built over goodsImgList; later code refills that list in place and calls
		// notifyDataSetChanged.
		goodsImgAdapter = new SelectRedImageAdapter(this, goodsImgList);
		gv_promotionGoods.setAdapter(goodsImgAdapter);
		gv_promotionGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}

	/**
	 * Rows and checkboxes share the click handler; checkboxes also share the checked-change
	 * handler that keeps the id list and counter in sync.
	 */
	private void initEvent() {
		addPopularizeRl.setOnClickListener(this);
		addNoConditionRl.setOnClickListener(this);
		addBeMemberRl.setOnClickListener(this);
		addShareShopRl.setOnClickListener(this);
		addShareGoodsRl.setOnClickListener(this);
		addPaySuccessRl.setOnClickListener(this);
		addRedpacketLimitRl.setOnClickListener(this);

		addNoConditionRb.setOnClickListener(this);
		addBeMemberRb.setOnClickListener(this);
		addShareShopRb.setOnClickListener(this);
		addShareGoodsRb.setOnClickListener(this);
		addPaySuccessRb.setOnClickListener(this);

		addLastTimeRl.setOnClickListener(this);
		addSave.setOnClickListener(this);
		item_grida_image.setOnClickListener(this);
		
		// Any real change of a type checkbox, from a tap or from setChecked, reaches
		// onCheckedChanged; a setChecked call that leaves the state unchanged does not.
		addNoConditionRb.setOnCheckedChangeListener(this);
		addBeMemberRb.setOnCheckedChangeListener(this);
		addShareShopRb.setOnCheckedChangeListener(this);
		addShareGoodsRb.setOnCheckedChangeListener(this);
		addPaySuccessRb.setOnCheckedChangeListener(this);


		// Picking "no minimum" also selects payment success. When three types are already counted
		// and payment success is not one of them, the radios are cleared and a toast is shown.
		addPayNolimitRg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(checkedcount >= 3){
					if(!addPaySuccessRb.isChecked()){
						addPaySuccessRb.setChecked(false);
						addPayNolimitRg.setChecked(false);
						addPayFullRg.setChecked(false);
						showToast("最多可同时选3种活动");
					} else {
						addPaySuccessRb.setChecked(true);
						addPayNolimitRg.setChecked(true);
						addPayFullRg.setChecked(false);
					}
				} else {
					addPaySuccessRb.setChecked(true);
					addPayNolimitRg.setChecked(true);
					addPayFullRg.setChecked(false);
				}
			}
		});
		// Same as the "no minimum" radio, but for the order-amount option.
		addPayFullRg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(checkedcount >= 3){
					if(!addPaySuccessRb.isChecked()){
						addPaySuccessRb.setChecked(false);
						addPayNolimitRg.setChecked(false);
						addPayFullRg.setChecked(false);
						showToast("最多可同时选3种活动");
					} else {
						addPaySuccessRb.setChecked(true);
						addPayNolimitRg.setChecked(false);
						addPayFullRg.setChecked(true);
					}
				} else {
					addPaySuccessRb.setChecked(true);
					addPayNolimitRg.setChecked(false);
					addPayFullRg.setChecked(true);
				}
			}
		});
		
		// Choosing the order-amount option moves focus to the amount field so the user can type
		// the minimum.
		addPayFullRg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					addPayFullMoney.setFocusable(true);
					addPayFullMoney.setFocusableInTouchMode(true);
					addPayFullMoney.requestFocus();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The amount text is read on every click, so the save branch checks the latest input.
		payFullMoney = addPayFullMoney.getText().toString().trim();
		// The listener has already counted a tapped checkbox, so a fourth type shows up as
		// checkedcount 4. Unchecking it goes back through onCheckedChanged, which removes the id
		// and lowers the count again.
		if (v instanceof CheckBox) {
			// A tapped checkbox has already toggled itself, so only the 3-type limit is applied here.
			if (((CheckBox) v).isChecked() && checkedcount > 3) {
				((CheckBox) v).setChecked(false);
				showToast("最多可同时选3种活动");
			}
			return;
		}
		// The back arrow asks for confirmation; no branch below matches its id.
		if (v.getId() == (topbar.getIv_left().getId())) {
			comeBackTips();
		}
		// Opens the promotion editor with the current content. Its reply is read under
		// ADD_SHARE_GOODS.
		if(v.getId() == R.id.add_popularize_rl){
			startActivityForResult(ActivePopularAtivity.obtainIntent(this, sendImObject, selectedImgUrl, videoUrl, activeImgUrl, desc, localVideoPath, uploadImagePoster, uploadImageList, videoCoverUrl,
					getIntent() != null && getIntent().getExtras() != null ? getIntent().getExtras().getBoolean("canPushPromotionIm") : false), ADD_SHARE_GOODS);
		} else if(v.getId() == R.id.add_no_condition_rl ||
				v.getId() == R.id.add_no_condition_rb){
			isSelect(addNoConditionRb);
		}else if(v.getId() == R.id.add_be_member_rl ||
				v.getId() == R.id.add_be_member_rb){
			isSelect(addBeMemberRb);
		}else if(v.getId() == R.id.add_share_shop_rl ||
				v.getId() == R.id.add_share_shop_rb){
			isSelect(addShareShopRb);
		}else if(v.getId() == R.id.add_share_goods_rl){
		}else if(v.getId() == R.id.add_share_goods_rb){
			isSelect(addShareGoodsRb);
		}else if(v.getId() == R.id.add_pay_success_rl ||
				v.getId() == R.id.add_pay_success_rb){
			isSelect(addPaySuccessRb);
		}else if(v.getId() == R.id.item_grida_image) {
			addShareGoodsOnClick();
		} else if(v.getId() == R.id.add_redpacket_limit_rl){
			showRedLimitDialog();
		}else if(v.getId() == R.id.rl_user_scope_setting){ // 用户范围显示
			showUserScopeSettingDialog();
		} else if(v.getId() == R.id.add_last_time_rl){//活动截止日期
			showLastTimeDialog();
		} else if(v.getId() == R.id.add_save){
			// Checks run in this order: at least one type, then a deadline (the label still shows
			// its placeholder until one is picked), then goods when sharing goods, then an amount
			// when the order-amount option is chosen.
			if(mSelectedGoodIds != null && mSelectedGoodIds.size() < 1){
				AppTools.showToast("活动方式至少选择一种");
				return;
			}
			if(addLastTimeTv.getText().toString().equals("点击设置")){
				AppTools.showToast("请选择活动截止时间");
				return;
			}
			if(addShareGoodsRb.isChecked() && AppTools.isEmptyString(gids) && AppTools.isEmptyString(imgids)){
				AppTools.showToast("请添加分享商品");
				return;
			}
			if(addPayFullRg.isChecked()){
				if( AppTools.isEmptyString(payFullMoney)){
					AppTools.showToast("请填写订单金额");
					return;
				}
			}

			// Joins the checked ids in the order they were checked, e.g. ["1","5","3"] becomes
			// "1,5,3".
			StringBuilder sb = new StringBuilder();
			for(int i = 0; i < mSelectedGoodIds.size(); i++) {
				sb.append(mSelectedGoodIds.get(i));
				if(i < mSelectedGoodIds.size() - 1){
					sb.append(",");
				}
			}

			Intent data = new Intent();
			if(!AppTools.isEmptyString(gids)){
				data.putExtra("sharegoodsid", gids);
			}
			if(!AppTools.isEmptyString(imgids)) {
				data.putExtra("sharegoodsimg", imgids);
			}
			if(addPayFullRg.isChecked()){
				data.putExtra("payfullmoney", payFullMoney);
			}
			if(!AppTools.isEmptyString(desc)){
				data.putExtra("desc", desc);
			}
			if(!AppTools.isEmptyString(activeImgUrl)){
				data.putExtra("activeImgUrl", activeImgUrl);
			}
			if(!AppTools.isEmptyString(videoUrl)){
				data.putExtra("videoUrl", videoUrl);
			}
			if (!StringUtil.isEmpty(videoCoverUrl)) {
				data.putExtra("videoCoverUrl", videoCoverUrl);
			}
			if(!AppTools.isEmptyString(selectedImgUrl)){
				data.putExtra("selectedImgUrl", selectedImgUrl);
			}
			if(sendImObject > 0){
				data.putExtra("sendImObject", sendImObject);
			}
			// The raw id list goes back as well as the joined string, so the caller can pass it to
			// obtainIntent next time.
			data.putStringArrayListExtra("mSelectedGoodIds", mSelectedGoodIds);

			// Unlike the optional extras above, condition, limitnum, lasttime and areaType are
			// always sent, even when 0 or empty.
			data.putExtra("condition", sb.toString());
			data.putExtra("limitnum", addRedpacketLimitNum);
			data.putExtra("lasttime", lastTime);
			data.putExtra("areaType",areaType);
			setResult(Activity.RESULT_OK, data);
			finish();
		}

	}

	/**
	 * Opens the goods picker with request code 1010 and the current lists. With three types
	 * already counted, it opens only if share goods is one of them.
	 */
	private void addShareGoodsOnClick() {
		if(checkedcount >= 3){
			if(!addShareGoodsRb.isChecked()){
				showToast("最多可同时选3种活动");
				return ;
			}else {
				Intent intent = new Intent(AddActivityRedPacketActivity.this, AddActiveRedPacketShareGoodsActivity.class);
				if (goodsList != null) {
					intent.putStringArrayListExtra("list", goodsList);
				}
				if (goodsImgList != null) {
					intent.putStringArrayListExtra("imgList", goodsImgList);
				}
				startActivityForResult(intent, 1010);
			}
		}else{
			Intent intent = new Intent(AddActivityRedPacketActivity.this, AddActiveRedPacketShareGoodsActivity.class);
			if (goodsList != null) {
				intent.putStringArrayListExtra("list", goodsList);
			}
			if (goodsImgList != null) {
				intent.putStringArrayListExtra("imgList", goodsImgList);
			}
			startActivityForResult(intent, 1010);
		}
	}

	/**
	 * Handles a row tap: it checks or unchecks the box, but refuses to check a new type once three
	 * are counted. The count itself changes only in isCheck, through the listener.
	 */
	private void isSelect(CheckBox checkBoxView){
		if(!checkBoxView.isChecked()){
			if(checkedcount >= 3) {
				showToast("最多可同时选3种活动");
				return;
			} else {
				checkBoxView.setChecked(true);
			}
		}else{
			checkBoxView.setChecked(false);
		}
	}
	/**
	 * Toggles the id in the shared list, then moves checkedcount up or down by the box's new
	 * state. For example, checking payment adds "5" and takes the count from 1 to 2. This stays
	 * consistent only because the listener fires just on real state changes.
	 */
	private void isCheck(CheckBox checkBoxView, String id){
		if(mSelectedGoodIds != null && mSelectedGoodIds.contains(id)){
			if(mSelectedGoodIds != null && mSelectedGoodIds.size() > 0) {
				mSelectedGoodIds.remove(id);
			}
		} else {
			mSelectedGoodIds.add(id);
		}
		if(checkBoxView.isChecked()){
			checkedcount++;
		} else {
			checkedcount--;
		}
	}

	private void showLastTimeDialog() {
		// The date picker reports the chosen day; the time of day is then set to the end of that
		// day.
		DialogUtil.getIntance().showDateDialog(AddActivityRedPacketActivity.this,false,1950, new DialogUtil.IDataListener(){
			@Override
			public void dateConfirm(int year,int month,int day, long currentTime){
				minYear = year;
				String dateStr = VipUtil.formatDateTime(currentTime, "yyyy-MM-dd");
				SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
				// 选择的日期已过期时保留之前的截止时间
				long previousTime = lastTime;
				try {
					// 转换系统时间
					String timeS = dateStr;
					// The formatted day is parsed back, so hours, minutes and milliseconds start
					// at zero before the fields below are set.
					Date date = sdf.parse(timeS);
					lastTime = date.getTime();
					// 获取截止时间
					final Calendar cal = Calendar.getInstance();
					cal.setTime(sdf.parse(timeS));
					// 设置截止时间为选择的时间的23:59:59
					cal.set(Calendar.HOUR_OF_DAY, 23);
					cal.set(Calendar.SECOND, 59);
					cal.set(Calendar.MINUTE, 59);

					lastTime = cal.getTimeInMillis();
					// A deadline that is not in the future restores the earlier value and leaves
					// the label unchanged. If parsing fails, lastTime keeps its earlier value but
					// the label is still updated.
					if(lastTime <= DateTimeUtils.getCurrentDateForMills()){
						lastTime = previousTime;
						AppTools.showToast(getApplicationContext(), "你所选择的时间已经过期！");
						return;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				addLastTimeTv.setText(dateStr);

			}
		});
	}

	/**
	 * Builds a new limit sheet on each call; each of the three options stores 3, 2 or 1 in
	 * addRedpacketLimitNum and updates the label.
	 */
	private void showRedLimitDialog() {
		View mContentView = getLayoutInflater().inflate(R.layout.dlg_red_limit, null);
		limitDialog = new Dialog(this, R.style.Translucent_NoTitle);
		limitDialog.setContentView(mContentView, new android.view.ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView tv_three = (TextView) mContentView.findViewById(R.id.tv_three);
		tv_three.setText("3个");
		TextView tv_two= (TextView) mContentView.findViewById(R.id.tv_two);
		tv_two.setText("2个");
		TextView tv_one= (TextView) mContentView.findViewById(R.id.tv_one);
		tv_one.setText("1个");
		TextView txqxtxt= (TextView) mContentView.findViewById(R.id.txqxtxt);

		tv_three.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addRedpacketLimitNum = 3;
				addRedpacketLimitTv.setText("3个");
				limitDialog.dismiss();
			}
		});
		tv_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addRedpacketLimitNum = 2;
				addRedpacketLimitTv.setText("2个");
				limitDialog.dismiss();
			}
		});
		tv_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addRedpacketLimitNum = 1;
				addRedpacketLimitTv.setText("1个");
				limitDialog.dismiss();
			}
		});
		txqxtxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				limitDialog.dismiss();
			}
		});

		// The sheet uses the slide animation and spans the full window width.
		Window window = limitDialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);  //设置窗口弹出动画
		WindowManager.LayoutParams wl = window.getAttributes();

		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getWidth();
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wl.width = WindowManager.LayoutParams.FILL_PARENT;
		limitDialog.onWindowAttributesChanged(wl);

		limitDialog.setCanceledOnTouchOutside(true);
		limitDialog.show();
	}

	/**
	 * The scope sheet is built once and reused. Row 0 sets areaType 1 (nationwide); row 1 or any
	 * other row sets 2 (same city).
	 */
	private void showUserScopeSettingDialog(){
		if(mUserScopeChooseDialog == null){
			mUserScopeChooseDialog = new MBaseBottomDialog(this);
			mUserScopeChooseDialog.setTitle("参与用户限制");
			mUserScopeChooseDialog.addItemView("全国");
			mUserScopeChooseDialog.addItemView("同城");
			mUserScopeChooseDialog.setOnMBaseBottomDialogItemOnClick(new MBaseBottomDialog.OnMBaseBottomDialogItemOnClick() {
				@Override
				public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View v, int position, long id, Dialog dialog) {
					switch(position){
						case 0:
							areaType = 1;
							break;
						case 1:
							areaType = 2;
							break;
						default:
							areaType = 2;
							break;
					}
					mTvUserScope.setText(areaType == 2 ? "同城" : "全国");
				}
			});
		}
		mUserScopeChooseDialog.show();
	}


	@Override
	public void onCheckedChanged(CompoundButton v, boolean isChecked) {
		// Each box maps to a fixed type id; share goods is "3" and share shop is "4", which is not
		// the order of the rows.
		if(v.getId() == R.id.add_no_condition_rb){
			isCheck(addNoConditionRb, "1");
		}else if(v.getId() == R.id.add_be_member_rb){
			isCheck(addBeMemberRb, "2");
		}else if(v.getId() == R.id.add_share_shop_rb){
			isCheck(addShareShopRb, "4");
		}else if(v.getId() == R.id.add_share_goods_rb){
			isCheck(addShareGoodsRb, "3");
		}else if(v.getId() == R.id.add_pay_success_rb){
			isCheck(addPaySuccessRb, "5");
			// Checking payment success starts on "no minimum"; unchecking it clears both radios.
			if (addPaySuccessRb.isChecked()) {
				addPayNolimitRg.setChecked(true);
				addPayFullRg.setChecked(false);
			} else {
				addPayNolimitRg.setChecked(false);
				addPayFullRg.setChecked(false);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The list is static, so it is emptied here to keep the next opening of this screen from
		// starting with these ids.
		if(mSelectedGoodIds !=null ){
			mSelectedGoodIds.clear();
			mSelectedGoodIds = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// The promotion result is read without checking resultCode; only a null Intent leaves the
		// fields as they were.
		if(requestCode == ADD_SHARE_GOODS){
			if(data==null){
				return ;
			}

			Bundle bun=data.getExtras();
			if(bun != null){
				// The editor returns the description under "information"; it is stored as desc and
				// sent on as "desc".
				desc = bun.getString("information");
				activeImgUrl = bun.getString("activeImgUrl");
				videoUrl = bun.getString("videoUrl");
				selectedImgUrl = bun.getString("selectedImgUrl");
				sendImObject = bun.getInt("sendImObject", 0);
				uploadImagePoster = (UploadImage) bun.getSerializable("uploadImagePoster");
				uploadImageList = (ArrayList<UploadImage>) bun.getSerializable("uploadImageList");
				localVideoPath = bun.getString("localVideoPath");
				videoCoverUrl = bun.getString("videoCoverUrl");
			} else {
				// A reply without extras clears all promotion content.
				desc = null;
				activeImgUrl = null;
				videoUrl = null;
				selectedImgUrl = null;
				sendImObject = 0;
				uploadImagePoster = null;
				uploadImageList = null;
				localVideoPath = null;
				videoCoverUrl = null;
			}
		} else if(requestCode == 1010){
			// Without data, the earlier gids and imgids stay in place and the lists below are
			// rebuilt from them.
			if (data != null) {
				gids = data.getStringExtra("gid");
				imgids = data.getStringExtra("imgid");	
			}
			// Splits the id string into the thumbnail list. For "a,b" the list becomes [a, b].
			goodsImgList.clear();
			if(!AppTools.isEmpty(imgids)){
				if (imgids.contains(",")) {
					String[] ids = imgids.split(",");
					for (int i = 0; i < ids.length; i++) {
						goodsImgList.add(ids[i]);
					}
				} else {
					goodsImgList.add(imgids);
				}
				// Moves the add button to the right of the thumbnails, one width plus 7 pixels per
				// image, up to three. With a width of 180 and two images, x becomes 2*180+14 =
				// 374.
				if (goodsImgList.size() >= 3) {
					item_grida_image.setX(item_grida_image.getMeasuredWidth() * 3 + 21);
				} else if(goodsImgList.size() >= 2){
					item_grida_image.setX(item_grida_image.getMeasuredWidth() * 2 + 14);
				} else if(goodsImgList.size() >= 1){
					item_grida_image.setX(item_grida_image.getMeasuredWidth() * 1 + 7);
				}
				goodsImgAdapter.notifyDataSetChanged();
				// Setting the box checked (or unchecked below) goes through onCheckedChanged, so
				// id "3" and the counter follow the picker's result.
				addShareGoodsRb.setChecked(true);
			}else{
				item_grida_image.setX(10);
				goodsImgAdapter.notifyDataSetChanged();
				addShareGoodsRb.setChecked(false);
			}

			// The goods list is rebuilt the same way, and its position and checkbox state override
			// the ones set from the images.
			goodsList.clear();
			if (!AppTools.isEmpty(gids)) {
				if (gids.contains(",")) {
					String[] ids = gids.split(",");
					for (int i = 0; i < ids.length; i++) {
						goodsList.add(ids[i]);
					}
				} else {
					goodsList.add(gids);
				}
				if (goodsList.size() >= 3) {
					item_grida_image.setX(item_grida_image.getMeasuredWidth() * 3 + 21);
				} else if(goodsList.size() >= 2){
					item_grida_image.setX(item_grida_image.getMeasuredWidth() * 2 + 14);
				} else if(goodsList.size() >= 1){
					item_grida_image.setX(item_grida_image.getMeasuredWidth() * 1 + 7);
				}
				goodsImgAdapter.notifyDataSetChanged();
				addShareGoodsRb.setChecked(true);
			} else {
				item_grida_image.setX(10);
				goodsImgAdapter.notifyDataSetChanged();
				addShareGoodsRb.setChecked(false);
			}
		}
	}

	//恢复数据
	private void restoreData(){
		// Reads the launch extras; any key that obtainIntent left out comes back null, 0 or the
		// default given here.
		Intent intent = getIntent();
		if(intent == null)
			return ;
		Bundle bun= intent.getExtras();
		desc = bun.getString("desc");
		activeImgUrl = bun.getString("activeImgUrl");
		videoUrl = bun.getString("videoUrl");
		selectedImgUrl = bun.getString("selectedImgUrl");
		sendImObject = bun.getInt("sendImObject", 0);
		condition = bun.getString("condition");
		selectedGoodIds = bun.getStringArrayList("mSelectedGoodIds");
		// Clears the shared list so that ids left from an earlier instance are not kept.
		mSelectedGoodIds.clear();
		// Each saved id checks its box and adds one to checkedcount by hand, since the listeners
		// are not attached yet.
		if(selectedGoodIds != null && selectedGoodIds.size() > 0){
			mSelectedGoodIds.addAll(selectedGoodIds);
			if(mSelectedGoodIds.contains("1")){
				checkedcount+=1;
				addNoConditionRb.setChecked(true);
			}
			if(mSelectedGoodIds.contains("2")){
				checkedcount+=1;
				addBeMemberRb.setChecked(true);
			}
			if(mSelectedGoodIds.contains("3")){
				checkedcount+=1;
				addShareGoodsRb.setChecked(true);
			}
			if(mSelectedGoodIds.contains("4")){
				checkedcount+=1;
				addShareShopRb.setChecked(true);
			}
			if(mSelectedGoodIds.contains("5")){
				checkedcount+=1;
				addPaySuccessRb.setChecked(true);
			}
		}
		// With payment success restored, a saved amount selects the order-amount option and fills
		// the field, putting the cursor at the end of the text; with no amount, "no minimum" is
		// selected.
		payFullMoney = bun.getString("payfullmoney");
		if(addPaySuccessRb.isChecked()){
			if(!AppTools.isEmptyString(payFullMoney)){
				addPayFullRg.setChecked(true);
				addPayNolimitRg.setChecked(false);
				addPayFullMoney.setText(payFullMoney);
				addPayFullMoney.setSelection(addPayFullMoney.getText().toString().length());
			} else {
				addPayFullRg.setChecked(false);
				addPayNolimitRg.setChecked(true);
			}
		}
		gids = bun.getString("sharegoodsid");
		imgids = bun.getString("sharegoodsimg");
		// Splits the saved image ids into the grid list. A missing value leaves the grid empty and
		// share goods unchecked.
		goodsImgList.clear();
		if(imgids != null){
			if (imgids.contains(",")) {
				String[] ids = imgids.split(",");
				for (int i = 0; i < ids.length; i++) {
					goodsImgList.add(ids[i]);
				}
			} else {
				goodsImgList.add(imgids);
			}
			goodsImgAdapter.notifyDataSetChanged();
			addShareGoodsRb.setChecked(true);
		} else {
			goodsImgAdapter.notifyDataSetChanged();
			addShareGoodsRb.setChecked(false);
		}

		// Fixed pixel positions for the add button: 10 with no images, then 195, 380 and 565 for
		// one, two and three or more.
		if(goodsImgList.size() >= 3){
			item_grida_image.setX(565);
		} else if(goodsImgList.size() >= 2){
			item_grida_image.setX(380);
		} else if(goodsImgList.size() >= 1){
			item_grida_image.setX(195);
		} else {
			item_grida_image.setX(10);
		}

        goodsList.clear();
        if (gids != null) {
            if (gids.contains(",")) {
                String[] ids = gids.split(",");
                for (int i = 0; i < ids.length; i++) {
                	goodsList.add(ids[i]);
                }
            } else {
				goodsList.add(gids);
            }
			goodsImgAdapter.notifyDataSetChanged();
            addShareGoodsRb.setChecked(true);
        }else{
            goodsImgAdapter.notifyDataSetChanged();
            addShareGoodsRb.setChecked(false);
        }

        // The goods list is restored the same way; its position and checkbox state override the
        // ones set from the images.
        if(goodsList.size() >= 3){
            item_grida_image.setX(565);
        } else if(goodsList.size() >= 2){
            item_grida_image.setX(380);
        } else if(goodsList.size() >= 1){
            item_grida_image.setX(195);
        }else{
            item_grida_image.setX(10);
        }
		// A missing limit defaults to 3, matching obtainIntent, which leaves out a limit of 0.
		addRedpacketLimitNum = bun.getInt("limitnum", 3);
		addRedpacketLimitTv.setText(String.valueOf(addRedpacketLimitNum) + "个");
		// A deadline of 0 leaves the placeholder label, so saving then asks for a date.
		lastTime = bun.getLong("lasttime", 0);
		if(lastTime != 0){
			String time = TimeUtil.getDateFromMillisecond(lastTime);
			addLastTimeTv.setText(time);

		}
		uploadImagePoster = (UploadImage) bun.getSerializable("uploadImagePoster");
		uploadImageList = (ArrayList<UploadImage>) bun.getSerializable("uploadImageList");
		localVideoPath = bun.getString("localVideoPath");
		videoCoverUrl = bun.getString("videoCoverUrl");

		// A missing areaType reads as 0 and is shown as nationwide, since only 2 is shown as same
		// city.
		areaType = bun.getInt("areaType");
		mTvUserScope.setText(areaType == 2 ? "同城" : "全国");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key event of a held back key opens the dialog; returning true stops the
		// default finish.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			//过滤多次触发
			comeBackTips();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * The left button only dismisses the dialog. The right button finishes with RESULT_OK and an
	 * empty Intent, so the caller gets no "condition" extra, unlike a save.
	 */
	private void comeBackTips(){
		MBaseSimpleDialog dialog = new MBaseSimpleDialog(AddActivityRedPacketActivity.this);
		dialog.setMessage("退出后系统将不会保存添加活动设置");
		dialog.setLeftBtnText("设置");
		dialog.setRightBtnText("确认退出");
		dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
			@Override
			public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {

			}
			@Override
			public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
				Intent data = new Intent();
				setResult(Activity.RESULT_OK, data);
				finish();
			}
		});
		dialog.show();
	}
}
