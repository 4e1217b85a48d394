/*
 * Lets a store either dispatch a same-city delivery order or edit one that already exists,
 * depending on the "type" intent extra. Types 0 and 1 prefill the form from a passed order bean
 * and submit a new dispatch as a one-element JSON array. Type 2 loads the order from the server
 * with a signed form post, then submits edits with a second signed post. Region ids come from an
 * address picker dialog. Coordinates come from background geocoding calls or from the server, and
 * are sent only if they are present when the user submits. Each submit first copies every field
 * into string fields, then validates them, then branches on type.
 */
package com.elsabex.cityexpress;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.home.expresspayagent.ExpressPayAgentManager;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.register.bean.AddrInfo;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.AddrSelDialog;
import com.elsabex.store.vip.manager.DialogUtil;
import com.elsabex.store.vip.manager.MoneyDoubleTextWatcher;
import com.orhanobut.logger.Logger;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.cityexpress.CityExpressStoreApi;
import com.alrevex.bean.cityexpress.ConfirmDispatchInfoRequest;
import com.alrevex.bean.cityexpress.ConformExpressResponse;
import com.alrevex.bean.cityexpress.IntentToDispatchBean;
import com.alrevex.bean.cityexpress.StoreCityExpressResponse;
import com.alrevex.widget.FilterEmojiEditText;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class EditExpressInfoActivity extends BaseActivity implements View.OnClickListener {

	private TopView topbar;
	FilterEmojiEditText etUserName;
	EditText etUserPhone;
	FilterEmojiEditText etBuyerDetail;
	FilterEmojiEditText etStoreDetailAddr;
	TextView etStoreAddress;
	TextView etBuyerAddress;
	EditText etGoodsWeight;
	FilterEmojiEditText etGoods;
	EditText etPayMoney;
	FilterEmojiEditText etRemark;
	private ScrollView mScrollView;//用于scrollview滑动到最底部
	Button btnRelease;
	TextView tvFromTime;
	TextView tvToTime;

	LinearLayout buyerAddress;
	LinearLayout storeAddress;
	/**
	 * 0 or 1 means a new dispatch built from orderInfo, and 2 means editing the order named by
	 * orderNo; initData leaves the form empty for any other value, yet the submit path treats it
	 * like a new dispatch.
	 */
	private int type;

	private AddrSelDialog addrSelDlg;
	private IntentToDispatchBean orderInfo;
	/**
	 * Created only for types 0 and 1; it holds the single request object that Gson serializes as a
	 * JSON array.
	 */
	private ArrayList<ConfirmDispatchInfoRequest> list;


	/**
	 * These fields hold the trimmed form values; getDeliveryInfo refills them on every submit.
	 */
	private String goods;
	private String goodsWeight;
	private String remark;
	private String payMoney;
	private String userName;
	private String userPhone;
	private String fromTime;
	private String toTime;
	private String buyerDetailAddress;
	private String sellerDetailAddress;
	private String storeId = "";
	private String title = "";
	/**
	 * Region ids default to "0", which checkDeliveryInfo reads as "not chosen yet" and rejects.
	 */
	private String fromProId = "0";
	private String toProId = "0";
	private String fromCityId = "0";
	private String toCityId = "0";
	private String fromAreaId = "0";
	private String toAreaId = "0";
	/**
	 * Coordinates are kept as strings and stay null until a geocode or the server fills them; each
	 * submit path sends them only when they are non-empty.
	 */
	private String isFromLat;
	private String isFromLng;
	private String isToLat;
	private String isToLng;
	private String orderNo = "";
	private LoadingDialog loading;
	private Handler handler;

	/**
	 * This tag is passed to addDeliverOrder with the dispatch request.
	 */
	public final String editExpressInfoActivity = "editexpressinfoactivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_express_info);
		// The extras must be read before initView, because initView uses type to label the button
		// and title to set the header.
		this.type = this.getIntent().getIntExtra("type", 0);
		this.storeId = this.getIntent().getStringExtra("storeId");
		this.title = this.getIntent().getStringExtra("title");
		this.orderInfo = (IntentToDispatchBean) this.getIntent().getSerializableExtra("orderInfo");
		this.orderNo = this.getIntent().getStringExtra("orderNo");
		handler = new Handler();
		// initView has to run first, since initData writes into the views it looks up.
		initView();
		initData();
	}

	private void initData(){
		if ((this.type == 1) || (this.type == 0)) {
			// For types 0 and 1, orderInfo must be non-null, or every line below fails.
			this.etStoreAddress.setText(this.orderInfo.from_pca);
			this.etBuyerAddress.setText(this.orderInfo.to_pca);
			this.etStoreDetailAddr.setText(this.orderInfo.from_address);
			this.etBuyerDetail.setText(this.orderInfo.to_address);
			// The lookup text is the province/city/area string joined directly to the detail
			// address. Results arrive asynchronously, so a submit made before they return goes out
			// without coordinates.
			searchPosition(this.orderInfo.from_pca + this.orderInfo.from_address, true);
			searchPosition(this.orderInfo.to_pca + this.orderInfo.to_address, false);
			this.etUserName.setText(this.orderInfo.name);
			this.etUserPhone.setText(this.orderInfo.phone);
			this.fromProId = this.orderInfo.from_province_id;
			this.fromCityId = this.orderInfo.from_city_id;
			this.fromAreaId = this.orderInfo.from_area_id;
			this.toProId = this.orderInfo.to_province_id;
			this.toCityId = this.orderInfo.to_city_id;
			this.toAreaId = this.orderInfo.to_area_id;
			if (orderInfo.goods != null && !orderInfo.goods.isEmpty()) {
				if (this.orderInfo.goods.size() > 1) {
					// With more than one item, only the first name is shown, with a suffix
					// appended to mark that further items exist.
					this.etGoods.setText(this.orderInfo.goods.get(0).getGname() + "等");
				} else {
					this.etGoods.setText(this.orderInfo.goods.get(0).getGname());
				}
			}

		} else if (this.type == 2) {
			// Type 2 fetches the stored order. The map is passed to Util.generateKey before
			// posting, and mode 0 selects the GET_DELIVERY_INFO URL.
			HashMap<String, String> map = new HashMap<>();
			map.put("store_id", this.storeId);
			map.put("order_no", this.orderNo);
			Util.generateKey(map);
			postAsync(map, 0);
		}
		//让scrollview滑动到最底部显示
		if(type == 0){
			// Posting to the main-thread handler runs the scroll after the current work, once the
			// content has been laid out, so FOCUS_DOWN can reach the real bottom.
			handler.post(new Runnable() {
				@Override
				public void run() {
					mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
		}
	}

	private void initView() {
		btnRelease = (Button) findViewById(R.id.btn_release);
		etUserName = (FilterEmojiEditText) findViewById(R.id.tv_user_name);
		etUserPhone = (EditText) findViewById(R.id.tv_user_phone);
		etBuyerDetail = (FilterEmojiEditText) findViewById(R.id.buyer_detail_address);
		storeAddress = (LinearLayout) findViewById(R.id.ll_store_address);
		etBuyerAddress = (TextView) findViewById(R.id.edit_address);
		tvFromTime = (TextView) findViewById(R.id.tv_from_time);
		tvToTime = (TextView) findViewById(R.id.tv_to_time);
		mScrollView = (ScrollView) findViewById(R.id.sv_edit_delivery);
		etStoreDetailAddr = (FilterEmojiEditText) findViewById(R.id.seller_detail_address);
		buyerAddress = (LinearLayout) findViewById(R.id.ll_buyer_address);
		etStoreAddress = (TextView) findViewById(R.id.edit_store_address);
		etRemark = (FilterEmojiEditText) findViewById(R.id.edit_remark);
		etGoodsWeight = (EditText) findViewById(R.id.edit_weight);
		etGoods = (FilterEmojiEditText) findViewById(R.id.edit_goods);
		etPayMoney = (EditText) findViewById(R.id.edit_money);
		topbar = (TopView) findViewById(R.id.topbar);
		setTitle(this.title);
		// Only the release modes create the list that getJsonOfExpressInfo appends to.
		if ((this.type == 1) || (this.type == 0)) {
			this.list = new ArrayList<>();
			this.btnRelease.setText(getString(R.string.conform_release));
		} else if (this.type == 2) {
			this.btnRelease.setText(getString(R.string.conform_edit));
		}
		this.loading = new LoadingDialog(this,"");
		// Payment is limited to the range 0.0 to 999.99, and weight to a maximum of 9999.99.
		this.etPayMoney.addTextChangedListener(new MoneyDoubleTextWatcher(this.etPayMoney, 999.99D, 0.0D, true));
		AppTools.setPricePoint(this.etGoodsWeight, 9999.99D);

		this.btnRelease.setOnClickListener(this);
		this.buyerAddress.setOnClickListener(this);
		this.storeAddress.setOnClickListener(this);
		this.tvFromTime.setOnClickListener(this);
		this.tvToTime.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Both time views share one date dialog, which writes back into whichever view was tapped.
		// Address dialog mode 0 edits the destination (buyer) and mode 1 the origin (store).
		int i = view.getId();
		if (i == R.id.tv_from_time) {
			showSelectTimeDialog((TextView) view);
		} else if (i == R.id.tv_to_time) {
			showSelectTimeDialog((TextView) view);
		} else if (i == R.id.ll_buyer_address) {
			showAddressDialog(0);
		} else if (i == R.id.ll_store_address) {
			showAddressDialog(1);
		} else if (i == R.id.btn_release) {
			// The snapshot must come first, because checkDeliveryInfo validates the string fields
			// rather than the views.
			getDeliveryInfo();
			checkDeliveryInfo();
			return;
		}
	}

	/**
	 * The address is URL-encoded as UTF-8 and falls back to the raw text only if the encoding
	 * throws. Only a reply with exactly one match is used. Its "location" value is split on the
	 * comma into longitude then latitude, so "116.4,39.9" gives lon 116.4 and lat 39.9. isFrom
	 * decides whether the origin or destination pair is written.
	 */
	private void searchPosition(String addr, final boolean isFrom) {
		String encodedAddr;
		try {
			encodedAddr = URLEncoder.encode(addr, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			encodedAddr = addr;
		}
		OkHttpClientManager.getAsyn("http://restapi.amap.com/v3/geocode/geo?key=YOUR_AMAP_KEY&s=rsv3&platform=JS&logversion=2.0&sdkversion=1.3&address=" + encodedAddr, new OkHttpClientManager.ResultCallback<String>() {
			public void onResponse(String result) {
				try {
					JSONObject obj = new JSONObject(result);
					// A count of 0 or more than one leaves any earlier coordinates unchanged.
					if (obj.optInt("count") == 1) {
						JSONArray jar = obj.optJSONArray("geocodes");
						if (jar.length() > 0) {
							String location = jar.getJSONObject(0).optString("location");
							String[] locations = location.split(",");
							if (locations.length == 2) {
								double lon = Double.parseDouble(locations[0]);
								double lat = Double.parseDouble(locations[1]);
								if (isFrom) {
									EditExpressInfoActivity.this.isFromLat = String.valueOf(lat);
									EditExpressInfoActivity.this.isFromLng = String.valueOf(lon);
								} else {
									EditExpressInfoActivity.this.isToLat = String.valueOf(lat);
									EditExpressInfoActivity.this.isToLng = String.valueOf(lon);
								}
							}
						}
					}
				} catch (JSONException e) {}
			}

			// Network failures are ignored, so the coordinates stay as they were.
			public void onError(Request request, Exception e) {}
		});
	}

	/**
	 * Each selection overwrites the activity's region ids and, when orderInfo exists, the bean's
	 * ids and region text too. The bean must be updated because the release JSON reads its region
	 * ids from orderInfo, not from these fields.
	 */
	private void showAddressDialog(final int addrType) {
		this.addrSelDlg=new AddrSelDialog(this, R.style.Translucent_NoTitle, new AddrSelDialog.IselAddr() {
			@Override
			public void getAddr(AddrInfo info) {
				// Dismissing without a choice returns null and leaves everything unchanged.
				if (info == null) {
					return;//获取的地址信息为空就不往下进行
				}
				if (addrType == 0) {//这一段是选择信息之后，取出字符串然后最用计算
					EditExpressInfoActivity.this.toProId = String.valueOf(info.getProvid());
					EditExpressInfoActivity.this.toCityId = String.valueOf(info.getCityid());
					EditExpressInfoActivity.this.toAreaId = String.valueOf(info.getAreaid());
					if (!AppTools.isEmptyString(info.addr)) {
						etBuyerAddress.setText(info.addr);
					}
					// In edit mode no bean may have been passed, so only the activity fields and
					// label are updated.
					if (orderInfo == null) {
						return;
					}
					orderInfo.to_province_id = String.valueOf(info.getProvid());
					orderInfo.to_city_id = String.valueOf(info.getCityid());
					orderInfo.to_area_id = String.valueOf(info.getAreaid());
					orderInfo.to_pca = info.addr;
					return;
				}
				EditExpressInfoActivity.this.fromProId = String.valueOf(info.getProvid());
				EditExpressInfoActivity.this.fromCityId = String.valueOf(info.getCityid());
				EditExpressInfoActivity.this.fromAreaId = String.valueOf(info.getAreaid());
				if (orderInfo != null) {
					orderInfo.from_province_id = String.valueOf(info.getProvid());
					orderInfo.from_city_id = String.valueOf(info.getCityid());
					orderInfo.from_area_id = String.valueOf(info.getAreaid());
					orderInfo.from_pca = info.addr;
				}
				if (!AppTools.isEmptyString(info.addr)) {
					etStoreAddress.setText(info.addr);
				}
			}
		});
		this.addrSelDlg.show();
	}

	@SuppressWarnings({"deprecation", "unused"})
	private void showSelectTimeDialog(TextView tvSet) {

		// The chosen value is written as day-month-year followed by the hour with ":00", so
		// minutes are always zero. The current year is passed to the dialog as its starting point.
		final TextView inputDate = tvSet;
		final Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);//当前年份
		DialogUtil.getIntance().showDateDialog(this, year, true, new DialogUtil.IDataHourListener() {
			@Override
			public void dateConfirm(int Mdate, int Mmonth, int Myear, int Mhour, long milliseconds) {
				inputDate.setText(Mdate+"-"+Mmonth+"-"+Myear+" "+Mhour+":00");
			}
		});
	}

	private void checkDeliveryInfo() {
		// The shared checker covers the text fields first. After that, the origin region is
		// checked before the destination, so only the first problem found is shown as a toast.
		int errorMsgCode = CityExpressStoreApi.checkEditSingleInfo(payMoney,   //验证修改单个发单的信息 正确返回-1 错误返回错误码
				goods,goodsWeight,fromTime,toTime,buyerDetailAddress,sellerDetailAddress,userName,userPhone);
		if (errorMsgCode != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
			String toastMsg = ParamVerifyCodeContainer.getErrorMsg(errorMsgCode);
			showToast(toastMsg);
			return;//拦截
		}else if (fromProId.equals("0") || fromCityId.equals("0") || fromAreaId.equals("0")) {
			showToast(ParamVerifyCodeContainer.getErrorMsg(ParamVerifyCodeContainer.PARAM_ERROR_CODE_080000011));
			return;

		}else  if (toProId.equals("0") || toCityId.equals("0") || toAreaId.equals("0")) {
			showToast(ParamVerifyCodeContainer.getErrorMsg(ParamVerifyCodeContainer.PARAM_ERROR_CODE_080000012));
			return;

		}

		if (this.type == 2) {
			editDelivery();
		} else {
			// The typed detail addresses are copied into the bean because getJsonOfExpressInfo
			// takes addresses from orderInfo.
			this.orderInfo.from_address = this.sellerDetailAddress;
			this.orderInfo.to_address = this.buyerDetailAddress;
			// Clearing here keeps one entry per request; without it, a retry after a failure would
			// send the order twice.
			if ((this.list != null) && (this.list.size() > 0)) {
				this.list.clear();
			}
			String json = getJsonOfExpressInfo();
			Logger.d(json);
			confirmDelivery(json);
		}
	}

	private void confirmDelivery(final String json){


		// The loading dialog is shown before the network check, and every branch below dismisses
		// it.
		this.loading.show();
		if (AppTools.checkNetworkEnable( this)){
			CityExpressStoreApi.addDeliverOrder(AppTools.getStoreid(), json, editExpressInfoActivity,
					new BaseMetaCallBack<ConformExpressResponse>(){
				@Override
				public void onSuccess(ConformExpressResponse json, int state){
					if (json.isSuccess()){
						loading.dismiss();
						//成功：
						AppTools.showToast(EditExpressInfoActivity.this, json.meta.desc);
						// A reported failure count opens the failure dialog. Otherwise a positive
						// pay_total opens the top-up dialog, and only when neither applies does
						// the screen close.
						if (json.body.fail_count > 0) {
							ExpressPayAgentManager.getInstance().showReleaseFailDialog(EditExpressInfoActivity.this, "" + json.body.fail_count, json.body.pay_money);
						} else {
							if (json.body.pay_total > 0.0D) {
								ExpressPayAgentManager.getInstance().showReplenishmentDialog(EditExpressInfoActivity.this, json.body.pay_total);
							}else {
								finish();//未成失败和未充值完全的情况下，就结束当前的activity
							}
						}
						//成功，发送此条订单的订单号
						EventBus.getDefault().post(orderInfo.orderid, "release_delivery_success_tag");


					}else{
						loading.dismiss();
						AppTools.showToast(EditExpressInfoActivity.this, json.meta.desc);
					}
				}

				@Override
				public void onError(int statuCode , String errorMsg,int errorCode){

					AppTools.showToast(EditExpressInfoActivity.this, errorMsg);
					loading.dismiss();
				}
			});
		}else{
			this.loading.dismiss();
			AppTools.showToast(EditExpressInfoActivity.this, EditExpressInfoActivity.this.getString(R.string.connect_to_the_network));
		}
	}
	/**
	 * Goods, money, weight, remark, times and consignee come from the form snapshot, while the
	 * order id, region ids and addresses come from orderInfo. Coordinates are set only when known,
	 * so missing ones keep the request bean's own defaults. The result is a JSON array holding one
	 * object.
	 */
	private String getJsonOfExpressInfo() {
		ConfirmDispatchInfoRequest info = new ConfirmDispatchInfoRequest();
		info.goodsName = this.goods;
		info.payMoney = this.payMoney;
		info.goodsWeight = this.goodsWeight;
		info.remark = this.remark;
		info.orderid = this.orderInfo.orderid;
		info.fromProvinceId = this.orderInfo.from_province_id;
		info.fromCityId = this.orderInfo.from_city_id;
		info.fromAreaId = this.orderInfo.from_area_id;
		info.toProvinceId = this.orderInfo.to_province_id;
		info.toCityId = this.orderInfo.to_city_id;
		info.toAreaId = this.orderInfo.to_area_id;
		info.fromAddress = this.orderInfo.from_address;
		info.toAddress = this.orderInfo.to_address;
		info.fromTime = this.fromTime;
		info.toTime = this.toTime;
		info.consigneeName = this.userName;
		info.consigneeMobile = this.userPhone;

		if (!TextUtils.isEmpty(this.isFromLat)) {
			info.fromLat = this.isFromLat;
		}
		if (!TextUtils.isEmpty(this.isFromLng)) {
			info.fromLng = this.isFromLng;
		}
		if (!TextUtils.isEmpty(this.isToLat)) {
			info.toLat = this.isToLat;
		}
		if (!TextUtils.isEmpty(this.isToLng)) {
			info.toLng = this.isToLng;
		}
		this.list.add(info);
		return new Gson().toJson(this.list);
	}

	/**
	 * Unlike the release path, region ids are read from the activity fields, which the load reply
	 * or the address dialog filled. Empty remark and coordinate values are left out of the form.
	 */
	private void editDelivery() {
		HashMap<String, String> map = new HashMap<>();
		map.put("pay_money", this.payMoney);
		map.put("store_id",this.storeId);
		map.put("goods_name",this.goods);
		// The unit is appended to the weight, so "2.5" is sent as "2.5KG".
		map.put("goods_weight", this.goodsWeight +"KG");
		map.put("from_address",this.sellerDetailAddress);
		map.put("to_address",this.buyerDetailAddress);
		if (!TextUtils.isEmpty(this.isFromLat)) {
			map.put("from_lat",this.isFromLat);
		}
		if (!TextUtils.isEmpty(this.isFromLng)) {
			map.put("from_lng", this.isFromLng);
		}
		if (!TextUtils.isEmpty(this.isToLat)) {
			map.put("to_lat",this.isToLat);
		}
		if (!TextUtils.isEmpty(this.isToLng)) {
			map.put("to_lng", this.isToLng);
		}
		if (!TextUtils.isEmpty(this.remark)) {
			map.put("remark",this.remark);
		}
		map.put("order_no",this.orderNo);
		map.put("from_time", this.fromTime);
		map.put("to_time", this.toTime);
		map.put("consignee_name", this.userName);
		map.put("consignee_mobile", this.userPhone);

		map.put("from_province_id", this.fromProId + "");
		map.put("from_city_id", this.fromCityId + "");
		map.put("from_area_id", this.fromAreaId + "");
		map.put("to_province_id", this.toProId + "");
		map.put("to_city_id", this.toCityId + "");
		map.put("to_area_id", this.toAreaId + "");
		Util.generateKey(map);
		// Mode 1 makes postAsync use the edit URL and finish on success.
		postAsync(map, 1);
	}

	/**
	 * isInitData is 0 when loading an order and any other value when saving edits; it picks the
	 * URL and the failure message. A non-null reply that is not a success only dismisses the
	 * loader, with no message.
	 */
	private void postAsync(final HashMap<String, String> map, final int isInitData) {
		this.loading.show();
		String url;
		if (isInitData == 0) {
			url = Constants_Register.GET_DELIVERY_INFO;
		} else {
			url = Constants_Register.EDIT_DELIVERY_ORDER;
		}
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<StoreCityExpressResponse >() {
			public void onError(Request request, Exception e) {
				EditExpressInfoActivity.this.loading.dismiss();
				EditExpressInfoActivity.this.showToastTip(isInitData);
			}

			public void onResponse(StoreCityExpressResponse response) {
				EditExpressInfoActivity.this.loading.dismiss();
				if (response == null) {
					EditExpressInfoActivity.this.showToastTip(isInitData);
					return;
				}
				if (response.isSuccess()) {
					dealWithEvent(response, isInitData);
				}
			}
		}, map);
	}

	private void dealWithEvent(final StoreCityExpressResponse response, final int isInitData) {
		// A save counts only if the reply carries a body with an orderNo. The success toast, any
		// follow-up dialog and the update event all happen before finish, so the screen closes
		// even while a dialog is up.
		if (isInitData == 1) {
			if ((response.body == null) || (response.body.orderNo == null)) {
				showToastTip(isInitData);
				return;
			}
			AppTools.showToast(this, EditExpressInfoActivity.this.getString(R.string.edit_success));
			if (response.body.failCount > 0) {
				ExpressPayAgentManager.getInstance().showReleaseFailDialog(this, "" + response.body.failCount, response.body.payMoney);
			} else if (response.body.payTotal > 0.0) {
				ExpressPayAgentManager.getInstance().showReplenishmentDialog(this, response.body.payTotal);
			}
			EventBus.getDefault().post(Boolean.valueOf(true), "tag_city_express_update");
			finish();
			return;
		} if (response.body == null) {
			showToastTip(isInitData);
			return;
		}
		// Region ids are copied as returned. The text views are overwritten only with non-empty
		// values, so blank server fields keep what the layout already shows.
		this.fromProId = response.body.fromProvinceId;
		this.fromCityId = response.body.fromCityId;
		this.fromAreaId = response.body.fromAreaId;
		this.toProId = response.body.toProvinceId;
		this.toCityId = response.body.toCityId;
		this.toAreaId = response.body.toAreaId;
		if (!TextUtils.isEmpty(response.body.toPca)) {
			etBuyerAddress.setText(response.body.toPca);
		}
		if (!TextUtils.isEmpty(response.body.fromPca)) {
			etStoreAddress.setText(response.body.fromPca);
		}
		if (!TextUtils.isEmpty(response.body.fromAddress)) {
			etStoreDetailAddr.setText(response.body.fromAddress);
		}
		if (!TextUtils.isEmpty(response.body.toAddress)) {
			etBuyerDetail.setText(response.body.toAddress );
		}
		if (!TextUtils.isEmpty(response.body.goodsName)) {
			etGoods.setText(response.body.goodsName);
		}
		if (!TextUtils.isEmpty(response.body.goodsWeight)) {
			etGoodsWeight.setText(response.body.goodsWeight);
		}
		if (!TextUtils.isEmpty(response.body.payMoney)) {
			etPayMoney.setText(response.body.payMoney);
		}
		if (!TextUtils.isEmpty(response.body.remark)) {
			etRemark.setText(response.body.remark);
		}
		if (!TextUtils.isEmpty(response.body.consigneeName)) {
			etUserName.setText(response.body.consigneeName);
		}
		if (!TextUtils.isEmpty(response.body.consigneeMobile)) {
			etUserPhone.setText(response.body.consigneeMobile);
		}
		if (!TextUtils.isEmpty(response.body.fromTime)) {
			tvFromTime.setText(response.body.fromTime);
		}
		if (!TextUtils.isEmpty(response.body.toTime)) {
			tvToTime.setText(response.body.toTime);
		}
		// A complete coordinate pair from the server is used directly. Failing that, a geocode
		// runs if both region text and detail address exist; otherwise the coordinates stay as
		// they were.
		if ((!TextUtils.isEmpty(response.body.fromLat)) && (!TextUtils.isEmpty(response.body.fromLng))) {
			isFromLat = response.body.fromLat;
			isFromLng = response.body.fromLng;
		}else if ((!TextUtils.isEmpty(response.body.fromPca)) && (!TextUtils.isEmpty(response.body.fromAddress))) {
			searchPosition(response.body.fromPca + response.body.fromAddress , true);
		}

		if ((!TextUtils.isEmpty(response.body.toLat)) && (!TextUtils.isEmpty(response.body.toLng))) {
			isToLat = response.body.toLat;
			isToLng = response.body.toLng;
		}else if ((!TextUtils.isEmpty(response.body.toPca)) && (!TextUtils.isEmpty(response.body.toAddress))) {
			searchPosition(response.body.toPca + response.body.toAddress , false);
		}
	}

	/**
	 * Mode 0 reports that the order could not be loaded, and any other mode reports a network
	 * error.
	 */
	private void showToastTip(int isInitData) {
		if (isInitData == 0) {
			AppTools.showToast(this, getString(R.string.get_edit_info_failed) );
		} else {
			AppTools.showToast(this, getResources().getString(R.string.connect_to_the_network_error));
		}
	}
	/**
	 * Trimming means whitespace-only input reaches validation as an empty string. The time values
	 * are whatever the time views display, either the dialog's format or the server's string.
	 */
	private void getDeliveryInfo() {
		this.userName = this.etUserName.getText().toString().trim();
		this.userPhone = this.etUserPhone.getText().toString().trim();
		this.payMoney = this.etPayMoney.getText().toString().trim();
		this.goods = this.etGoods.getText().toString().trim();
		this.goodsWeight = this.etGoodsWeight.getText().toString().trim();
		this.remark = this.etRemark.getText().toString().trim();
		this.buyerDetailAddress = this.etBuyerDetail.getText().toString().trim();
		this.sellerDetailAddress = this.etStoreDetailAddr.getText().toString().trim();

		this.fromTime = this.tvFromTime.getText().toString().trim();
		this.toTime = this.tvToTime.getText().toString().trim();
	}
}
