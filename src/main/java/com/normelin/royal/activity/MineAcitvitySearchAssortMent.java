/*
 * Lets the user pick an area and then a chain of up to four levels of distribution store
 * categories, and reach customer service by phone or online chat. The area comes back from
 * AreaChooseActivty through an event-bus tag. Each category level comes back from its own screen
 * through startActivityForResult. The levels form a chain: a level opens only once the one above
 * it is chosen, and any new choice clears every level below it. Customer-service details are
 * fetched on the first contact tap and kept in serviceMsg for later taps.
 */
package com.normelin.royal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.models.storages.dbs.AreaDBUtil;
import com.normelin.royal.bean.DistributeStore;
import com.normelin.royal.bean.mine.DistributorServerBean;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.commons.AreaChooseActivty;
import com.normelin.utils.ToastUtil;
import com.elsabex.ApiManager;
import com.elsabex.MBaseFragment;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.bean.areas.AreaItem;
import com.alrevex.bean.areas.SelectCityInfo;
import com.alrevex.core.storages.caches.BusinessDistributeCache;
import com.alrevex.core.storages.sharedprefer.CommonSharedPrefer;
import com.alrevex.core.storages.sharedprefer.constants.SharedPreferConstants;
import com.alrevex.utils.StringUtil;

import okhttp3.Request;

import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class MineAcitvitySearchAssortMent extends MBaseFragment implements View.OnClickListener {

	/**
	 * Chosen category at each level. A non-null storeN always has a non-null level above it,
	 * because levels two to four only open after the parent is chosen and every pick nulls the
	 * deeper levels.
	 */
	private DistributeStore store1;
	private DistributeStore store2;
	private DistributeStore store3;
	private DistributeStore store4;
	/**
	 * Customer-service details reused by both contact rows. This stays null until a response has
	 * been parsed, and it also stays null if parsing fails.
	 */
	private DistributorServerBean serviceMsg;
	/**
	 * Static, so the chosen area outlives this fragment and is shared by every instance. initView
	 * only derives an area from location while this is still null.
	 */
	private static SelectCityInfo areaInfo;
	
	/**
	 * One request code per level, matched in onActivityResult to decide which store field the
	 * returned "store" extra fills.
	 */
	private static final int REQUEST_CODE_LEVEL_ONE = 111;
	private static final int REQUEST_CODE_LEVEL_TWO = 222;
	private static final int REQUEST_CODE_LEVEL_THREE = 333;
	private static final int REQUEST_CODE_LEVEL_FOUR = 444;

	TextView tvArea;

	RelativeLayout selAddress;

	RelativeLayout rlTelServer;

	RelativeLayout rlWoxinServer;

	RelativeLayout selDistributOne;

	private TextView text_level_1;
	private TextView text_level_2;
	private TextView text_level_3;
	private TextView text_level_4;

	@Override
	protected void onMBaseCreateView(Bundle savedInstanceState) {
		super.onMBaseCreateView(savedInstanceState);
		setContentView(R.layout.activity_mine_search_assortment);
		initView();
		showFirstTip();
	}

	private void initView() {
		rlTelServer = (RelativeLayout) findViewById(R.id.rl_tel_server);
		rlWoxinServer = (RelativeLayout) findViewById(R.id.rl_woxin_server);
		selDistributOne = (RelativeLayout) findViewById(R.id.rl_sel_distribute_one);
		selAddress = (RelativeLayout) findViewById(R.id.rl_sel_address);
		tvArea = (TextView) findViewById(R.id.tv_assortment_area);

		selDistributOne.setOnClickListener(this);
		selAddress.setOnClickListener(this);
		rlTelServer.setOnClickListener(this);
		rlWoxinServer.setOnClickListener(this);
		findViewById(R.id.rl_sel_distribute_two).setOnClickListener(this);
		findViewById(R.id.rl_sel_distribute_three).setOnClickListener(this);
		findViewById(R.id.rl_sel_distribute_four).setOnClickListener(this);

		text_level_1 = (TextView) findViewById(R.id.text_level_1);
		text_level_2 = (TextView) findViewById(R.id.text_level_2);
		text_level_3 = (TextView) findViewById(R.id.text_level_3);
		text_level_4 = (TextView) findViewById(R.id.text_level_4);

		// With no area chosen yet, start from the last known location
		if (areaInfo == null && !TextUtils.isEmpty( ConsumerApplication.getLatelyLocationInfoBean().mLocationName)) {
			// The located city id is used unless it is empty or "0". In those cases the id is
			// looked up in the area database by city name.
			String mCityid = StringUtil.isEmpty(ConsumerApplication.getLatelyLocationInfoBean().mCityId) || "0".equals(ConsumerApplication.getLatelyLocationInfoBean().mCityId)
					? AreaDBUtil.getCityId(ConsumerApplication.getLatelyLocationInfoBean().mCityName) : ConsumerApplication.getLatelyLocationInfoBean().mCityId;
			String mAreaid = ConsumerApplication.getLatelyLocationInfoBean().mLocationName;
			String mLocationNameNew =  "";
			// mWhiteAreaMap maps a located name to the name to search for. When there is no
			// mapping, or the mapping is empty, the located name is used as is.
			if(TextUtils.isEmpty(ConsumerApplication.mWhiteAreaMap.get(ConsumerApplication.getLatelyLocationInfoBean().mLocationName))){
				mLocationNameNew = mAreaid;
			}else{
				mLocationNameNew = ConsumerApplication.mWhiteAreaMap.get(ConsumerApplication.getLatelyLocationInfoBean().mLocationName);
			}

			// transfer yields null for no match or an unusable area. areaInfo then stays null and
			// the label shows the unselected text.
			SelectCityInfo selectCityInfo = transfer(AreaDBUtil.getAreaByNameAndCityId(mLocationNameNew, mCityid));
			if (selectCityInfo != null) {
				areaInfo = selectCityInfo;
			}

		}
		// Runs whether or not an area was found, so the label always matches the current areaInfo.
		setLocationInfo();

		
		
	}
	
	/**
	 * Copies a database area row into a SelectCityInfo, using the area name as selectName. Returns
	 * null for null input or when isAreaUsable rejects the copy, so callers can treat null as "no
	 * area".
	 */
	private SelectCityInfo transfer(AreaItem areaItem) {
		if (areaItem != null) {
			SelectCityInfo cityItem = new SelectCityInfo();
			cityItem.provid = areaItem.provinceId;
			cityItem.provName = areaItem.provinceName;
			cityItem.cityid = areaItem.cityId;
			cityItem.cityName = areaItem.cityName;
			cityItem.areaid = areaItem.areaId;
			cityItem.areaName = areaItem.areaName;
			cityItem.selectName = areaItem.areaName;
			if (cityItem.isAreaUsable()) {
				return cityItem;
			}
		}
		return null;
	}



	@Override
	public void onClick(View v) {
		// The area picker's answer does not come through onActivityResult. AreaChooseActivty is
		// given the event tag that acceptData subscribes to.
		if (v.getId() == R.id.rl_sel_address) {
			Intent intent = new Intent(getActivity(), AreaChooseActivty.class);
			intent.putExtra("all_country", false);
			intent.putExtra("select_type", 3);
			intent.putExtra("current_area", areaInfo != null ? areaInfo.areaName : "");
			intent.putExtra("event_tag", "tags_area_distribute_area_select");
			startActivity(intent);
		} else if (v.getId() == R.id.rl_tel_server) {
			initPhoneServer();
		} else if (v.getId() == R.id.rl_woxin_server) {
			initWoXinServer();
		} else if (v.getId() == R.id.rl_sel_distribute_one) {
			// Level one needs only a usable area. Its screen gets the three area ids plus the
			// current name so the existing choice can be marked.
			if (checkAreaInfo()) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MineActivityDistributeSelOne.class);
				intent.putExtra("provid", areaInfo.provid);
				intent.putExtra("cityid", areaInfo.cityid);
				intent.putExtra("areaid", areaInfo.areaid);
				intent.putExtra("currentName", store1 != null ? store1.getName() : "");
				startActivityForResult(intent, REQUEST_CODE_LEVEL_ONE);
			}
		} else if (v.getId() == R.id.rl_sel_distribute_two) {
			if (checkAreaInfo()) {
				// Levels two to four share MineActivityDistributeSelTwo, where the "level" extra
				// and the parent's store id select which children are listed. Each level shows a
				// toast instead of opening while the level above is unset.
				if (store1 == null) {
					AppTools.showToast(getApplicationContext(), "请先选择一级分类");
				} else {
					Intent intent = new Intent();
					intent.setClass(getActivity(), MineActivityDistributeSelTwo.class);
					intent.putExtra("provid", areaInfo.provid);
					intent.putExtra("cityid", areaInfo.cityid);
					intent.putExtra("areaid", areaInfo.areaid);
					intent.putExtra("level", 2);
					intent.putExtra("store_id", store1.getId());
					intent.putExtra("currentName", store2 != null ? store2.getName() : "");
					startActivityForResult(intent, REQUEST_CODE_LEVEL_TWO);
				}
			}
		} else if (v.getId() == R.id.rl_sel_distribute_three) {
			if (checkAreaInfo()) {
				if (store2 == null) {
					AppTools.showToast(getApplicationContext(), "请先选择二级分类");
				} else {
					Intent intent = new Intent();
					intent.setClass(getActivity(), MineActivityDistributeSelTwo.class);
					intent.putExtra("provid", areaInfo.provid);
					intent.putExtra("cityid", areaInfo.cityid);
					intent.putExtra("areaid", areaInfo.areaid);
					intent.putExtra("level", 3);
					intent.putExtra("store_id", store2.getId());
					intent.putExtra("currentName", store3 != null ? store3.getName() : "");
					startActivityForResult(intent, REQUEST_CODE_LEVEL_THREE);
				}
			}
		} else if (v.getId() == R.id.rl_sel_distribute_four) {
			if (checkAreaInfo()) {
				if (store3 == null) {
					AppTools.showToast(getApplicationContext(), "请先选择三级分类");
				} else {
					Intent intent = new Intent();
					intent.setClass(getActivity(), MineActivityDistributeSelTwo.class);
					intent.putExtra("provid", areaInfo.provid);
					intent.putExtra("cityid", areaInfo.cityid);
					intent.putExtra("areaid", areaInfo.areaid);
					intent.putExtra("level", 4);
					intent.putExtra("store_id", store3.getId());
					intent.putExtra("currentName", store4 != null ? store4.getName() : "");
					startActivityForResult(intent, REQUEST_CODE_LEVEL_FOUR);
				}
			}
		}
	}

	/**
	 * Every category button calls this first, so areaInfo is non-null and usable in the code that
	 * follows a true result.
	 */
	private boolean checkAreaInfo() {
		if (areaInfo == null || !areaInfo.isAreaUsable())  {
			AppTools.showToast(getApplicationContext(), "您还没有选择地理位置哦");
			return false;
		}
		return true;
	}

	@Override
	public void onDetach() {
		BusinessDistributeCache.clearCache();
		super.onDetach();
	}

	/**
	 * Receives the area posted by AreaChooseActivty under the tag passed in onClick. A new area
	 * invalidates every chosen category, so all four levels are nulled and their labels emptied.
	 */
	@Subscriber(tag = "tags_area_distribute_area_select")
	private void acceptData(SelectCityInfo cityInfo) {
		areaInfo = cityInfo;
		setLocationInfo();
		store1 = null;
		store2 = null;
		store3 = null;
		store4 = null;
		refreshStore();
	}

	private void refreshStore() {
		// An unset level shows empty text.
		text_level_1.setText(store1 == null ? "" : "" + store1.getName());
		text_level_2.setText(store2 == null ? "" : "" + store2.getName());
		text_level_3.setText(store3 == null ? "" : "" + store3.getName());
		text_level_4.setText(store4 == null ? "" : "" + store4.getName());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result changes nothing. A pick keeps the levels above and clears those below
		// it. For example, a new level-two pick keeps store1, sets store2, and nulls store3 and
		// store4.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CODE_LEVEL_ONE) {
				store1 = (DistributeStore) data.getSerializableExtra("store");
				store2 = null;
				store3 = null;
				store4 = null;
				refreshStore();
			} else if (requestCode == REQUEST_CODE_LEVEL_TWO) {
				store2 = (DistributeStore) data.getSerializableExtra("store");
				store3 = null;
				store4 = null;
				refreshStore();
			} else if (requestCode == REQUEST_CODE_LEVEL_THREE) {
				store3 = (DistributeStore) data.getSerializableExtra("store");
				store4 = null;
				refreshStore();
			} else if (requestCode == REQUEST_CODE_LEVEL_FOUR) {
				store4 = (DistributeStore) data.getSerializableExtra("store");
				refreshStore();
			}
		}
	}


	/**
	 * Opens chat at once when details are cached. Otherwise it fetches body.customer from
	 * DISTRIBUTORSERVER, parses it with Gson, and then opens chat. After a parse failure
	 * serviceMsg is null and contactToOnlineService does nothing; a network error only shows a
	 * toast.
	 */
	private void initWoXinServer() {
		if (serviceMsg != null) {
			contactToOnlineService();
		} else {
			ApiManager.getDistributeAssortServer(Constants_Register.DISTRIBUTORSERVER, new OkHttpClientManager.ResultCallback<String>() {

				@Override
				public void onError(Request request, Exception e) {
					ToastUtil.show("网络错误");
				}
				
				@Override
				public void onResponse(String response) {
					try {
						JSONObject customer = new JSONObject(response).optJSONObject("body").optJSONObject("customer");
						serviceMsg = new Gson().fromJson(customer.toString(),DistributorServerBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
						contactToOnlineService();
					 
				}
			});
		}
	}

	/**
	 * Same fetch as initWoXinServer, but it ends in a phone call. After a parse failure serviceMsg
	 * is null and callToCustomerService shows the no-phone toast.
	 */
	private void initPhoneServer() {
		if (serviceMsg != null) {
			callToCustomerService();

		} else {
			ApiManager.getDistributeAssortServer(Constants_Register.DISTRIBUTORSERVER, new OkHttpClientManager.ResultCallback<String>() {

				@Override
				public void onError(Request request, Exception e) {
					ToastUtil.show("网络错误");
				}
				
				@Override
				public void onResponse(String response) {
					try {
						JSONObject customer = new JSONObject(response).optJSONObject("body").optJSONObject("customer");
						serviceMsg = new Gson().fromJson(customer.toString(),DistributorServerBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					callToCustomerService();
				}
			});
		}
	}

	private void callToCustomerService() {
		// The fetch callback can arrive after the fragment has left its activity, so a null
		// activity ends the call quietly. Otherwise the work is posted so it runs on the UI thread
		// whichever thread calls this.
		final Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Missing details or an empty phone number gives a toast instead of dialling.
				if (serviceMsg == null || AppTools.isEmptyString(serviceMsg.getPhone())) {
					AppTools.showToast(getApplicationContext(), "该店铺没有设置电话");
				} else {
					AppTools.toPhone(activity,serviceMsg.getPhone());
				}
			}
		});
	}

	private void contactToOnlineService() {
		final Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Does nothing when details could not be loaded.
				if (serviceMsg == null) {
					return;
				}
				ChatToolsNew.toWoXin(activity, serviceMsg.getUserid(), 1);
			}
		});
	}

	private void showFirstTip() {
		// The tip appears at most once: only while the distributor flag is false and the shown
		// flag is unset. The shown flag is written before the dialog opens, so it is not repeated
		// even if the dialog is dismissed straight away.
		if (!CommonSharedPrefer.getInstance().getBoolean(SharedPreferConstants.Distributor.getDistributorKey(""), false)
				&& !CommonSharedPrefer.getInstance().getBoolean("distributor_has_show_tip", false) ) {
			CommonSharedPrefer.getInstance().setBoolean("distributor_has_show_tip", true);
			DialogUtil.createTipDialog(getActivity(), "您还没有申请成为行业代理，您可以在此处查询所有行业代理分类，并使用电话客服或者在线客服来联系我们").show();
		}
	}

	private void setLocationInfo() {
		// Names are joined with no separator. For example, province "A", city "B" and area "C"
		// display as "ABC".
		if (areaInfo != null && areaInfo.isAreaUsable()) {
			tvArea.setText(areaInfo.provName + areaInfo.cityName + areaInfo.areaName);
		} else {
			tvArea.setText("未选择");
		}
	}

}
